// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory: the seed files (stubs/server/seed.json and seed-*.json) as loaded at start, plus whatever
 * requests change. Nothing is written back to disk. All handlers run one at a time (the
 * dispatcher holds the lock of this object), so plain collections suffice.
 */
public final class State {
    /** The whole seed file; an area may keep its own top-level section in it. */
    public final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();     // token -> UserId
    private String lastSignedIn;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    State(Path seedFile) throws IOException {
        this.seed = read(seedFile);
        // Each area may keep its records in its own seed-<area>.json beside seed.json.
        try (java.util.stream.Stream<Path> files = Files.list(seedFile.toAbsolutePath().getParent())) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                String name = p.getFileName().toString();
                if (name.startsWith("seed-") && name.endsWith(".json")) {
                    for (Map.Entry<String, JsonElement> e : read(p).entrySet()) seed.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    private static JsonObject read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * A mutable list of records, first filled from the seed's array of the same name (copied), or
     * empty if the seed has none. Changes stay for the life of the server: a save adds to it and
     * later lists read it.
     */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonElement e = seed.get(n);
            if (e != null && e.isJsonArray()) {
                for (JsonElement row : e.getAsJsonArray()) {
                    if (row.isJsonObject()) rows.add(row.getAsJsonObject().deepCopy());
                }
            }
            return rows;
        });
    }

    /** A top-level seed object (e.g. "menus", "version"), or an empty object. */
    public JsonObject section(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A seed string setting (e.g. "IconBase"), or dflt. */
    public String setting(String name, String dflt) {
        String s = Json.str(seed, name);
        return s == null ? dflt : s;
    }

    /** A fresh id, unique for the life of the server: prefix + number. */
    public String newId(String prefix) {
        return prefix + (++nextId);
    }

    // ---- users -------------------------------------------------------------------------------

    public List<JsonObject> users() {
        return table("users");
    }

    public JsonObject userById(String userId) {
        if (userId == null) return null;
        for (JsonObject u : users()) {
            if (userId.equalsIgnoreCase(Json.text(u, "UserId"))) return u;
        }
        return null;
    }

    public JsonObject userByAccount(String account) {
        if (account == null) return null;
        for (JsonObject u : users()) {
            if (account.equalsIgnoreCase(Json.text(u, "Account"))) return u;
        }
        return null;
    }

    /** SchoolName of a school in the "schools" table, or null. */
    public String schoolName(String schoolId) {
        for (JsonObject s : table("schools")) {
            if (Json.text(s, "SchoolId").equals(schoolId)) return Json.text(s, "SchoolName");
        }
        return null;
    }

    // ---- tokens ------------------------------------------------------------------------------

    public String issueToken(String userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        tokens.put(token, userId);
        lastSignedIn = userId;
        return token;
    }

    /**
     * The user who signed in last (got the latest token), or null: the app sends no token with
     * calls such as the meeting-room ones, so they act for this user.
     */
    public JsonObject lastSignedIn() {
        return userById(lastSignedIn);
    }

    /** The user a token was issued to, or null. */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String userId = tokens.get(token);
        return userId == null ? null : userById(userId);
    }

    public void revokeTokensOf(String userId) {
        tokens.values().removeIf(userId::equals);
        if (userId.equals(lastSignedIn)) lastSignedIn = null;
    }
}
