/*
 * Sends the built request asynchronously through the shared OkHttp client and passes every outcome
 * to the main thread through OkHttpUtils' main handler. A transport error reports code -1, a
 * non-2xx reply reports its status code, and a parse exception reports the reply's code.
 */
package okHttp.request;

import java.io.IOException;

import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okhttp3.Call;
import okhttp3.Response;

/**
 * A built request. execute() sends it: the callback parses the reply on the worker thread, then
 * onSuccess gets exactly what was parsed, or onFailure the error, on the main thread. A call
 * cancelled through cancelTag reports nothing.
 */
public class RequestCall {
    private final okhttp3.Request request;

    public RequestCall(okhttp3.Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // enqueue runs both callbacks on an OkHttp worker thread, so parsing happens here and only
        // the delivery is posted to the main thread.
        utils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call, -1, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply is never handed to parseNetworkResponse; its body is
                        // still closed by the finally block.
                        deliverFailure(call, response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    final Object data = callback.parseNetworkResponse(response);
                    // Checked again after parsing because the call can be cancelled while the body
                    // is being read.
                    if (call.isCanceled()) return;
                    utils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown by parseNetworkResponse end up here with the HTTP status,
                    // e.g. a 200 reply whose body fails to parse reports code 200.
                    deliverFailure(call, response.code(), e);
                } finally {
                    // Runs on every path, including the early return for a non-2xx reply, so the
                    // response is released whatever the outcome.
                    response.close();
                }
            }

            private void deliverFailure(final Call call, final int code, final Exception e) {
                if (call.isCanceled()) return;
                utils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, call, e);
                    }
                });
            }
        });
    }
}
