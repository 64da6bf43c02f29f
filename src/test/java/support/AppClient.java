package support;

import java.io.IOException;
import java.lang.reflect.Field;

import okHttp.OkHttpUtils;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the app's HTTP calls (OkHttpUtils) through an interceptor, for replies the stand-in server
 * does not give: a lost connection or a reply without data. Close the handle when done.
 */
public final class AppClient {
    private AppClient() {
    }

    public static AutoCloseable intercept(Interceptor interceptor) throws Exception {
        final Field field = OkHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final OkHttpClient real = (OkHttpClient) field.get(utils);
        field.set(utils, real.newBuilder().addInterceptor(interceptor).build());
        return () -> field.set(utils, real);
    }

    /** Calls whose path ends with pathEnd get this JSON body, or with null fail as with no network. */
    public static AutoCloseable answer(final String pathEnd, final String body) throws Exception {
        return intercept(chain -> {
            Request request = chain.request();
            if (!request.url().encodedPath().endsWith(pathEnd)) return chain.proceed(request);
            if (body == null) throw new IOException("no network");
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        });
    }

    /** The server's envelope with no data, as for a refusal. */
    public static String noData(int statusCode, String message) {
        return "{\"StatusCode\":" + statusCode + ",\"Message\":\"" + message + "\",\"Data\":null,\"unAuthorizedRequest\":false}";
    }
}
