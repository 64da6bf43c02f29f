/*
 * Stand-in for the xUtils 2 library (kept by the app under the package name xUtils), which no
 * registry serves here: only the members that the app calls, written from those calls.
 */
package xUtils.http;

/**
 * What a finished request gives back: for a download, the file.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
