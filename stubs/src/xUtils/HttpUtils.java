/*
 * Stand-in for the xUtils 2 library (kept by the app under the package name xUtils), which no
 * registry serves here: only the members that the app calls, written from those calls.
 */
package xUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xUtils.exception.HttpException;
import xUtils.http.HttpHandler;
import xUtils.http.ResponseInfo;
import xUtils.http.callback.RequestCallBack;
import xUtils.http.client.HttpRequest;

/**
 * Downloads over HTTP on a small pool of worker threads; the callback hears of progress, success,
 * failure and cancelling on the main thread.
 */
public class HttpUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Fetches url into the file target. With autoResume a file already there is continued from
     * its end (an HTTP Range request); when the server answers that nothing is left (416) the
     * download fails with a message saying the file has downloaded completely. params (extra
     * request parameters) and autoRename (naming the file as the server names it) are not
     * supported: the app passes null and false.
     */
    public HttpHandler<File> download(final HttpRequest.HttpMethod method, final String url, final String target,
                                      Object params, final boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    File file = new File(target);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long have = autoResume && file.exists() ? file.length() : 0;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    handler.setConnection(connection);
                    connection.setRequestMethod(method.name());
                    if (have > 0) {
                        connection.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code == 416) {
                        fail(callBack, new HttpException("maybe the file has downloaded completely"));
                        return;
                    }
                    if (code >= 300) {
                        fail(callBack, new HttpException("HTTP " + code + " " + connection.getResponseMessage()));
                        return;
                    }
                    boolean append = code == 206;
                    if (!append) {
                        have = 0;
                    }
                    long length = connection.getContentLengthLong();
                    final long total = length < 0 ? -1 : have + length;
                    long current = have;
                    long reported = -1;
                    loading(handler, callBack, total, current);
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (handler.isCancelled()) {
                                break;
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            // Reports each whole percent (every chunk when the size is unknown).
                            long step = total > 0 ? current * 100 / total : current;
                            if (step != reported) {
                                reported = step;
                                loading(handler, callBack, total, current);
                            }
                        }
                    }
                    if (handler.isCancelled()) {
                        cancelled(callBack);
                        return;
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(file);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    if (handler.isCancelled()) {
                        cancelled(callBack);
                    } else {
                        fail(callBack, new HttpException(e.toString(), e));
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        return handler;
    }

    private static void loading(final HttpHandler<File> handler, final RequestCallBack<File> callBack,
                                final long total, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private static void fail(final RequestCallBack<File> callBack, final HttpException error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private static void cancelled(final RequestCallBack<File> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }
}
