/*
 * Holds a course's full detail: TrainCourseBean carries the course header and, nested inside it, a
 * statistics bean, while resultArr lists the course's groups. Each ResultArrBean is an expandable
 * group that reports TYPE_LEVEL_0, and its PeriodArrBean entries report TYPE_LEVEL_1, so both use
 * the type codes registered by ExpandableItemAdapter. All members are plain getter and setter
 * pairs with no validation or defaults, except the status default on PeriodArrBean.
 */
package ralneLix.model;

import ralneLix.expodeAdapter.ExpandableItemAdapter;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CourseAllDetail {

    /**
     * Course header; null until set.
     */
    private TrainCourseBean TrainCourse;
    /**
     * Group list; null until set, so callers iterating it must check.
     */
    private List<ResultArrBean> resultArr;

    public TrainCourseBean getTrainCourse() {
        return TrainCourse;
    }

    public void setTrainCourse(TrainCourseBean TrainCourse) {
        this.TrainCourse = TrainCourse;
    }

    public List<ResultArrBean> getResultArr() {
        return resultArr;
    }

    public void setResultArr(List<ResultArrBean> resultArr) {
        this.resultArr = resultArr;
    }

    /**
     * Course header fields, with statistics kept in a nested bean.
     */
    public static class TrainCourseBean {

        private int Id;
        private String Title;
        private String Thumb;
        private int TrainCourseAnalysisId;
        private String Summary;
        /**
         * The statistics object, separate from the TrainCourseAnalysisId number above; both are
         * set independently.
         */
        private TrainCoursesTrainCourseAnalysisIdBean TrainCoursesTrainCourseAnalysisId;
        /**
         * Collected flag, read through isIsCollected.
         */
        private boolean IsCollected;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getThumb() {
            return Thumb;
        }

        public void setThumb(String Thumb) {
            this.Thumb = Thumb;
        }

        public int getTrainCourseAnalysisId() {
            return TrainCourseAnalysisId;
        }

        public void setTrainCourseAnalysisId(int TrainCourseAnalysisId) {
            this.TrainCourseAnalysisId = TrainCourseAnalysisId;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public TrainCoursesTrainCourseAnalysisIdBean getTrainCoursesTrainCourseAnalysisId() {
            return TrainCoursesTrainCourseAnalysisId;
        }

        public void setTrainCoursesTrainCourseAnalysisId(TrainCoursesTrainCourseAnalysisIdBean TrainCoursesTrainCourseAnalysisId) {
            this.TrainCoursesTrainCourseAnalysisId = TrainCoursesTrainCourseAnalysisId;
        }

        public boolean isIsCollected() {
            return IsCollected;
        }

        public void setIsCollected(boolean IsCollected) {
            this.IsCollected = IsCollected;
        }

        /**
         * Statistics counters, all held as strings; nothing here parses them, so callers must
         * convert them before doing arithmetic.
         */
        public static class TrainCoursesTrainCourseAnalysisIdBean {

            private String BrowseNum;
            private String CollectNum;
            private String PeriodNum;
            private String Rating;
            private String RatingNum;
            private String StudentNum;

            public String getBrowseNum() {
                return BrowseNum;
            }

            public void setBrowseNum(String BrowseNum) {
                this.BrowseNum = BrowseNum;
            }

            public String getCollectNum() {
                return CollectNum;
            }

            public void setCollectNum(String CollectNum) {
                this.CollectNum = CollectNum;
            }

            public String getPeriodNum() {
                return PeriodNum;
            }

            public void setPeriodNum(String PeriodNum) {
                this.PeriodNum = PeriodNum;
            }

            public String getRating() {
                return Rating;
            }

            public void setRating(String Rating) {
                this.Rating = Rating;
            }

            public String getRatingNum() {
                return RatingNum;
            }

            public void setRatingNum(String RatingNum) {
                this.RatingNum = RatingNum;
            }

            public String getStudentNum() {
                return StudentNum;
            }

            public void setStudentNum(String StudentNum) {
                this.StudentNum = StudentNum;
            }
        }
    }

    /**
     * Expandable group whose children are PeriodArrBean entries. periodArr is stored in its own
     * field, and the children shown on expansion are those held by AbstractExpandableItem; nothing
     * in this class links the two.
     */
    public static class ResultArrBean extends AbstractExpandableItem<ResultArrBean.PeriodArrBean> implements MultiItemEntity {

        private int Id;
        private int Seq;
        private String Title;
        private List<PeriodArrBean> periodArr;


        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public List<PeriodArrBean> getPeriodArr() {
            return periodArr;
        }

        public void setPeriodArr(List<PeriodArrBean> periodArr) {
            this.periodArr = periodArr;
        }


        /**
         * Reports the group code, so ExpandableItemAdapter treats it as a header row.
         */
        @Override
        public int getItemType() {
            return ExpandableItemAdapter.TYPE_LEVEL_0;
        }

        @Override
        public int getLevel() {
            return 1;
        }

        /**
         * Child entry of a group, describing one file by name, path and size; it is Serializable,
         * so it can be written out with standard Java serialization.
         */
        public static class PeriodArrBean implements MultiItemEntity ,Serializable{

            private int Id;
            private String Title;
            private int Seq;
            private String FileName;
            private String FilePath;
            /**
             * Size stored as an int.
             */
            private int FileSize;
            /**
             * Starts at 1, so a freshly built entry has status 1 until setStatus changes it.
             */
            private int status = 1;
            /**
             * Starts at 0.
             */
            private int progress;

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }

            public String getFilePath() {
                return FilePath;
            }

            public void setFilePath(String FilePath) {
                this.FilePath = FilePath;
            }

            public int getFileSize() {
                return FileSize;
            }

            public void setFileSize(int FileSize) {
                this.FileSize = FileSize;
            }

            /**
             * Reports the child code, so the adapter binds it with the child layout.
             */
            @Override
            public int getItemType() {
                return ExpandableItemAdapter.TYPE_LEVEL_1;
            }
        }
    }
}
