/*
 * Holds one person's retirement record: identifiers, name, department, position, work number,
 * retirement date and status. These are text fields with getters and setters that store and return
 * values unchanged.
 */
package soltaRex.model;

/**
 * 功能：退休
 */

public class RetireModel {

    /**
     * TeacherId, SchoolId and DeptId are plain strings with no format or presence check.
     */
    private String TeacherId;
    private String TeacherName;
    private String SchoolId;
    private String DeptId;
    private String DeptName;
    private String Position;
    private String WorkNo;
    /**
     * The retirement date is held as text, so checking whether it has passed requires parsing it
     * elsewhere.
     */
    private String RetireDate;
    /**
     * RetireStatus and RetireStatusStr are both strings and are set independently. Nothing here
     * derives the display text from the status or keeps the two consistent.
     */
    private String RetireStatus;
    private String RetireStatusStr;

    public String getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(String TeacherId) {
        this.TeacherId = TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String TeacherName) {
        this.TeacherName = TeacherName;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public String getWorkNo() {
        return WorkNo;
    }

    public void setWorkNo(String WorkNo) {
        this.WorkNo = WorkNo;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String DeptId) {
        this.DeptId = DeptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getRetireDate() {
        return RetireDate;
    }

    public void setRetireDate(String RetireDate) {
        this.RetireDate = RetireDate;
    }

    public String getRetireStatus() {
        return RetireStatus;
    }

    public void setRetireStatus(String RetireStatus) {
        this.RetireStatus = RetireStatus;
    }

    public String getRetireStatusStr() {
        return RetireStatusStr;
    }

    public void setRetireStatusStr(String RetireStatusStr) {
        this.RetireStatusStr = RetireStatusStr;
    }
}
