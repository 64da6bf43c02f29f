// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;

/**
 * The same-screen area (valreVik): the cloud disk the slides come from, the meeting sign-in by QR
 * code and the web sign-in by QR code.
 *   GET  /api/CloudDiskFiles?FatherId=               -> Data = the folders and files in that folder ("0" the top):
 *                                                       {ResourceId, FileName, IsFolder, FileLength, CreationTime, FilePath, FileUrl}
 *   GET  /api/CloudDiskFiles/Download/{ResourceId}   -> the file's bytes; "Range: bytes=N-" gives the rest from N (206),
 *                                                       or 416 when nothing is left
 *   POST /SchoolService.Api/api/Out/Meeting/Sign      {"KeyId","User"} -> signs the member in (IsSign of the
 *                                                       meeting's member, in the personal area's meetings table)
 *   GET  /JGSSO/Account/ScanQrLogin?connstr=&uuid=    -> Data = {Res: "1" signed the web page in as uuid, "0" not}
 * Tables: cloudDiskFiles (seed-valrevik.json; Content = Base64 of the file), webLogins {connstr, UserId}
 * (seed-valrevik.json), meetings {KeyId, Members: [{MemberId, IsSign}]} (seed-personal.json).
 */
public final class SameScreenApi implements Api {
    private static final String DOWNLOAD = "/api/CloudDiskFiles/Download/";

    private State state;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/api/CloudDiskFiles", this::list);
        r.getPrefix(DOWNLOAD, this::download);
        r.post("/SchoolService.Api/api/Out/Meeting/Sign", this::meetingSign);
        r.get("/JGSSO/Account/ScanQrLogin", this::scanQrLogin);
    }

    private Reply list(Request req) {
        String fatherId = req.text("FatherId");
        if (fatherId.isEmpty()) {
            return Reply.refuse(400, "缺少参数FatherId");
        }
        String host = req.header("Host");
        JsonArray items = new JsonArray();
        for (JsonObject f : state.table("cloudDiskFiles")) {
            if (!fatherId.equals(Json.text(f, "FatherId"))) continue;
            JsonObject o = Json.pick(f, "ResourceId", "FatherId", "FileName", "IsFolder", "CreationTime");
            boolean folder = "true".equals(Json.text(f, "IsFolder"));
            o.addProperty("FileLength", folder ? 0 : content(f).length);
            String url = folder || host == null ? null : "http://" + host + DOWNLOAD + Json.text(f, "ResourceId");
            o.addProperty("FilePath", url);
            o.addProperty("FileUrl", url);
            items.add(o);
        }
        return Reply.ok(items);
    }

    private Reply download(Request req) {
        JsonObject file = null;
        for (JsonObject f : state.table("cloudDiskFiles")) {
            if (Json.text(f, "ResourceId").equals(req.rest()) && !"true".equals(Json.text(f, "IsFolder"))) file = f;
        }
        if (file == null) return Reply.notFound();
        byte[] bytes = content(file);
        String range = req.header("Range");
        if (range == null || !range.trim().matches("bytes=\\d+-")) {
            return Reply.file("application/octet-stream", bytes).header("Accept-Ranges", "bytes");
        }
        long from = Long.parseLong(range.trim().substring(6, range.trim().length() - 1));
        if (from >= bytes.length) {
            return Reply.envelope(416, 416, "请求的范围无效", null, false)
                    .header("Content-Range", "bytes */" + bytes.length);
        }
        return Reply.partialFile("application/octet-stream", Arrays.copyOfRange(bytes, (int) from, bytes.length))
                .header("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
    }

    private static byte[] content(JsonObject file) {
        return Base64.getDecoder().decode(Json.text(file, "Content"));
    }

    private Reply meetingSign(Request req) {
        String keyId = req.text("KeyId");
        String userId = req.text("User");
        if (keyId.isEmpty() || userId.isEmpty()) {
            return Reply.refuse(400, "签到信息不完整");
        }
        for (JsonObject meeting : state.table("meetings")) {
            if (!keyId.equals(Json.text(meeting, "KeyId"))) continue;
            if (meeting.has("Cancelled")) return Reply.refuse(400, "会议已取消");
            JsonElement members = meeting.get("Members");
            if (members != null) {
                for (JsonElement e : members.getAsJsonArray()) {
                    JsonObject member = e.getAsJsonObject();
                    if (!userId.equalsIgnoreCase(Json.text(member, "MemberId"))) continue;
                    if ("true".equals(Json.text(member, "IsSign"))) return Reply.okMessage("已签到", true);
                    member.addProperty("IsSign", true);
                    return Reply.okMessage("签到成功", true);
                }
            }
            return Reply.refuse(403, "您不是该会议的参会人员");
        }
        return Reply.refuse(404, "会议不存在");
    }

    private Reply scanQrLogin(Request req) {
        String connstr = req.text("connstr");
        String userId = req.text("uuid");
        JsonObject data = new JsonObject();
        data.addProperty("Res", "0");
        if (state.userById(userId) == null) {
            return Reply.okMessage("用户不存在", data);
        }
        for (JsonObject login : state.table("webLogins")) {
            if (!connstr.equals(Json.text(login, "connstr"))) continue;
            String signedIn = Json.str(login, "UserId");
            if (signedIn != null && !signedIn.equalsIgnoreCase(userId)) {
                return Reply.okMessage("该二维码已被他人使用", data);
            }
            login.addProperty("UserId", userId);
            data.addProperty("Res", "1");
            return Reply.okMessage("登录成功", data);
        }
        return Reply.okMessage("二维码已失效", data);
    }
}
