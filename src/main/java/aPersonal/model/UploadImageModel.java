/*
 * Describes an upload as an UploadId plus two lists: O of OBean and T of TBean. Each entry carries
 * a path, a sequence number, a status and size fields. MemoModel also carries an UploadId string.
 * Most fields are strings, and only OBean.No and TBean.ZoomWidth are ints.
 */
package aPersonal.model;

import java.util.List;

public class UploadImageModel {


    private String UploadId;
    /**
     * Null until set, as is T, so iterating either before it is set throws NullPointerException.
     */
    private List<OBean> O;
    private List<TBean> T;

    public String getUploadId() {
        return UploadId;
    }

    public void setUploadId(String UploadId) {
        this.UploadId = UploadId;
    }

    public List<OBean> getO() {
        return O;
    }

    public void setO(List<OBean> O) {
        this.O = O;
    }

    public List<TBean> getT() {
        return T;
    }

    public void setT(List<TBean> T) {
        this.T = T;
    }

    /**
     * Same field names as MeetingFileModel.OBean, but Status and Length are strings here and ints
     * there, so values cannot be copied across without conversion.
     */
    public static class OBean {
        private String Name;
        private int No;
        private String Path;
        private String Status;
        private String Suff;
        private String Length;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String Path) {
            this.Path = Path;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getSuff() {
            return Suff;
        }

        public void setSuff(String Suff) {
            this.Suff = Suff;
        }

        public String getLength() {
            return Length;
        }

        public void setLength(String length) {
            Length = length;
        }
    }

    /**
     * Second entry type. Its No is a string, while OBean's No is an int, so comparing an OBean.No
     * with a TBean.No needs a conversion first.
     */
    public static class TBean {
        private String Height;
        private String Length;
        private String No;
        private String Path;
        private String Quality;
        private String Status;
        private String Width;
        private String Zoom;
        private String ZoomHeight;
        /**
         * The only int in TBean, while its companion ZoomHeight is a string. An unset ZoomWidth
         * reads 0, but an unset ZoomHeight reads null.
         */
        private int ZoomWidth;

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public String getLength() {
            return Length;
        }

        public void setLength(String Length) {
            this.Length = Length;
        }

        public String getNo() {
            return No;
        }

        public void setNo(String No) {
            this.No = No;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String Path) {
            this.Path = Path;
        }

        public String getQuality() {
            return Quality;
        }

        public void setQuality(String Quality) {
            this.Quality = Quality;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getWidth() {
            return Width;
        }

        public void setWidth(String Width) {
            this.Width = Width;
        }

        public String getZoom() {
            return Zoom;
        }

        public void setZoom(String Zoom) {
            this.Zoom = Zoom;
        }

        public String getZoomHeight() {
            return ZoomHeight;
        }

        public void setZoomHeight(String ZoomHeight) {
            this.ZoomHeight = ZoomHeight;
        }

        public int getZoomWidth() {
            return ZoomWidth;
        }

        public void setZoomWidth(int ZoomWidth) {
            this.ZoomWidth = ZoomWidth;
        }
    }
}
