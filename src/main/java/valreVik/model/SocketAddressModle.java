package valreVik.model;

/**
 * Where a shared screen is served: the host's Wi-Fi address, port and Wi-Fi name.
 */
public class SocketAddressModle {
    public String ip;
    public int port;
    String WiFiName;

    public SocketAddressModle() {
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getWiFiName() {
        return WiFiName;
    }

    public void setWiFiName(String wiFiName) {
        WiFiName = wiFiName;
    }
}
