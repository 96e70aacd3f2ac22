// Stand-in for the login SDK's servers (sdk, api, push and web configs), run on loopback for tests.
package sdkserver;

import com.m3839.sdk.common.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers from the games and users its caller sets: game/auth, user/grant, the access token, reports,
 * the anti-addiction check and the web login page.
 */
public class SdkServer {
    public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /** A game: its info, or under maintenance with a close notice. */
    public static class Game {
        public String name, icon = "", closeContent = "", closeTips = "";
        public int validity, ejection;
        public boolean maintenance;
    }

    /** A user: token, nick, fcm, a limit answer (0, 2002 or 2003) with its message, an anti answer. */
    public static class User {
        public String token, nick, limitMsg = "";
        public int fcm, limit, anti = 1000;
    }

    /** One report: its form params and its request headers. */
    public static class Report {
        public final Map<String, String> params, headers = new HashMap<>();

        Report(Map<String, String> params) {
            this.params = params;
        }
    }

    public final Map<String, Game> games = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public Game game(String id, String name, int validity, int ejection) {
        Game g = new Game();
        g.name = name;
        g.validity = validity;
        g.ejection = ejection;
        games.put(id, g);
        return g;
    }

    public Game maintenance(String id, String content, String tips) {
        Game g = game(id, "", 0, 0);
        g.maintenance = true;
        g.closeContent = content;
        g.closeTips = tips;
        return g;
    }

    public User user(String id, String token, String nick, int fcm) {
        User u = new User();
        u.token = token;
        u.nick = nick;
        u.fcm = fcm;
        users.put(id, u);
        return u;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/game/auth")) {
                send(ex, auth(q.get("gameId")).toString(), "application/json");
            } else if (path.equals("/user/grant")) {
                send(ex, grant(form(body), ex.getRequestHeaders().getFirst("KBU")).toString(), "application/json");
            } else if (path.equals("/kuaibao/android/devsdk.php")) {
                send(ex, accessToken(new JSONObject(body)).toString(), "application/json");
            } else if (path.equals("/sdk/report")) {
                Report r = new Report(form(body));
                ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k, v.get(0)));
                reports.add(r);
                send(ex, "{\"code\":1000}", "application/json");
            } else if (path.equals("/anti/check")) {
                User u = users.get(String.valueOf(q.get("uid")));
                int code = u == null ? 1001 : u.anti;
                send(ex, new JSONObject().put("code", code).put("msg", "").toString(), "application/json");
            } else if (path.equals("/sdk/login")) {
                send(ex, PAGE, "text/html; charset=utf-8");
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject auth(String gameId) throws Exception {
        Game g = gameId == null ? null : games.get(gameId);
        if (g == null) {
            return new JSONObject().put("code", 1101).put("msg", "游戏不存在");
        }
        JSONObject close = new JSONObject().put("content", g.closeContent).put("tips", g.closeTips);
        JSONObject data = new JSONObject().put("gameName", g.name).put("gameIcon", g.icon)
                .put("validity", g.validity).put("ejection", g.ejection).put("close", close);
        return new JSONObject().put("code", g.maintenance ? 1102 : 1000).put("msg", "").put("data", data);
    }

    private JSONObject grant(Map<String, String> f, String kbu) throws Exception {
        String[] parts = kbu == null ? new String[0]
                : new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8).split("\\|", -1);
        String gameId = f.get("gameId");
        if (parts.length != 3 || gameId == null || !games.containsKey(gameId) || f.get("sign") == null
                || !f.get("sign").equals(SignUtil.sign(gameId, parts[0], "user/grant", f.get("time"), SIGN_KEY))) {
            return new JSONObject().put("code", 1001).put("msg", "签名错误");
        }
        User u = users.get(parts[0]);
        if (u == null || !u.token.equals(parts[2])) {
            return new JSONObject().put("code", 1003).put("msg", "登录信息无效");
        }
        if (u.limit == 2002) {
            return new JSONObject().put("code", 2002).put("msg", "").put("data", new JSONObject().put("content", u.limitMsg));
        }
        if (u.limit == 2003) {
            return new JSONObject().put("code", 2003).put("msg", u.limitMsg);
        }
        return new JSONObject().put("code", 1000).put("msg", "").put("data", new JSONObject().put("fcm", u.fcm));
    }

    private JSONObject accessToken(JSONObject p) throws Exception {
        User u = users.get(p.optString("uid"));
        if (!"getAccessToken".equals(p.optString("a")) || u == null || !u.token.equals(p.optString("user_token"))) {
            return new JSONObject().put("code", 101).put("msg", "无效请求");
        }
        String token = UUID.nameUUIDFromBytes((p.optString("app_id") + "|" + p.optString("uid") + "|"
                + u.token).getBytes(StandardCharsets.UTF_8)).toString();
        return new JSONObject().put("code", 100).put("result", new JSONObject().put("access_token", token));
    }

    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, String body, String type) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
            + "<input id=\"userId\" placeholder=\"用户ID\"><input id=\"nick\" placeholder=\"昵称\">"
            + "<input id=\"token\" type=\"password\" placeholder=\"密码\"><button id=\"login\" onclick=\"login()\">登录</button>"
            + "<script>function v(id){return document.getElementById(id).value;}"
            + "function login(){window.sdkBridge.onResult(JSON.stringify({userId:v('userId'),nick:v('nick'),"
            + "token:v('token'),loginType:\"1\"}),100,\"\");}</script></body></html>";
}
