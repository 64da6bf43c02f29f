/*
 * Identifies one teacher by id and name and carries a portrait URI string, exposed only through
 * getters and setters.
 */
package aPersonal.model;

public class MemberModel {
    private String TeacherId;
    private String TeacherName;
    private String PortraitUri;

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

    public String getPortraitUri() {
        return PortraitUri;
    }

    public void setPortraitUri(String PortraitUri) {
        this.PortraitUri = PortraitUri;
    }
}
