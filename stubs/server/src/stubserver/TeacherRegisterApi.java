// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Teacher entry registrations (new staff register through the school's QR page; an admin agrees):
 *   GET  /TeacherInfo.Api/api/Teachers/QueryTeacherRegisters?schoolId=&pageIndex&pageSize
 *        -> {PendingCount, QrcodePage, RegisterList:[{TeacherId,TeacherName,DeptName,Position,Status,CreateTime,Title}]}
 *           (the school's pending registrations, oldest first; QrcodePage = EntryPageBase + schoolId)
 *   POST /TeacherInfo.Api/api/Teachers/Agree {TeacherId}
 *        -> {Success:true, Info:{TeacherName,WorkNo,Account,Pwd}}: the registration is agreed and a
 *           teacher account (UserType T, that password) is added to the users; {Success:false} when
 *           it was handled already. Agreeing needs a signed-in teacher of the same school (the app
 *           sends no token, so the user who signed in last counts).
 *   POST /TeacherInfo.Api/api/Teachers/Register {SchoolId,TeacherName,DeptName,Position,Title,Phone,Gender}
 *        -> a new pending registration (the registration page's form sends it)
 *   POST /TeacherInfo.Api/api/Teachers/Refuse {TeacherId} -> a pending registration is refused
 *   GET  /MobileCampus/views/EntryApplication/entryApplication.html?schoolId=|teacherId=
 *        -> the registration page (the QR code's address) with its form
 *   GET  /MobileCampus/views/EntryApplication/entryApplicationAdmin.html?teacherId=
 *        -> one registration for the admin; its buttons call the app's bridge: android.Agree1(),
 *           or Refuse and then android.TurnToList()
 * Registrations are seed-meetingroom.json "teacherRegisters" (Status "0" pending, "1" agreed,
 * "2" refused).
 */
public final class TeacherRegisterApi implements Api {
    private final SecureRandom random = new SecureRandom();
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/TeacherInfo.Api/api/Teachers/QueryTeacherRegisters", this::query);
        r.post("/TeacherInfo.Api/api/Teachers/Agree", this::agree);
        r.post("/TeacherInfo.Api/api/Teachers/Register", this::registerTeacher);
        r.post("/TeacherInfo.Api/api/Teachers/Refuse", this::refuse);
        r.get("/MobileCampus/views/EntryApplication/entryApplication.html", this::registrationPage);
        r.get("/MobileCampus/views/EntryApplication/entryApplicationAdmin.html", this::adminPage);
    }

    private List<JsonObject> registers() {
        return state.table("teacherRegisters");
    }

    private JsonObject registration(String teacherId) {
        for (JsonObject t : registers()) {
            if (Json.text(t, "TeacherId").equalsIgnoreCase(teacherId)) return t;
        }
        return null;
    }

    private Reply query(Request req) {
        String schoolId = req.text("schoolId");
        if (state.schoolName(schoolId) == null) return Reply.refuse(400, "学校不存在");
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject t : registers()) {
            if (Json.text(t, "SchoolId").equals(schoolId) && Json.text(t, "Status").equals("0")) pending.add(t);
        }
        pending.sort(Comparator.comparing((JsonObject t) -> Json.text(t, "CreateTime")));
        JsonArray list = new JsonArray();
        for (JsonObject t : StadiumApi.page(pending, req)) {
            list.add(Json.pick(t, "TeacherId", "TeacherName", "DeptName", "Position", "Status", "CreateTime", "Title"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("PendingCount", pending.size());
        data.addProperty("QrcodePage", state.setting("EntryPageBase",
                "https://school.example:8096/MobileCampus/views/EntryApplication/entryApplication.html?schoolId=") + schoolId);
        data.add("RegisterList", list);
        return Reply.ok(data);
    }

    private Reply agree(Request req) {
        JsonObject admin = state.lastSignedIn();
        if (admin == null || !Json.text(admin, "UserType").equals("T")) return Reply.unauthorized();
        JsonObject t = registration(req.text("TeacherId"));
        if (t == null || !Json.text(t, "SchoolId").equals(Json.text(admin, "SchoolId"))) {
            return Reply.refuse(400, "入职登记不存在");
        }
        if (!Json.text(t, "Status").equals("0")) {
            return Reply.okMessage("该登记已处理", Json.obj("Success", false, "Info", null));
        }
        String userId;
        do {
            userId = state.newId("T");
        } while (state.userById(userId) != null);
        String workNo = "GH" + userId.substring(1);
        String account = userId.toLowerCase();
        String pwd = String.format("%06d", random.nextInt(1000000));
        state.users().add(Json.obj("Account", account, "Password", pwd, "UserId", userId,
                "UserName", Json.text(t, "TeacherName"), "UserType", "T", "SchoolId", Json.text(t, "SchoolId"),
                "OrgId", Json.text(t, "DeptId"), "OrgName", Json.text(t, "DeptName"), "WorkNo", workNo,
                "Phone", Json.text(t, "Phone"), "Gender", Json.text(t, "Gender")));
        t.addProperty("Status", "1");
        t.addProperty("UserId", userId);
        return Reply.ok(Json.obj("Success", true, "Info", Json.obj("TeacherName", Json.text(t, "TeacherName"),
                "WorkNo", workNo, "Account", account, "Pwd", pwd)));
    }

    private Reply registerTeacher(Request req) {
        String schoolId = req.text("SchoolId");
        if (state.schoolName(schoolId) == null) return Reply.refuse(400, "学校不存在");
        if (req.text("TeacherName").isEmpty()) return Reply.refuse(400, "请填写姓名");
        if (!req.text("Phone").matches("1\\d{10}")) return Reply.refuse(400, "请填写正确的手机号");
        String id;
        do {
            id = state.newId("R");
        } while (registration(id) != null);
        registers().add(Json.obj("TeacherId", id, "SchoolId", schoolId, "TeacherName", req.text("TeacherName"),
                "DeptId", "", "DeptName", req.text("DeptName"), "Position", req.text("Position"),
                "Title", req.text("Title"), "Phone", req.text("Phone"), "Gender", req.text("Gender"),
                "Status", "0", "CreateTime", java.time.LocalDateTime.now().format(
                        java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        return Reply.okMessage("提交成功，请等待学校审核", id);
    }

    private Reply refuse(Request req) {
        JsonObject admin = state.lastSignedIn();
        if (admin == null || !Json.text(admin, "UserType").equals("T")) return Reply.unauthorized();
        JsonObject t = registration(req.text("TeacherId"));
        if (t == null || !Json.text(t, "SchoolId").equals(Json.text(admin, "SchoolId"))) {
            return Reply.refuse(400, "入职登记不存在");
        }
        if (!Json.text(t, "Status").equals("0")) return Reply.refuse(400, "该登记已处理");
        t.addProperty("Status", "2");
        return Reply.okMessage("已驳回", Json.text(t, "TeacherId"));
    }

    private Reply registrationPage(Request req) {
        String schoolId = req.text("schoolId");
        JsonObject teacher = state.userById(req.text("teacherId"));
        if (schoolId.isEmpty() && teacher != null) schoolId = Json.text(teacher, "SchoolId");
        String school = state.schoolName(schoolId);
        if (school == null) return page("入职登记", "<p>未找到学校。</p>");
        StringBuilder b = new StringBuilder();
        b.append("<h2>").append(html(school)).append(" 教师入职登记</h2><form id='f'>");
        String[][] fields = {{"TeacherName", "姓名"}, {"Gender", "性别"}, {"Phone", "手机号"},
                {"DeptName", "部门"}, {"Position", "职务"}, {"Title", "职称"}};
        for (String[] f : fields) {
            b.append("<label>").append(f[1]).append("<input name='").append(f[0]).append("'></label>");
        }
        b.append("<button type='submit'>提交登记</button></form><p id='msg'></p><script>"
                + "document.getElementById('f').onsubmit=function(e){e.preventDefault();"
                + "var d={SchoolId:'").append(js(schoolId)).append("'};"
                + "new FormData(this).forEach(function(v,k){d[k]=v;});"
                + "fetch('/TeacherInfo.Api/api/Teachers/Register',{method:'POST',headers:{'Content-Type':'application/json'},"
                + "body:JSON.stringify(d)}).then(function(r){return r.json();})"
                + ".then(function(r){document.getElementById('msg').textContent=r.Message;});};</script>");
        return page("入职登记", b.toString());
    }

    private Reply adminPage(Request req) {
        JsonObject t = registration(req.text("teacherId"));
        if (t == null) return page("入职审批", "<p>未找到该入职登记。</p>");
        StringBuilder b = new StringBuilder("<h2>入职审批</h2><table>");
        String[][] rows = {{"TeacherName", "姓名"}, {"Gender", "性别"}, {"Phone", "手机号"}, {"DeptName", "部门"},
                {"Position", "职务"}, {"Title", "职称"}, {"CreateTime", "登记时间"}};
        for (String[] r : rows) {
            b.append("<tr><th>").append(r[1]).append("</th><td>").append(html(Json.text(t, r[0]))).append("</td></tr>");
        }
        b.append("</table>");
        String status = Json.text(t, "Status");
        if (status.equals("0")) {
            b.append("<button onclick='android.Agree1()'>同意</button> <button onclick='refuse()'>驳回</button>"
                    + "<p id='msg'></p><script>function refuse(){fetch('/TeacherInfo.Api/api/Teachers/Refuse',"
                    + "{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({TeacherId:'")
                    .append(js(Json.text(t, "TeacherId"))).append("'})}).then(function(r){return r.json();})"
                    + ".then(function(r){if(r.StatusCode==200){android.TurnToList();}"
                    + "else{document.getElementById('msg').textContent=r.Message;}});}</script>");
        } else {
            b.append("<p>").append(status.equals("1") ? "已同意入职" : "已驳回").append("</p>");
        }
        return page("入职审批", b.toString());
    }

    /** A small mobile page (also used by CampusPagesApi). */
    static Reply page(String title, String body) {
        String text = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + html(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}label{display:block;margin:8px 0}"
                + "input{display:block;width:100%;padding:6px;box-sizing:border-box}table{border-collapse:collapse;width:100%}"
                + "th,td{border-bottom:1px solid #ddd;padding:8px;text-align:left}th{color:#888;font-weight:normal}"
                + "button{margin-top:16px;padding:10px 24px;background:#3296fa;color:#fff;border:0}</style></head><body>"
                + body + "</body></html>";
        return Reply.file("text/html; charset=utf-8", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String js(String s) {
        return s.replaceAll("[^A-Za-z0-9_-]", "");
    }
}
