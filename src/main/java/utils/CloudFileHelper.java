/*
 * Chooses how to open a file from the MIME type of its extension: video, audio and images go to a
 * viewer as the remote address, and any other file is fetched into a local file and opened through
 * the FileProvider. A download streams into a ".part" file beside the target and is renamed only
 * once complete, so a target that exists is a finished download and later opens skip the network.
 * Progress and the end of each download are reported to ChapterHelper, and the viewer is started
 * on the main thread through OkHttpUtils' handler.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import base.BaseActivity;
import courseToolFactory.ChapterHelper;
import okHttp.OkHttpUtils;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Opens files kept on the server: video, audio and pictures are shown straight from their
 * address; other files are downloaded once and opened from the device.
 */
public class CloudFileHelper {
    /**
     * Must match the authority of a FileProvider declared for the app, otherwise getUriForFile
     * throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.jg.zjwx.provider";
    /**
     * Filled once in the static block below; keys are lowercase extensions without the dot.
     */
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[][] types = {
                {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"avi", "video/x-msvideo"}, {"mov", "video/quicktime"},
                {"mkv", "video/x-matroska"}, {"flv", "video/x-flv"}, {"wmv", "video/x-ms-wmv"},
                {"m3u8", "video/x-mpegurl"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"}, {"m4a", "audio/mp4"},
                {"amr", "audio/amr"}, {"ogg", "audio/ogg"},
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"},
                {"txt", "text/plain"}, {"htm", "text/html"}, {"html", "text/html"}, {"pdf", "application/pdf"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
        };
        for (String[] type : types) {
            MIME.put(type[0], type[1]);
        }
    }

    /** The MIME type from the file name's extension; the wildcard type when it is not known. */
    public static String getMIMEType(String fileName) {
        if (fileName != null) {
            // lastIndexOf takes the last extension, e.g. "a.tar.zip" gives "zip"; a name ending in
            // "." gives "", which is not in the map.
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0) {
                // Lowercased with the ROOT locale so "PHOTO.JPG" maps to image/jpeg whatever the
                // device language.
                String type = MIME.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
                if (type != null) {
                    return type;
                }
            }
        }
        return "*/*";
    }

    /**
     * Shows a media file from its address, or downloads another kind of file into the app's file
     * folder (once) and opens it.
     */
    public static void openCloudFile(Context context, String filePath, String fileName) {
        String mime = getMIMEType(fileName);
        if (mime.startsWith("video") || mime.startsWith("audio") || mime.startsWith("image")) {
            view(context, Uri.parse(filePath), mime);
        } else {
            // The local copy is named by fileName inside ChapterHelper's folder, so two files with
            // the same name share one local copy.
            openFile(context, filePath, new File(ChapterHelper.getHelper().getFilePath(), fileName));
        }
    }

    /**
     * Opens the file when it is already on the device; otherwise downloads it from url into
     * target (reporting the percent to ChapterHelper) and opens it when complete.
     */
    public static void openFile(final Context context, String url, final File target) {
        // An existing target is taken as complete, since downloads only create it by renaming a
        // finished ".part" file.
        if (target.exists()) {
            view(context, FileProvider.getUriForFile(context, AUTHORITY, target), getMIMEType(target.getName()));
            return;
        }
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException bad) {
            BaseActivity.showToast("文件地址无效");
            return;
        }
        // Reports 0 percent before the request starts, so the download shows as begun before any
        // bytes arrive.
        ChapterHelper.getHelper().onDownloadProgress(target, 0);
        OkHttpUtils.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ChapterHelper.getHelper().onDownloadEnd(target);
                BaseActivity.showToast("文件下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Bytes go to a sibling file, e.g. "report.pdf.part", so a half-written download
                // never takes the target's name.
                File part = new File(target.getPath() + ".part");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; progress is then not
                    // reported until onDownloadEnd.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // done * 100 is computed in long before the division, e.g. 4096 of
                                // 16384 bytes gives 25, and large files do not overflow.
                                ChapterHelper.getHelper().onDownloadProgress(target, (int) (done * 100 / total));
                            }
                        }
                    }
                    // The rename happens only after the try-with-resources has closed both
                    // streams, so the target holds the whole file.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    ChapterHelper.getHelper().onDownloadEnd(target);
                    // This callback runs on an OkHttp worker thread, so the viewer is started from
                    // the main thread through the handler.
                    OkHttpUtils.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            view(context, FileProvider.getUriForFile(context, AUTHORITY, target), getMIMEType(target.getName()));
                        }
                    });
                } catch (IOException e) {
                    // Removes the partial data, so the target is not created by a failed download
                    // and the next attempt starts from the beginning.
                    part.delete();
                    ChapterHelper.getHelper().onDownloadEnd(target);
                    AppLog.e("CloudFileHelper", e.getMessage());
                    BaseActivity.showToast("文件下载失败");
                } finally {
                    // Closes the response on success and failure alike.
                    response.close();
                }
            }
        });
    }

    private static void view(Context context, Uri uri, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        // Lets the viewer read the FileProvider content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles the URI with this MIME type.
            BaseActivity.showToast("没有可以打开此文件的应用");
        }
    }
}
