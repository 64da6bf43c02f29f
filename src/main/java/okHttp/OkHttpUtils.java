package okHttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okHttp.request.RequestBuilder;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point of the app's HTTP calls: get() sends query parameters, postBody() a JSON body and
 * post() a multipart form. Replies reach okHttp.callback.Callback on the main thread.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(RequestBuilder.GET);
    }

    public static RequestBuilder postBody() {
        return new RequestBuilder(RequestBuilder.POST_BODY);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(RequestBuilder.POST_FORM);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Cancels every queued or running call built with this tag.
     */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
