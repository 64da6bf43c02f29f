package valreVik.model;

/**
 * One line of the same-screen socket protocol: a type and, for most types, a nested JSON string.
 */
public class MessageInfo {
    int type;
    String message;

    public MessageInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
