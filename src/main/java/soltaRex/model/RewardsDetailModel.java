/*
 * Plain data holder for one reward's details, carrying the awarded teacher's name, work number,
 * portrait and department alongside the reward's classification, cause, content, project, name,
 * time and awarding unit. Each field is a String with a getter and setter that read or write it
 * unchanged, and nothing here checks or converts values, so levels, dates and identifiers stay as
 * whatever text was set. The capitalised field names are kept exactly as written, and any mapping
 * that matches fields by name depends on them.
 */
package soltaRex.model;

public class RewardsDetailModel {

    /**
     * Level, grade, type and method are held as text, not as numeric codes.
     */
    private String RewardLevelStr;
    private String RewardGradeStr;
    private String RewardTypeStr;
    private String RewardMethodStr;
    private String RewardCause;
    private String AwardingUnit;
    /**
     * Id is text, not a number.
     */
    private String Id;
    private String RewardContent;
    private String TeacherName;
    private String WorkNo;
    /**
     * Stored as given; the URI is not parsed or checked.
     */
    private String PortraitUri;
    private String DeptName;
    private String AwardProject;
    private String RewardName;
    /**
     * Award time is plain text; no date is parsed here.
     */
    private String AwardTime;

    public String getWorkNo() {
        return WorkNo;
    }

    /**
     * The parameter is lower-case, so the field can be assigned without this; the other setters
     * take the field's own name and need the this qualifier.
     */
    public void setWorkNo(String workNo) {
        WorkNo = workNo;
    }

    public String getRewardLevelStr() {
        return RewardLevelStr;
    }

    public void setRewardLevelStr(String RewardLevelStr) {
        this.RewardLevelStr = RewardLevelStr;
    }

    public String getRewardGradeStr() {
        return RewardGradeStr;
    }

    public void setRewardGradeStr(String RewardGradeStr) {
        this.RewardGradeStr = RewardGradeStr;
    }

    public String getRewardTypeStr() {
        return RewardTypeStr;
    }

    public void setRewardTypeStr(String RewardTypeStr) {
        this.RewardTypeStr = RewardTypeStr;
    }

    public String getRewardMethodStr() {
        return RewardMethodStr;
    }

    public void setRewardMethodStr(String RewardMethodStr) {
        this.RewardMethodStr = RewardMethodStr;
    }

    public String getRewardCause() {
        return RewardCause;
    }

    public void setRewardCause(String RewardCause) {
        this.RewardCause = RewardCause;
    }

    public String getRewardContent() {
        return RewardContent;
    }

    public void setRewardContent(String RewardContent) {
        this.RewardContent = RewardContent;
    }

    public String getAwardingUnit() {
        return AwardingUnit;
    }

    public void setAwardingUnit(String AwardingUnit) {
        this.AwardingUnit = AwardingUnit;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getPortraitUri() {
        return PortraitUri;
    }

    public void setPortraitUri(String PortraitUri) {
        this.PortraitUri = PortraitUri;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getAwardProject() {
        return AwardProject;
    }

    public void setAwardProject(String AwardProject) {
        this.AwardProject = AwardProject;
    }

    public String getRewardName() {
        return RewardName;
    }

    public void setRewardName(String RewardName) {
        this.RewardName = RewardName;
    }

    public String getAwardTime() {
        return AwardTime;
    }

    public void setAwardTime(String AwardTime) {
        this.AwardTime = AwardTime;
    }
}
