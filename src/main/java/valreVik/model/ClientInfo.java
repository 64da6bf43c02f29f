/*
 * Mutable record the host keeps for one client: its socket and IP address, its name and head
 * image, and two int codes for its presence and download progress. Fields are package-private, so
 * classes in this package can read and write them without the accessors.
 */
package valreVik.model;

import java.net.Socket;

/**
 * The host's record of one connected client. state: 0 offline, 1 online, 2 switched away;
 * downloadstate: 0 connected, 1 downloading, 2 has the file.
 */
public class ClientInfo {
    Socket socket;
    String ip;
    /**
     * Starts at 0, which means offline, until setState is called.
     */
    int state;
    /**
     * Starts at 0, which means connected, until the client begins downloading.
     */
    int downloadstate;
    String name;
    String headImage;

    public ClientInfo() {
    }

    public Socket getSocket() {
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownloadstate() {
        return downloadstate;
    }

    public void setDownloadstate(int downloadstate) {
        this.downloadstate = downloadstate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
