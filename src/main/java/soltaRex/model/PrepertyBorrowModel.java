/*
 * Holds one asset together with its borrowing details: who borrowed it, when, and when it actually
 * came back. Its six asset fields have the same names and types as those in PropertyModel, but the
 * classes share no type, so a change to one is not carried to the other. Every value is stored and
 * returned as given.
 */
package soltaRex.model;

public class PrepertyBorrowModel {

    private String AssetId;
    private String AssetName;
    private String AssetNo;
    private String EquipmentNo;
    private String CreateTime;
    /**
     * An int that defaults to 0 when never set. This class gives the number no meaning of its own.
     */
    private int AssetStatus;
    private String BorrowUserName;
    private String BorrowTimeString;
    /**
     * Both time fields hold text that is already formatted. An unset return time stays null rather
     * than empty.
     */
    private String ReturnTimeFactString;

    public String getBorrowUserName() {
        return BorrowUserName;
    }

    public void setBorrowUserName(String borrowUserName) {
        BorrowUserName = borrowUserName;
    }

    public String getBorrowTimeString() {
        return BorrowTimeString;
    }

    public void setBorrowTimeString(String borrowTimeString) {
        BorrowTimeString = borrowTimeString;
    }

    public String getReturnTimeFactString() {
        return ReturnTimeFactString;
    }

    public void setReturnTimeFactString(String returnTimeFactString) {
        ReturnTimeFactString = returnTimeFactString;
    }

    public String getAssetId() {
        return AssetId;
    }

    public void setAssetId(String AssetId) {
        this.AssetId = AssetId;
    }

    public String getAssetName() {
        return AssetName;
    }

    public void setAssetName(String AssetName) {
        this.AssetName = AssetName;
    }

    public String getAssetNo() {
        return AssetNo;
    }

    public void setAssetNo(String AssetNo) {
        this.AssetNo = AssetNo;
    }

    public String getEquipmentNo() {
        return EquipmentNo;
    }

    public void setEquipmentNo(String EquipmentNo) {
        this.EquipmentNo = EquipmentNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getAssetStatus() {
        return AssetStatus;
    }

    public void setAssetStatus(int AssetStatus) {
        this.AssetStatus = AssetStatus;
    }
}
