// Stand-in for the app's account, sync, feedback, news and FAQ servers, which can't be reached here: a small working
// replacement on the JDK's own HTTP server, keeping everything in memory. Run: KegelServer.start(0) from a test, or
// after `mvn test-compile`, with org.json from android-all: `java -cp target/test-classes:$HOME/.m2/repository/org/
// robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar kegelserver.KegelServer
// [port]`; the app is pointed at it by the system property kegel.server (see RetrofitManager).
package kegelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KegelServer {
    static final String[] TABLES = {"userinfo", "records", "plants", "rewards"};
    static final String[] KEYS = {"uuuId", "dateTime", "type", "rewardId"};

    public static class User {
        public String uuuid, username, openId, passwordHash, salt, nick = "", avatar = "", verifyCode;
        public int version;
        public final Map<String, LinkedHashMap<String, String>> rows = new HashMap<>();
        public final Map<String, Integer> rowVersions = new HashMap<>(); // "table/key" -> version that last wrote it
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final List<String[]> news = new ArrayList<>();
    public final List<String[]> faqs = new ArrayList<>(); // {lang, cat_id, question, answer}
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    public static KegelServer start(int port) throws IOException {
        KegelServer s = new KegelServer();
        s.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.addNews(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "Welcome to your pelvic-floor training");
        s.faqs.add(new String[]{"en", "3005", "I forgot my password", "Tap Forgot password on the sign-in page; a code comes by email."});
        s.faqs.add(new String[]{"cn", "3005", "忘记密码", "在登录页点击“忘记密码”，验证码会发到您的邮箱。"});
        return s;
    }

    public static void main(String[] args) throws IOException {
        KegelServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("kegel server on " + s.url());
    }

    public String url() { return "http://localhost:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public synchronized void addNews(String date, String title) { news.add(new String[]{date, title}); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, parts);
        else parseQuery(new String(body, StandardCharsets.UTF_8), p);
        try {
            if (path.startsWith("files/")) {
                byte[] f = files.get(path.substring(6));
                send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "image/jpeg");
                return;
            }
            if (path.equals("faq")) {
                send(ex, 200, faqPage(p.get("lang"), p.get("cat_id")).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            Object reply;
            synchronized (this) { reply = route(ex, path, p, parts); }
            send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (JSONException e) {
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private Object route(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> parts) throws JSONException {
        User me = sessions.get(cookie(ex));
        switch (path) {
            case "user/signup": {
                String name = p.get("username"), openId = p.get("open_id");
                if (find(name, openId) != null) return fail("USER_EXISTS");
                if ((name == null || p.get("password") == null) && openId == null) return fail("MISSING_PARAMETERS");
                User u = new User();
                u.uuuid = p.containsKey("uuuid") && !p.get("uuuid").isEmpty() ? p.get("uuuid") : Long.toHexString(random.nextLong());
                u.username = name;
                u.openId = openId;
                if (name != null) setPassword(u, p.get("password"));
                users.put(u.uuuid, u);
                login(ex, u);
                return ok(userInfo(u));
            }
            case "user/signin": {
                User u = find(p.get("username"), p.get("open_id"));
                if (u == null) return fail(p.containsKey("open_id") ? "USER_NOT_EXISTS" : "USER_USERNAME_NOT_EXIST");
                if (p.get("open_id") == null && !hash(u.salt, p.get("password")).equals(u.passwordHash)) return fail("USER_PASSWORD_WRONG");
                login(ex, u);
                return ok(userInfo(u));
            }
            case "user/send_verify_code": {
                User u = find(p.get("email"), null);
                if (u == null) return fail("USER_NOT_EXISTS");
                u.verifyCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("[mail to " + u.username + "] your verification code is " + u.verifyCode);
                return ok(new JSONObject());
            }
            case "user/reset_pwd": {
                User u = find(p.get("email"), null);
                if (u == null) return fail("USER_NOT_EXISTS");
                if (u.verifyCode == null || !u.verifyCode.equals(p.get("code"))) return fail("CODE_NOT_VALID");
                u.verifyCode = null;
                setPassword(u, p.get("password"));
                return ok(new JSONObject());
            }
            case "feedback": {
                feedbacks.add(p);
                return new JSONObject().put("code", "200").put("result", new JSONObject());
            }
            case "feedback/pic/upload":
                return new JSONObject().put("code", "200").put("result", new JSONObject().put("picUrl", store(parts.get("pic"))));
            case "":
                if ("get_date_posts".equals(p.get("json"))) {
                    int count = 0; String latest = "";
                    for (String[] n : news) if (n[0].equals(p.get("date"))) { count++; latest = n[1]; }
                    return new JSONObject().put("count", count).put("latest", latest);
                }
                break;
            default:
        }
        if (me == null) return fail("USER_NOT_AUTH");
        switch (path) {
            case "user/get_user_info": return ok(userInfo(me));
            case "user/set_user_info_ex":
                if (p.containsKey("nick")) me.nick = p.get("nick");
                if (p.containsKey("avatar")) me.avatar = p.get("avatar");
                return ok(userInfo(me));
            case "user/upload_avatar": return ok(new JSONObject().put("avatarUrl", store(parts.get("avatar"))));
            case "user/signout": sessions.remove(cookie(ex)); return ok(new JSONObject());
            case "app/delete_user":
                users.remove(me.uuuid);
                sessions.values().removeIf(u -> u == me);
                return ok(new JSONObject());
            case "app/device_get_last_version": return ok(new JSONObject().put("version", me.version));
            case "app/device_get_data": {
                // only the rows written after the version the app already has (it sends its cacheVersion)
                int since = p.containsKey("version") && p.get("version").matches("\\d+") ? Integer.parseInt(p.get("version")) : 0;
                JSONObject data = new JSONObject();
                for (String t : TABLES) {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<String, String> row : me.rows.getOrDefault(t, new LinkedHashMap<>()).entrySet())
                        if (me.rowVersions.getOrDefault(t + "/" + row.getKey(), 0) > since) list.put(new JSONObject().put("content", row.getValue()));
                    data.put(t, list);
                }
                return ok(new JSONObject().put("version", me.version).put("syncData", data));
            }
            case "app/device_put_data": {
                JSONObject in = new JSONObject(p.getOrDefault("data", "{}"));
                JSONObject data = in.optJSONObject("syncData") != null ? in.optJSONObject("syncData") : in;
                for (int t = 0; t < TABLES.length; t++) {
                    JSONArray list = data.optJSONArray(TABLES[t]);
                    for (int i = 0; list != null && i < list.length(); i++) {
                        String content = list.getJSONObject(i).getString("content");
                        String key = new JSONObject(content).optString(KEYS[t]);
                        if (t == 2) key += "/" + new JSONObject(content).optString("level");
                        me.rows.computeIfAbsent(TABLES[t], k -> new LinkedHashMap<>()).put(key, content);
                        me.rowVersions.put(TABLES[t] + "/" + key, me.version + 1);
                    }
                }
                me.version++;
                return ok(new JSONObject().put("version", me.version));
            }
            default: return fail("MISSING_PARAMETERS");
        }
    }

    /** The FAQ page of a category ("0": all) in a language, as plain HTML; a category with no posts gives an empty page. */
    private synchronized String faqPage(String lang, String catId) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>FAQ</title></head><body>");
        for (String[] f : faqs)
            if (f[0].equals(lang) && ("0".equals(catId) || f[1].equals(catId))) html.append("<h3>").append(f[2]).append("</h3><p>").append(f[3]).append("</p>");
        return html.append("</body></html>").toString();
    }

    private User find(String username, String openId) {
        for (User u : users.values())
            if (username != null && username.equalsIgnoreCase(u.username) || openId != null && openId.equals(u.openId)) return u;
        return null;
    }

    private void setPassword(User u, String md5) {
        u.salt = Long.toHexString(random.nextLong());
        u.passwordHash = hash(u.salt, md5);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void login(HttpExchange ex, User u) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, u);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; Max-Age=2592000");
    }

    private static String cookie(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c != null) for (String kv : c.split(";\\s*")) if (kv.startsWith("sid=")) return kv.substring(4);
        return "";
    }

    private String store(byte[] data) {
        String id = Long.toHexString(random.nextLong()) + ".jpg";
        files.put(id, data == null ? new byte[0] : data);
        return url() + "files/" + id;
    }

    private static JSONObject userInfo(User u) throws JSONException {
        return new JSONObject().put("uuuid", u.uuuid).put("nick", u.nick).put("avatar", u.avatar);
    }

    private static JSONObject ok(JSONObject result) throws JSONException {
        return new JSONObject().put("success", "true").put("result", result);
    }

    private static JSONObject fail(String code) throws JSONException {
        return new JSONObject().put("success", "false").put("errcode", code);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> parts) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head < 0 || n < 0) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String value = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) parts.put(name, bytes);
            else fields.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
