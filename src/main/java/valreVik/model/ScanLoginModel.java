package valreVik.model;

/**
 * The details of a web sign-in QR code (command 13): the web page's connection string.
 */
public class ScanLoginModel {
    String connstr;

    public String getConnstr() {
        return connstr;
    }
}
