/*
 * Plain data holder for one venue appointment and its approval state; the getters and setters pass
 * values through unchanged.
 */
package soltaRex.model;

public class RoomAprovalModel {

    private String StadiumAppointmentId;
    private String StadiumName;
    /**
     * Approval state as an int whose codes are not interpreted here; it is 0 when never set.
     */
    private int ApproveStatus;
    /**
     * Both times are plain text, not parsed dates.
     */
    private String AppointTime;
    private String CreateTime;

    public String getStadiumAppointmentId() {
        return StadiumAppointmentId;
    }

    public void setStadiumAppointmentId(String StadiumAppointmentId) {
        this.StadiumAppointmentId = StadiumAppointmentId;
    }

    public String getStadiumName() {
        return StadiumName;
    }

    public void setStadiumName(String StadiumName) {
        this.StadiumName = StadiumName;
    }

    public int getApproveStatus() {
        return ApproveStatus;
    }

    public void setApproveStatus(int ApproveStatus) {
        this.ApproveStatus = ApproveStatus;
    }

    public String getAppointTime() {
        return AppointTime;
    }

    public void setAppointTime(String AppointTime) {
        this.AppointTime = AppointTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
