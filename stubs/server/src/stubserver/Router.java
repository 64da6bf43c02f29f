// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Path -> handler registry. Paths match case-insensitively (like the ASP.NET routes they stand
 * in for); the Host header plays no part. A prefix route gets the rest of the path in
 * Request.rest(). A HEAD request is served by the GET handler without a body.
 */
public final class Router {
    private final Map<String, Handler> exact = new HashMap<>();
    private final List<String[]> prefixes = new ArrayList<>();      // {method, lower-case prefix}
    private final List<Handler> prefixHandlers = new ArrayList<>();

    public void get(String path, Handler h) { add("GET", path, h); }
    public void post(String path, Handler h) { add("POST", path, h); }
    public void put(String path, Handler h) { add("PUT", path, h); }
    public void delete(String path, Handler h) { add("DELETE", path, h); }

    /** Every path that starts with prefix (e.g. "/icons/"). */
    public void getPrefix(String prefix, Handler h) {
        prefixes.add(new String[] {"GET", prefix.toLowerCase(Locale.ROOT)});
        prefixHandlers.add(h);
    }

    private void add(String method, String path, Handler h) {
        String key = method + " " + path.toLowerCase(Locale.ROOT);
        if (exact.put(key, h) != null) throw new IllegalStateException("route registered twice: " + key);
    }

    public Reply dispatch(Request req) throws Exception {
        String method = "HEAD".equals(req.method()) ? "GET" : req.method();
        String path = req.path().toLowerCase(Locale.ROOT);
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Handler h = exact.get(method + " " + path);
        if (h != null) return h.handle(req);
        for (int i = 0; i < prefixes.size(); i++) {
            String[] p = prefixes.get(i);
            if (p[0].equals(method) && path.startsWith(p[1]) && path.length() > p[1].length()) {
                req.setRest(req.path().substring(p[1].length()));
                return prefixHandlers.get(i).handle(req);
            }
        }
        for (String key : exact.keySet()) {
            if (key.substring(key.indexOf(' ') + 1).equals(path)) {
                return Reply.envelope(405, 405, "请求方法不被允许", null, false);
            }
        }
        return Reply.notFound();
    }
}
