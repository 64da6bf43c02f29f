// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * School notices:
 *   POST /SchoolService.Api/api/Notice/Page {SchoolId,User,Type,IsStatus,SearchKey,pageIndex,pageSize} -> the school's
 *        notices, newest first: Type 1 = those addressed to User's user type, Type 0 = those User sent; IsStatus 1 =
 *        published only, 0 = drafts only; SearchKey (if given) must occur in the title, content or type name
 *   GET  /MobileCampus/views/Notice/NoticeDetail.html?noticeId= -> the notice as a small web page (NoticeUrl)
 * Seed (seed-app-screens.json): "notices", each with the user types it is addressed to (ReceiverTypes).
 */
public final class NoticeApi implements Api {
    private static final String PAGE = "MobileCampus/views/Notice/NoticeDetail.html";
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.post("/SchoolService.Api/api/Notice/Page", this::page);
        r.get("/" + PAGE, this::detailPage);
    }

    private Reply page(Request req) {
        JsonObject user = state.userById(req.text("User"));
        if (user == null) return Reply.refuse(401, "用户不存在");
        String school = req.text("SchoolId");
        String type = req.text("Type");
        String status = req.text("IsStatus");
        String key = req.text("SearchKey").toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : state.table("notices")) {
            if (!school.equals(Json.text(n, "SchoolId"))) continue;
            if (type.equals("0") ? !Json.text(n, "Sender").equals(Json.text(user, "UserId"))
                    : !addressedTo(n, Json.text(user, "UserType"))) continue;
            if (!status.isEmpty() && Boolean.parseBoolean(Json.text(n, "IsStatus")) != status.equals("1")) continue;
            if (!key.isEmpty() && !(Json.text(n, "NoticeTitle") + "\n" + Json.text(n, "NoticeContent") + "\n"
                    + Json.text(n, "NoticeTypeName")).toLowerCase(Locale.ROOT).contains(key)) continue;
            rows.add(n);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Json.text(o, "SendTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) {
            JsonObject o = Json.pick(n, "NoticeId", "SchoolId", "NoticeType", "NoticeTypeName", "NoticeTitle",
                    "NoticeContent", "Sender", "SenderName", "SendTime", "IsStatus");
            o.addProperty("NoticeUrl", PAGE + "?noticeId=" + Json.text(n, "NoticeId"));
            out.add(o);
        }
        return Reply.ok(Paging.page(req, out));
    }

    private static boolean addressedTo(JsonObject notice, String userType) {
        JsonElement types = notice.get("ReceiverTypes");
        if (types == null || !types.isJsonArray()) return true;
        for (JsonElement t : types.getAsJsonArray()) {
            if (t.getAsString().equalsIgnoreCase(userType)) return true;
        }
        return false;
    }

    private Reply detailPage(Request req) {
        for (JsonObject n : state.table("notices")) {
            if (Json.text(n, "NoticeId").equals(req.text("noticeId"))) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(Json.text(n, "NoticeTitle"))
                        + "</title></head><body><h3>" + escape(Json.text(n, "NoticeTitle")) + "</h3><p>"
                        + escape(Json.text(n, "SenderName")) + " " + escape(Json.text(n, "SendTime")) + "</p><p>"
                        + escape(Json.text(n, "NoticeContent")) + "</p></body></html>";
                return Reply.file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.notFound();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
