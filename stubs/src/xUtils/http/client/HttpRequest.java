/*
 * Stand-in for the xUtils 2 library (kept by the app under the package name xUtils), which no
 * registry serves here: only the members that the app calls, written from those calls.
 */
package xUtils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET
    }
}
