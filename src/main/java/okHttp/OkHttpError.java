/*
 * Mirrors a server error envelope; capitalized field names match the JSON keys Gson writes and
 * reads by default.
 */
package okHttp;

public class OkHttpError {

    /**
     * Numeric code from the server or set locally.
     */
    private int StatusCode;
    private String Message;
    private String Data;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
