// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stored files, grouped by UploadId (one group per owner or per meeting):
 *   POST /FileService.Api/ImgUpload        multipart: file (an image) + Type (e.g. TeacherPortrait) + UploadId (optional)
 *        -> Data = {UploadId, O:[the original], T:[the image with its size]}
 *   GET  /FileService.Api/FilesGet/{UploadId}   -> Data = {O:[{No, Name, Path, Suff, Length, Status}...]}
 *   GET  /FileService.Api/Files/{UploadId}/{No}/{Name}   -> the file itself
 * Rows of the table "uploadFiles": {UploadId, No, Name, Suff, Type}; the bytes are kept beside
 * them (a seeded row gives its content as "Text").
 */
public final class FileServiceApi implements Api {
    private State state;
    private final Map<String, byte[]> contents = new HashMap<>();

    @Override
    public void register(Router r, State state) {
        this.state = state;
        for (JsonObject row : state.table("uploadFiles")) {
            if (row.has("Text")) contents.put(key(row), row.remove("Text").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        r.post("/FileService.Api/ImgUpload", this::imgUpload);
        r.getPrefix("/FileService.Api/FilesGet/", this::filesGet);
        r.getPrefix("/FileService.Api/Files/", this::file);
    }

    private Reply imgUpload(Request req) throws IOException {
        Map<String, Part> parts = multipart(req);
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.data.length == 0) return Reply.refuse(400, "请选择要上传的文件");
        String type = parts.containsKey("Type") ? parts.get("Type").text() : "";
        if (type.isEmpty()) return Reply.refuse(400, "请指定上传类型");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.data));
        if (image == null) return Reply.refuse(400, "不是有效的图片");

        String uploadId = parts.containsKey("UploadId") ? parts.get("UploadId").text() : "";
        if (uploadId.isEmpty()) uploadId = state.newId("U-");
        int no = 1;
        for (JsonObject row : state.table("uploadFiles")) {
            if (row.get("UploadId").getAsString().equals(uploadId)) no = Math.max(no, row.get("No").getAsInt() + 1);
        }
        String name = file.filename.replaceAll("[^A-Za-z0-9_.-]", "_");
        int dot = name.lastIndexOf('.');
        String suff = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        JsonObject row = Json.obj("UploadId", uploadId, "No", no, "Name", name, "Suff", suff, "Type", type);
        state.table("uploadFiles").add(row);
        contents.put(key(row), file.data);

        String path = path(row);
        JsonObject original = Json.obj("Name", name, "No", no, "Path", path, "Status", "1", "Suff", suff,
                "Length", String.valueOf(file.data.length));
        JsonObject sized = Json.obj("Height", String.valueOf(image.getHeight()), "Length", String.valueOf(file.data.length),
                "No", String.valueOf(no), "Path", path, "Quality", "100", "Status", "1",
                "Width", String.valueOf(image.getWidth()), "Zoom", "1", "ZoomHeight", String.valueOf(image.getHeight()),
                "ZoomWidth", image.getWidth());
        JsonArray o = new JsonArray();
        o.add(original);
        JsonArray t = new JsonArray();
        t.add(sized);
        return Reply.ok(Json.obj("UploadId", uploadId, "O", o, "T", t));
    }

    private Reply filesGet(Request req) {
        String uploadId = req.rest();
        JsonArray o = new JsonArray();
        for (JsonObject row : state.table("uploadFiles")) {
            if (!row.get("UploadId").getAsString().equals(uploadId)) continue;
            byte[] data = contents.get(key(row));
            o.add(Json.obj("No", row.get("No").getAsInt(), "Name", Json.text(row, "Name"), "Path", path(row),
                    "Suff", Json.text(row, "Suff"), "Length", data == null ? 0 : data.length, "Status", 1));
        }
        if (o.size() == 0) return Reply.refuse(404, "没有找到文件");
        return Reply.ok(Json.obj("O", o));
    }

    private Reply file(Request req) {
        String[] p = req.rest().split("/");
        if (p.length < 2) return Reply.notFound();
        byte[] data = contents.get(p[0] + "/" + p[1]);
        if (data == null) return Reply.notFound();
        String name = p[p.length - 1].toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        return Reply.file(type, data);
    }

    private String path(JsonObject row) {
        return state.setting("FileBase", "https://service.example:8096/FileService.Api/Files/")
                + row.get("UploadId").getAsString() + "/" + row.get("No").getAsInt() + "/" + Json.text(row, "Name");
    }

    private static String key(JsonObject row) {
        return row.get("UploadId").getAsString() + "/" + row.get("No").getAsInt();
    }

    // ---- multipart/form-data -----------------------------------------------------------------

    private static final class Part {
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    /** The parts of a multipart/form-data body by field name (empty when the body is not one). */
    private static Map<String, Part> multipart(Request req) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String ct = req.header("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = req.body();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) marks.add(i);
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delim.length + 2;                    // past "--boundary\r\n"
            int end = marks.get(k + 1) - 2;                                 // before "\r\n--boundary"
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) continue;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name == null) continue;
            Part part = new Part();
            part.filename = attribute(headers, "filename");
            int from = headerEnd + 4;
            part.data = java.util.Arrays.copyOfRange(body, from, Math.max(from, end));
            parts.put(name, part);
        }
        return parts;
    }

    private static String attribute(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
