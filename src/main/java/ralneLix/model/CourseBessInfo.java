/*
 * Holds a course summary: id, thumbnail, title, an analysis id kept as a String (unlike the int in
 * CourseAllDetail.TrainCourseBean), and a nested object with browse and student counts, also
 * stored as strings. Getters and setters only, with no validation.
 */
package ralneLix.model;

public class CourseBessInfo {

    private int Id;
    private String Thumb;
    private String Title;
    private String TrainCourseAnalysisId;
    private TrainCoursesTrainCourseInfo TrainCoursesTrainCourseAnalysisId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getThumb() {
        return Thumb;
    }

    public void setThumb(String thumb) {
        Thumb = thumb;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTrainCourseAnalysisId() {
        return TrainCourseAnalysisId;
    }

    public void setTrainCourseAnalysisId(String trainCourseAnalysisId) {
        TrainCourseAnalysisId = trainCourseAnalysisId;
    }

    public TrainCoursesTrainCourseInfo getTrainCoursesTrainCourseAnalysisId() {
        return TrainCoursesTrainCourseAnalysisId;
    }

    public void setTrainCoursesTrainCourseAnalysisId(TrainCoursesTrainCourseInfo trainCoursesTrainCourseAnalysisId) {
        TrainCoursesTrainCourseAnalysisId = trainCoursesTrainCourseAnalysisId;
    }

    /**
     * Declared as an inner, non-static class, so each instance belongs to an enclosing
     * CourseBessInfo and is created as outer.new TrainCoursesTrainCourseInfo().
     */
    public class TrainCoursesTrainCourseInfo {
        private String BrowseNum;
        private String StudentNum;

        public String getBrowseNum() {
            return BrowseNum;
        }

        public void setBrowseNum(String browseNum) {
            BrowseNum = browseNum;
        }

        public String getStudentNum() {
            return StudentNum;
        }

        public void setStudentNum(String studentNum) {
            StudentNum = studentNum;
        }
    }
}
