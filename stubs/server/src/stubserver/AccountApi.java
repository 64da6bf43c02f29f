// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

/**
 * Log-in and user profiles:
 *   POST /Test.Api/Account/GetToken                    {"UserName","Password"} -> Data = token
 *   GET  /Test.Api/Account/GetInfo?token=              -> Data = Base64 {UserId,UserName,UserType,SchoolId}
 *   GET  /TeacherInfo.Api/api/Teachers/GetUserInfo?userId=  -> Data = profile (teachers only)
 *   GET  /StudentInfo.Api/api/Students/GetUserInfo?userId=  -> Data = profile (students only)
 */
public final class AccountApi implements Api {
    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.post("/Test.Api/Account/GetToken", this::getToken);
        r.get("/Test.Api/Account/GetInfo", this::getInfo);
        r.get("/TeacherInfo.Api/api/Teachers/GetUserInfo", req -> userInfo(req, "T"));
        r.get("/StudentInfo.Api/api/Students/GetUserInfo", req -> userInfo(req, "S"));
    }

    private Reply getToken(Request req) {
        String account = req.text("UserName");
        String password = req.param("Password");
        if (account.isEmpty() || password == null || password.isEmpty()) {
            return Reply.refuse(400, "请输入用户名和密码");
        }
        JsonObject user = state.userByAccount(account);
        if (user == null || !password.equals(Json.text(user, "Password"))) {
            return Reply.refuse(401, "用户名或密码错误");
        }
        return Reply.ok(state.issueToken(Json.text(user, "UserId")));
    }

    private Reply getInfo(Request req) {
        String token = req.text("token");
        if (token.isEmpty()) token = bearer(req.header("Authorization"));
        JsonObject user = state.userByToken(token);
        if (user == null) return Reply.unauthorized();
        return Reply.okBase64(Json.pick(user, "UserId", "UserName", "UserType", "SchoolId"));
    }

    private Reply userInfo(Request req, String userType) {
        JsonObject user = state.userById(req.text("userId"));
        if (user == null || !userType.equals(Json.text(user, "UserType"))) {
            return Reply.refuse(400, "用户不存在");
        }
        return Reply.ok(profile(user));
    }

    /** The profile object both GetUserInfo endpoints return. */
    JsonObject profile(JsonObject user) {
        JsonObject p = Json.pick(user, "UserId", "UserName", "PortraitUri", "SchoolId", "SchoolName",
                "OrgId", "OrgName", "IDCardNo", "Email", "Phone", "UploadId", "Gender");
        String school = state.schoolName(Json.text(user, "SchoolId"));
        if (school != null) p.addProperty("SchoolName", school);
        return p;
    }

    private static String bearer(String authorization) {
        if (authorization == null) return "";
        String a = authorization.trim();
        return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
    }
}
