/*
 * Stand-in for the xUtils 2 library (kept by the app under the package name xUtils), which no
 * registry serves here: only the members that the app calls, written from those calls.
 */
package xUtils.http.callback;

import xUtils.exception.HttpException;
import xUtils.http.ResponseInfo;

/**
 * Hears how a request goes, on the main thread.
 */
public abstract class RequestCallBack<T> {

    /**
     * Bytes done so far of total (total is -1 when the server does not say).
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
