// Part of the replacement backend (BackendServer): the request types of ask-a-doctor, pay, settings and feedback.
package backend;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds doctors, questions, orders and feedback in memory and serves the ask-a-doctor, pay and
 * feedback request types through answer, which returns null for any other type. answerQuestion
 * plays a doctor's reply into the question's C2C conversation, and get_paid_info turns a paid
 * order into a question only once.
 */
public class DoctorDesk implements BackendServer.Desk {

    private final BackendServer server;
    /** Doctors a search answers: id, name, title, clinic_name, hospital_name, good_at, image, price (fen), purchase_num. */
    public final List<JSONObject> doctors = new ArrayList<>();
    /** Questions: problem_id, account_id, content (and doctor_ids for a paid one). */
    public final List<JSONObject> questions = new ArrayList<>();
    /** Orders: chunyu_order_id, account_id, doctor_ids, price, content, way, paid (nothing here sets it). */
    public final List<JSONObject> orders = new ArrayList<>();
    /** Feedback: account_id, message, time. */
    public final List<JSONObject> feedbacks = new ArrayList<>();

    DoctorDesk(BackendServer server) {
        this.server = server;
        TIMFriendshipManager.getInstance().clearProfiles();
    }

    public synchronized JSONObject addDoctor(String name, String title, int priceFen) throws JSONException {
        JSONObject doctor = new JSONObject().put("id", "doc" + server.nextId()).put("name", name).put("title", title)
                .put("clinic_name", "肾内科").put("hospital_name", "人民医院").put("good_at", "尿常规")
                .put("image", "http://img.galtenex.cn/doctor.png").put("price", priceFen).put("purchase_num", 0);
        doctors.add(doctor);
        return doctor;
    }

    /**
     * One of the doctors answers a question, on the main thread: the doctor's app sets its IM profile (name, and
     * title and hospital in the self-signature) for the question's identifier, then sends the text into its chat.
     */
    public void answerQuestion(int problemId, JSONObject doctor, String text) throws JSONException {
        String peer = String.valueOf(problemId);
        TIMFriendshipManager.getInstance().setProfile(peer, doctor.getString("name"), new JSONObject()
                .put("doctor_class", doctor.getString("title")).put("hospital", doctor.getString("hospital_name")).toString());
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).receiveMessage(message);
    }

    @Override
    public synchronized JSONObject answer(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        switch (type) {
            case "create_question":
                return BackendServer.reply(1, new JSONObject().put("problem_id", question(account, data.getJSONArray("content"), null)));
            case "search_doctor":
                return BackendServer.reply(1, new JSONObject().put("error", 0).put("doctors", new JSONArray(doctors)));
            case "get_alipay_info":
            case "get_wechatpay_sign": return order(type, account, data);
            case "get_paid_info": return paidInfo(account, data.getString("chunyu_order_id"));
            case "advice_feedback":
                feedbacks.add(new JSONObject(data.getJSONObject("advice").toString()).put("account_id", account.id));
                return BackendServer.reply(1, null);
            default: return null;
        }
    }

    private int question(BackendServer.Account account, JSONArray content, String doctorIds) throws JSONException {
        int id = server.nextId();
        questions.add(new JSONObject().put("problem_id", id).put("account_id", account.id).put("content", content)
                .put("doctor_ids", doctorIds));
        return id;
    }

    private JSONObject order(String type, BackendServer.Account account, JSONObject data) throws JSONException {
        JSONObject doctor = null;
        for (JSONObject d : doctors) {
            if (d.getString("id").equals(data.optString("doctor_ids"))) doctor = d;
        }
        if (doctor == null || doctor.getInt("price") != data.optInt("price")) {
            return BackendServer.reply(1, new JSONObject().put("error", 1).put("error_msg", "doctor or price unknown"));
        }
        String id = "co" + server.nextId();
        orders.add(new JSONObject().put("chunyu_order_id", id).put("account_id", account.id).put("paid", false)
                .put("doctor_ids", doctor.getString("id")).put("price", data.getInt("price"))
                .put("content", data.getJSONArray("content")).put("way", type));
        JSONObject reply = new JSONObject().put("error", 0).put("chunyu_order_id", id);
        if (type.equals("get_alipay_info")) {
            // Unlike an Alipay order string, this one carries no app id or signature, only
            // out_trade_no and total_fee.
            return BackendServer.reply(1, reply.put("info", "out_trade_no=" + id + "&total_fee=" + data.getInt("price")));
        }
        // The sign is the hex hash code of the order id, not a WeChat Pay signature computed over
        // the payment fields.
        return BackendServer.reply(1, reply.put("noncestr", UUID.randomUUID().toString()).put("package", "Sign=WXPay")
                .put("prepayid", "wx" + id).put("sign", Integer.toHexString(id.hashCode()))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private JSONObject paidInfo(BackendServer.Account account, String orderId) throws JSONException {
        for (JSONObject order : orders) {
            if (order.getString("chunyu_order_id").equals(orderId) && order.getInt("account_id") == account.id) {
                if (!order.getBoolean("paid")) return BackendServer.reply(1, new JSONObject().put("error", 1));
                if (!order.has("problem_id")) {
                    order.put("problem_id", question(account, order.getJSONArray("content"), order.getString("doctor_ids")));
                }
                return BackendServer.reply(1, new JSONObject().put("error", 0)
                        .put("problems", new JSONArray().put(new JSONObject().put("problem_id", order.getInt("problem_id")))));
            }
        }
        return BackendServer.reply(1, new JSONObject().put("error", 1));
    }
}
