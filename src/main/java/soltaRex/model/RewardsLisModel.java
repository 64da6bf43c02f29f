/*
 * Plain data holder for one entry of a reward list, pairing a student's name, roll number and
 * class with the reward's name, project and time and the related teacher and department. Each
 * field is a String read and written unchanged through its getter and setter.
 */
package soltaRex.model;

public class RewardsLisModel {

    /**
     * Id is text, not a number.
     */
    private String Id;
    private String StudentName;
    private String SchoolRollNumber;
    private String ClassName;
    private String PortraitUri;
    private String TeacherName;
    private String DeptName;
    private String AwardProject;
    private String RewardName;
    /**
     * Award time is plain text; no date is parsed here.
     */
    private String AwardTime;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public String getSchoolRollNumber() {
        return SchoolRollNumber;
    }

    public void setSchoolRollNumber(String SchoolRollNumber) {
        this.SchoolRollNumber = SchoolRollNumber;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getPortraitUri() {
        return PortraitUri;
    }

    /**
     * The lower-case parameter lets the field be assigned without this.
     */
    public void setPortraitUri(String portraitUri) {
        PortraitUri = portraitUri;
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

    public String getAwardProject() {
        return AwardProject;
    }

    public void setAwardProject(String AwardProject) {
        this.AwardProject = AwardProject;
    }
}
