/*
 * Plain data holder for one time slot: start and end as text, plus an int status whose codes are
 * not interpreted here and which defaults to 0.
 */
package soltaRex.model;

public class TimeChooseModel {

    private String Start;
    private String End;
    private int Status;

    public String getStart() {
        return Start;
    }

    public void setStart(String Start) {
        this.Start = Start;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String End) {
        this.End = End;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
