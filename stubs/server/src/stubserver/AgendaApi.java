// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The personal agenda (meetings, tasks, memos) and the department / teacher pickers. The app
 * sends no token with these calls, so "the caller" is State.lastSignedIn() (who signed in last).
 *   GET  /SchoolService.Api/api/Out/Works?date=Y-M-D          -> Data = {WorkDays:[day..], WorkItems:[[item..] per day of that month]}
 *   GET  /SchoolService.Api/api/Out/Work/Detail?businessType=&KeyId=  -> Data = one meeting, task or memo
 *   POST /SchoolService.Api/api/Out/WorkPlan/Save   {WorkPlanId?, PlanTitle, PlanContent, StartTime, EndTime, Urgent, UrgentName}
 *   POST /SchoolService.Api/api/Out/Work/Delete     {KeyId, BusinessType}   (the creator only)
 *   GET  /SchoolService.Api/api/Out/Meeting/Members?KeyId=&pageIndex=&pageSize=
 *   POST /SchoolService.Api/api/Meeting/Cancel      {Id}                    (the creator only)
 *   POST /SchoolService.Api/api/Task/Process/Change {Key, value}            (the responder only)
 *   GET  /SchoolService.Api/api/Out/Department/Short?pageIndex=&pageSize=
 *   GET  /TeacherInfo.Api/api/Teachers/QueryTeacherBaseByDeptId?deptId=&pageIndex=&pageSize=
 * Tables: meetings, tasks, workPlans, orgDepartments (seed-personal.json); the teachers are the
 * users of type T (orgTeachers of the seed join them at start). Seeded dates are day offsets from
 * the start of the server.
 */
public final class AgendaApi implements Api {
    static final String MEETING = "oa_meeting";
    static final String TASK = "oa_task";
    static final String MEMO = "oa_workplan";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        addSeedTeachers();
        resolveSeedDays();
        r.get("/SchoolService.Api/api/Out/Works", this::works);
        r.get("/SchoolService.Api/api/Out/Work/Detail", this::detail);
        r.post("/SchoolService.Api/api/Out/WorkPlan/Save", this::savePlan);
        r.post("/SchoolService.Api/api/Out/Work/Delete", this::delete);
        r.get("/SchoolService.Api/api/Out/Meeting/Members", this::members);
        r.post("/SchoolService.Api/api/Meeting/Cancel", this::cancelMeeting);
        r.post("/SchoolService.Api/api/Task/Process/Change", this::changeProcess);
        r.get("/SchoolService.Api/api/Out/Department/Short", this::departments);
        r.get("/TeacherInfo.Api/api/Teachers/QueryTeacherBaseByDeptId", this::teachersOfDept);
    }

    /**
     * The seed's other teachers (orgTeachers) join the users as teachers of the first school,
     * without an account to sign in with; a user already there is left as it is.
     */
    private void addSeedTeachers() {
        String schoolId = state.table("schools").isEmpty() ? "" : Json.text(state.table("schools").get(0), "SchoolId");
        for (JsonObject t : state.table("orgTeachers")) {
            if (state.userById(Json.text(t, "UserId")) != null) continue;
            JsonObject user = t.deepCopy();
            user.addProperty("UserType", "T");
            user.addProperty("SchoolId", schoolId);
            for (JsonObject d : state.table("orgDepartments")) {
                if (Json.text(d, "DepartmentId").equals(Json.text(t, "OrgId"))) user.addProperty("OrgName", Json.text(d, "DepartmentName"));
            }
            state.users().add(user);
        }
    }

    /** Seeded records give days as offsets from today; they become dates here, once. */
    private void resolveSeedDays() {
        LocalDate today = LocalDate.now();
        for (JsonObject m : state.table("meetings")) {
            if (m.has("Day")) m.addProperty("MeetingDate", today.plusDays(m.remove("Day").getAsInt()).format(DAY));
        }
        for (JsonObject t : state.table("tasks")) {
            if (t.has("StartDay")) t.addProperty("StartTime", today.plusDays(t.remove("StartDay").getAsInt()).format(DAY) + " " + Json.text(t, "StartTime"));
            if (t.has("EndDay")) t.addProperty("EndTime", today.plusDays(t.remove("EndDay").getAsInt()).format(DAY) + " " + Json.text(t, "EndTime"));
        }
        for (JsonObject w : state.table("workPlans")) {
            if (w.has("Day")) {
                String day = today.plusDays(w.remove("Day").getAsInt()).format(DAY);
                w.addProperty("StartTime", day + " " + Json.text(w, "StartTime") + ":00");
                w.addProperty("EndTime", day + " " + Json.text(w, "EndTime") + ":00");
            }
        }
    }

    // ---- the agenda --------------------------------------------------------------------------

    private Reply works(Request req) {
        JsonObject me = state.lastSignedIn();
        if (me == null) return Reply.unauthorized();
        LocalDate date = dayOf(req.text("date"));
        if (date == null) return Reply.refuse(400, "日期格式不正确");
        String userId = Json.text(me, "UserId");
        LocalDate first = date.withDayOfMonth(1);
        int days = date.lengthOfMonth();
        List<List<JsonObject>> perDay = new ArrayList<>();
        for (int i = 0; i < days; i++) perDay.add(new ArrayList<>());

        for (JsonObject m : state.table("meetings")) {
            if (m.has("Cancelled") || !(isCreator(m, userId) || memberOf(m, userId) != null)) continue;
            LocalDateTime start = at(Json.text(m, "MeetingDate") + " " + Json.text(m, "StartTime"));
            LocalDateTime end = at(Json.text(m, "MeetingDate") + " " + Json.text(m, "EndTime"));
            place(perDay, first, start, end, item(m, MEETING, Json.text(m, "Title"), Json.text(m, "Content"), start, end, isCreator(m, userId)));
        }
        for (JsonObject t : state.table("tasks")) {
            boolean creator = userId.equals(Json.text(t, "CreatorId"));
            if (!creator && !userId.equals(Json.text(t, "ResponderId"))) continue;
            LocalDateTime start = at(Json.text(t, "StartTime"));
            LocalDateTime end = at(Json.text(t, "EndTime"));
            place(perDay, first, start, end, item(t, TASK, Json.text(t, "Title"), Json.text(t, "Content"), start, end, creator));
        }
        for (JsonObject w : state.table("workPlans")) {
            if (!userId.equals(Json.text(w, "OwnerId"))) continue;
            LocalDateTime start = at(Json.text(w, "StartTime"));
            LocalDateTime end = at(Json.text(w, "EndTime"));
            place(perDay, first, start, end, item(w, MEMO, Json.text(w, "PlanTitle"), Json.text(w, "PlanContent"), start, end, true));
        }

        JsonArray workDays = new JsonArray();
        JsonArray workItems = new JsonArray();
        for (int i = 0; i < days; i++) {
            List<JsonObject> items = perDay.get(i);
            items.sort((a, b) -> Json.text(a, "StartTime").compareTo(Json.text(b, "StartTime")));
            if (!items.isEmpty()) workDays.add(i + 1);
            workItems.add(Json.array(items));
        }
        return Reply.ok(Json.obj("WorkDays", workDays, "WorkItems", workItems));
    }

    /** Adds the item to every day of the month (starting at first) that its time span touches. */
    private static void place(List<List<JsonObject>> perDay, LocalDate first, LocalDateTime start, LocalDateTime end, JsonObject item) {
        if (start == null) return;
        LocalDate from = start.toLocalDate();
        LocalDate to = end == null || end.toLocalDate().isBefore(from) ? from : end.toLocalDate();
        for (int i = 0; i < perDay.size(); i++) {
            LocalDate d = first.plusDays(i);
            if (!d.isBefore(from) && !d.isAfter(to)) perDay.get(i).add(item);
        }
    }

    private static JsonObject item(JsonObject rec, String type, String title, String content,
                                   LocalDateTime start, LocalDateTime end, boolean canDelete) {
        String timeString;
        if (start == null || end == null) {
            timeString = "";
        } else if (start.toLocalDate().equals(end.toLocalDate())) {
            timeString = start.format(HM) + "-" + end.format(HM);
        } else {
            timeString = start.format(MINUTE) + " 至 " + end.format(MINUTE);
        }
        return Json.obj("KeyId", Json.text(rec, "KeyId"), "BusinessType", type, "Title", title,
                "Content", content, "StartTime", start == null ? "" : start.format(MINUTE),
                "EndTime", end == null ? "" : end.format(MINUTE), "TimeString", timeString,
                "CanDelete", canDelete);
    }

    private Reply detail(Request req) {
        JsonObject me = state.lastSignedIn();
        if (me == null) return Reply.unauthorized();
        String userId = Json.text(me, "UserId");
        String type = req.text("businessType");
        String keyId = req.text("KeyId");
        if (MEETING.equals(type)) {
            JsonObject m = find("meetings", keyId);
            if (m == null) return Reply.refuse(404, "会议不存在");
            JsonArray assistors = new JsonArray();
            for (JsonObject member : memberRows(m)) assistors.add(Json.pick(member, "Assistor", "AssistorName", "PortraitUri"));
            return Reply.ok(Json.obj("KeyId", keyId, "Type", type, "Title", Json.text(m, "Title"),
                    "Content", Json.text(m, "Content"), "MeetingDate", Json.text(m, "MeetingDate"),
                    "StartTime", Json.text(m, "StartTime"), "EndTime", Json.text(m, "EndTime"),
                    "MeetingAddress", Json.text(m, "MeetingAddress"), "TypeName", Json.text(m, "TypeName"),
                    "CreatorName", nameOf(Json.text(m, "CreatorId")), "IsCreator", isCreator(m, userId),
                    "UploadId", Json.str(m, "UploadId"), "Assistors", assistors));
        }
        if (TASK.equals(type)) {
            JsonObject t = find("tasks", keyId);
            if (t == null) return Reply.refuse(404, "任务不存在");
            return Reply.ok(Json.obj("KeyId", keyId, "Type", type, "Title", Json.text(t, "Title"),
                    "Content", Json.text(t, "Content"), "StartTime", Json.text(t, "StartTime"),
                    "EndTime", Json.text(t, "EndTime"), "CreatorName", nameOf(Json.text(t, "CreatorId")),
                    "ResponderName", nameOf(Json.text(t, "ResponderId")), "KnockCount", Json.text(t, "KnockCount"),
                    "Process", t.get("Process").getAsInt(), "CompleteStatus", completeStatus(t),
                    "IsCreator", userId.equals(Json.text(t, "CreatorId"))));
        }
        JsonObject w = find("workPlans", keyId);
        if (w == null || !userId.equals(Json.text(w, "OwnerId"))) return Reply.refuse(404, "备忘不存在");
        return Reply.ok(Json.obj("KeyId", keyId, "Type", Json.text(w, "Urgent"), "TypeName", Json.text(w, "UrgentName"),
                "Title", Json.text(w, "PlanTitle"), "Content", Json.text(w, "PlanContent"),
                "StartTime", Json.text(w, "StartTime"), "EndTime", Json.text(w, "EndTime"), "IsCreator", true));
    }

    /** 1 done (100 %), -2 overdue (past its end and not done), 0 otherwise. */
    private static int completeStatus(JsonObject task) {
        if (task.get("Process").getAsInt() >= 100) return 1;
        LocalDateTime end = at(Json.text(task, "EndTime"));
        return end != null && end.isBefore(LocalDateTime.now()) ? -2 : 0;
    }

    private Reply savePlan(Request req) {
        JsonObject me = state.lastSignedIn();
        if (me == null) return Reply.unauthorized();
        String title = req.text("PlanTitle");
        String content = req.text("PlanContent");
        LocalDateTime start = at(req.text("StartTime"));
        LocalDateTime end = at(req.text("EndTime"));
        if (title.isEmpty() || content.isEmpty()) return Reply.refuse(400, "保存失败，标题和内容不可为空");
        if (start == null || end == null) return Reply.refuse(400, "保存失败，时间格式不正确");
        if (!end.isAfter(start)) return Reply.refuse(400, "保存失败，结束时间须晚于开始时间");
        String urgent = req.text("Urgent");
        String urgentName = req.text("UrgentName");
        if (!(urgent.equals("00201") || urgent.equals("00202") || urgent.equals("00203"))) {
            return Reply.refuse(400, "保存失败，紧急程度不正确");
        }
        String id = req.text("WorkPlanId");
        JsonObject plan;
        if (id.isEmpty()) {
            plan = new JsonObject();
            plan.addProperty("KeyId", state.newId("W"));
            plan.addProperty("OwnerId", Json.text(me, "UserId"));
            state.table("workPlans").add(plan);
        } else {
            plan = find("workPlans", id);
            if (plan == null || !Json.text(me, "UserId").equals(Json.text(plan, "OwnerId"))) {
                return Reply.refuse(404, "保存失败，备忘不存在");
            }
        }
        plan.addProperty("PlanTitle", title);
        plan.addProperty("PlanContent", content);
        plan.addProperty("StartTime", req.text("StartTime"));
        plan.addProperty("EndTime", req.text("EndTime"));
        plan.addProperty("Urgent", urgent);
        plan.addProperty("UrgentName", urgentName);
        return Reply.okMessage("保存成功", Json.text(plan, "KeyId"));
    }

    private Reply delete(Request req) {
        JsonObject me = state.lastSignedIn();
        if (me == null) return Reply.unauthorized();
        String type = req.text("BusinessType");
        String table = MEETING.equals(type) ? "meetings" : TASK.equals(type) ? "tasks" : "workPlans";
        String owner = table.equals("workPlans") ? "OwnerId" : "CreatorId";
        JsonObject rec = find(table, req.text("KeyId"));
        if (rec == null) return Reply.refuse(404, "删除失败，记录不存在");
        if (!Json.text(me, "UserId").equals(Json.text(rec, owner))) return Reply.refuse(403, "删除失败，无权删除");
        state.table(table).remove(rec);
        return Reply.okMessage("删除成功", null);
    }

    // ---- meetings and tasks ------------------------------------------------------------------

    private Reply members(Request req) {
        JsonObject m = find("meetings", req.text("KeyId"));
        if (m == null) return Reply.refuse(404, "会议不存在");
        return Reply.ok(page(memberRows(m), req));
    }

    /**
     * One row per member, carrying both the sign-in view (MemberId, MemberName, IsSign) and the
     * person view (Assistor, AssistorName, PortraitUri) of the same member.
     */
    private List<JsonObject> memberRows(JsonObject meeting) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement members = meeting.get("Members");
        if (members == null) return rows;
        for (JsonElement e : members.getAsJsonArray()) {
            JsonObject member = e.getAsJsonObject();
            String id = Json.text(member, "MemberId");
            JsonObject teacher = teacher(id);
            String name = teacher == null ? id : Json.text(teacher, "TeacherName");
            rows.add(Json.obj("MemberId", id, "MemberName", name, "IsSign", member.has("IsSign") && member.get("IsSign").getAsBoolean(),
                    "Assistor", id, "AssistorName", name, "PortraitUri", teacher == null ? null : Json.str(teacher, "PortraitUri")));
        }
        return rows;
    }

    private Reply cancelMeeting(Request req) {
        JsonObject me = state.lastSignedIn();
        if (me == null) return Reply.unauthorized();
        JsonObject m = find("meetings", req.text("Id"));
        if (m == null) return Reply.refuse(404, "会议不存在");
        if (!isCreator(m, Json.text(me, "UserId"))) return Reply.refuse(403, "只有会议发起人可以取消会议");
        if (m.has("Cancelled")) return Reply.refuse(400, "会议已取消");
        m.addProperty("Cancelled", true);
        return Reply.okMessage("取消成功", null);
    }

    private Reply changeProcess(Request req) {
        JsonObject me = state.lastSignedIn();
        if (me == null) return Reply.unauthorized();
        JsonObject t = find("tasks", req.text("Key"));
        if (t == null) return Reply.refuse(404, "任务不存在");
        if (!Json.text(me, "UserId").equals(Json.text(t, "ResponderId"))) return Reply.refuse(403, "只有负责人可以变更进度");
        int value = req.intParam("value", -1);
        if (value < 0 || value > 100) return Reply.refuse(400, "进度须在0到100之间");
        t.addProperty("Process", value);
        return Reply.okMessage("修改成功", null);
    }

    private static boolean isCreator(JsonObject meeting, String userId) {
        return userId.equals(Json.text(meeting, "CreatorId"));
    }

    private static JsonObject memberOf(JsonObject meeting, String userId) {
        JsonElement members = meeting.get("Members");
        if (members == null) return null;
        for (JsonElement e : members.getAsJsonArray()) {
            if (userId.equals(Json.text(e.getAsJsonObject(), "MemberId"))) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- departments and teachers ------------------------------------------------------------

    private Reply departments(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : state.table("orgDepartments")) {
            int count = 0;
            for (JsonObject t : teachers()) {
                if (Json.text(t, "DeptId").equals(Json.text(d, "DepartmentId"))) count++;
            }
            JsonObject row = Json.pick(d, "DepartmentId", "DepartmentCode", "DepartmentName");
            row.addProperty("MembersCount", count);
            rows.add(row);
        }
        return Reply.ok(page(rows, req));
    }

    private Reply teachersOfDept(Request req) {
        String deptId = req.text("deptId");
        if (deptId.isEmpty()) return Reply.refuse(400, "请选择部门");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : teachers()) {
            if (!Json.text(t, "DeptId").equals(deptId)) continue;
            rows.add(Json.obj("Assistor", Json.text(t, "TeacherId"), "AssistorName", Json.text(t, "TeacherName"),
                    "PortraitUri", Json.str(t, "PortraitUri")));
        }
        return Reply.ok(page(rows, req));
    }

    /** Teachers of the school (users of type T), as TeacherId, TeacherName, DeptId, PortraitUri. */
    private List<JsonObject> teachers() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : state.users()) {
            if (!"T".equals(Json.text(u, "UserType"))) continue;
            all.add(Json.obj("TeacherId", Json.text(u, "UserId"), "TeacherName", Json.text(u, "UserName"),
                    "DeptId", Json.text(u, "OrgId"), "PortraitUri", Json.str(u, "PortraitUri")));
        }
        return all;
    }

    private JsonObject teacher(String id) {
        for (JsonObject t : teachers()) {
            if (Json.text(t, "TeacherId").equals(id)) return t;
        }
        return null;
    }

    private String nameOf(String userId) {
        JsonObject t = teacher(userId);
        if (t != null) return Json.text(t, "TeacherName");
        JsonObject u = state.userById(userId);
        return u == null ? userId : Json.text(u, "UserName");
    }

    // ---- helpers -----------------------------------------------------------------------------

    private JsonObject find(String table, String keyId) {
        for (JsonObject row : state.table(table)) {
            if (Json.text(row, "KeyId").equals(keyId)) return row;
        }
        return null;
    }

    /** The page pageIndex (from 1) of pageSize rows; all rows when no paging is asked for. */
    static JsonArray page(List<JsonObject> rows, Request req) {
        int index = req.intParam("pageIndex", 0);
        int size = req.intParam("pageSize", 0);
        if (index < 1 || size < 1) return Json.array(rows);
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) out.add(rows.get(i));
        return out;
    }

    /** "2026-3-7" or "2026-03-07" (a time after it is ignored), or null. */
    static LocalDate dayOf(String text) {
        String[] p = text.trim().split("[ T]")[0].split("-");
        if (p.length != 3) return null;
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "yyyy-M-d H:mm[:ss]", or null. */
    static LocalDateTime at(String text) {
        String[] parts = text.trim().split(" ");
        if (parts.length != 2) return null;
        LocalDate day = dayOf(parts[0]);
        String[] hms = parts[1].split(":");
        if (day == null || hms.length < 2) return null;
        try {
            return day.atTime(Integer.parseInt(hms[0]), Integer.parseInt(hms[1]), hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
