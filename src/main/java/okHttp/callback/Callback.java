package okHttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives one reply: parseNetworkResponse runs on the worker thread, onSuccess (with exactly its
 * result, null included) or onFailure on the main thread. A paged list sets itself as child call
 * and learns each page's size through onDataSize.
 */
public abstract class Callback<T> {
    private Callback childCall;

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, Call call, Exception e);

    public void clearData() {
    }

    public void onDataSize(int size) {
        if (childCall != null) childCall.onDataSize(size);
    }

    public void setChildCall(Callback childCall) {
        this.childCall = childCall;
    }
}
