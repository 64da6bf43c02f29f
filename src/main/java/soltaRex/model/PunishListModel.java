/*
 * Holds one row of a punishment list as ten text fields with getters and setters. It has teacher
 * fields (name, portrait, department) and student fields (name, roll number, class) side by side.
 * Nothing here requires either group to be filled or the other to be empty.
 */
package soltaRex.model;

public class PunishListModel {

    /**
     * Identifier of the entry. Nothing checks that it is present or unique across rows.
     */
    private String Id;
    private String TeacherName;
    private String PortraitUri;
    private String DeptName;
    private String PunishmentName;
    /**
     * Kept as text, and the class does no date handling.
     */
    private String PunishmentDate;
    private String StudentName;
    private String SchoolRollNumber;
    private String ClassName;
    /**
     * Text form of the discipline type. This list row has no numeric type code.
     */
    private String DisciplineTypeStr;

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

    public String getPunishmentName() {
        return PunishmentName;
    }

    public void setPunishmentName(String PunishmentName) {
        this.PunishmentName = PunishmentName;
    }

    public String getPunishmentDate() {
        return PunishmentDate;
    }

    public void setPunishmentDate(String PunishmentDate) {
        this.PunishmentDate = PunishmentDate;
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

    public String getDisciplineTypeStr() {
        return DisciplineTypeStr;
    }

    public void setDisciplineTypeStr(String DisciplineTypeStr) {
        this.DisciplineTypeStr = DisciplineTypeStr;
    }
}
