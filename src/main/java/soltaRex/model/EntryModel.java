/*
 * Carries a count of pending items, a QR code page value and a list of register entries. Each
 * entry describes a teacher record with department, position, status, creation time and title.
 */
package soltaRex.model;

import java.util.List;

public class EntryModel {

    /**
     * An int field, so a missing key leaves it at 0, the same as a real zero.
     */
    private int PendingCount;
    private String QrcodePage;
    /**
     * Stays null when the key is absent; nothing here substitutes an empty list.
     */
    private List<RegisterListBean> RegisterList;

    public int getPendingCount() {
        return PendingCount;
    }

    public void setPendingCount(int PendingCount) {
        this.PendingCount = PendingCount;
    }

    public String getQrcodePage() {
        return QrcodePage;
    }

    public void setQrcodePage(String QrcodePage) {
        this.QrcodePage = QrcodePage;
    }

    public List<RegisterListBean> getRegisterList() {
        return RegisterList;
    }

    public void setRegisterList(List<RegisterListBean> RegisterList) {
        this.RegisterList = RegisterList;
    }

    /**
     * One register entry. Every field is a String, including Status and CreateTime, so no parsing
     * or checking happens here.
     */
    public static class RegisterListBean {

        private String TeacherId;
        private String TeacherName;
        private String DeptName;
        private String Position;
        private String Status;
        private String CreateTime;
        private String Title;

        public String getTeacherId() {
            return TeacherId;
        }

        public void setTeacherId(String TeacherId) {
            this.TeacherId = TeacherId;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getPosition() {
            return Position;
        }

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
