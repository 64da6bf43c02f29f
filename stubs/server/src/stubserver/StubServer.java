// Stand-in for the school's server (test use only; see stubs/server/README.md).
// It answers the app's calls from state seeded by stubs/server/seed.json; it is not the real server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts HTTPS on 127.0.0.1:8096 and HTTP on 127.0.0.1:9800; both serve the same routes, for
 * every host name (routing is by path only).
 * Usage: java -cp classes:gson.jar stubserver.StubServer SEED.json KEYSTORE.p12 STOREPASS [HTTPS_PORT HTTP_PORT]
 */
public final class StubServer {
    /** Every API area. A new area: write a class implementing Api and add it here. */
    static Api[] apis() {
        return new Api[] {
            new AccountApi(),
            new MenuApi(),
            new VersionApi(),
            new SameScreenApi(),
            new StadiumApi(),
            new TeacherRegisterApi(),
            new FlowApi(),
            new StudyApi(),
            new NoticeApi(),
            new AssetApi(),
            new RewardApi(),
            new RetireApi(),
            new CampusPagesApi(),
            new WebSiteApi(),
            new PracticeEmploymentApi(),
            new TrainCourseApi(),
            new PersonalApi(),
            new AgendaApi(),
            new FileServiceApi(),
        };
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    private final State state;
    private final Router router = new Router();

    StubServer(State state) {
        this.state = state;
        for (Api api : apis()) api.register(router, state);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        String keystore = args.length > 1 ? args[1] : "target/stub/stub.p12";
        String storepass = args.length > 2 ? args[2] : "changeit";
        int httpsPort = args.length > 3 ? Integer.parseInt(args[3]) : 8096;
        int httpPort = args.length > 4 ? Integer.parseInt(args[4]) : 9800;

        StubServer server = new StubServer(new State(Path.of(seed)));
        ExecutorService pool = Executors.newCachedThreadPool();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, storepass.toCharArray())));
        https.createContext("/", ex -> server.serve(ex, "https"));
        https.setExecutor(pool);

        HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), httpPort), 50);
        http.createContext("/", ex -> server.serve(ex, "http"));
        http.setExecutor(pool);

        https.start();
        http.start();
        System.out.println("stand-in server: https://127.0.0.1:" + httpsPort + "  http://127.0.0.1:" + httpPort
                + "  seed " + seed);
    }

    private static SSLContext sslContext(String keystore, char[] pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex, String scheme) {
        String line = scheme + " " + ex.getRequestMethod() + " " + ex.getRequestURI();
        Reply reply;
        String bodyNote = "";
        try {
            Request req = Request.read(ex);
            if (req.body().length > 0) {
                String b = req.bodyText().replaceAll("\\s+", " ");
                bodyNote = "  body " + (b.length() > 300 ? b.substring(0, 300) + "..." : b);
            }
            synchronized (state) {
                reply = router.dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.envelope(500, 500, "服务器内部错误", null, false);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
                ex.sendResponseHeaders(reply.http, -1);
            } else {
                ex.sendResponseHeaders(reply.http, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            line += "  (client went away: " + e.getMessage() + ")";
        } finally {
            ex.close();
        }
        System.out.println(LocalTime.now().format(TIME) + " " + line + bodyNote + " -> " + reply.http
                + (reply.statusCode >= 0 ? " StatusCode " + reply.statusCode : " " + reply.contentType
                + " " + reply.body.length + " bytes"));
    }
}
