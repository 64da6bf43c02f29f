package valreVik.model;

/**
 * A client's answer to type 1 (type 21): who it is and how many bytes of the file it already has.
 */
public class ClientConectInfo {
    String userName;
    String headImg;
    long size;

    public ClientConectInfo() {
    }

    public ClientConectInfo(String userName, String headImg, long size) {
        this.userName = userName;
        this.headImg = headImg;
        this.size = size;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getSize() {
        return size;
    }
}
