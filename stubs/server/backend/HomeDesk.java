// Part of the replacement backend (BackendServer): the request types of the home page, members and medicine reminders.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDesk implements BackendServer.Desk {

    private final BackendServer server;
    /** Measure rows of the home list: data_id, member_id, abnormal_items, abnormal_size, measure_time, update_time. */
    public final List<JSONObject> measures = new ArrayList<>();
    /** Risk index by member id: score, state, next_time. */
    public final Map<Integer, JSONObject> risks = new HashMap<>();
    /** Articles and diets that can be collected, by id (the fields a favorites query answers). */
    public final Map<Integer, JSONObject> catalog = new HashMap<>();
    /** Favorites by "account id:type", reminders and common drugs by member id. */
    public final Map<String, List<JSONObject>> favorites = new HashMap<>();
    public final Map<Integer, List<JSONObject>> reminds = new HashMap<>();
    public final Map<Integer, List<JSONObject>> drugs = new HashMap<>();

    HomeDesk(BackendServer server) {
        this.server = server;
    }

    public synchronized JSONObject addMeasure(int memberId, String abnormalItems, int abnormalSize, long time) throws JSONException {
        JSONObject row = new JSONObject().put("data_id", "d" + server.nextId()).put("member_id", memberId)
                .put("abnormal_items", abnormalItems).put("abnormal_size", abnormalSize)
                .put("measure_time", time).put("update_time", time);
        measures.add(row);
        return row;
    }

    @Override
    public synchronized JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            case "home_risk_index": {
                JSONObject risk = risks.get(data.getJSONObject("member").getInt("id"));
                return BackendServer.reply(1, risk != null ? risk : new JSONObject().put("score", 0).put("state", 3).put("next_time", 0));
            }
            case "member_data_page": return dataPage(data);
            case "favorites_article":
            case "favorites_diet": return favorite(type, account, data);
            case "upload_head_portrait": {
                String url = "http://img.galtenex.cn/portrait/" + server.nextId() + ".png";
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

    /** Operation 1: rows updated after time; -1: the ten rows updated before it (time 0: the newest). */
    private JSONObject dataPage(JSONObject data) throws JSONException {
        int member = data.getInt("member_id");
        JSONObject page = data.getJSONObject("page");
        long time = page.getLong("time");
        boolean newer = page.getInt("operation") == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : measures) {
            long updated = row.getLong("update_time");
            if (row.getInt("member_id") == member && (newer ? updated > time : time == 0 || updated < time)) rows.add(row);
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
        return BackendServer.reply(1, new JSONObject().put("drug_remind_info", new JSONObject().put("id", remind.getInt("id"))));
    }
}
