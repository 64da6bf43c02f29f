/*
 * Holds one meeting room application: appointment id, room name, appointment time, start and end
 * times, comment and purpose, all as strings.
 */
package soltaRex.model;

public class MeetingroomApplyDetailModel {

    /**
     * The setters assign to the capitalized fields directly, since their lowercase parameter names
     * do not shadow them.
     */
    private String StadiumAppointmentId;
    private String StadiumName;
    private String AppointTime;
    /**
     * StartTime and EndTime are separate from AppointTime. Nothing here checks that start comes
     * before end.
     */
    private String StartTime;
    private String EndTime;
    private String UseComment;
    private String UseFor;

    public String getStadiumAppointmentId() {
        return StadiumAppointmentId;
    }

    public void setStadiumAppointmentId(String stadiumAppointmentId) {
        StadiumAppointmentId = stadiumAppointmentId;
    }

    public String getStadiumName() {
        return StadiumName;
    }

    public void setStadiumName(String stadiumName) {
        StadiumName = stadiumName;
    }

    public String getAppointTime() {
        return AppointTime;
    }

    public void setAppointTime(String appointTime) {
        AppointTime = appointTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getUseComment() {
        return UseComment;
    }

    public void setUseComment(String useComment) {
        UseComment = useComment;
    }

    public String getUseFor() {
        return UseFor;
    }

    public void setUseFor(String useFor) {
        UseFor = useFor;
    }
}
