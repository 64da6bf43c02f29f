// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The training course centre (http :9800):
 *   GET  /api/TrainCourseCategories -> Data = {arr:[{Id, Name}]}
 *   GET  /api/TrainCourseCenter?page&pageSize&typeId -> Data = {Count, arr:[{Id, Thumb, Title,
 *        TrainCourseAnalysisId, TrainCoursesTrainCourseAnalysisId:{BrowseNum, StudentNum}}]}
 *        one page of the category's courses (typeId 0: all), Count = courses on this page.
 *   GET  /api/TrainCourseCenter/TrainCourseDetails?CourseId= -> Data = {TrainCourse:{Id, Title, Thumb,
 *        TrainCourseAnalysisId, Summary, TrainCoursesTrainCourseAnalysisId:{BrowseNum, CollectNum,
 *        PeriodNum, Rating, RatingNum, StudentNum}, IsCollected}, resultArr:[{Id, Seq, Title,
 *        periodArr:[{Id, Title, Seq, FileName, FilePath, FileSize}]}]}; each view counts one browse.
 *   POST /api/TrainCourseCenter/Collects {CourseId} -> collects the course for the caller, or takes
 *        it back when already collected; Message "收藏成功" / "取消收藏成功", Data {IsCollected}.
 *   GET  /TrainCourse/thumbs/<Id>.png and /TrainCourse/files/<PeriodId>/<name> -> cover and chapter file.
 * The caller is the user of the token sent (Authorization: Bearer or ?token=), else (the app sends
 * none) the user who signed in last, so collects are kept per user. An unknown course is refused.
 * Records: seed-school.json "courseCategories" and "trainCourses" (with their chapters); collects in
 * table "courseCollects" {UserId, CourseId}.
 */
public final class TrainCourseApi implements Api {
    private static final String BASE = "http://courses.example:9800/TrainCourse/";
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/api/TrainCourseCategories", this::categories);
        r.get("/api/TrainCourseCenter", this::list);
        r.get("/api/TrainCourseCenter/TrainCourseDetails", this::detail);
        r.post("/api/TrainCourseCenter/Collects", this::collect);
        r.getPrefix("/TrainCourse/thumbs/", this::thumb);
        r.getPrefix("/TrainCourse/files/", this::file);
    }

    private Reply categories(Request req) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : state.table("courseCategories")) arr.add(Json.pick(c, "Id", "Name"));
        return Reply.ok(Json.obj("arr", arr));
    }

    private Reply list(Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int pageSize = Math.min(100, Math.max(1, req.intParam("pageSize", 10)));
        int typeId = req.intParam("typeId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : state.table("trainCourses")) {
            if (typeId == 0 || Json.text(c, "TypeId").equals(String.valueOf(typeId))) rows.add(c);
        }
        rows.sort(Comparator.comparingInt(c -> c.get("Id").getAsInt()));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * pageSize; i < rows.size() && i < page * pageSize; i++) {
            JsonObject c = rows.get(i);
            arr.add(Json.obj("Id", c.get("Id").getAsInt(), "Thumb", thumbUrl(c), "Title", Json.text(c, "Title"),
                    "TrainCourseAnalysisId", "A" + Json.text(c, "Id"),
                    "TrainCoursesTrainCourseAnalysisId", Json.obj("BrowseNum", Json.text(c, "BrowseNum"),
                            "StudentNum", Json.text(c, "StudentNum"))));
        }
        return Reply.ok(Json.obj("Count", arr.size(), "arr", arr));
    }

    private Reply detail(Request req) {
        JsonObject c = course(req.text("CourseId"));
        if (c == null) return Reply.refuse(400, "课程不存在");
        c.addProperty("BrowseNum", c.get("BrowseNum").getAsInt() + 1);
        int periods = 0;
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("chapters")) chapters.add(e.getAsJsonObject());
        chapters.sort(Comparator.comparingInt(ch -> ch.get("Seq").getAsInt()));
        JsonArray resultArr = new JsonArray();
        for (JsonObject ch : chapters) {
            JsonArray periodArr = new JsonArray();
            List<JsonObject> ps = new ArrayList<>();
            for (JsonElement e : ch.getAsJsonArray("periodArr")) ps.add(e.getAsJsonObject());
            ps.sort(Comparator.comparingInt(p -> p.get("Seq").getAsInt()));
            for (JsonObject p : ps) periodArr.add(Json.pick(p, "Id", "Title", "Seq", "FileName", "FilePath", "FileSize"));
            periods += periodArr.size();
            JsonObject out = Json.pick(ch, "Id", "Seq", "Title");
            out.add("periodArr", periodArr);
            resultArr.add(out);
        }
        int id = c.get("Id").getAsInt();
        JsonObject analysis = Json.obj("BrowseNum", Json.text(c, "BrowseNum"), "CollectNum", Json.text(c, "CollectNum"),
                "PeriodNum", String.valueOf(periods), "Rating", Json.text(c, "Rating"), "RatingNum", Json.text(c, "RatingNum"),
                "StudentNum", Json.text(c, "StudentNum"));
        JsonObject course = Json.obj("Id", id, "Title", Json.text(c, "Title"), "Thumb", thumbUrl(c),
                "TrainCourseAnalysisId", id, "Summary", Json.text(c, "Summary"),
                "TrainCoursesTrainCourseAnalysisId", analysis, "IsCollected", collected(caller(req), id) != null);
        return Reply.ok(Json.obj("TrainCourse", course, "resultArr", resultArr));
    }

    private Reply collect(Request req) {
        JsonObject c = course(req.text("CourseId"));
        if (c == null) return Reply.refuse(400, "课程不存在");
        int id = c.get("Id").getAsInt();
        String user = caller(req);
        JsonObject row = collected(user, id);
        int collectNum = c.get("CollectNum").getAsInt();
        if (row != null) {
            state.table("courseCollects").remove(row);
            c.addProperty("CollectNum", collectNum - 1);
            return Reply.okMessage("取消收藏成功", Json.obj("IsCollected", false));
        }
        state.table("courseCollects").add(Json.obj("UserId", user, "CourseId", id));
        c.addProperty("CollectNum", collectNum + 1);
        return Reply.okMessage("收藏成功", Json.obj("IsCollected", true));
    }

    private Reply thumb(Request req) throws IOException {
        String file = req.rest();
        JsonObject c = file.endsWith(".png") ? course(file.substring(0, file.length() - 4)) : null;
        if (c == null) return Reply.notFound();
        return Reply.file("image/png", MenuApi.solidPng(MenuApi.colourOf(Json.text(c, "Id")), 160));
    }

    /** A chapter file: a short text naming the chapter, under the type its extension gives. */
    private Reply file(Request req) {
        String[] parts = req.rest().split("/");
        if (parts.length != 2) return Reply.notFound();
        for (JsonObject c : state.table("trainCourses")) {
            for (JsonElement ch : c.getAsJsonArray("chapters")) {
                for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("periodArr")) {
                    JsonObject p = e.getAsJsonObject();
                    if (Json.text(p, "Id").equals(parts[0]) && Json.text(p, "FilePath").endsWith("/" + parts[1])) {
                        String text = Json.text(c, "Title") + " / " + Json.text(p, "Title") + "\n";
                        return Reply.file(type(parts[1]), text.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
        return Reply.notFound();
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "pdf": return "application/pdf";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private JsonObject course(String id) {
        for (JsonObject c : state.table("trainCourses")) {
            if (Json.text(c, "Id").equals(id)) return c;
        }
        return null;
    }

    private JsonObject collected(String user, int courseId) {
        for (JsonObject row : state.table("courseCollects")) {
            if (Json.text(row, "UserId").equals(user) && row.get("CourseId").getAsInt() == courseId) return row;
        }
        return null;
    }

    /**
     * UserId of the token sent; without one (the app sends none), the user who signed in last;
     * "" when nobody has signed in.
     */
    private String caller(Request req) {
        String token = req.text("token");
        String auth = req.header("Authorization");
        if (token.isEmpty() && auth != null) token = auth.trim().replaceFirst("(?i)^bearer\\s+", "");
        JsonObject user = state.userByToken(token);
        if (user == null) user = state.lastSignedIn();
        return user == null ? "" : Json.text(user, "UserId");
    }

    private static String thumbUrl(JsonObject c) {
        return BASE + "thumbs/" + Json.text(c, "Id") + ".png";
    }
}
