package valreVik.model;

/**
 * A client's status (type 22): 1 in front, 2 switched away.
 */
public class ChangeStatus {
    public int changeStatus;
}
