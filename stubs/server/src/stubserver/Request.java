// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A parsed request. Query and form parameters are URL-decoded and looked up case-insensitively;
 * a key may occur several times. A JSON body is parsed with Gson.
 */
public final class Request {
    private final String method;
    private final String path;
    private final String rawQuery;
    private final byte[] body;
    private final String contentType;
    private final Map<String, List<String>> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<String>> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private JsonElement json;
    private String rest = "";

    Request(String method, String path, String rawQuery, byte[] body, String contentType) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery;
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        parseUrlEncoded(rawQuery, query);
        if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(bodyText(), form);
        }
    }

    static Request read(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        Request r = new Request(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(),
                ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
        ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) r.headers.put(k, v.get(0)); });
        return r;
    }

    private static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.computeIfAbsent(decode(k), x -> new ArrayList<>()).add(decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException bad) {
            return s;
        }
    }

    public String method() { return method; }
    public String path() { return path; }
    public String rawQuery() { return rawQuery; }
    public byte[] body() { return body; }
    public String bodyText() { return new String(body, StandardCharsets.UTF_8); }
    public String header(String name) { return headers.get(name); }

    /** For prefix routes: the part of the path after the prefix. */
    public String rest() { return rest; }
    void setRest(String rest) { this.rest = rest; }

    /** All query-string values of a key (empty list if absent). */
    public List<String> queryAll(String name) {
        return query.getOrDefault(name, Collections.emptyList());
    }

    /** The JSON body as an object (empty object if the body is empty, not JSON or not an object). */
    public JsonObject json() {
        if (json == null) {
            try {
                String text = bodyText().trim();
                json = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            } catch (RuntimeException notJson) {
                json = new JsonObject();
            }
        }
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The JSON body as parsed (may be an array), or null when empty or not JSON. */
    public JsonElement jsonElement() {
        json();
        return json;
    }

    /**
     * A named value from the query string, else the JSON body (key case-insensitive), else a form
     * body. The first value wins when a key is repeated. Null when absent.
     */
    public String param(String name) {
        List<String> q = query.get(name);
        if (q != null && !q.isEmpty()) return q.get(0);
        String j = Json.str(json(), name);
        if (j != null) return j;
        List<String> f = form.get(name);
        if (f != null && !f.isEmpty()) return f.get(0);
        return null;
    }

    /** param(name), or "" when absent; surrounding blanks trimmed. */
    public String text(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    /** param(name) as an int, or dflt when absent or not a number. */
    public int intParam(String name, int dflt) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
