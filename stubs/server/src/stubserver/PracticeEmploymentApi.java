// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Practice (internship) posts released to a school:
 *   POST /PracticeEmployment.Api/api/PostRelease/QueryPost {SchoolId, pageIndex, pageSize}
 *       -> Data = [{PostId, PostName, Emolument, Number, WorkAddress, UnitName, ReleaseDate}]
 *          the school's posts, newest first, one page. No SchoolId: refused.
 *   GET /PracticeEmployment.Api/api/PostRelease/GetPostInfo?PostId=
 *       -> Data = the whole post with its unit and Logo; an unknown PostId is refused.
 *   GET /PracticeEmployment.Api/logo/<PostId>.png -> the unit's logo (a solid colour)
 * Records: seed-school.json "practicePosts".
 */
public final class PracticeEmploymentApi implements Api {
    private static final String LOGO = "https://school.example:8096/PracticeEmployment.Api/logo/";
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.post("/PracticeEmployment.Api/api/PostRelease/QueryPost", this::query);
        r.get("/PracticeEmployment.Api/api/PostRelease/GetPostInfo", this::info);
        r.getPrefix("/PracticeEmployment.Api/logo/", this::logo);
    }

    private Reply query(Request req) {
        String school = req.text("SchoolId");
        if (school.isEmpty()) return Reply.refuse(400, "学校不能为空");
        int pageIndex = Math.max(1, req.intParam("pageIndex", 1));
        int pageSize = Math.min(100, Math.max(1, req.intParam("pageSize", 10)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : state.table("practicePosts")) {
            if (Json.text(p, "SchoolId").equalsIgnoreCase(school)) rows.add(p);
        }
        rows.sort(Comparator.comparing((JsonObject p) -> Json.text(p, "ReleaseDate")).reversed()
                .thenComparing(p -> Json.text(p, "PostId")));
        JsonArray result = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < rows.size() && i < pageIndex * pageSize; i++) {
            result.add(Json.pick(rows.get(i), "PostId", "PostName", "Emolument", "Number", "WorkAddress",
                    "UnitName", "ReleaseDate"));
        }
        return Reply.ok(result);
    }

    private JsonObject post(String postId) {
        for (JsonObject p : state.table("practicePosts")) {
            if (Json.text(p, "PostId").equals(postId)) return p;
        }
        return null;
    }

    private Reply info(Request req) {
        JsonObject p = post(req.text("PostId"));
        if (p == null) return Reply.refuse(400, "岗位不存在");
        JsonObject out = p.deepCopy();
        out.remove("SchoolId");
        out.addProperty("Logo", LOGO + Json.text(p, "PostId") + ".png");
        return Reply.ok(out);
    }

    private Reply logo(Request req) throws IOException {
        String file = req.rest();
        JsonObject p = file.endsWith(".png") ? post(file.substring(0, file.length() - 4)) : null;
        if (p == null) return Reply.notFound();
        return Reply.file("image/png", MenuApi.solidPng(MenuApi.colourOf(String.valueOf(Math.abs(Json.text(p, "UnitName").hashCode()) % 997)), 96));
    }
}
