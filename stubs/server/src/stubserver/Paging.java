// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** Paged list replies: pageIndex (from 1) and pageSize of the request, as the app's lists send them. */
final class Paging {
    private Paging() {}

    /** The rows of the requested page (default page 1 of 10). */
    static JsonArray page(Request req, List<JsonObject> rows) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int index = Math.max(1, req.intParam("pageIndex", 1));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) out.add(rows.get(i));
        return out;
    }
}
