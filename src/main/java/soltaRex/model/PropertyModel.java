/*
 * Holds the basic record for one asset: its id, name, numbers, creation time and status. These are
 * fields with getters and setters that store and return values unchanged.
 */
package soltaRex.model;

public class PropertyModel {

    private String AssetId;
    private String AssetName;
    private String AssetNo;
    private String EquipmentNo;
    /**
     * The creation time is text, not a date type.
     */
    private String CreateTime;
    /**
     * Zero by default, so a record whose status was never set reads the same as one set to 0.
     */
    private int AssetStatus;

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
