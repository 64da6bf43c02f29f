/*
 * Holds every field of one listing as a flat mutable bean: eighteen strings and one int. None of
 * the accessors transform, validate or derive anything. A field is null, or 0 for Number, until
 * its setter runs, so readers must handle missing values themselves.
 */
package braviDex.model;

/**
 * 招聘实习model
 */
public class PracticeModel {

    /**
     * PostId : 招聘ID
     * PostName : 岗位名字
     * PostProperty : 岗位性质
     * WorkAddress : 工作地点
     * Number : 需求人数
     * Emolument : 薪资待遇
     * PostRequire : 岗位要求
     * WorkContent : 工作内容
     * ReleaseDate : 发布时间
     * UnitName : 单位名字
     * UnitType : 单位类型
     * UnitProperty : 单位性质
     * Address : 单位地址
     * Liaison : 联系人
     * Phone : 联系电话
     * Email : 邮箱地址
     * Dimensions : 单位规模
     * Industry : 所属行业
     * Logo : 单位logo
     */

    private String PostId;
    private String PostName;
    private String PostProperty;
    private String WorkAddress;
    /**
     * Number is the only numeric field. Its default is 0, so an unset value cannot be told apart
     * from an explicit zero.
     */
    private int Number;
    private String Emolument;
    private String PostRequire;
    private String WorkContent;
    /**
     * ReleaseDate is stored as text with no date parsing. Sorting or comparing listings on it
     * compares strings, which gives date order only if every value uses the same zero-padded
     * layout.
     */
    private String ReleaseDate;
    private String UnitName;
    private String UnitType;
    private String UnitProperty;
    private String Address;
    private String Liaison;
    /**
     * Phone and Email are stored exactly as received, with no format checks, so display or
     * dialling code must cope with empty or malformed values.
     */
    private String Phone;
    private String Email;
    /**
     * Dimensions and Industry are free text with no fixed set of allowed values enforced here.
     */
    private String Dimensions;
    private String Industry;
    /**
     * Logo is kept as a string. Nothing here checks whether it holds a usable location before it
     * is loaded.
     */
    private String Logo;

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

    public String getPostProperty() {
        return PostProperty;
    }

    public void setPostProperty(String PostProperty) {
        this.PostProperty = PostProperty;
    }

    public String getWorkAddress() {
        return WorkAddress;
    }

    public void setWorkAddress(String WorkAddress) {
        this.WorkAddress = WorkAddress;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public String getEmolument() {
        return Emolument;
    }

    public void setEmolument(String Emolument) {
        this.Emolument = Emolument;
    }

    public String getPostRequire() {
        return PostRequire;
    }

    public void setPostRequire(String PostRequire) {
        this.PostRequire = PostRequire;
    }

    public String getWorkContent() {
        return WorkContent;
    }

    public void setWorkContent(String WorkContent) {
        this.WorkContent = WorkContent;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String ReleaseDate) {
        this.ReleaseDate = ReleaseDate;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String UnitType) {
        this.UnitType = UnitType;
    }

    public String getUnitProperty() {
        return UnitProperty;
    }

    public void setUnitProperty(String UnitProperty) {
        this.UnitProperty = UnitProperty;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLiaison() {
        return Liaison;
    }

    public void setLiaison(String Liaison) {
        this.Liaison = Liaison;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getDimensions() {
        return Dimensions;
    }

    public void setDimensions(String Dimensions) {
        this.Dimensions = Dimensions;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }
}
