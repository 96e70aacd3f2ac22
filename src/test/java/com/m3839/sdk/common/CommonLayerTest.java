/*
 * Tests the shared HTTP and reporting layer against a real loopback HttpServer. The server records
 * every request and answers "ok " plus the request body, with a status the test can choose. The
 * sdk server url property is pointed at that server, and the tests check GET query encoding, form
 * and JSON posts, error codes, the base64 helper, the login failure report and the crash report.
 * Rec listeners record each answer and whether it arrived on the main looper; await idles the
 * Robolectric main looper so answers posted there get run. tearDown restores the default
 * uncaught-exception handler and clears CrashHandler's instance, so one test's crash setup cannot
 * reach the next.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;

import com.m3839.sdk.common.http.base.BaseHttpClient;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.login.LoginReportHelper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {
    /**
     * One recorded request: the method, the path with its query, the body text and the headers.
     */
    static class Hit { String method, uri, body; Headers headers; }

    /**
     * The fields are volatile because they are written by callbacks and polled from the test
     * thread while the HTTP work runs on other threads.
     */
    static class Rec implements HttpListener {
        volatile String body; volatile int code; volatile boolean done, onMain;
        public void onSuccess(String r) { body = r; end(); }
        public void onFailure(int c, String m) { code = c; end(); }
        /**
         * onMain records whether this callback ran on the main looper; await fails the test when
         * it did not.
         */
        void end() { onMain = Looper.myLooper() == Looper.getMainLooper(); done = true; }
    }

    /**
     * A copy-on-write list, because the server thread adds to it while reports iterates over it on
     * the test thread.
     */
    final List<Hit> hits = new CopyOnWriteArrayList<>();
    /**
     * The status the handler sends for every request; a test changes it before making its call.
     */
    volatile int status = 200;
    HttpServer server;
    String base;
    BaseHttpClient client;
    Thread.UncaughtExceptionHandler saved;
    Application app;

    @Before
    public void setUp() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            Hit h = new Hit();
            h.method = ex.getRequestMethod();
            h.uri = ex.getRequestURI().toString();
            h.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            h.headers = ex.getRequestHeaders();
            hits.add(h);
            // Echoing the body lets a test compare what the client sent with what its listener
            // received.
            byte[] out = ("ok " + h.body).getBytes(StandardCharsets.UTF_8);
            // The length is known up front, and "ok " makes it at least 3, so the response is sent
            // with a fixed length rather than chunked.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The report tests rely on this property to send the SDK's own requests to the loopback
        // server.
        System.setProperty("sdk.server.url", base);
        client = NetworkManager.getInstance().getHttpClient();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("sdk.server.url");
        Thread.setDefaultUncaughtExceptionHandler(saved);
        // Clearing the static instance lets the next test's SdkInfo init set up the crash handler
        // from scratch.
        CrashHandler.instance = null;
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so answers
     * posted there run. It then asserts that an answer came and that it came on the main thread.
     */
    static void await(Rec r) throws InterruptedException {
        for (int i = 0; i < 250 && !r.done; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no answer", r.done);
        assertTrue("answer off the main thread", r.onMain);
    }

    /**
     * Waits up to about 5 s for at least n requests to /sdk/report, rebuilding the list from hits
     * each round. It returns what it found, possibly more than n, so callers assert the exact
     * count.
     */
    List<Hit> reports(int n) throws InterruptedException {
        List<Hit> out = new ArrayList<>();
        for (int i = 0; i < 250 && out.size() < n; i++) {
            Thread.sleep(20);
            out.clear();
            for (Hit h : hits) if (h.uri.equals("/sdk/report")) out.add(h);
        }
        return out;
    }

    @Test
    public void getFormPostAndJsonPostReachTheServer() throws Exception {
        // The value "a b&c" must go out form-encoded as a+b%26c, both in the GET query and in the
        // POST body.
        Map<String, Object> params = new HashMap<>();
        params.put("name", "a b&c");
        Map<String, String> headers = Collections.singletonMap("KBU", "k1");
        Rec get = new Rec(), post = new Rec(), json = new Rec();
        client.get(base + "game/auth", params, headers, get);
        await(get);
        client.post(base + "user/grant", params, headers, post);
        await(post);
        client.postJson(base + "devsdk.php", new JSONObject().put("a", "getAccessToken"), json);
        await(json);

        // hits are in call order because each await finishes before the next request starts.
        assertEquals("GET /game/auth?name=a+b%26c", hits.get(0).method + " " + hits.get(0).uri);
        assertEquals("k1", hits.get(0).headers.getFirst("KBU"));
        assertEquals("ok ", get.body);
        assertEquals("POST /user/grant name=a+b%26c", hits.get(1).method + " " + hits.get(1).uri + " " + hits.get(1).body);
        assertEquals("k1", hits.get(1).headers.getFirst("KBU"));
        assertEquals("ok name=a+b%26c", post.body);
        assertEquals("{\"a\":\"getAccessToken\"}", hits.get(2).body);
        assertEquals("ok {\"a\":\"getAccessToken\"}", json.body);
    }

    @Test
    public void non2xxAndRefusedConnectionFail() throws Exception {
        // Any non-2xx status, here 503, must reach onFailure carrying that status and no body.
        status = 503;
        Rec bad = new Rec(), refused = new Rec();
        client.get(base + "x", null, null, bad);
        await(bad);
        assertEquals(503, bad.code);
        assertNull(bad.body);

        // Binding a socket and then closing it yields a loopback port with nothing listening, so
        // the post is refused.
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        client.post("http://127.0.0.1:" + port + "/", new HashMap<>(), null, refused);
        await(refused);
        // The client reports a refused connection with code -4001.
        assertEquals(-4001, refused.code);
    }

    @Test
    public void kbuEncodeIsBase64WithoutWrap() {
        // The 107-byte input encodes to 144 characters, past the 76 at which line-wrapping base64
        // encoders break lines. Matching java.util.Base64's basic encoder, which never wraps,
        // shows the output has no line breaks.
        String in = "user|1|" + "token".repeat(20);
        assertEquals(Base64.getEncoder().encodeToString(in.getBytes()), StringCodec.encodeBase64(in));
        assertNull(StringCodec.encodeBase64(null));
    }

    @Test
    public void loginFailureReportReachesServer() throws Exception {
        // Init first: the report's packageName header is expected to equal the application's
        // package name.
        SdkInfo.getInstance().init(app);
        LoginReportHelper.reportLoginFailure(7, "bad user");
        List<Hit> r = reports(1);
        assertEquals(1, r.size());
        assertEquals("POST", r.get(0).method);
        // The form body must carry the passed code as errorCode, along with bizType=login.
        assertTrue(r.get(0).body, r.get(0).body.contains("errorCode=7") && r.get(0).body.contains("bizType=login"));
        assertEquals(app.getPackageName(), r.get(0).headers.getFirst("packageName"));
    }

    @Test
    public void crashAfterSecondInitIsReportedOnceAndHandedOn() throws Exception {
        AtomicInteger previous = new AtomicInteger();
        // Installed before init, so the SDK's crash handler finds this counter as the handler to
        // pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.incrementAndGet());
        SdkInfo.getInstance().init(app);
        // A second init must not wrap the handler again; if it did, the crash would be reported
        // twice or passed on twice.
        SdkInfo.getInstance().init(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(1, previous.get());
        assertEquals(1, reports(1).size());
        // The pause gives any duplicate report time to arrive before the count is checked again.
        Thread.sleep(300);
        List<Hit> r = reports(1);
        assertEquals(1, r.size());
        assertTrue(r.get(0).body.contains("bizType=crash"));
    }
}
