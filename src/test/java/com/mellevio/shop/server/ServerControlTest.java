/*
 * Checks ServerControl and ServerControlNew against an in-process HttpServer on a free local port.
 * The server queues each request's path and body and answers with whatever envelope answer holds.
 * start also sets the shared user id and token that the controls attach to their requests. sent
 * takes the next recorded request, waiting up to 10 s, and form decodes a URL-encoded body. One
 * test inspects what the controls send as a POST form, as GET path segments and as JSON. The other
 * feeds three envelopes to each control through answerOf and checks the ServerResult flags, and
 * that status 120020 clears the session.
 */
package com.mellevio.shop.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.utils.SetData;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The request rules of ServerControl and ServerControlNew (what each sends) and their decoding of
 * the envelope, against a server that keeps each request and answers the envelope a test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerControlTest extends AppTest {
    private HttpServer server;
    private String url;
    /**
     * Filled on the server's handler thread and drained by sent on the test thread; the blocking
     * queue carries requests between the two.
     */
    private final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    /**
     * volatile because answerOf writes it on the test thread while the handler reads it on the
     * server's thread. The default answer is status 1 with empty data.
     */
    private volatile String answer = "{\"status\":\"1\",\"data\":{}}";

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and the real port is read back after start to
        // build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Only the URI path is kept, not its query, together with the raw body.
            requests.add(new String[] {exchange.getRequestURI().getPath(), body});
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, which for non-ASCII answers differs from the
            // string's length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The shared identity the controls should attach; the asserts later look for u7 and t7.
        SetData.setUserID("u7");
        SetData.setToken("t7");
    }

    @After
    public void stop() {
        // Stops at once with no grace period; each test gets a fresh server from start.
        server.stop(0);
    }

    private String[] sent() throws InterruptedException {
        // Blocks until a request arrives, so a control that sends nothing fails within 10 s
        // instead of hanging.
        String[] r = requests.poll(10, TimeUnit.SECONDS);
        if (r == null) {
            throw new AssertionError("no request within 10 s");
        }
        return r;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            // Limit 2 keeps any '=' inside a value. A pair with no '=' maps to "", which is how an
            // empty value arrives; a body of "" yields one entry with key "".
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        return m;
    }

    @Test
    public void callersParametersTravelWithTheSharedOnes() throws Exception {
        // POST: the pairs as a form, a null value as "", the shared uid over the caller's
        new ServerControl(url + "member/post", "page", 2, "note", null, "uid", "caller").startVolley();
        // Index 1 is the body; index 0 would be the path.
        Map<String, String> post = form(sent()[1]);
        assertEquals("2", post.get("page"));
        assertEquals("", post.get("note"));
        assertEquals("u7", post.get("uid"));
        assertEquals("t7", post.get("token"));
        // Lower-cased, so the check holds whatever case the platform name is sent in.
        assertEquals("android", post.get("mobile_type").toLowerCase());
        // Only the key's presence is checked, not its value.
        assertTrue(post.containsKey("device_id"));

        // GET: every parameter, the shared ones among them, as key/value/ path segments
        new ServerControl(0, url + "content/list/", "id", "5").startVolley();
        // For GET the parameters are read from the path in index 0, not from the body.
        String path = sent()[0];
        // The path doubles as the assertion message, so a failure shows what was actually sent.
        assertTrue(path, path.startsWith("/content/list/"));
        assertTrue(path, path.contains("/id/5/"));
        assertTrue(path, path.contains("/token/t7/"));

        // ServerControlNew: a JSON body, the caller's map beside the platform block of shared facts
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        new ServerControlNew(1, url + "member/api/list", params).startVolley();
        // The body parses as one JSON object: caller keys at the top level, shared facts under
        // platform.
        JSONObject json = new JSONObject(sent()[1]);
        assertEquals(2, json.getInt("page"));
        assertEquals("u7", json.getJSONObject("platform").getString("uid"));
        assertEquals("t7", json.getJSONObject("platform").getString("token"));
    }

    private ServerResult answerOf(String envelope, boolean newControl) {
        // Set before the request starts, so the handler answers this call with this envelope.
        answer = envelope;
        // An array lets the listener lambda store the result for the thread that waits below.
        ServerResult[] got = new ServerResult[1];
        if (newControl) {
            ServerControlNew scn = new ServerControlNew(url + "member/api/x", "a", "1");
            scn.serverListener = sr -> got[0] = sr;
            scn.startVolley();
        } else {
            ServerControl sc = new ServerControl(url + "member/x", "a", "1");
            sc.serverListener = sr -> got[0] = sr;
            sc.startVolley();
        }
        AppFlow.waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void statusOneGoesOn_anotherStops_120020LogsOutForBoth() {
        // The same three envelopes run against each control in turn.
        for (boolean newControl : new boolean[] {false, true}) {
            // Reset on each pass, because the 120020 case of the previous pass empties both
            // values.
            SetData.setUserID("u7");
            SetData.setToken("t7");
            ServerResult ok = answerOf("{\"status\":\"1\",\"data\":{\"n\":3}}", newControl);
            assertTrue(ok.isContinue);
            assertFalse(ok.isLogin);
            // bodyData holds the whole envelope, so n is read from its data object: 3.
            assertEquals(3, ok.bodyData.optJSONObject("data").optInt("n"));

            ServerResult refused = answerOf("{\"status\":\"0\",\"msg\":{\"code\":140001,\"msg\":\"no\"}}", newControl);
            assertFalse(refused.isContinue);
            assertFalse(refused.isLogin);
            // A refusal with status 0 leaves the session alone, so only 120020 clears it.
            assertEquals("t7", SetData.getToken());

            ServerResult expired = answerOf("{\"status\":\"120020\",\"data\":null}", newControl);
            assertTrue(expired.isLogin);
            // Both the token and the user id become "", not null.
            assertEquals("", SetData.getToken());
            assertEquals("", SetData.getUserID());
        }
    }
}
