// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What goes back: HTTP status, content type, extra headers, body bytes. Most replies are the
 * server's JSON envelope {"StatusCode":..,"Message":..,"Data":..,"unAuthorizedRequest":..}.
 * Envelope replies use HTTP 200 even for a refusal (the refusal is in StatusCode); only an
 * unknown path gets HTTP 404 (and a wrong method HTTP 405).
 */
public final class Reply {
    public final int http;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** StatusCode of an envelope, for the log (-1 for files). */
    public final int statusCode;

    private Reply(int http, String contentType, byte[] body, int statusCode) {
        this.http = http;
        this.contentType = contentType;
        this.body = body;
        this.statusCode = statusCode;
    }

    public static Reply envelope(int http, int statusCode, String message, Object data, boolean unAuthorized) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", statusCode);
        o.addProperty("Message", message);
        o.add("Data", Json.GSON.toJsonTree(data));
        o.addProperty("unAuthorizedRequest", unAuthorized);
        byte[] bytes = Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return new Reply(http, "application/json; charset=utf-8", bytes, statusCode);
    }

    /** Success; Data is written as plain JSON (object, array, string, number...). */
    public static Reply ok(Object data) {
        return envelope(200, 200, "成功", data, false);
    }

    /** Success; Data is a string: standard Base64 of the UTF-8 JSON text of data. */
    public static Reply okBase64(Object data) {
        return ok(base64Json(data));
    }

    /** Success with a message of one's own (e.g. "保存成功"), Data as given. */
    public static Reply okMessage(String message, Object data) {
        return envelope(200, 200, message, data, false);
    }

    /** A refusal: StatusCode code (400, 401, ...), Chinese message, Data null, HTTP 200. */
    public static Reply refuse(int code, String message) {
        return envelope(200, code, message, null, false);
    }

    /** The .NET "no valid token" answer. */
    public static Reply unauthorized() {
        return envelope(200, 401, "Authorization has been denied for this request.", null, true);
    }

    public static Reply notFound() {
        return envelope(404, 404, "未找到", null, false);
    }

    /** A raw file body (image, APK...), HTTP 200. */
    public static Reply file(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes, -1);
    }

    /** Part of a file (HTTP 206) for a Range request; the caller adds the Content-Range header. */
    public static Reply partialFile(String contentType, byte[] bytes) {
        return new Reply(206, contentType, bytes, -1);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static String base64Json(Object data) {
        String text = Json.GSON.toJson(data);
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
