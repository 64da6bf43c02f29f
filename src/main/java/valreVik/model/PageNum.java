package valreVik.model;

/**
 * The host's current slide (type 2).
 */
public class PageNum {
    public int pageNum;
}
