/*
 * Records one member's id and name and whether that member has signed. The flag is a primitive
 * boolean read through isIsSign, so it is false unless set.
 */
package aPersonal.model;

public class SignModel {
    private String MemberId;
    private String MemberName;
    private boolean IsSign;

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public boolean isIsSign() {
        return IsSign;
    }

    public void setIsSign(boolean IsSign) {
        this.IsSign = IsSign;
    }
}
