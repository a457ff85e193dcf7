/*
 * Chat screen for one conversation whose peer is identify, opened through navToChat with extras.
 * initData reads the extras, gets the conversation and loads up to 100 stored messages. If a
 * question model was passed and that load fails or returns nothing, the question text and pictures
 * are sent as the opening messages. Outgoing messages go through sendMessage, and incoming ones
 * arrive through the Observer update callback. The status extra decides whether input is enabled
 * and which banner shows. initData uses the toolbar and input views, so initTitle and initView
 * must run before it.
 */
package com.selrorix.galtenex.lib.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.adapter.ChatAdapter;
import com.selrorix.galtenex.lib.im.model.FriendProfile;
import com.selrorix.galtenex.lib.im.model.FriendshipInfo;
import com.selrorix.galtenex.lib.im.model.ImageMessage;
import com.selrorix.galtenex.lib.im.model.Message;
import com.selrorix.galtenex.lib.im.model.MessageFactory;
import com.selrorix.galtenex.lib.im.model.TextMessage;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.statistics.StatisticsInfo;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 与医生的聊天页，identify 为问题 id（IM 对方标识）
 */
public class ChatActivity extends BaseViewActivity implements Observer {

    private static final String EXTRA_IDENTIFY = "identify";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_QUESTION = "question";

    private ToolbarLayout toolbar;
    private ListView chatList;
    private EditText input;
    private Button send;
    private TextView statusTv;

    private List<Message> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private TIMConversation conversation;
    private String identify;
    private int status;

    /**
     * Uses a one-to-one conversation type.
     */
    public static void navToChat(Context context, String identify, IMQuestionModel model, int status) {
        navToChat(context, identify, TIMConversationType.C2C, status, model);
    }

    public static void navToChat(Context context, String identify, TIMConversationType type, int status, IMQuestionModel model) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_QUESTION, model);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    protected void initTitle() {
        toolbar = (ToolbarLayout) findViewById(R.id.toolbar_chat);
        toolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        chatList = (ListView) findViewById(R.id.chat_list);
        input = (EditText) findViewById(R.id.chat_input);
        send = (Button) findViewById(R.id.chat_send);
        statusTv = (TextView) findViewById(R.id.chat_status_tv);
        adapter = new ChatAdapter(this, R.layout.item_chat_message, messages);
        chatList.setAdapter(adapter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is rejected with a toast, but accepted text is sent
                // untrimmed.
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.doToast(R.string.content_is_empty);
                    return;
                }
                input.setText("");
                sendMessage(new TextMessage(text), false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        identify = intent.getStringExtra(EXTRA_IDENTIFY);
        // A missing type falls back to one-to-one, and a missing status to 0.
        TIMConversationType type = (TIMConversationType) intent.getSerializableExtra(EXTRA_TYPE);
        status = intent.getIntExtra(EXTRA_STATUS, 0);
        conversation = TIMManager.getInstance().getConversation(type == null ? TIMConversationType.C2C : type, identify);

        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        // The title is the peer's profile name, or the waiting text when no profile is known.
        toolbar.setTitle(profile == null ? getString(R.string.wait_doctor_answer) : profile.getName());
        showStatus();

        final IMQuestionModel model = (IMQuestionModel) intent.getSerializableExtra(EXTRA_QUESTION);
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // On a load error the question is sent without any check of the history.
                if (model != null) {
                    sendQuestion(model);
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // Appends the returned messages in reverse list order and skips any that
                // MessageFactory cannot map.
                for (int i = list.size() - 1; i >= 0; i--) {
                    Message message = MessageFactory.getMessage(list.get(i));
                    if (message != null) {
                        messages.add(message);
                    }
                }
                adapter.notifyDataSetChanged();
                // A position of messages.size() scrolls the list to its end.
                chatList.setSelection(messages.size());
                // Sent only when the history is empty, so reopening a chat that already has
                // messages does not resend the question.
                if (model != null && messages.isEmpty()) {
                    sendQuestion(model);
                }
            }
        });
        conversation.setReadMessage();
        // Removed in onDestroy; until then every message event reaches update.
        MessageEvent.getInstance().addObserver(this);
    }

    private void showStatus() {
        // Status 0 and 1 allow typing. 0 shows the finding-doctor banner and 1 hides it; 3 shows
        // deleted, 5 shows refund, and any other value shows closed with input disabled.
        boolean open = status == 0 || status == 1;
        input.setEnabled(open);
        send.setEnabled(open);
        if (status == 0) {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(R.string.finding_doctor);
        } else if (status == 1) {
            statusTv.setVisibility(View.GONE);
        } else {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(status == 3 ? R.string.conversation_delete
                    : status == 5 ? R.string.conversation_refund : R.string.conversation_close);
        }
    }

    /**
     * 先把问题描述和图片发给医生
     */
    private void sendQuestion(IMQuestionModel model) {
        // Only the description is flagged for the send statistics; each picture goes as its own
        // message without the flag.
        sendMessage(new TextMessage(model.getQuestionDescription()), true);
        if (model.getPicUrlList() != null) {
            for (String path : model.getPicUrlList()) {
                sendMessage(new ImageMessage(path), false);
            }
        }
    }

    /**
     * Appends before the server answers and never removes the message on error; both callbacks
     * only redraw the list.
     */
    private void sendMessage(final Message message, final boolean isQuestion) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (isQuestion) {
                    StatisticsHelper.getInstance().onEvent(ChatActivity.this, StatisticsInfo.ASKDOCTOR_CHATTING_SEND_ILLNESS_FAILURE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (isQuestion) {
                    StatisticsHelper.getInstance().onEvent(ChatActivity.this, StatisticsInfo.ASKDOCTOR_CHATTING_SEND_ILLNESS_SUCCESS);
                }
                adapter.notifyDataSetChanged();
            }
        });
        chatList.setSelection(messages.size());
    }

    @Override
    public void update(Observable observable, Object data) {
        // Event payloads other than TIMMessage are ignored.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage timMessage = (TIMMessage) data;
        // Only messages whose conversation peer equals identify are shown, and TextUtils.equals
        // also handles a null peer.
        if (timMessage.getConversation() == null || !TextUtils.equals(timMessage.getConversation().getPeer(), identify)) {
            return;
        }
        Message message = MessageFactory.getMessage(timMessage);
        // Own messages are skipped because sendMessage has already added them to the list.
        if (message != null && !timMessage.isSelf()) {
            messages.add(message);
            adapter.notifyDataSetChanged();
            chatList.setSelection(messages.size());
            conversation.setReadMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // Deregistering keeps the shared observable from holding on to the destroyed activity.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
