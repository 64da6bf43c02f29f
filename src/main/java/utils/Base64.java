package utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Response;

public class Base64 {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The reply's body text. The body is only peeked, so a second call on the same Response gives
     * the same text; "" when it cannot be read.
     */
    public static String printResponseString(Response response) {
        try {
            return response.peekBody(Long.MAX_VALUE).string();
        } catch (IOException | IllegalStateException e) {
            AppLog.e("response", e.getMessage());
            return "";
        }
    }

    /**
     * UTF-8 text of a Base64 string; "" for a value that is empty or not Base64.
     */
    public static String decodeString(String base64) {
        try {
            return new String(android.util.Base64.decode(base64, android.util.Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            AppLog.e("base64", e.getMessage());
            return "";
        }
    }

    public static String printString(String text) {
        AppLog.i("data", text);
        return text;
    }

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
