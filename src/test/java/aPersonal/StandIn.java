package aPersonal;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Direct calls to the stand-in server, for what a test checks or puts back beside the screens.
 */
final class StandIn {
    private static final OkHttpClient client = new OkHttpClient();

    private StandIn() {
    }

    /** The reply body of a GET (the call must succeed at HTTP level). */
    static String get(String url) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, r.code());
            return r.body().string();
        }
    }

    /** The envelope of a POST with a flat JSON body. */
    static JsonObject post(String url, String json) throws Exception {
        try (Response r = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /** The envelope of a GET. */
    static JsonObject envelope(String url) throws Exception {
        return new JsonParser().parse(get(url)).getAsJsonObject();
    }
}
