// Part of the replacement backend (BackendServer): the request types of the home page, members and medicine reminders.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the home-page, risk-index, data-page, favorite, portrait, reminder and member-drug
 * request types from in-memory maps through answer, which returns null for any other type; the
 * risk index and data pages read the server's shared measuring records. Uploading a reminder sorts
 * its times and replaces any stored one with the same id. It then reschedules every reminder of
 * that member as a local JPush notification keyed by reminder id. Deleting or disabling a reminder
 * calls JPushInterface.withdraw with that id.
 */
public class HomeDesk implements BackendServer.Desk {

    private final BackendServer server;
    /** Articles and diets that can be collected, by id (the fields a favorites query answers). */
    public final Map<Integer, JSONObject> catalog = new HashMap<>();
    /** Favorites by "account id:type", reminders and common drugs by member id. */
    public final Map<String, List<JSONObject>> favorites = new HashMap<>();
    public final Map<Integer, List<JSONObject>> reminds = new HashMap<>();
    public final Map<Integer, List<JSONObject>> drugs = new HashMap<>();
    /** Uploaded head portraits by the path of the URL they are served at. */
    public final Map<String, byte[]> portraits = new HashMap<>();

    HomeDesk(BackendServer server) {
        this.server = server;
    }

    @Override
    public synchronized JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            case "home_risk_index": return BackendServer.reply(1, risk(data.getJSONObject("member").getInt("id")));
            case "member_data_page": return dataPage(data);
            case "favorites_article":
            case "favorites_diet": return favorite(type, account, data);
            case "upload_head_portrait": {
                String path = "/portrait/" + server.nextId() + ".png";
                portraits.put(path, Base64.getMimeDecoder().decode(data.getJSONObject("portrait").getString("entity")));
                String url = "http://img.galtenex.cn" + path;
                for (JSONObject member : account.members) {
                    if (member.getInt("id") == data.getJSONObject("member").getInt("id")) member.put("portraitUrl", url);
                }
                return BackendServer.reply(1, new JSONObject().put("portrait", new JSONObject().put("url", url)));
            }
            case "sync_drug_remind": {
                int member = data.getJSONObject("member").getInt("id");
                return BackendServer.reply(1, new JSONObject().put("member", new JSONObject().put("id", member))
                        .put("drug_remind_info", new JSONArray(list(reminds, member))));
            }
            case "upload_drug_remind": return uploadRemind(data);
            case "delete_drug_remind": {
                int id = data.getJSONObject("drug_remind_info").getInt("id");
                for (List<JSONObject> list : reminds.values()) {
                    list.removeIf(r -> r.optInt("id") == id);
                }
                JPushInterface.withdraw(id);
                return BackendServer.reply(1, null);
            }
            case "sync_member_drugs": {
                int member = data.getJSONObject("member").getInt("id");
                return BackendServer.reply(1, new JSONObject().put("member", new JSONObject().put("id", member))
                        .put("drugs", new JSONArray(list(drugs, member))));
            }
            case "upload_member_drugs": {
                int member = data.getJSONObject("member").getInt("id");
                JSONArray added = new JSONArray();
                JSONArray in = data.getJSONArray("drugs");
                for (int i = 0; i < in.length(); i++) {
                    JSONObject drug = new JSONObject().put("id", server.nextId()).put("name", in.getJSONObject(i).getString("name"));
                    list(drugs, member).add(drug);
                    added.put(drug);
                }
                return BackendServer.reply(1, new JSONObject().put("member", new JSONObject().put("id", member)).put("drugs", added));
            }
            case "delete_member_drug": {
                int id = data.getJSONObject("drug").getInt("id");
                for (List<JSONObject> list : drugs.values()) {
                    list.removeIf(d -> d.optInt("id") == id);
                }
                return BackendServer.reply(1, null);
            }
            default: return null;
        }
    }

    private static <K> List<JSONObject> list(Map<K, List<JSONObject>> map, K key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /**
     * The risk index of a member from its newest measurement: a health score of 100 less 20 for each abnormal item;
     * no abnormal item is healthy (state 0), one or two sub-healthy (1), more high risk (2); the next test is due a
     * week after a healthy result, else a day after. A member with no measurement is not tested (3).
     */
    private JSONObject risk(int member) throws JSONException {
        JSONObject newest = null;
        for (JSONObject record : server.measuring.records) {
            if (record.getInt("member_id") == member && (newest == null || record.getLong("time") > newest.getLong("time"))) newest = record;
        }
        if (newest == null) return new JSONObject().put("score", 0).put("state", 3).put("next_time", 0);
        int abnormal = server.measuring.detail(newest).getInt("abnormal_size");
        return new JSONObject().put("score", Math.max(0, 100 - 20 * abnormal)).put("state", abnormal == 0 ? 0 : abnormal <= 2 ? 1 : 2)
                .put("next_time", newest.getLong("time") + (abnormal == 0 ? 7 : 1) * 24 * 3600 * 1000L);
    }

    /** Operation 1: rows updated after time; -1: the ten rows updated before it (time 0: the newest). */
    private JSONObject dataPage(JSONObject data) throws JSONException {
        int member = data.getInt("member_id");
        JSONObject page = data.getJSONObject("page");
        long time = page.getLong("time");
        boolean newer = page.getInt("operation") == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : server.measuring.records) {
            if (record.getInt("member_id") != member) continue;
            JSONObject row = server.measuring.detail(record);
            long updated = row.getLong("update_time");
            if (newer ? updated > time : time == 0 || updated < time) rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.optLong("update_time"), a.optLong("update_time")));
        if (!newer && rows.size() > 10) rows = rows.subList(0, 10);
        return BackendServer.reply(1, new JSONObject().put("list", new JSONArray(rows)));
    }

    private JSONObject favorite(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        String operation = data.getString("operation");
        List<JSONObject> list = list(favorites, account.id + ":" + type);
        if ("query".equals(operation)) {
            return BackendServer.reply(1, new JSONObject().put("operation", operation).put("data", new JSONArray(list)));
        }
        int id = data.getJSONObject("data").getInt("id");
        list.removeIf(f -> f.optInt("id") == id);
        if ("add".equals(operation)) {
            JSONObject item = catalog.containsKey(id) ? new JSONObject(catalog.get(id).toString()) : new JSONObject(data.getJSONObject("data").toString());
            list.add(0, item.put("time", System.currentTimeMillis()));
        }
        return BackendServer.reply(1, new JSONObject().put("operation", operation));
    }

    private JSONObject uploadRemind(JSONObject data) throws JSONException {
        int member = data.getJSONObject("member").getInt("id");
        JSONObject remind = new JSONObject(data.getJSONObject("drug_remind_info").toString());
        List<JSONObject> times = new ArrayList<>();
        JSONArray in = remind.getJSONArray("times");
        for (int i = 0; i < in.length(); i++) times.add(in.getJSONObject(i));
        times.sort((a, b) -> a.optString("time").compareTo(b.optString("time")));
        remind.put("times", new JSONArray(times));
        List<JSONObject> list = list(reminds, member);
        if (remind.optInt("id") == 0) {
            remind.put("id", server.nextId());
        } else {
            list.removeIf(r -> r.optInt("id") == remind.optInt("id"));
        }
        list.add(remind);
        for (JSONObject stored : list) push(stored, System.currentTimeMillis());
        return BackendServer.reply(1, new JSONObject().put("drug_remind_info", new JSONObject().put("id", remind.getInt("id"))));
    }

    /**
     * Sends an enabled reminder as a drug push (type 5) for its next day and time after the given time, and once that push
     * is shown the one after it, while the reminder is kept; takes back that of a disabled one.
     */
    private void push(final JSONObject remind, long after) throws JSONException {
        final long next = remind.optInt("enable") == 1 ? nextTime(remind, after) : 0;
        if (next == 0) {
            JPushInterface.withdraw(remind.getInt("id"));
            return;
        }
        JPushLocalNotification push = new JPushLocalNotification();
        push.setNotificationId(remind.getInt("id"));
        push.setBroadcastTime(next);
        push.setContent(remind.getString("name") + " " + remind.optInt("number") + remind.optString("units"));
        push.setExtras("{\"type\":5}");
        JPushInterface.deliver(push, () -> {
            synchronized (server) {
                try {
                    if (reminds.values().stream().anyMatch(list -> list.contains(remind))) {
                        push(remind, Math.max(next, System.currentTimeMillis()));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** The first time after the given one on one of the reminder's days (Calendar.DAY_OF_WEEK numbers) at one of its times (HH:mm); 0 if none. */
    private static long nextTime(JSONObject remind, long after) throws JSONException {
        List<String> days = Arrays.asList(remind.optString("days").split(","));
        JSONArray times = remind.getJSONArray("times");
        long next = 0;
        for (int day = 0; day <= 7; day++) {
            for (int i = 0; i < times.length(); i++) {
                String[] time = times.getJSONObject(i).getString("time").split(":");
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(after);
                at.add(Calendar.DAY_OF_YEAR, day);
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                at.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                long t = at.getTimeInMillis();
                if (t > after && days.contains(String.valueOf(at.get(Calendar.DAY_OF_WEEK))) && (next == 0 || t < next)) next = t;
            }
        }
        return next;
    }
}
