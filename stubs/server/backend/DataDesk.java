// Part of the replacement backend (BackendServer): the request types of measuring, results, history and the Wi-Fi device.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDesk implements BackendServer.Desk {

    private final BackendServer server;
    /** Published test papers: id, name, item_number, logo_url, bgColor{rgb}, time, enable. */
    public final List<JSONObject> papers = new ArrayList<>();
    /** Measurements: id, account_id, member_id (0 = not yet given to a member), device_id, time, data[{item, result}]. */
    public final List<JSONObject> records = new ArrayList<>();
    /** Bound device of each account: id, type. */
    public final Map<Integer, JSONObject> devices = new HashMap<>();

    DataDesk(BackendServer server) {
        this.server = server;
    }

    public JSONObject addPaper(String name, int items) throws JSONException {
        JSONObject paper = new JSONObject().put("id", server.nextId()).put("name", name).put("item_number", items)
                .put("logo_url", "").put("bgColor", new JSONObject().put("rgb", "255,255,255"))
                .put("time", System.currentTimeMillis()).put("enable", 1);
        synchronized (server) {
            papers.add(paper);
        }
        return paper;
    }

    public JSONObject addRecord(BackendServer.Account account, int member, long time, int... results) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < results.length; i++) data.put(new JSONObject().put("item", i + 1).put("result", results[i]));
        JSONObject record = new JSONObject().put("id", "d" + server.nextId()).put("account_id", account.id)
                .put("member_id", member).put("time", time).put("data", data);
        JSONObject device = devices.get(account.id);
        if (device != null) record.put("device_id", device.getString("id"));
        synchronized (server) {
            records.add(record);
        }
        return record;
    }

    @Override
    public JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            case "test_paper_list": return testPapers(data.optLong("time"));
            case "upload_scan_paper_result": return scanResult(account, data.getJSONObject("paper"));
            case "data_upload": return dataUpload(account, data);
            case "data_message": return notices(account);
            case "history_data_time": return historyTimes(account, data.getJSONObject("member").getInt("id"), data.optLong("last_time"));
            case "query_history_data": return historyData(account, data.getJSONObject("member").getInt("id"), data.getLong("start_time"));
            case "query_measure_data": return newest(account, data.getInt("member_id"));
            case "data_delete": return records.remove(find(account, data.getJSONObject("data").getString("id"))) ? BackendServer.reply(1, null) : BackendServer.reply(4, null);
            case "update_data_member": return updateDataMember(account, data.getJSONArray("data"));
            case "unbind_data": return unbound(account, Long.parseLong(data.optString("time", "0")));
            case "risk_trend": return BackendServer.reply(1, new JSONObject().put("title", "trend").put("description", "")
                    .put("url", "http://www.example.com/trend?member=" + data.getJSONObject("member").getInt("id")));
            case "device_bind": return bind(account, data.getJSONObject("device"));
            case "remove_mobile_bind": return devices.remove(account.id) != null ? BackendServer.reply(1, null) : BackendServer.reply(24, null);
            case "sync_bind_device": return BackendServer.reply(1, new JSONObject().put("device",
                    devices.containsKey(account.id) ? devices.get(account.id) : new JSONObject()));
            case "sync_device_relevance_member": return deviceMembers(account, data.optLong("time"));
            default: return null;
        }
    }

    private JSONObject testPapers(long since) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject paper : papers) if (paper.getLong("time") > since) list.put(paper);
        return BackendServer.reply(1, new JSONObject().put("test_paper", list));
    }

    /** Turns each pad's averaged colour into a level 0..3: the darker the pad, the higher. */
    private JSONObject scanResult(BackendServer.Account account, JSONObject paper) throws JSONException {
        JSONObject known = null;
        for (JSONObject p : papers) if (p.getInt("id") == paper.getInt("id")) known = p;
        String[] values = paper.getString("result").split(",");
        if (known == null || values.length != known.getInt("item_number") * 3) return BackendServer.reply(99, null);
        int[] results = new int[values.length / 3];
        for (int i = 0; i < results.length; i++) {
            int sum = Integer.parseInt(values[3 * i]) + Integer.parseInt(values[3 * i + 1]) + Integer.parseInt(values[3 * i + 2]);
            results[i] = (765 - sum) * 4 / 766;
        }
        return BackendServer.reply(1, new JSONObject().put("id", addRecord(account, 0, System.currentTimeMillis(), results).getString("id")));
    }

    private JSONObject dataUpload(BackendServer.Account account, JSONObject data) throws JSONException {
        JSONArray items = data.getJSONArray("data");
        if (items.length() == 0) return BackendServer.reply(99, null);
        int[] results = new int[items.length()];
        for (int i = 0; i < results.length; i++) results[i] = items.getJSONObject(i).getInt("result");
        JSONObject record = addRecord(account, data.getInt("member_id"), data.getLong("time_check"), results);
        record.put("device_id", data.optString("device_id"));
        return BackendServer.reply(1, new JSONObject().put("detail", detail(record)));
    }

    /** Highest normal level of items 1..11, as the app's value_describe table has them. */
    private static final int[] NORMAL_MAX = {0, 0, 1, 0, 3, 0, 4, 0, 0, 0, 1};

    /** A measurement as a row of the home list: data_id, member_id, abnormal_items, abnormal_size, measure_time, update_time. */
    public JSONObject detail(JSONObject record) throws JSONException {
        StringBuilder abnormal = new StringBuilder();
        int size = 0;
        JSONArray data = record.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            int item = data.getJSONObject(i).getInt("item");
            if (data.getJSONObject(i).getInt("result") > (item <= NORMAL_MAX.length ? NORMAL_MAX[item - 1] : 0)) {
                abnormal.append(size++ == 0 ? "" : ",").append(item);
            }
        }
        return new JSONObject().put("data_id", record.getString("id")).put("member_id", String.valueOf(record.getInt("member_id")))
                .put("abnormal_items", size == 0 ? "0" : abnormal.toString()).put("abnormal_size", size)
                .put("measure_time", record.getLong("time")).put("update_time", record.getLong("time"));
    }

    private List<JSONObject> of(BackendServer.Account account, int member) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : records) {
            if (r.getInt("account_id") == account.id && (member < 0 || r.getInt("member_id") == member)) list.add(r);
        }
        return list;
    }

    private JSONObject find(BackendServer.Account account, String id) throws JSONException {
        for (JSONObject r : of(account, -1)) if (r.getString("id").equals(id)) return r;
        return null;
    }

    private JSONObject notices(BackendServer.Account account) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : of(account, -1)) {
            list.put(new JSONObject().put("id", r.getString("id")).put("member_id", r.getInt("member_id")).put("time", r.getLong("time")));
        }
        return BackendServer.reply(1, new JSONObject().put("list", list));
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private JSONObject historyTimes(BackendServer.Account account, int member, long since) throws JSONException {
        List<Long> days = new ArrayList<>();
        for (JSONObject r : of(account, member)) {
            long day = dayStart(r.getLong("time"));
            if (r.getLong("time") > since && !days.contains(day)) days.add(day);
        }
        JSONArray list = new JSONArray();
        for (long day : days) list.put(new JSONObject().put("time", day));
        return BackendServer.reply(1, new JSONObject().put("size", list.length()).put("list", list));
    }

    /** The records of the day that start_time falls on. */
    private JSONObject historyData(BackendServer.Account account, int member, long start) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : of(account, member)) {
            if (dayStart(r.getLong("time")) == dayStart(start)) {
                list.put(new JSONObject().put("id", r.getString("id")).put("member", new JSONObject().put("id", member))
                        .put("time", r.getLong("time")).put("data", r.getJSONArray("data")));
            }
        }
        return BackendServer.reply(1, new JSONObject().put("size", list.length()).put("list", list));
    }

    private JSONObject newest(BackendServer.Account account, int member) throws JSONException {
        JSONObject newest = null;
        for (JSONObject r : of(account, member)) {
            if (r.has("device_id") && (newest == null || r.getLong("time") >= newest.getLong("time"))) newest = r;
        }
        return newest == null ? BackendServer.reply(27, null) : BackendServer.reply(1, new JSONObject().put("detail", detail(newest)));
    }

    /** Gives each listed record the account's main member when it has none yet; answers every record's owner. */
    private JSONObject updateDataMember(BackendServer.Account account, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject r = find(account, ids.getJSONObject(i).getString("id"));
            if (r == null) continue;
            if (r.getInt("member_id") == 0 && !account.members.isEmpty()) r.put("member_id", account.members.get(0).getInt("id"));
            out.put(new JSONObject().put("id", r.getString("id")).put("member_id", r.getInt("member_id")).put("time", r.getLong("time"))
                    .put("illness", new JSONObject().put("type", 0).put("score", 0)));
        }
        return BackendServer.reply(1, new JSONObject().put("data", out));
    }

    private JSONObject unbound(BackendServer.Account account, long since) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        long last = since;
        for (JSONObject r : of(account, 0)) {
            if (r.getLong("time") > since) list.add(r);
            last = Math.max(last, r.getLong("time"));
        }
        JSONObject out = new JSONObject().put("size", list.size()).put("time", String.valueOf(last));
        if (list.size() == 1) out.put("data_id", list.get(0).getString("id"));
        return BackendServer.reply(1, out);
    }

    private JSONObject bind(BackendServer.Account account, JSONObject device) throws JSONException {
        String id = device.getString("id");
        if (!"1234".equals(device.optString("password"))) return BackendServer.reply(5, null);
        for (Map.Entry<Integer, JSONObject> e : devices.entrySet()) {
            if (e.getValue().getString("id").equals(id)) {
                return e.getKey() == account.id ? BackendServer.reply(1, new JSONObject().put("device", e.getValue())) : BackendServer.reply(6, null);
            }
        }
        if (devices.containsKey(account.id)) return BackendServer.reply(26, null);
        JSONObject bound = new JSONObject().put("id", id).put("type", device.optInt("type", 2));
        devices.put(account.id, bound);
        return BackendServer.reply(1, new JSONObject().put("device", bound));
    }

    private JSONObject deviceMembers(BackendServer.Account account, long since) throws JSONException {
        JSONArray list = new JSONArray();
        if (devices.containsKey(account.id)) {
            for (JSONObject m : account.members) {
                long time = m.optLong("time", 1);
                if (time > since) {
                    list.put(new JSONObject().put("id", m.getInt("id")).put("state", 0).put("name", m.optString("name"))
                            .put("portraitId", m.optInt("portraitId")).put("portraitUrl", m.optString("portraitUrl"))
                            .put("create_by_account", account.id).put("time", time));
                }
            }
        }
        return BackendServer.reply(1, new JSONObject().put("member", list));
    }
}
