package valreVik.model;

/**
 * The text of the app's QR codes: a command (11 join a shared screen, 12 meeting sign-in, 13 web
 * login) and its details as a nested JSON string.
 */
public class ScanCodeJson {
    public int Command;
    public String Info;

    public ScanCodeJson() {
    }
}
