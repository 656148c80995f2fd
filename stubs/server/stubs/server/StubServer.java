/*
 * Stand-in server (not the company's): it answers, on 127.0.0.1, the app's REST API
 * (index.php?method=<Operation>, form and multipart posts), geocoding, directions, places search,
 * the navigation route service and the SSO sign-in page, from the in-memory data of StubData.
 * Tests and the start command run it in-process; the system property selnerix.stub.url, which
 * start() sets, points the app's clients at it.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer extends Dispatcher {

    /** The setting the app's clients read: the stand-in's base URL, e.g. http://127.0.0.1:PORT/ */
    public static final String URL_PROPERTY = "selnerix.stub.url";

    /** Answers one request; returns a String (sent as is), a byte[], a MockResponse or an object sent as JSON. */
    public interface Handler {
        Object handle(StubRequest request) throws Exception;
    }

    /** One part's operations; each registers its own under their API method names or paths. */
    public interface Ops {
        void register(StubServer server);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> operations = new LinkedHashMap<>();
    private final Map<String, Handler> paths = new LinkedHashMap<>();
    public StubData data;

    public StubServer() throws IOException {
        data = StubData.seeded();
        for (Ops ops : new Ops[]{
                new LoginOps(),
                new NavigationOps(),
                new MainOps(),
                new TripOps(),
                new ExpenseOps(),
                new TripLoggerOps(),
                new CheckinOps(),
                new AccountOps(),
                new ApprovalsOps(),
        }) {
            ops.register(this);
        }
        server.setDispatcher(this);
    }

    /** The API operation index.php?method=name. */
    public void operation(String name, Handler handler) {
        operations.put(name, handler);
    }

    /** Any request whose path starts with prefix (geocoding, directions, places, navigation, SSO page). */
    public void path(String prefix, Handler handler) {
        paths.put(prefix, handler);
    }

    public StubServer start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(URL_PROPERTY, url());
        return this;
    }

    /** Back to the seeded data, dropping what earlier requests made. */
    public void reset() throws IOException {
        data = StubData.seeded();
    }

    public String url() {
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        System.clearProperty(URL_PROPERTY);
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        // HEAD (the app's connectivity check) is answered without a body: a body left on the kept-alive
        // connection would garble the next answer read from it
        if ("HEAD".equals(recorded.getMethod())) {
            return new MockResponse();
        }
        StubRequest request = new StubRequest(recorded);
        try {
            Handler handler = null;
            String method = request.query("method");
            if (request.path.endsWith("index.php") && method != null) {
                handler = operations.get(method.trim());
            } else {
                for (Map.Entry<String, Handler> e : paths.entrySet()) {
                    if (request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                return new MockResponse().setResponseCode(404).setBody("no stand-in for " + recorded.getPath());
            }
            Object answer;
            synchronized (this) {
                answer = handler.handle(request);
            }
            if (answer instanceof MockResponse) return (MockResponse) answer;
            if (answer instanceof byte[]) return new MockResponse().setBody(new Buffer().write((byte[]) answer));
            if (answer instanceof String) return new MockResponse().setBody((String) answer);
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(answer));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }
}
