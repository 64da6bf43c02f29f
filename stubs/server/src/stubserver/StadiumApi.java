// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Meeting rooms ("stadiums") and their appointments:
 *   GET  /SchoolService.Api/api/Out/Stadium/List?pageIndex&pageSize -> [{StadiumId,StadiumName,Capacity,MainImageT}]
 *   GET  /SchoolService.Api/api/Out/Stadium?id=          -> {Detail:{..room..}, List:[{AppointmentUserName,AppointTime}]}
 *                                                           (its pending and approved appointments from today on)
 *   GET  /SchoolService.Api/api/Out/Stadium/Status?date=yyyy-M-d&id= -> [{Start,End,Status}] per opening slot:
 *                                                           -1 free, 0 a pending appointment, 1 an approved one
 *   POST /SchoolService.Api/api/StadiumAppointment/Save  {StadiumId,AppointDate,StartTime,EndTime,UseFor,UseComment}
 *   GET  /SchoolService.Api/api/Out/Stadium/My?status=0|1&pageIndex&pageSize -> the signed-in user's appointments,
 *                                                           0 = pending from today on, 1 = all others; newest first
 *   GET  /SchoolService.Api/api/Out/Stadium/My/Detail?id= -> {StadiumAppointmentId,StadiumName,AppointTime,...}
 *   POST /SchoolService.Api/api/Out/Stadium/My/Cancel    {Key} -> a pending appointment of the user becomes -2
 * Rooms are seed-meetingroom.json "stadiums" (with their opening "Slots"); appointments are
 * "stadiumAppointments" (ApproveStatus -2 cancelled, -1 refused, 0 pending, 1 approved; a seed row
 * may give "DayOffset" from today instead of "AppointDate"). The app sends no token with these
 * calls, so they act for the user who signed in last.
 */
public final class StadiumApi implements Api {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter ANY_DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        for (JsonObject a : appointments()) {
            if (Json.str(a, "AppointDate") == null) {
                a.addProperty("AppointDate", LocalDate.now().plusDays(a.has("DayOffset") ? a.get("DayOffset").getAsInt() : 0).format(DAY));
            }
        }
        r.get("/SchoolService.Api/api/Out/Stadium/List", this::list);
        r.get("/SchoolService.Api/api/Out/Stadium", this::detail);
        r.get("/SchoolService.Api/api/Out/Stadium/Status", this::status);
        r.post("/SchoolService.Api/api/StadiumAppointment/Save", this::save);
        r.get("/SchoolService.Api/api/Out/Stadium/My", this::my);
        r.get("/SchoolService.Api/api/Out/Stadium/My/Detail", this::myDetail);
        r.post("/SchoolService.Api/api/Out/Stadium/My/Cancel", this::cancel);
    }

    private List<JsonObject> stadiums() {
        return state.table("stadiums");
    }

    private List<JsonObject> appointments() {
        return state.table("stadiumAppointments");
    }

    private JsonObject stadium(String id) {
        for (JsonObject s : stadiums()) {
            if (Json.text(s, "StadiumId").equalsIgnoreCase(id)) return s;
        }
        return null;
    }

    private JsonObject appointment(String id) {
        for (JsonObject a : appointments()) {
            if (Json.text(a, "StadiumAppointmentId").equalsIgnoreCase(id)) return a;
        }
        return null;
    }

    /** Rows of page pageIndex (from 1) of size pageSize; all rows when no paging is asked for. */
    static <T> List<T> page(List<T> rows, Request req) {
        int size = req.intParam("pageSize", 0);
        if (size <= 0) return rows;
        int from = Math.max(0, (req.intParam("pageIndex", 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private Reply list(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject s : page(stadiums(), req)) {
            out.add(Json.pick(s, "StadiumId", "StadiumName", "Capacity", "MainImageT"));
        }
        return Reply.ok(out);
    }

    private Reply detail(Request req) {
        JsonObject s = stadium(req.text("id"));
        if (s == null) return Reply.refuse(400, "会议室不存在");
        List<JsonObject> rows = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonObject a : appointments()) {
            if (sameRoom(a, s) && active(a) && !day(a).isBefore(today)) rows.add(a);
        }
        rows.sort(Comparator.comparing(StadiumApi::start));
        JsonArray list = new JsonArray();
        for (JsonObject a : rows) {
            list.add(Json.obj("AppointmentUserName", Json.text(a, "UserName"), "AppointTime", appointTime(a)));
        }
        JsonObject detail = Json.pick(s, "MainImageT", "StadiumName", "StadiumAddress", "Capacity", "StadiumNo",
                "ManagerName", "StadiumDesc");
        JsonObject data = new JsonObject();
        data.add("Detail", detail);
        data.add("List", list);
        return Reply.ok(data);
    }

    private Reply status(Request req) {
        JsonObject s = stadium(req.text("id"));
        if (s == null) return Reply.refuse(400, "会议室不存在");
        LocalDate date = parseDay(req.text("date"));
        if (date == null) return Reply.refuse(400, "日期格式不正确");
        JsonArray out = new JsonArray();
        for (String[] slot : slots(s)) {
            LocalTime from = LocalTime.parse(slot[0]);
            LocalTime to = LocalTime.parse(slot[1]);
            int status = -1;
            for (JsonObject a : appointments()) {
                if (!sameRoom(a, s) || !active(a) || !day(a).equals(date)) continue;
                if (time(a, "StartTime").isBefore(to) && time(a, "EndTime").isAfter(from)) {
                    status = Math.max(status, Json.text(a, "ApproveStatus").equals("1") ? 1 : 0);
                }
            }
            out.add(Json.obj("Start", slot[0], "End", slot[1], "Status", status));
        }
        return Reply.ok(out);
    }

    private Reply save(Request req) {
        JsonObject user = state.lastSignedIn();
        if (user == null) return Reply.unauthorized();
        JsonObject s = stadium(req.text("StadiumId"));
        if (s == null) return Reply.refuse(400, "会议室不存在");
        LocalDate date = parseDay(req.text("AppointDate"));
        LocalTime from = parseTime(req.text("StartTime"));
        LocalTime to = parseTime(req.text("EndTime"));
        if (date == null || from == null || to == null) return Reply.refuse(400, "请填写正确的申请时间");
        if (!from.isBefore(to)) return Reply.refuse(400, "结束时间须晚于开始时间");
        if (req.text("UseFor").isEmpty()) return Reply.refuse(400, "请填写使用原因");
        boolean inSlot = false;
        for (String[] slot : slots(s)) {
            if (!from.isBefore(LocalTime.parse(slot[0])) && !to.isAfter(LocalTime.parse(slot[1]))) inSlot = true;
        }
        if (!inSlot) return Reply.refuse(400, "申请时间不在会议室开放时段内");
        for (JsonObject a : appointments()) {
            if (sameRoom(a, s) && active(a) && day(a).equals(date)
                    && time(a, "StartTime").isBefore(to) && time(a, "EndTime").isAfter(from)) {
                return Reply.refuse(400, "该时间段已有预约");
            }
        }
        String id = state.newId("A");
        appointments().add(Json.obj("StadiumAppointmentId", id, "StadiumId", Json.text(s, "StadiumId"),
                "UserId", Json.text(user, "UserId"), "UserName", Json.text(user, "UserName"),
                "AppointDate", date.format(DAY), "StartTime", from.toString(), "EndTime", to.toString(),
                "UseFor", req.text("UseFor"), "UseComment", req.text("UseComment"),
                "ApproveStatus", 0, "CreateTime", LocalDateTime.now().format(STAMP)));
        return Reply.okMessage("保存成功", id);
    }

    private Reply my(Request req) {
        JsonObject user = state.lastSignedIn();
        if (user == null) return Reply.unauthorized();
        boolean ongoing = req.text("status").equals("0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : appointments()) {
            if (Json.text(a, "UserId").equals(Json.text(user, "UserId")) && pending(a) == ongoing) rows.add(a);
        }
        rows.sort(Comparator.comparing((JsonObject a) -> Json.text(a, "CreateTime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : page(rows, req)) {
            out.add(Json.obj("StadiumAppointmentId", Json.text(a, "StadiumAppointmentId"),
                    "StadiumName", roomName(a), "ApproveStatus", a.get("ApproveStatus").getAsInt(),
                    "AppointTime", appointTime(a), "CreateTime", Json.text(a, "CreateTime")));
        }
        return Reply.ok(out);
    }

    private Reply myDetail(Request req) {
        JsonObject user = state.lastSignedIn();
        if (user == null) return Reply.unauthorized();
        JsonObject a = appointment(req.text("id"));
        if (a == null || !Json.text(a, "UserId").equals(Json.text(user, "UserId"))) return Reply.refuse(400, "申请不存在");
        return Reply.ok(Json.obj("StadiumAppointmentId", Json.text(a, "StadiumAppointmentId"),
                "StadiumName", roomName(a), "AppointTime", appointTime(a),
                "StartTime", Json.text(a, "StartTime"), "EndTime", Json.text(a, "EndTime"),
                "UseComment", Json.text(a, "UseComment"), "UseFor", Json.text(a, "UseFor")));
    }

    private Reply cancel(Request req) {
        JsonObject user = state.lastSignedIn();
        if (user == null) return Reply.unauthorized();
        JsonObject a = appointment(req.text("Key"));
        if (a == null || !Json.text(a, "UserId").equals(Json.text(user, "UserId"))) return Reply.refuse(400, "申请不存在");
        if (!pending(a)) return Reply.refuse(400, "该申请已结束，不能取消");
        a.addProperty("ApproveStatus", -2);
        return Reply.okMessage("取消成功", Json.text(a, "StadiumAppointmentId"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The room's opening slots, "HH:mm-HH:mm" each. */
    private static List<String[]> slots(JsonObject stadium) {
        List<String[]> out = new ArrayList<>();
        JsonElement e = stadium.get("Slots");
        if (e != null && e.isJsonArray()) {
            for (JsonElement slot : e.getAsJsonArray()) out.add(slot.getAsString().split("-"));
        }
        return out;
    }

    private static boolean sameRoom(JsonObject a, JsonObject stadium) {
        return Json.text(a, "StadiumId").equalsIgnoreCase(Json.text(stadium, "StadiumId"));
    }

    /** Pending or approved: holds its time. */
    private static boolean active(JsonObject a) {
        String s = Json.text(a, "ApproveStatus");
        return s.equals("0") || s.equals("1");
    }

    /** Still waiting for approval and not yet past. */
    private static boolean pending(JsonObject a) {
        return Json.text(a, "ApproveStatus").equals("0") && !day(a).isBefore(LocalDate.now());
    }

    private static LocalDate day(JsonObject a) {
        return LocalDate.parse(Json.text(a, "AppointDate"), DAY);
    }

    private static LocalTime time(JsonObject a, String key) {
        return LocalTime.parse(Json.text(a, key));
    }

    private static String start(JsonObject a) {
        return Json.text(a, "AppointDate") + " " + Json.text(a, "StartTime");
    }

    private static String appointTime(JsonObject a) {
        return Json.text(a, "AppointDate") + " " + Json.text(a, "StartTime") + "-" + Json.text(a, "EndTime");
    }

    private String roomName(JsonObject a) {
        JsonObject s = stadium(Json.text(a, "StadiumId"));
        return s == null ? "" : Json.text(s, "StadiumName");
    }

    private static LocalDate parseDay(String text) {
        try {
            return LocalDate.parse(text.trim(), ANY_DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalTime parseTime(String text) {
        try {
            return LocalTime.parse(text.trim(), DateTimeFormatter.ofPattern("H:mm"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
