/*
 * Stand-in for the xUtils 2 library (kept by the app under the package name xUtils), which no
 * registry serves here: only the members that the app calls, written from those calls.
 */
package xUtils.exception;

/**
 * Why a request failed.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
