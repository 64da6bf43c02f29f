/*
 * Downloads an APK in the background and hands it to the system installer only after checking that
 * it matches the running app. onStartCommand reads a "url" extra and starts a preparer thread,
 * which makes a GET request, reads Content-Length, names the file after the last URL path segment
 * and pre-sizes it under the downloads directory. The preparer then posts the size to the
 * main-thread handler, which starts a second thread that requests the URL again and writes the
 * body into that file. Worker threads report only through handler codes: 0 size known, 1 bad URL
 * or setup error, 2 network or response failure, 3 finished. Codes 1, 2 and 3 end the service, and
 * the preparer must set the shared fileName before the download thread runs.
 */
package version;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jg.zjwx.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import utils.AppLog;
import utils.NotificationUtils;
import utils.ToastUtils;

public class DownloadVersionService extends Service {
    public static final String TAG = "---download";
    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/downloads/";

    /**
     * Size reported by the preparer through message 0, then passed to the download thread.
     */
    private int length;
    private String url;
    /**
     * Written by the preparer thread and read later by the download thread and by handler case 3;
     * it stays null until the preparer reaches its naming step.
     */
    private String fileName = null;

    /**
     * Static so callers can query it through isDownLoading without a service instance. It becomes
     * true only when the second request gets a 200, and handler codes 1, 2 and 3 clear it.
     */
    private static boolean downloading = false;

    public static boolean isDownLoading() {
        return downloading;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing here, so no thread starts.
        if (intent != null) {
            url = intent.getStringExtra("url");
            AppLog.e("apk url", url);
            if (!TextUtils.isEmpty(url)) {
                // Network calls must stay off the main thread, so the size probe runs on its own
                // thread.
                new DownloadPreparer(url).start();
            } else {
                // A missing or empty url is reported as code 1, which shows the invalid-URL toast
                // and stops the service.
                mHandler.sendEmptyMessage(1);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created with the no-argument constructor while the service is built on the main thread, so
     * every case runs there and may show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is the boxed Integer that the preparer passed to obtainMessage(0,
                    // fileSize).
                    length = (Integer) msg.obj;
                    // 如果获取到了文件大小，就开始下载
                    new DownloadThread(url, length).start();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationUtils.showNotification("新版本下载", "职教微校新版本下载中", 1, "101", 0, 100);
                    }
                    break;
                case 1:
                    downloading = false;
                    ToastUtils.showRes(DownloadVersionService.this, R.string.url_invalid);
                    stopSelf();
                    break;

                case 2:
                    downloading = false;
                    ToastUtils.showRes(DownloadVersionService.this, R.string.net_not_good);
                    stopSelf();
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationUtils.showNotification("新版本下载", "下载完成", 1, "101", 100, 100);
                    }
                    // Rebuilds the same path the worker threads wrote, from DOWNLOAD_PATH and the
                    // shared fileName.
                    installApk(DownloadVersionService.this, new File(
                            DOWNLOAD_PATH, fileName));
                    ToastUtils.showString(DownloadVersionService.this, "下载完成");
                    downloading = false;
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns null.
        return null;
    }

    class DownloadPreparer extends Thread {
        String url = "";

        public DownloadPreparer(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                URL httpurl = new URL(url);
                conn = (HttpURLConnection) httpurl.openConnection();
                // A system property, so it turns off HTTP keep-alive for the whole process and not
                // just this connection.
                System.setProperty("http.keepAlive", "false");
                // Ten-second connect timeout; no read timeout is set.
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("GET");
                // getResponseCode sends the request; any status other than 200 is reported as code
                // 2.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 根据响应获取文件大小
                    int fileSize = conn.getContentLength();
                    // An unknown (-1) or zero Content-Length ends here as a failed download.
                    if (fileSize <= 0) {
                        mHandler.sendEmptyMessage(2);
                        return;
                    }

                    File downloadDir = new File(DOWNLOAD_PATH);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdir();
                    }
                    // Takes everything after the last slash, so a URL ending in "/files/app.apk"
                    // gives "app.apk", and a URL ending in "/" gives an empty name.
                    fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                    if (TextUtils.isEmpty(fileName)) {
                        if (!fileName.contains(".apk")) {
                            fileName = getPackageName() + ".apk";
                        }
                    }
                    File file = new File(downloadDir, fileName);
                    // Mode "rwd" writes file content through to storage on each write. setLength
                    // then gives the file exactly the reported size, which also resizes any
                    // earlier file with the same name.
                    raf = new RandomAccessFile(file, "rwd");
                    raf.setLength(fileSize);
                    // 将文件的大小通过消息发送给主线程
                    mHandler.obtainMessage(0, fileSize).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                // Any exception here, including a malformed URL, becomes code 1 rather than a
                // network error.
                mHandler.sendEmptyMessage(1);
                e.printStackTrace();
            } finally {

                try {
                    conn.disconnect();
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Second request for the same URL; it streams the body into the file that the preparer sized.
     */
    class DownloadThread extends Thread {
        int length;
        String url;

        public DownloadThread(final String url, final int length) {
            super();
            this.url = url;
            this.length = length;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream is = null;

            try {
                URL httpurl = new URL(url);
                conn = (HttpURLConnection) httpurl.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestMethod("GET");
                File file = new File(DOWNLOAD_PATH, fileName);
                raf = new RandomAccessFile(file, "rwd");
                // The body is always written from offset 0.
                int startIndex = 0;

                raf.seek(startIndex);

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    downloading = true;
                    is = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    long time = System.currentTimeMillis();
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        if (System.currentTimeMillis() - time > 1000) {
                            time = System.currentTimeMillis();
                        }
                    }
                    // Sent only after the whole stream has been written; the handler then installs
                    // the file.
                    mHandler.sendEmptyMessage(3);

                    AppLog.e(TAG, "下载完成了。。。");
                } else {
                    downloading = false;
                    mHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                // A failure mid-transfer drops the partial file and is reported like a bad reply.
                downloading = false;
                new File(DOWNLOAD_PATH, fileName).delete();
                mHandler.sendEmptyMessage(2);
                e.printStackTrace();
            } finally {

                // Each resource is null-checked, because an early failure can leave any of them
                // unopened.
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing if the file is missing, and deletes it if it fails the package check. From
     * Android N a content URI from FileProvider with a read grant replaces the file URI, which can
     * no longer be passed to other apps. NEW_TASK is needed because the context is a Service, not
     * an Activity.
     */
    private void installApk(Context ctx, File file) {
        if (!file.exists()) {
            return;
        }
        if (!matchesInstalledPackage(ctx, file)) {
            AppLog.e(TAG, "apk package or signature mismatch");
            file.delete();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(ctx, "com.jg.zjwx.provider", file);//在AndroidManifest中的android:authorities值
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            ctx.startActivity(install);
        } else {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * True only when the archive parses, its package name equals this app's, it has at least one
     * signature, and its signature array equals the installed one element by element in order. If
     * the installed package cannot be found, the result is false.
     */
    private static boolean matchesInstalledPackage(Context ctx, File file) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !ctx.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
