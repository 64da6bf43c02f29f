package valreVik.model;

/**
 * The server's answer to a web sign-in by QR code: Res holds "1" when the web page is signed in.
 */
public class ScanCallbackRes {
    String Res;

    public String getRes() {
        return Res;
    }
}
