/*
 * Drives the doctor tab under Robolectric with a signed-in member of sex 0. One test follows a
 * free question through its chat, the replies, the unread markers and the conversation list. The
 * other follows a paid question through the choice of doctor to a failed payment. signedIn opens
 * the signed-in tab screen, and text builds the messages that a conversation receives as the
 * doctor's replies. A process restart shows that an answer given while the app is closed names the
 * doctor at the next launch.
 */
package com.selrorix.galtenex.ui.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.activity.ChatActivity;
import com.selrorix.galtenex.lib.im.activity.ConversationActivity;
import com.selrorix.galtenex.lib.im.activity.FullAskInfoActivity;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.TabActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The doctor tab: a free question, the chat it opens, the doctor's reply, the unread dot and, at the next start, the doctor's name. */
public class AskDoctorFragmentTest extends AppTest {

    /**
     * Seeds an account with one member of sex 0 and opens the tab screen signed in as that member.
     */
    public static TabActivity signedIn(BackendServer server) throws Exception {
        BackendServer.Account account = server.addAccount("13800000001", "secret1");
        JSONObject member = server.addMember(account, new JSONObject("{name:'Li',sex:0,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        return AppRun.open(AppRun.startSignedIn(server, account, member.getInt("id")));
    }

    @Test
    public void freeQuestionOpensTheChatWhereTheDoctorsReplyArrives() throws Exception {
        TabActivity tab = signedIn(server);
        tab.findViewById(R.id.tab_icon_doctor).performClick();
        AppRun.waitFor(() -> tab.findViewById(R.id.bt_ask_doctor) != null);
        tab.findViewById(R.id.bt_ask_doctor).performClick();
        Intent ask = AppRun.nextStarted(tab);
        assertEquals(FullAskInfoActivity.class.getName(), ask.getComponent().getClassName());

        Activity form = AppRun.open(ask);
        EditText text = form.findViewById(R.id.full_ask_info_edit);
        // The form is filled in from the member, so sex 0 makes it begin with 性别：女; the free
        // option is checked by default.
        assertTrue(text.getText().toString().startsWith("性别：女"));
        assertTrue(((RadioButton) form.findViewById(R.id.doctor_free_rb)).isChecked());
        text.append("\n尿里有泡沫");
        form.findViewById(R.id.bt_commit).performClick();
        Intent chat = AppRun.nextStarted(form);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JSONObject question = server.doctor.questions.get(0);
        // The server's first question carries the problem_id that becomes the chat's identify
        // extra.
        String problemId = String.valueOf(question.getInt("problem_id"));
        assertEquals(problemId, chat.getStringExtra("identify"));
        assertTrue(question.getJSONArray("content").getJSONObject(0).getString("text").endsWith("尿里有泡沫"));

        // The chat is built from the intent with a controller, so the test can pause, stop and
        // destroy it later.
        ActivityController<ChatActivity> chatting = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        ListView list = chatting.get().findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, problemId);
        // The question went out as the last message of the C2C conversation named by the problem
        // id, and it carries the whole form text.
        assertEquals(text.getText().toString(), ((TIMTextElem) conversation.getLastMessage().getElement(0)).getText());

        conversation.receiveMessage(text("多喝水"));
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        // A reply that arrives while the chat is open is listed and counted as read.
        assertEquals(0, conversation.getUnreadMessageNum());

        chatting.pause().stop().destroy();
        // With the chat destroyed, this reply stays unread.
        conversation.receiveMessage(text("复查尿常规"));
        AppRun.waitFor(() -> conversation.getUnreadMessageNum() == 1);
        // Child 1 of the doctor tab icon is its unread marker.
        assertEquals(View.VISIBLE, ((ViewGroup) tab.findViewById(R.id.tab_icon_doctor)).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_conversation_red_point).getVisibility());

        tab.findViewById(R.id.rl_my_conversation).performClick();
        Activity conversations = AppRun.open(AppRun.nextStarted(tab));
        assertEquals(ConversationActivity.class, conversations.getClass());
        ListView rows = conversations.findViewById(R.id.conversation_list);
        AppRun.waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row shows the unread count and the last message.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_num)).getText().toString());
        assertEquals("复查尿常规", ((TextView) row.findViewById(R.id.last_message)).getText().toString());

        AppRun.newProcess(); // the doctor answers while the app is closed; its next start shows the doctor's name
        // A doctor priced 0 answers the question while no process is running.
        server.doctor.answerQuestion(question.getInt("problem_id"), server.doctor.addDoctor("王医生", "主任医师", 0), "明天复诊");
        TabActivity next = AppRun.open(AppRun.nextStarted(AppRun.launch()));
        next.findViewById(R.id.tab_icon_doctor).performClick();
        AppRun.waitFor(() -> next.findViewById(R.id.rl_my_conversation) != null);
        next.findViewById(R.id.rl_my_conversation).performClick();
        Activity named = AppRun.open(AppRun.nextStarted(next));
        ListView again = named.findViewById(R.id.conversation_list);
        // Waits until the relaunched list holds its one row and returns that row.
        View doctorRow = AppRun.waitFor(() -> again.getAdapter().getCount() == 1 ? again.getAdapter().getView(0, null, again) : null);
        assertEquals("王医生", ((TextView) doctorRow.findViewById(R.id.name)).getText().toString());
        assertEquals("主任医师", ((TextView) doctorRow.findViewById(R.id.doctor_type)).getText().toString());
        // Clicking the row opens a chat whose title is the doctor's name.
        again.performItemClick(doctorRow, 0, 0);
        Activity chatAgain = AppRun.open(AppRun.nextStarted(named));
        assertEquals("王医生", ((TextView) chatAgain.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void paidQuestionPicksADoctorAndAnUnpaidAlipayOrderEndsInPayFailed() throws Exception {
        // Prices are in cents: the second doctor's 990 shows as ￥9.9 on the pay screen.
        server.doctor.addDoctor("王医生", "主任医师", 2000);
        JSONObject second = server.doctor.addDoctor("张医生", "主治医师", 990);
        TabActivity tab = signedIn(server);
        tab.findViewById(R.id.tab_icon_doctor).performClick();
        AppRun.waitFor(() -> tab.findViewById(R.id.bt_ask_doctor) != null);
        tab.findViewById(R.id.bt_ask_doctor).performClick();
        Activity form = AppRun.open(AppRun.nextStarted(tab));
        ((RadioButton) form.findViewById(R.id.doctor_pay_rb)).setChecked(true);
        form.findViewById(R.id.bt_commit).performClick();
        // Choosing the paid option sets the pay-or-free preference to true.
        assertTrue(PreferencesFactory.getInstance().getPayOrFreePreference().get());

        Activity doctors = AppRun.open(AppRun.nextStarted(form));
        RecyclerView list = doctors.findViewById(R.id.doctor_list_recycler_view);
        // Position 1 is the second doctor, 张医生, whose id the order must carry.
        AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.ask_pay_btn).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        doctors.findViewById(R.id.ask_pay_btn).performClick();

        Activity pay = AppRun.open(AppRun.nextStarted(doctors));
        assertEquals("张医生——图文咨询", ((TextView) pay.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("￥9.9", ((TextView) pay.findViewById(R.id.total_price_tv)).getText().toString());
        pay.findViewById(R.id.commit_bt).performClick();
        // The order reaches the server, but the payment ends with the pay_failed toast.
        AppRun.waitFor(() -> pay.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.doctor.orders.get(0);
        assertEquals(second.getString("id"), order.getString("doctor_ids"));
        assertEquals(990, order.getInt("price"));
        // After the failure the commit button is enabled again and no activity starts.
        assertTrue(pay.findViewById(R.id.commit_bt).isEnabled());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    private static TIMMessage text(String text) {
        // Builds a message with one text element that holds the given string.
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        return message;
    }
}
