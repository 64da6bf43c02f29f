// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The teacher's web pages that the app opens in its web view (UrlWebAcitivity):
 *   GET /MobileCampus/views/other/Attendance.html?teacherId=   -> that teacher's attendance records
 *   GET /MobileCampus/views/other/Achievements.html?teacherId= -> that teacher's performance records
 * Records are seed-meetingroom.json "teacherAttendance" ({UserId, DayOffset from today, CheckIn, CheckOut,
 * Status}) and "teacherAchievements" ({UserId, Term, Item, Score}); an unknown teacher gets a notice.
 */
public final class CampusPagesApi implements Api {
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/MobileCampus/views/other/Attendance.html", this::attendance);
        r.get("/MobileCampus/views/other/Achievements.html", this::achievements);
    }

    private Reply attendance(Request req) {
        JsonObject teacher = teacher(req);
        if (teacher == null) return TeacherRegisterApi.page("考勤", "<p>未找到该教师。</p>");
        StringBuilder b = heading("考勤记录", teacher).append("<table><tr><th>日期</th><th>签到</th><th>签退</th><th>状态</th></tr>");
        int rows = 0;
        for (JsonObject a : state.table("teacherAttendance")) {
            if (!Json.text(a, "UserId").equals(Json.text(teacher, "UserId"))) continue;
            LocalDate day = LocalDate.now().plusDays(a.get("DayOffset").getAsInt());
            b.append("<tr><td>").append(day).append("</td><td>").append(cell(a, "CheckIn")).append("</td><td>")
                    .append(cell(a, "CheckOut")).append("</td><td>").append(cell(a, "Status")).append("</td></tr>");
            rows++;
        }
        return TeacherRegisterApi.page("考勤", b.append("</table>").append(rows == 0 ? "<p>暂无考勤记录</p>" : "").toString());
    }

    private Reply achievements(Request req) {
        JsonObject teacher = teacher(req);
        if (teacher == null) return TeacherRegisterApi.page("绩效", "<p>未找到该教师。</p>");
        StringBuilder b = heading("绩效考核", teacher).append("<table><tr><th>学期</th><th>考核项</th><th>结果</th></tr>");
        int rows = 0;
        for (JsonObject a : state.table("teacherAchievements")) {
            if (!Json.text(a, "UserId").equals(Json.text(teacher, "UserId"))) continue;
            b.append("<tr><td>").append(cell(a, "Term")).append("</td><td>").append(cell(a, "Item")).append("</td><td>")
                    .append(cell(a, "Score")).append("</td></tr>");
            rows++;
        }
        return TeacherRegisterApi.page("绩效", b.append("</table>").append(rows == 0 ? "<p>暂无绩效记录</p>" : "").toString());
    }

    private JsonObject teacher(Request req) {
        JsonObject u = state.userById(req.text("teacherId"));
        return u != null && Json.text(u, "UserType").equals("T") ? u : null;
    }

    private static StringBuilder heading(String title, JsonObject teacher) {
        return new StringBuilder("<h2>").append(title).append("</h2><p>").append(TeacherRegisterApi.html(Json.text(teacher, "UserName")))
                .append("（").append(TeacherRegisterApi.html(Json.text(teacher, "OrgName"))).append("）</p>");
    }

    private static String cell(JsonObject o, String key) {
        return TeacherRegisterApi.html(Json.text(o, key));
    }
}
