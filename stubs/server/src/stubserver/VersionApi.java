// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App version and its download:
 *   GET /Test.Api/Account/GetAppVersion -> Data = {Version, Description, Url}
 *   GET /Test.Api/Download/zjwx-<Version>.apk -> an APK-like zip (application/vnd.android.package-archive)
 * The version record is seed.json "version"; only the current version's file exists.
 */
public final class VersionApi implements Api {
    private State state;
    private String builtFor;
    private byte[] apk;

    @Override
    public void register(Router r, State state) {
        this.state = state;
        r.get("/Test.Api/Account/GetAppVersion", this::getAppVersion);
        r.getPrefix("/Test.Api/Download/", this::download);
    }

    private String version() {
        return Json.text(state.section("version"), "Version");
    }

    private String fileName() {
        return "zjwx-" + version() + ".apk";
    }

    private Reply getAppVersion(Request req) {
        JsonObject v = state.section("version");
        String base = state.setting("DownloadBase", "https://version.example:8096/Test.Api/Download/");
        return Reply.ok(Json.obj("Version", version(), "Description", Json.text(v, "Description"),
                "Url", base + fileName()));
    }

    private Reply download(Request req) throws IOException {
        if (version().isEmpty() || !req.rest().equalsIgnoreCase(fileName())) return Reply.notFound();
        if (apk == null || !fileName().equals(builtFor)) {
            apk = buildApk(Json.text(state.section("version"), "Package"), version());
            builtFor = fileName();
        }
        return Reply.file("application/vnd.android.package-archive", apk)
                .header("Content-Disposition", "attachment; filename=\"" + fileName() + "\"");
    }

    /** A zip shaped like an APK; fixed entry times, so every download has the same bytes. */
    static byte[] buildApk(String pkg, String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "AndroidManifest.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<!-- placeholder made by the stand-in server, not a real binary manifest -->\n"
                    + "<manifest package=\"" + pkg + "\" versionName=\"" + version + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            // classes.dex is only the dex header magic followed by zeros, and the zip holds no
            // signature files, so unlike a real APK this download cannot be installed or run on
            // Android.
            byte[] dex = new byte[112];
            byte[] magic = "dex\n035\0".getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(magic, 0, dex, 0, magic.length);
            put(zip, "classes.dex", dex);
            put(zip, "META-INF/MANIFEST.MF", ("Manifest-Version: 1.0\nCreated-By: stand-in server\n"
                    + "Version-Name: " + version + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1577836800000L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }
}
