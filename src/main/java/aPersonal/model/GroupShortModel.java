/*
 * Summary of one department: its id, code, name and member count, held in plain fields with
 * accessors and no other behavior.
 */
package aPersonal.model;

public class GroupShortModel {
    private String DepartmentId;
    private String DepartmentCode;
    private String DepartmentName;
    /**
     * Primitive int, so a count that was never set reads 0 rather than null.
     */
    private int MembersCount;

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getDepartmentCode() {
        return DepartmentCode;
    }

    public void setDepartmentCode(String DepartmentCode) {
        this.DepartmentCode = DepartmentCode;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public int getMembersCount() {
        return MembersCount;
    }

    public void setMembersCount(int MembersCount) {
        this.MembersCount = MembersCount;
    }
}
