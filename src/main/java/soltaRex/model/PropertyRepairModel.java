/*
 * Holds one asset along with its repair details: who repairs it, a description, and the start,
 * planned end and actual end times. Its six asset fields repeat those of PropertyModel without
 * sharing a type. Each value is stored and returned as given.
 */
package soltaRex.model;

public class PropertyRepairModel {

    private String AssetId;
    private String AssetName;
    private String AssetNo;
    private String EquipmentNo;
    private String CreateTime;
    /**
     * Defaults to 0 until setAssetStatus runs.
     */
    private int AssetStatus;
    private String RepairUserName;
    private String StartTimeString;
    /**
     * PlanEndTimeString and FactEndTimeString are separate fields. Nothing here compares them or
     * checks that either comes after StartTimeString.
     */
    private String PlanEndTimeString;
    private String RepairDesc;
    /**
     * Stays null until set, so a repair with no recorded actual end returns null here.
     */
    private String FactEndTimeString;

    /**
     * The repair accessors are placed before the asset accessors, but their order has no effect.
     * Each getter just returns its field.
     */
    public String getRepairUserName() {
        return RepairUserName;
    }

    public void setRepairUserName(String repairUserName) {
        RepairUserName = repairUserName;
    }

    public String getStartTimeString() {
        return StartTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        StartTimeString = startTimeString;
    }

    public String getPlanEndTimeString() {
        return PlanEndTimeString;
    }

    public void setPlanEndTimeString(String planEndTimeString) {
        PlanEndTimeString = planEndTimeString;
    }

    public String getFactEndTimeString() {
        return FactEndTimeString;
    }

    public void setFactEndTimeString(String factEndTimeString) {
        FactEndTimeString = factEndTimeString;
    }

    public String getRepairDesc() {
        return RepairDesc;
    }

    public void setRepairDesc(String repairDesc) {
        RepairDesc = repairDesc;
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
