/*
 * Describes one business flow record: which flow and step it is at, and who created, approved and
 * last updated it. Names, header image values and times are kept as strings. The int fields hold
 * codes that are not interpreted here. The single boolean IsStatus is exposed through two
 * getter/setter pairs.
 */
package soltaRex.model;

public class FlowBusinessRecord {

    /**
     * The record's own key. The related flow is referenced separately through FlowInfoId.
     */
    private String KeyId;
    private String SchoolId;
    private String BusinessType;
    private String BusinessTypeName;
    private String FlowInfoId;
    private String FlowName;
    /**
     * ApproveType, FlowStepNo, FlowStatus and OperateType are ints, so an unset value reads as 0
     * and cannot be told apart from a real 0.
     */
    private int ApproveType;
    private int FlowStepNo;
    private String StepUserName;
    private int FlowStatus;
    /**
     * CreatorName and Creator are separate fields, as are Approver and ApproverName, and Updator
     * and UpdatorName. Filling one of a pair does not fill the other.
     */
    private String CreatorName;
    private String Creator;
    /**
     * CreateTime, ApproveTime and UpdateTime are stored as the strings received. No format is
     * checked or converted.
     */
    private String CreateTime;
    private String CreatorHeaderImg;
    /**
     * One backing field shared by both isIsStatus/setIsStatus and isStatus/setStatus.
     */
    private boolean IsStatus;
    private String Title;
    private String Approver;
    private String ApproverName;
    private String ApproverHeaderImg;
    private String ApproveTime;
    private String Updator;
    private String UpdatorName;
    private String UpdateTime;
    private int OperateType;

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String KeyId) {
        this.KeyId = KeyId;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public String getBusinessType() {
        return BusinessType;
    }

    public void setBusinessType(String BusinessType) {
        this.BusinessType = BusinessType;
    }

    public String getBusinessTypeName() {
        return BusinessTypeName;
    }

    public void setBusinessTypeName(String BusinessTypeName) {
        this.BusinessTypeName = BusinessTypeName;
    }

    public String getFlowInfoId() {
        return FlowInfoId;
    }

    public void setFlowInfoId(String FlowInfoId) {
        this.FlowInfoId = FlowInfoId;
    }

    public String getFlowName() {
        return FlowName;
    }

    public void setFlowName(String FlowName) {
        this.FlowName = FlowName;
    }

    public int getApproveType() {
        return ApproveType;
    }

    public void setApproveType(int ApproveType) {
        this.ApproveType = ApproveType;
    }

    public int getFlowStepNo() {
        return FlowStepNo;
    }

    public void setFlowStepNo(int FlowStepNo) {
        this.FlowStepNo = FlowStepNo;
    }

    public String getStepUserName() {
        return StepUserName;
    }

    public void setStepUserName(String StepUserName) {
        this.StepUserName = StepUserName;
    }

    public int getFlowStatus() {
        return FlowStatus;
    }

    public void setFlowStatus(int FlowStatus) {
        this.FlowStatus = FlowStatus;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String CreatorName) {
        this.CreatorName = CreatorName;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreatorHeaderImg() {
        return CreatorHeaderImg;
    }

    public void setCreatorHeaderImg(String CreatorHeaderImg) {
        this.CreatorHeaderImg = CreatorHeaderImg;
    }

    /**
     * Reads the same field as isStatus.
     */
    public boolean isIsStatus() {
        return IsStatus;
    }

    public void setIsStatus(boolean IsStatus) {
        this.IsStatus = IsStatus;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getApprover() {
        return Approver;
    }

    public void setApprover(String Approver) {
        this.Approver = Approver;
    }

    public String getApproverName() {
        return ApproverName;
    }

    public void setApproverName(String ApproverName) {
        this.ApproverName = ApproverName;
    }

    public String getApproverHeaderImg() {
        return ApproverHeaderImg;
    }

    public void setApproverHeaderImg(String ApproverHeaderImg) {
        this.ApproverHeaderImg = ApproverHeaderImg;
    }

    public String getApproveTime() {
        return ApproveTime;
    }

    public void setApproveTime(String ApproveTime) {
        this.ApproveTime = ApproveTime;
    }

    /**
     * Second accessor pair for IsStatus. A value set through setIsStatus is returned here and by
     * isIsStatus alike.
     */
    public boolean isStatus() {
        return IsStatus;
    }

    /**
     * The parameter differs from the field in case, so the assignment needs no this qualifier. The
     * setters below follow the same pattern.
     */
    public void setStatus(boolean status) {
        IsStatus = status;
    }

    public String getUpdator() {
        return Updator;
    }

    public void setUpdator(String updator) {
        Updator = updator;
    }

    public String getUpdatorName() {
        return UpdatorName;
    }

    public void setUpdatorName(String updatorName) {
        UpdatorName = updatorName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public int getOperateType() {
        return OperateType;
    }

    public void setOperateType(int operateType) {
        OperateType = operateType;
    }
}
