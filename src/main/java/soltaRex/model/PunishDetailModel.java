/*
 * Holds the full record of one punishment. It covers the person's id, name, portrait URI,
 * department and work number. It also covers the punishment's name, kind text, issuing unit,
 * cause, content, date and document number, plus the revocation date, document number and cause.
 * All fifteen fields are strings with one getter and one setter each, stored and returned
 * unchanged. It repeats the five fields of PersonPunishModel and adds more, without sharing a
 * type.
 */
package soltaRex.model;

public class PunishDetailModel {

    private String Id;
    private String TeacherName;
    /**
     * Held as text exactly as supplied. Nothing here checks that it forms a valid URI.
     */
    private String PortraitUri;
    private String DeptName;
    private String PunishmentName;
    private String DisciplinaryActionStr;
    private String PunishmentUnit;
    /**
     * Cause and content are two separate free-text fields, with no length limit set here.
     */
    private String PunishmentCause;
    private String PunishmentContent;
    /**
     * Dates here are strings. No field is parsed, so format and ordering are left to callers.
     */
    private String PunishmentDate;
    private String PunishmentDocNumber;
    /**
     * The three Revoke fields are independent and stay null until set. Nothing ties a revocation
     * date to a revocation document number or cause.
     */
    private String RevokeDate;
    private String RevokeDocNumber;
    private String RevokeCause;
    private String WorkNo;

    public String getWorkNo() {
        return WorkNo;
    }

    public void setWorkNo(String workNo) {
        WorkNo = workNo;
    }

    public String getDisciplinaryActionStr() {
        return DisciplinaryActionStr;
    }

    public void setDisciplinaryActionStr(String disciplinaryActionStr) {
        DisciplinaryActionStr = disciplinaryActionStr;
    }

    public String getPunishmentCause() {
        return PunishmentCause;
    }

    public void setPunishmentCause(String punishmentCause) {
        PunishmentCause = punishmentCause;
    }

    public String getPunishmentContent() {
        return PunishmentContent;
    }

    public void setPunishmentContent(String punishmentContent) {
        PunishmentContent = punishmentContent;
    }

    public String getPunishmentUnit() {
        return PunishmentUnit;
    }

    public void setPunishmentUnit(String punishmentUnit) {
        PunishmentUnit = punishmentUnit;
    }

    public String getPunishmentDocNumber() {
        return PunishmentDocNumber;
    }

    public void setPunishmentDocNumber(String punishmentDocNumber) {
        PunishmentDocNumber = punishmentDocNumber;
    }

    public String getRevokeDate() {
        return RevokeDate;
    }

    public void setRevokeDate(String revokeDate) {
        RevokeDate = revokeDate;
    }

    public String getRevokeDocNumber() {
        return RevokeDocNumber;
    }

    public void setRevokeDocNumber(String revokeDocNumber) {
        RevokeDocNumber = revokeDocNumber;
    }

    public String getRevokeCause() {
        return RevokeCause;
    }

    public void setRevokeCause(String revokeCause) {
        RevokeCause = revokeCause;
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
}
