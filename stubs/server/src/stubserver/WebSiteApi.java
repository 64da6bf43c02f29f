// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The school website's columns (news, safety teaching, activities, cooperation, enrolment):
 *   POST /WebSiteApi/api/content/getcontentbycolumn {ColumnId, IsApp, pageIndex, pageSize}
 *       -> Data = {TotalCount, TotalPage, PageIndex, PageSize,
 *                  Result:[{ContentId, Title, SubHead, PublishDate, ImgPath, ContentUrl}]}
 *          newest first; ImgPath and ContentUrl are paths under the site root. No ColumnId: refused.
 *   GET /WebSiteApi/upload/<ContentId>.png   -> the item's picture (a solid colour per item)
 *   GET /WebSiteApi/content/<ContentId>.html -> the item's page
 * Records: seed-school.json "webContents" {ContentId, ColumnId, Title, SubHead, PublishDate, Body}.
 */
public final class WebSiteApi implements Api {
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.post("/WebSiteApi/api/content/getcontentbycolumn", this::byColumn);
        r.getPrefix("/WebSiteApi/upload/", this::picture);
        r.getPrefix("/WebSiteApi/content/", this::page);
    }

    private Reply byColumn(Request req) {
        String column = req.text("ColumnId");
        if (column.isEmpty()) return Reply.refuse(400, "栏目不能为空");
        int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
        int pageSize = Math.min(100, Math.max(1, req.intParam("pageSize", 10)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : state.table("webContents")) {
            if (Json.text(c, "ColumnId").equalsIgnoreCase(column)) rows.add(c);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Json.text(c, "PublishDate")).reversed()
                .thenComparing(c -> Json.text(c, "ContentId")));
        JsonArray result = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < rows.size() && i < pageIndex * pageSize; i++) {
            JsonObject c = rows.get(i);
            String id = Json.text(c, "ContentId");
            JsonObject item = Json.pick(c, "ContentId", "Title", "SubHead", "PublishDate");
            item.addProperty("ImgPath", "WebSiteApi/upload/" + id + ".png");
            item.addProperty("ContentUrl", "WebSiteApi/content/" + id + ".html");
            result.add(item);
        }
        return Reply.ok(Json.obj("TotalCount", rows.size(), "TotalPage", (rows.size() + pageSize - 1) / pageSize,
                "PageIndex", pageIndex, "PageSize", pageSize, "Result", result));
    }

    private JsonObject content(String file, String suffix) {
        if (!file.endsWith(suffix)) return null;
        String id = file.substring(0, file.length() - suffix.length());
        for (JsonObject c : state.table("webContents")) {
            if (Json.text(c, "ContentId").equals(id)) return c;
        }
        return null;
    }

    private Reply picture(Request req) throws IOException {
        JsonObject c = content(req.rest(), ".png");
        if (c == null) return Reply.notFound();
        return Reply.file("image/png", MenuApi.solidPng(MenuApi.colourOf(String.valueOf(Math.abs(Json.text(c, "ContentId").hashCode()) % 997)), 96));
    }

    private Reply page(Request req) {
        JsonObject c = content(req.rest(), ".html");
        if (c == null) return Reply.notFound();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(Json.text(c, "Title"))
                + "</title></head><body><h2>" + esc(Json.text(c, "Title")) + "</h2><p>" + esc(Json.text(c, "PublishDate"))
                + "</p><p>" + esc(Json.text(c, "Body")) + "</p></body></html>";
        return Reply.file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
