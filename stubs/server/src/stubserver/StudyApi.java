// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A student's scores and a user's timetable:
 *   GET /SchoolService.Api/api/StudyScore/App/MyScores?studentId= -> Data = [{TermName, Scores:[{Title,Detail,Summarize}]}],
 *       newest term first; Summarize is the total, 30% usual mark + 70% exam mark, rounded
 *   GET /SchoolService.Api/api/CurriculumSchedule/App/Schedule?userId=&userType=T|S -> Data = one entry per week day
 *       [{WeekDay, Schedules:[[{YearCode,TermCode,ClassId,WeekDay,CurriculumNumber,Detail}] per period]}]:
 *       a student gets the lessons of the class (OrgId), a teacher the lessons they teach
 *   GET /SchoolService.Api/api/CurriculumSchedule/App/Schedule/Detail?userId=&userType=&yearCode=&termCode=&weekDay=&curriculumNumber=
 *       -> Data = [{CurriculumName, Data:[{Type,Title,Detail}: time, period, teacher, class]}] of that lesson
 * Seed (seed-app-screens.json): "scores" (one row per student and course), "courseSchedule" (one row per lesson),
 * "periodTimes" (period number -> time).
 */
public final class StudyApi implements Api {
    private static final String[] DAYS = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/SchoolService.Api/api/StudyScore/App/MyScores", this::myScores);
        r.get("/SchoolService.Api/api/CurriculumSchedule/App/Schedule", this::schedule);
        r.get("/SchoolService.Api/api/CurriculumSchedule/App/Schedule/Detail", this::scheduleDetail);
    }

    private Reply myScores(Request req) {
        String student = req.text("studentId");
        if (student.isEmpty()) return Reply.refuse(400, "学生编号不能为空");
        // term code -> term entry, newest first
        Map<String, JsonObject> terms = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject s : state.table("scores")) {
            if (!student.equals(Json.text(s, "StudentId"))) continue;
            JsonObject term = terms.computeIfAbsent(Json.text(s, "TermCode"),
                    k -> Json.obj("TermName", Json.text(s, "TermName"), "Scores", new JsonArray()));
            int usual = number(Json.text(s, "Usual"));
            int exam = number(Json.text(s, "Exam"));
            term.getAsJsonArray("Scores").add(Json.obj("Title", Json.text(s, "Course"),
                    "Detail", "平时 " + usual + "  期末 " + exam,
                    "Summarize", String.valueOf(Math.round(usual * 0.3 + exam * 0.7))));
        }
        return Reply.ok(new ArrayList<>(terms.values()));
    }

    /** The lessons of the user: by class for a student, by teacher for a teacher; null for an unknown user. */
    private List<JsonObject> lessonsOf(Request req) {
        JsonObject user = state.userById(req.text("userId"));
        if (user == null) return null;
        String type = req.text("userType");
        if (type.isEmpty()) type = Json.text(user, "UserType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : state.table("courseSchedule")) {
            boolean mine = "S".equalsIgnoreCase(type)
                    ? Json.text(c, "ClassId").equals(Json.text(user, "OrgId"))
                    : Json.text(c, "TeacherId").equals(Json.text(user, "UserId"));
            if (mine) rows.add(c);
        }
        return rows;
    }

    private Reply schedule(Request req) {
        List<JsonObject> lessons = lessonsOf(req);
        if (lessons == null) return Reply.refuse(400, "用户不存在");
        boolean student = "S".equalsIgnoreCase(req.text("userType"));
        // week day -> period -> lessons
        Map<Integer, Map<Integer, JsonArray>> days = new TreeMap<>();
        for (JsonObject c : lessons) {
            int day = number(Json.text(c, "WeekDay"));
            int period = number(Json.text(c, "CurriculumNumber"));
            JsonObject entry = Json.pick(c, "YearCode", "TermCode", "ClassId");
            entry.addProperty("WeekDay", day);
            entry.addProperty("CurriculumNumber", period);
            entry.addProperty("Detail", Json.text(c, "CurriculumName") + "@"
                    + (student ? Json.text(c, "Room") : Json.text(c, "ClassName") + " " + Json.text(c, "Room")));
            days.computeIfAbsent(day, d -> new TreeMap<>()).computeIfAbsent(period, p -> new JsonArray()).add(entry);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<Integer, JsonArray>> d : days.entrySet()) {
            JsonArray schedules = new JsonArray();
            for (JsonArray period : d.getValue().values()) schedules.add(period);
            out.add(Json.obj("WeekDay", d.getKey(), "Schedules", schedules));
        }
        return Reply.ok(out);
    }

    private Reply scheduleDetail(Request req) {
        List<JsonObject> lessons = lessonsOf(req);
        if (lessons == null) return Reply.refuse(400, "用户不存在");
        int day = req.intParam("weekDay", 0);
        int period = req.intParam("curriculumNumber", 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : lessons) {
            if (!Json.text(c, "YearCode").equals(req.text("yearCode")) || !Json.text(c, "TermCode").equals(req.text("termCode"))
                    || number(Json.text(c, "WeekDay")) != day || number(Json.text(c, "CurriculumNumber")) != period) {
                continue;
            }
            String time = Json.text(state.section("periodTimes"), String.valueOf(period));
            JsonArray data = new JsonArray();
            data.add(Json.obj("Type", 1, "Title", "上课时间", "Detail", (day >= 1 && day <= 7 ? DAYS[day] : "") + " " + time));
            data.add(Json.obj("Type", 2, "Title", "节次", "Detail", "第" + period + "节"));
            data.add(Json.obj("Type", 3, "Title", "任课教师", "Detail", Json.text(c, "TeacherName")));
            data.add(Json.obj("Type", 4, "Title", "上课班级", "Detail", Json.text(c, "ClassName")));
            out.add(Json.obj("CurriculumName", Json.text(c, "CurriculumName"), "Data", data));
        }
        return Reply.ok(out);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
