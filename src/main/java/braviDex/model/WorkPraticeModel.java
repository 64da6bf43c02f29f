/*
 * Holds a seven-field subset of PracticeModel, with the same names and types, as a plain mutable
 * bean. The two classes share no code, so moving data between them means copying each matching
 * field by hand.
 */
package braviDex.model;

public class WorkPraticeModel {

    /**
     * PostId : 招聘ID
     * PostName : 招聘名字
     * Emolument : 薪资待遇
     * Number : 人数
     * WorkAddress : 工作地点
     * UnitName : 单位名称
     * ReleaseDate : 发布时间
     */

    private String PostId;
    private String PostName;
    private String Emolument;
    /**
     * Number defaults to 0 when unset, the same as an explicit zero.
     */
    private int Number;
    private String WorkAddress;
    private String UnitName;
    private String ReleaseDate;

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String PostId) {
        this.PostId = PostId;
    }

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String PostName) {
        this.PostName = PostName;
    }

    public String getEmolument() {
        return Emolument;
    }

    public void setEmolument(String Emolument) {
        this.Emolument = Emolument;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public String getWorkAddress() {
        return WorkAddress;
    }

    public void setWorkAddress(String WorkAddress) {
        this.WorkAddress = WorkAddress;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String ReleaseDate) {
        this.ReleaseDate = ReleaseDate;
    }
}
