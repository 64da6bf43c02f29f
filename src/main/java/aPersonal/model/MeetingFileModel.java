/*
 * Holds a file name and URL along with a list O of OBean records, each giving a name, path,
 * suffix, sequence number, length and status. The two top-level string fields use lower-case
 * names, while O and the OBean fields use capitalised ones.
 */
package aPersonal.model;

import java.util.List;

public class MeetingFileModel {


    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private List<OBean> O;

    public List<OBean> getO() {
        return O;
    }

    public void setO(List<OBean> O) {
        this.O = O;
    }

    /**
     * Its numeric fields are primitive ints, so unset values read 0. UploadImageModel.OBean keeps
     * Status and Length as strings instead, so values cannot move between the two types without
     * conversion.
     */
    public static class OBean {
        private String Name;
        private String Path;
        private String Suff;
        private int No;
        private int Length;
        private int Status;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getSuff() {
            return Suff;
        }

        public void setSuff(String suff) {
            Suff = suff;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int no) {
            No = no;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String path) {
            Path = path;
        }

        public int getLength() {
            return Length;
        }

        public void setLength(int length) {
            Length = length;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }
    }
}
