/*
 * Groups a meeting room's details with a list of its appointments. Detail holds one
 * MeetingRoomDetailBean, and List holds ListBean entries naming who booked and when.
 */
package soltaRex.model;

import java.util.List;

public class MeetingRoomDetail {

    /**
     * Null until set, since nothing here creates a default bean.
     */
    private MeetingRoomDetailBean Detail;
    /**
     * The field shares the name List with its type. Java keeps type and variable names apart, so
     * the declaration compiles. Inside setList, the parameter List shadows this field, hence the
     * this qualifier.
     */
    private List<ListBean> List;

    public MeetingRoomDetailBean getDetail() {
        return Detail;
    }

    public void setDetail(MeetingRoomDetailBean Detail) {
        this.Detail = Detail;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Room attributes: image value, name, address, capacity, number, manager name and description.
     */
    public static class MeetingRoomDetailBean {

        private String MainImageT;
        private String StadiumName;
        private String StadiumAddress;
        /**
         * Capacity is an int, so an unset value reads as 0.
         */
        private int Capacity;
        private String StadiumNo;
        private String ManagerName;
        private String StadiumDesc;

        public String getMainImageT() {
            return MainImageT;
        }

        public void setMainImageT(String MainImageT) {
            this.MainImageT = MainImageT;
        }

        public String getStadiumName() {
            return StadiumName;
        }

        public void setStadiumName(String StadiumName) {
            this.StadiumName = StadiumName;
        }

        public String getStadiumAddress() {
            return StadiumAddress;
        }

        public void setStadiumAddress(String StadiumAddress) {
            this.StadiumAddress = StadiumAddress;
        }

        public int getCapacity() {
            return Capacity;
        }

        public void setCapacity(int Capacity) {
            this.Capacity = Capacity;
        }

        public String getStadiumNo() {
            return StadiumNo;
        }

        public void setStadiumNo(String StadiumNo) {
            this.StadiumNo = StadiumNo;
        }

        public String getManagerName() {
            return ManagerName;
        }

        public void setManagerName(String ManagerName) {
            this.ManagerName = ManagerName;
        }

        public String getStadiumDesc() {
            return StadiumDesc;
        }

        public void setStadiumDesc(String StadiumDesc) {
            this.StadiumDesc = StadiumDesc;
        }
    }

    /**
     * One appointment: the booking user's name and the appointment time as a string.
     */
    public static class ListBean {

        private String AppointmentUserName;
        private String AppointTime;

        public String getAppointmentUserName() {
            return AppointmentUserName;
        }

        public void setAppointmentUserName(String AppointmentUserName) {
            this.AppointmentUserName = AppointmentUserName;
        }

        public String getAppointTime() {
            return AppointTime;
        }

        public void setAppointTime(String AppointTime) {
            this.AppointTime = AppointTime;
        }
    }
}
