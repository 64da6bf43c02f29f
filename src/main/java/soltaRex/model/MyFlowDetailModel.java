/*
 * Groups the data for one flow's detail view into three parts: a single status record, a list of
 * title and detail text pairs, and a list of per-step approval records. Each part is a nested
 * static class, so callers can build and fill one without an outer instance and then attach it
 * through the outer setters. The classes only store and return values. Nothing is validated,
 * converted or computed, and no call order is needed beyond setting a value before reading it.
 */
package soltaRex.model;

import java.util.List;

public class MyFlowDetailModel {


    /**
     * Null until setFlowStatus is called. The int field FlowStatus inside FlowStatusBean is a
     * separate value from this object field of the same name.
     */
    private FlowStatusBean FlowStatus;
    /**
     * The setters store the caller's list reference and the getters return that same reference, so
     * adding to or clearing the list elsewhere changes what this model holds. A list that was
     * never set stays null.
     */
    private List<DetailBean> Detail;
    private List<FlowStepsBean> FlowSteps;

    public FlowStatusBean getFlowStatus() {
        return FlowStatus;
    }

    public void setFlowStatus(FlowStatusBean FlowStatus) {
        this.FlowStatus = FlowStatus;
    }

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public void setDetail(List<DetailBean> Detail) {
        this.Detail = Detail;
    }

    public List<FlowStepsBean> getFlowSteps() {
        return FlowSteps;
    }

    public void setFlowSteps(List<FlowStepsBean> FlowSteps) {
        this.FlowSteps = FlowSteps;
    }

    /**
     * Summary of the flow as a whole. Both int fields default to 0 when never set, so a stored 0
     * cannot be told apart from an unset value.
     */
    public static class FlowStatusBean {

        private String KeyId;
        private String CreatorName;
        private int FlowStatus;
        /**
         * Times are kept as text exactly as supplied, with no parsing or format check.
         */
        private String CreateTime;
        private String StepUserName;
        private int ApproveStatus;
        private String CreatorHeaderImg;

        public String getKeyId() {
            return KeyId;
        }

        public String getCreatorHeaderImg() {
            return CreatorHeaderImg;
        }

        public void setCreatorHeaderImg(String creatorHeaderImg) {
            CreatorHeaderImg = creatorHeaderImg;
        }

        public void setKeyId(String KeyId) {
            this.KeyId = KeyId;
        }

        public String getCreatorName() {
            return CreatorName;
        }

        public void setCreatorName(String CreatorName) {
            this.CreatorName = CreatorName;
        }

        public int getFlowStatus() {
            return FlowStatus;
        }

        public void setFlowStatus(int FlowStatus) {
            this.FlowStatus = FlowStatus;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getStepUserName() {
            return StepUserName;
        }

        public void setStepUserName(String StepUserName) {
            this.StepUserName = StepUserName;
        }

        public int getApproveStatus() {
            return ApproveStatus;
        }

        public void setApproveStatus(int ApproveStatus) {
            this.ApproveStatus = ApproveStatus;
        }
    }

    /**
     * One labelled line of detail text. Both fields are plain strings that stay null until set.
     */
    public static class DetailBean {

        private String Title;
        private String Detail;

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

    /**
     * One approval step. ApproveStatus holds the numeric status and ApproveStatusName holds
     * separate text, and nothing here keeps the two in step.
     */
    public static class FlowStepsBean {

        private String ApproverName;
        private String ApproveTime;
        private int ApproveStatus;
        private String ApproveStatusName;
        private String ApproverHeaderImage;

        public String getApproverName() {
            return ApproverName;
        }

        public void setApproverName(String ApproverName) {
            this.ApproverName = ApproverName;
        }

        public String getApproveTime() {
            return ApproveTime;
        }

        public void setApproveTime(String ApproveTime) {
            this.ApproveTime = ApproveTime;
        }

        public int getApproveStatus() {
            return ApproveStatus;
        }

        public void setApproveStatus(int ApproveStatus) {
            this.ApproveStatus = ApproveStatus;
        }

        public String getApproveStatusName() {
            return ApproveStatusName;
        }

        public void setApproveStatusName(String ApproveStatusName) {
            this.ApproveStatusName = ApproveStatusName;
        }

        public String getApproverHeaderImage() {
            return ApproverHeaderImage;
        }

        public void setApproverHeaderImage(String approverHeaderImage) {
            ApproverHeaderImage = approverHeaderImage;
        }
    }
}
