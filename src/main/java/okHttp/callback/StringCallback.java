package okHttp.callback;

import okhttp3.Response;

/**
 * Hands on the reply's body text; callers override either onSuccess(Object) or onSuccess(String).
 */
public abstract class StringCallback extends Callback<Object> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onSuccess(Object data) {
        onSuccess((String) data);
    }

    public void onSuccess(String data) {
    }
}
