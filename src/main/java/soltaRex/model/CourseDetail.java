/*
 * Holds one lesson's detail as parsed by the detail screen: a course name plus a list of
 * title/detail entries.
 */
package soltaRex.model;

import java.util.List;

public class CourseDetail {

    /**
     * The capitalized field names match the JSON keys, which Gson fills by field name.
     */
    private String CurriculumName;
    /**
     * The detail screen reads these entries by position. Entries 0 to 3 supply the time, section,
     * teacher and class texts.
     */
    private List<DataBean> Data;

    public String getCurriculumName() {
        return CurriculumName;
    }

    public void setCurriculumName(String CurriculumName) {
        this.CurriculumName = CurriculumName;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Type and Title are carried along, but only Detail is displayed.
         */
        private int Type;
        private String Title;
        private String Detail;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }
    }
}
