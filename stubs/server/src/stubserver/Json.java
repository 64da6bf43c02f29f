// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Small Gson helpers shared by the API classes. */
public final class Json {
    /** Nulls are written (as the .NET server does); no HTML escaping of = < > &. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {}

    /** obj("k1", v1, "k2", v2, ...) keeping the order; values go through Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** The member whose name equals key ignoring case, or null. */
    public static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e != null) return e;
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            if (m.getKey().equalsIgnoreCase(key)) return m.getValue();
        }
        return null;
    }

    /** A member as text (numbers and booleans too), or null when absent, null or not a primitive. */
    public static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A member as text, or "" (never null). */
    public static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    /** A new object with only the named members of src, in that order (missing ones as null). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = get(src, k);
            o.add(k, e == null ? null : e.deepCopy());
        }
        return o;
    }

    public static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
