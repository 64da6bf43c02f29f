// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Menus of the "应用" (appType 18) and "我的" (appType 19) tabs, and their icons:
 *   GET /RedisApi/api/cache/usermenus?userId=&platformType=3&appType=18|19
 *       -> Data = [ {appName:"root",icon:"",link:"",children:[ {appName:group,children:[
 *                    {appName,icon,link} ...]} ...]} ]   (empty array for an unknown user)
 *   GET /icons/<name>.png -> a small solid-colour PNG, one colour per name
 * The menu tree is seed.json "menus"; each item lists the user types ("T", "S") that see it.
 */
public final class MenuApi implements Api {
    private State state;
    private final Map<String, byte[]> icons = new HashMap<>();

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/RedisApi/api/cache/usermenus", this::userMenus);
        r.getPrefix("/icons/", this::icon);
    }

    private Reply userMenus(Request req) {
        JsonArray result = new JsonArray();
        JsonObject user = state.userById(req.text("userId"));
        String platform = req.text("platformType");
        if (user == null || !(platform.isEmpty() || platform.equals("3"))) return Reply.ok(result);
        String userType = Json.text(user, "UserType");
        JsonElement groups = state.section("menus").get(req.text("appType"));
        if (groups == null || !groups.isJsonArray()) return Reply.ok(result);

        String iconBase = state.setting("IconBase", "https://campus.example:8096/icons/");
        JsonArray outGroups = new JsonArray();
        for (JsonElement g : groups.getAsJsonArray()) {
            JsonArray items = new JsonArray();
            JsonElement children = g.getAsJsonObject().get("children");
            if (children == null) continue;
            for (JsonElement c : children.getAsJsonArray()) {
                JsonObject item = c.getAsJsonObject();
                if (!seenBy(item, userType)) continue;
                String link = Json.text(item, "link");
                items.add(Json.obj("appName", Json.text(item, "appName"),
                        "icon", iconBase + link + ".png", "link", link));
            }
            if (items.size() > 0) {
                outGroups.add(Json.obj("appName", Json.text(g.getAsJsonObject(), "appName"), "children", items));
            }
        }
        result.add(Json.obj("appName", "root", "icon", "", "link", "", "children", outGroups));
        return Reply.ok(result);
    }

    private static boolean seenBy(JsonObject item, String userType) {
        JsonElement types = item.get("userTypes");
        if (types == null || !types.isJsonArray()) return true;
        for (JsonElement t : types.getAsJsonArray()) {
            if (t.getAsString().equalsIgnoreCase(userType)) return true;
        }
        return false;
    }

    private Reply icon(Request req) throws IOException {
        String name = req.rest();
        if (!name.matches("[A-Za-z0-9_.-]{1,60}\\.png")) return Reply.notFound();
        name = name.substring(0, name.length() - 4);
        byte[] png = icons.get(name);
        if (png == null) {
            png = solidPng(colourOf(name), 96);
            icons.put(name, png);
        }
        return Reply.file("image/png", png).header("Cache-Control", "max-age=3600");
    }

    /** Numeric names (menu links) step round the colour wheel; other names hash onto it. */
    static Color colourOf(String name) {
        float hue;
        if (name.matches("\\d{1,6}")) {
            hue = (Integer.parseInt(name) * 0.618034f) % 1f;
        } else {
            hue = (name.hashCode() & 0xffff) / 65536f;
        }
        return Color.getHSBColor(hue, 0.55f, 0.85f);
    }

    static byte[] solidPng(Color colour, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
