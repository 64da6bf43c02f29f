/*
 * Stand-in for the xUtils 2 library (kept by the app under the package name xUtils), which no
 * registry serves here: only the members that the app calls, written from those calls.
 */
package xUtils.http;

import java.net.HttpURLConnection;

/**
 * A running request; cancel() stops it (the callback then hears onCancelled).
 */
public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
        if (cancelled) {
            connection.disconnect();
        }
    }
}
