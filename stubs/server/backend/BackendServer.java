// Stands in for the app's backend (the one JSON endpoint of lib/volley/VolleyFactory): a small HTTP server on a
// loopback port that the app reaches as its HTTP proxy. It keeps accounts, sessions, members and the rest in memory,
// and serves the published APK and the uploaded head portraits at the URLs it answered.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    public static class Account {
        public int id;
        public String phone;
        public String password;
        public String sig = UUID.randomUUID().toString();
        public final Map<Integer, String> thirds = new HashMap<>();
        public final List<JSONObject> members = new ArrayList<>();
    }

    /** Answers the request types of one part of the app for a signed-in account; null for a type it does not serve. */
    public interface Desk {
        JSONObject answer(String type, Account account, JSONObject data) throws JSONException;
    }

    public final HomeDesk home = new HomeDesk(this);
    public final DataDesk measuring = new DataDesk(this);
    public final DoctorDesk doctor = new DoctorDesk(this);
    private final Desk[] desks = {home, measuring, doctor};

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Sessions ended by a later login of the same account: answered with 14 (OFFLINE_NOTICE). */
    private final Map<String, Account> replaced = new HashMap<>();
    public final List<JSONObject> bugs = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    /** The newest published app: version, url, force, description; null while none is published. */
    public JSONObject publishedApp;
    private final Random random = new Random();
    private int nextId = 1;

    public synchronized int nextId() {
        return nextId++;
    }
    private HttpServer server;

    /** Starts on a free loopback port and points the JVM's HTTP stack at it as its proxy. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public synchronized Account addAccount(String phone, String password) {
        Account account = new Account();
        account.id = nextId();
        account.phone = phone;
        account.password = password;
        accounts.put(phone, account);
        return account;
    }

    public synchronized String openSession(Account account) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        return session;
    }

    public synchronized JSONObject addMember(Account account, JSONObject member) throws JSONException {
        JSONObject stored = new JSONObject(member.toString());
        stored.put("id", nextId());
        stored.put("account_id", account.members.isEmpty() ? account.id : 0);
        stored.put("create_by_account", account.id);
        account.members.add(stored);
        return stored;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int count(String type) {
        int n = 0;
        for (String t : requests) {
            if (t.equals(type)) n++;
        }
        return n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        String apk = publishedApp == null ? "" : publishedApp.optString("url");
        byte[] portrait;
        synchronized (home) {
            portrait = home.portraits.get(exchange.getRequestURI().getPath());
        }
        if (!apk.isEmpty() && apk.endsWith(exchange.getRequestURI().getPath())) {
            answer = ("APK " + apk).getBytes(StandardCharsets.UTF_8);
        } else if (portrait != null) {
            answer = portrait;
        } else if (!exchange.getRequestURI().getPath().endsWith("/app-server/core/api.do")) {
            status = 404;
            answer = new byte[0];
        } else {
            try {
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                answer = answer(request.getString("type"), request.optJSONObject("data")).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                answer = "{\"code\":99,\"msg\":\"unreadable\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static JSONObject reply(int code, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", code == 1 ? "ok" : "error " + code)
                .put("data", data == null ? new JSONObject() : data);
    }

    synchronized JSONObject answer(String type, JSONObject data) throws JSONException {
        requests.add(type);
        if (data == null) data = new JSONObject();
        switch (type) {
            case "app_update": return appUpdate(data);
            case "upload_bug": bugs.add(data); return reply(1, null);
            case "check_phone": return accounts.containsKey(number(data)) ? reply(10, null) : reply(1, null);
            case "send_sms_validation": return sendSms(data);
            case "regist": return register(data);
            case "login": return login(data);
            case "update_account_password": return updatePassword(data);
            case "third_login": return thirdLogin(data);
        }
        String session = data.optJSONObject("session") == null ? data.optString("session")
                : data.getJSONObject("session").optString("id");
        Account account = sessions.get(session);
        if (account == null) return reply(replaced.containsKey(session) ? 14 : 3, null);
        switch (type) {
            case "logout": sessions.remove(session); return reply(1, null);
            case "member_sync": return reply(1, new JSONObject().put("member", new JSONArray(account.members)));
            case "member_add": return reply(1, new JSONObject().put("member", addMember(account, data.getJSONObject("member"))));
            case "member_update": return updateMember(account, data.getJSONObject("member"));
            case "member_delete": return deleteMember(account, data.getJSONObject("member").getInt("id"));
            case "check_third_account": return checkThird(account);
            case "link_third": return linkThird(account, data);
        }
        for (Desk desk : desks) {
            JSONObject answer = desk.answer(type, account, data);
            if (answer != null) return answer;
        }
        return reply(4, null);
    }

    private String number(JSONObject data) {
        JSONObject mobile = data.optJSONObject("mobile");
        return mobile == null ? "" : mobile.optString("number");
    }

    private JSONObject appUpdate(JSONObject data) throws JSONException {
        String version = data.getJSONObject("app").optString("version");
        if (publishedApp == null || publishedApp.getString("version").compareTo(version) <= 0) {
            return reply(1, new JSONObject().put("type", 0));
        }
        return reply(1, new JSONObject().put("type", 1).put("app", publishedApp));
    }

    private JSONObject sendSms(JSONObject data) throws JSONException {
        String number = number(data);
        if (!number.matches("1\\d{10}")) return reply(13, null);
        smsCodes.put(number, String.format("%06d", random.nextInt(1000000)));
        return reply(1, null);
    }

    /** 0 when the code matches the one sent to the number, else the ResponseCode of the fault. */
    private int checkCode(String phone, String code) {
        if (code == null || code.isEmpty()) return 19;
        String sent = smsCodes.get(phone);
        if (sent == null) return 20;
        if (!sent.equals(code)) return 17;
        smsCodes.remove(phone);
        return 0;
    }

    private JSONObject register(JSONObject data) throws JSONException {
        JSONObject in = data.getJSONObject("account");
        String phone = in.getString("user_id");
        if (!phone.matches("1\\d{10}")) return reply(13, null);
        if (accounts.containsKey(phone)) return reply(10, null);
        int fault = checkCode(phone, in.optString("validation_code"));
        if (fault != 0) return reply(fault, null);
        Account account = addAccount(phone, in.getString("password"));
        return reply(1, new JSONObject().put("account", new JSONObject().put("id", account.id).put("user_id", phone))
                .put("sig", account.sig));
    }

    private JSONObject signedIn(Account account) throws JSONException {
        int main = account.members.isEmpty() ? 0 : account.members.get(0).getInt("id");
        JSONObject device = measuring.devices.get(account.id);
        return new JSONObject().put("bind", device == null ? 0 : 1).put("device", device).put("sig", account.sig)
                .put("account", new JSONObject().put("id", account.id).put("phone", account.phone))
                .put("member", new JSONObject().put("id", main))
                .put("session", new JSONObject().put("id", openSession(account)));
    }

    private JSONObject login(JSONObject data) throws JSONException {
        JSONObject in = data.getJSONObject("account");
        Account account = accounts.get(in.getString("user_id"));
        if (account == null) return reply(21, null);
        if (!account.password.equals(in.getString("password"))) return reply(2, null);
        for (java.util.Iterator<Map.Entry<String, Account>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Account> e = it.next();
            if (e.getValue() == account) {
                replaced.put(e.getKey(), account);
                it.remove();
            }
        }
        return reply(1, signedIn(account));
    }

    private JSONObject updatePassword(JSONObject data) throws JSONException {
        JSONObject in = data.getJSONObject("account");
        Account account = accounts.get(in.getString("user_id"));
        if (account == null) return reply(21, null);
        int fault = checkCode(account.phone, in.optString("validation_code"));
        if (fault != 0) return reply(fault, null);
        account.password = in.getString("password");
        return reply(1, null);
    }

    private JSONObject thirdLogin(JSONObject data) throws JSONException {
        JSONObject third = data.getJSONObject("third_account");
        String key = third.getInt("type") + ":" + third.optString("open_id") + third.optString("uid");
        Account account = accounts.get(key);
        if (account == null) {
            account = addAccount(key, UUID.randomUUID().toString());
            account.phone = "";
            JSONObject note = data.optJSONObject("note");
            account.thirds.put(third.getInt("type"), note == null ? "" : note.optString("nick_name"));
        }
        return reply(1, signedIn(account));
    }

    private JSONObject checkThird(Account account) throws JSONException {
        JSONArray third = new JSONArray();
        for (Map.Entry<Integer, String> e : account.thirds.entrySet()) {
            third.put(new JSONObject().put("type", e.getKey()).put("nick_name", e.getValue()));
        }
        return reply(1, new JSONObject().put("size", third.length()).put("third", third).put("phone", account.phone));
    }

    private JSONObject linkThird(Account account, JSONObject data) throws JSONException {
        JSONObject third = data.getJSONObject("third_account");
        String key = third.getInt("type") + ":" + third.optString("open_id") + third.optString("uid");
        if (accounts.containsKey(key)) return reply(23, null);
        JSONObject note = data.optJSONObject("note");
        account.thirds.put(third.getInt("type"), note == null ? "" : note.optString("nick_name"));
        accounts.put(key, account);
        return reply(1, null);
    }

    private JSONObject updateMember(Account account, JSONObject member) throws JSONException {
        for (JSONObject stored : account.members) {
            if (stored.getInt("id") == member.getInt("id")) {
                for (java.util.Iterator<String> keys = member.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    stored.put(key, member.get(key));
                }
                return reply(1, new JSONObject().put("member", stored));
            }
        }
        return reply(4, null);
    }

    private JSONObject deleteMember(Account account, int id) throws JSONException {
        for (JSONObject stored : account.members) {
            if (stored.getInt("id") == id) {
                account.members.remove(stored);
                return reply(1, null);
            }
        }
        return reply(4, null);
    }
}
