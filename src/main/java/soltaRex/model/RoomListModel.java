/*
 * Plain data holder for one venue in a list: its id, name, capacity and main image reference, each
 * stored and returned unchanged.
 */
package soltaRex.model;

public class RoomListModel {

    private String StadiumId;
    private String StadiumName;
    /**
     * Capacity is an int, 0 when never set.
     */
    private int Capacity;
    private String MainImageT;

    public String getStadiumId() {
        return StadiumId;
    }

    public void setStadiumId(String StadiumId) {
        this.StadiumId = StadiumId;
    }

    public String getStadiumName() {
        return StadiumName;
    }

    public void setStadiumName(String StadiumName) {
        this.StadiumName = StadiumName;
    }

    public int getCapacity() {
        return Capacity;
    }

    public void setCapacity(int Capacity) {
        this.Capacity = Capacity;
    }

    public String getMainImageT() {
        return MainImageT;
    }

    public void setMainImageT(String MainImageT) {
        this.MainImageT = MainImageT;
    }
}
