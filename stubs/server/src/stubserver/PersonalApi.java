// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The user's own account: password, push link, profile fields.
 *   POST /AuthenticationApi/api/user/resetloginpwd              {UserId, OldPWD, NewPWD}
 *   POST /AuthenticationApi/api/user/removerelationuserjiguang  {UserId, RegistrationID}
 *   POST /TeacherInfo.Api/api/Teachers/UpdateUserInfo           {UserId, PortraitUri?, UploadId?, Email?, Phone?} (teachers)
 *   POST /StudentInfo.Api/api/Students/UpdateUserInfo           the same (students)
 *   GET  /MobileCampus/views/Agreement/userprotocol.html and disclaimer.html  (seed "agreementPages")
 * Push links are rows {UserId, RegistrationID} of the table "jiguangRelations".
 */
public final class PersonalApi implements Api {
    private static final Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.post("/AuthenticationApi/api/user/resetloginpwd", this::resetPassword);
        r.post("/AuthenticationApi/api/user/removerelationuserjiguang", this::removePushLink);
        r.post("/TeacherInfo.Api/api/Teachers/UpdateUserInfo", req -> update(req, "T"));
        r.post("/StudentInfo.Api/api/Students/UpdateUserInfo", req -> update(req, "S"));
        r.get("/MobileCampus/views/Agreement/userprotocol.html", req -> page("userprotocol"));
        r.get("/MobileCampus/views/Agreement/disclaimer.html", req -> page("disclaimer"));
    }

    private Reply page(String name) {
        JsonObject page = state.section("agreementPages").getAsJsonObject(name);
        if (page == null) return Reply.notFound();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Json.text(page, "Title")
                + "</title></head><body><h3>" + Json.text(page, "Title") + "</h3>";
        for (com.google.gson.JsonElement p : page.getAsJsonArray("Paragraphs")) html += "<p>" + p.getAsString() + "</p>";
        return Reply.file("text/html; charset=utf-8", (html + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Reply resetPassword(Request req) {
        JsonObject user = state.userById(req.text("UserId"));
        if (user == null) return Reply.refuse(400, "用户不存在");
        String oldPwd = req.param("OldPWD");
        String newPwd = req.param("NewPWD");
        if (oldPwd == null || !oldPwd.equals(Json.text(user, "Password"))) return Reply.refuse(400, "原密码错误");
        if (newPwd == null || newPwd.length() < 6) return Reply.refuse(400, "新密码至少6位");
        user.addProperty("Password", newPwd);
        state.revokeTokensOf(Json.text(user, "UserId"));
        return Reply.okMessage("密码修改成功", null);
    }

    private Reply removePushLink(Request req) {
        String userId = req.text("UserId");
        if (state.userById(userId) == null) return Reply.refuse(400, "用户不存在");
        String regId = req.text("RegistrationID");
        int removed = 0;
        for (Iterator<JsonObject> it = state.table("jiguangRelations").iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            if (userId.equals(Json.text(row, "UserId")) && regId.equals(Json.text(row, "RegistrationID"))) {
                it.remove();
                removed++;
            }
        }
        return Reply.ok(removed);
    }

    /** Changes the fields the request names; a field left out keeps its value. */
    private Reply update(Request req, String userType) {
        JsonObject user = state.userById(req.text("UserId"));
        if (user == null || !userType.equals(Json.text(user, "UserType"))) return Reply.refuse(400, "用户不存在");
        String email = req.param("Email");
        String phone = req.param("Phone");
        if (email != null && !EMAIL.matcher(email.trim()).matches()) return Reply.refuse(400, "邮箱格式不正确");
        if (phone != null && !PHONE.matcher(phone.trim()).matches()) return Reply.refuse(400, "手机号码格式不正确");
        for (String key : new String[] {"PortraitUri", "UploadId", "Email", "Phone"}) {
            String value = req.param(key);
            if (value != null) user.addProperty(key, value.trim());
        }
        return Reply.okMessage("修改成功", null);
    }
}
