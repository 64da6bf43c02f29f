/*
 * Groups the data for one asset's detail view: a single DetailBean describing the asset and a list
 * of TracksBean entries. Each entry is a period of use with a user, a type, and start and end
 * times. Both nested classes are static, so they can be created on their own and attached through
 * setDetail and setTracks. Nothing is validated or derived. Each getter returns what its setter
 * last stored, or null, or 0 for ints, before any set.
 */
package soltaRex.model;

import java.util.List;

public class PropertyDetailModel {


    private DetailBean Detail;
    /**
     * The list reference is stored and returned as is, so changes made through getTracks show up
     * in this model. It stays null until set.
     */
    private List<TracksBean> Tracks;

    public DetailBean getDetail() {
        return Detail;
    }

    public void setDetail(DetailBean Detail) {
        this.Detail = Detail;
    }

    public List<TracksBean> getTracks() {
        return Tracks;
    }

    public void setTracks(List<TracksBean> Tracks) {
        this.Tracks = Tracks;
    }

    /**
     * Unlike PropertyModel, this form also carries the department name and asset type name.
     */
    public static class DetailBean {

        private String DepartmentName;
        private String AssetId;
        private String AssetName;
        private String AssetNo;
        private String EquipmentNo;
        private String CreateTime;
        /**
         * Defaults to 0 if never set, which cannot be told apart from a stored 0.
         */
        private int AssetStatus;
        private String AssetTypeName;

        public String getAssetTypeName() {
            return AssetTypeName;
        }

        public void setAssetTypeName(String assetTypeName) {
            AssetTypeName = assetTypeName;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(String departmentName) {
            DepartmentName = departmentName;
        }

        public String getAssetId() {
            return AssetId;
        }

        public void setAssetId(String assetId) {
            AssetId = assetId;
        }

        public String getAssetName() {
            return AssetName;
        }

        public void setAssetName(String assetName) {
            AssetName = assetName;
        }

        public String getAssetNo() {
            return AssetNo;
        }

        public void setAssetNo(String assetNo) {
            AssetNo = assetNo;
        }

        public String getEquipmentNo() {
            return EquipmentNo;
        }

        public void setEquipmentNo(String equipmentNo) {
            EquipmentNo = equipmentNo;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getAssetStatus() {
            return AssetStatus;
        }

        public void setAssetStatus(int assetStatus) {
            AssetStatus = assetStatus;
        }
    }

    /**
     * One entry in an asset's usage record. UseType is the numeric kind and UseTypeName is
     * separate text, and the class does not derive one from the other.
     */
    public static class TracksBean {

        private String UserName;
        private int UseType;
        private String UseTypeName;
        private String UseDesc;
        private String StartTime;
        /**
         * Start and end times are strings held as supplied. A null EndTime is simply returned as
         * null, and no meaning is assigned to it here.
         */
        private String EndTime;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getUseType() {
            return UseType;
        }

        public void setUseType(int UseType) {
            this.UseType = UseType;
        }

        public String getUseTypeName() {
            return UseTypeName;
        }

        public void setUseTypeName(String UseTypeName) {
            this.UseTypeName = UseTypeName;
        }

        public String getUseDesc() {
            return UseDesc;
        }

        public void setUseDesc(String UseDesc) {
            this.UseDesc = UseDesc;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }
    }
}
