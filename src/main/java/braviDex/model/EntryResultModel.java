/*
 * Holds the outcome of one request as a success flag plus one nested InfoBean that carries four
 * string values. Both levels are plain mutable beans with no checks, so unset fields stay false or
 * null until their setters run.
 */
package braviDex.model;

public class EntryResultModel {

    private boolean Success;
    private InfoBean Info;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public InfoBean getInfo() {
        return Info;
    }

    public void setInfo(InfoBean Info) {
        this.Info = Info;
    }

    /**
     * InfoBean is static, so it can be built without an outer instance. Info stays null until
     * setInfo is called, so code that reads getInfo() and then a getter on it must check for null
     * first.
     */
    public static class InfoBean {

        private String TeacherName;
        private String WorkNo;
        private String Account;
        private String Pwd;

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public String getWorkNo() {
            return WorkNo;
        }

        public void setWorkNo(String WorkNo) {
            this.WorkNo = WorkNo;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getPwd() {
            return Pwd;
        }

        public void setPwd(String Pwd) {
            this.Pwd = Pwd;
        }
    }
}
