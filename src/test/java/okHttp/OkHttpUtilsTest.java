/*
 * Exercises the OkHttpUtils request builders against an HttpServer on a free loopback port, whose
 * one handler replies with the request method, raw query and body joined by spaces. Callbacks add
 * their outcome to the shared results list. Each test fires its requests first, then calls
 * awaitResults, which polls until the expected count has arrived. Recorder subclasses assert that
 * onSuccess and onFailure run on the main looper thread, and the first test also asserts that
 * parsing runs off it. The last test calls onDataSize directly and needs no server.
 */
package okHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okHttp.callback.Callback;
import okHttp.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport;

/**
 * Requests go to a plain HTTP server in this JVM that echoes the method, query and body.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;
    /**
     * Filled from callbacks and read by awaitResults. JUnit builds a new test object for each test
     * method, so entries never carry over from one test to the next.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the operating system choose a free port, and the actual port is read back
        // into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until read returns 0 or -1, so the echo holds the whole request body. For a
            // GET the body is empty and the reply ends in a trailing space.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // getRawQuery gives null when the URL has no query, which is why the JSON post expects
            // the literal text "POST null". Example: GET /q?a=1 with no body echoes "GET a=1 ",
            // which is 8 characters.
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            // Only the /missing path answers 404, and every other path answers 200 with the echo.
            // This lets a test provoke an HTTP error without changing the handler.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Waits until at least count results are present, then asserts exactly count, so any surplus
     * already there when the wait ends fails the test.
     */
    private void awaitResults(int count) throws Exception {
        TestSupport.waitUntil(() -> results.size() >= count);
        assertEquals(count, results.size());
    }

    /**
     * Leaves parseNetworkResponse to each test and records either the data or the exception into
     * results.
     */
    private abstract class Recorder<T> extends Callback<T> {
        @Override
        public void onSuccess(T data) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            results.add(data);
        }

        @Override
        public void onFailure(int code, Call call, Exception e) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            results.add(e);
        }
    }

    @Test
    public void parsedValueReachesTheMainThreadAndNullParamsAreLeftOut() throws Exception {
        // The pair added with a null value must be dropped, so the query is only a=1. The echo is
        // then "GET a=1 " of length 8, which is the value checked below.
        OkHttpUtils.get().url(base + "/q").addParams("a", "1").addParams("b", null).tag(this).build()
                .execute(new Recorder<Integer>() {
                    @Override
                    public Integer parseNetworkResponse(Response response) throws Exception {
                        assertNotSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                        return response.body().string().length();
                    }
                });
        // The parser returns null to check that a null value still arrives through onSuccess.
        OkHttpUtils.get().url(base + "/q").build().execute(new Recorder<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) {
                return null;
            }
        });
        // The two requests may finish in either order, so the results are checked with contains
        // rather than by index.
        awaitResults(2);
        assertTrue(results.contains(null));
        assertTrue(results.contains("GET a=1 ".length()));
    }

    @Test
    public void parseErrorAndHttpErrorGoToOnFailure() throws Exception {
        // An exception thrown by the parser must end up in onFailure.
        OkHttpUtils.get().url(base + "/q").build().execute(new Recorder<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                throw new IllegalStateException("bad data");
            }
        });
        // The 404 must reach onFailure. If its body were parsed and delivered, the string would
        // fail the instanceof check in the loop below.
        OkHttpUtils.get().url(base + "/missing").build().execute(new Recorder<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) {
                return "unexpected";
            }
        });
        awaitResults(2);
        for (Object result : results) {
            assertNotNull(result);
            assertTrue(result instanceof Exception);
        }
    }

    @Test
    public void stringCallbackGivesTheBodyToEitherOnSuccess() throws Exception {
        // requestBodyJson on postBody sends the map as a JSON body. The URL has no query, so the
        // echo begins with "POST null ".
        OkHttpUtils.postBody().url(base + "/p").requestBodyJson(OkHttpModel.getPostMap("Name", "张三")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        results.add(data);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        results.add(e);
                    }
                });
        // The same requestBodyJson call on post() sends a multipart form, so the echoed body is
        // checked for a part named Type that holds 1.
        OkHttpUtils.post().url(base + "/f").requestBodyJson(OkHttpModel.getPostMap("Type", "1")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        results.add(data);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        results.add(e);
                    }
                });
        awaitResults(2);
        assertTrue(results.contains("POST null {\"Name\":\"张三\"}"));
        // The two calls may finish in either order, so the form reply is chosen by whether it
        // mentions Type, which the JSON reply never contains.
        String form = (String) results.get(results.get(0).toString().contains("Type") ? 0 : 1);
        // A multipart part carries its field name in a Content-Disposition header and its value
        // between CRLF lines, hence the two substrings.
        assertTrue(form.contains("name=\"Type\"") && form.contains("\r\n1\r\n"));
    }

    @Test
    public void childCallLearnsThePageSize() {
        // A one-element array lets the anonymous class write to it. The value -1 stays only if no
        // size is ever forwarded.
        final int[] size = {-1};
        Callback<Object> list = new Recorder<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) {
                return null;
            }
        };
        // Called before any child call is attached. Only the value given after setChildCall is
        // asserted.
        list.onDataSize(3);
        list.setChildCall(new Recorder<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) {
                return null;
            }

            @Override
            public void onDataSize(int n) {
                size[0] = n;
            }
        });
        // Once the child is set, onDataSize on the parent forwards the size to the child, so
        // size[0] becomes 7.
        list.onDataSize(7);
        assertEquals(7, size[0]);
    }
}
