package com.selrorix.galtenex.lib.im.model;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.activity.ChatActivity;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversation list entry for one peer. Status and the system text come from reading the last
 * message's summary as JSON.
 */
public class NormalConversation extends Conversation {

    private TIMConversation conversation;
    private Message lastMessage;
    private FriendProfile friendProfile;
    private String systemMsg;

    public NormalConversation(TIMConversation conv) {
        conversation = conv;
        type = conv.getType();
        identify = conv.getPeer();
        // The profile is looked up once, here, so a profile that arrives later is not seen by this
        // instance.
        friendProfile = FriendshipInfo.getInstance().getProfile(identify);
    }


    /**
     * If the summary is not JSON, status becomes 1 and the previous systemMsg is kept. A null
     * message leaves both unchanged.
     */
    public void setLastMessage(Message msg) {
        lastMessage = msg;
        Log.d("NormalConversation", "lastMessage: " + msg + " friendProfile: " + friendProfile);
        if (msg != null) {
            try {
                Log.d("NormalConversation", "lastMessageContent:" + msg.getSummary());
                JSONObject systemMessageContent = new JSONObject(msg.getSummary());
                systemMsg = systemMessageContent.optString("system_msg");
                status = systemMessageContent.optInt("status");
            } catch (JSONException e) {
                status = 1;
            }
        }
    }

    @Override
    public int getAvatar() {
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        Log.d("NormalConversation", "friendProfile: " + friendProfile);
        return friendProfile == null ? null : friendProfile.getAvatarUrl();
    }

    @Override
    public void navToDetail(Context context) {
        ChatActivity.navToChat(context, identify, type, status, null);
    }

    /**
     * With a draft present, the last message wins only if its timestamp is at least the draft's,
     * so ties go to the message. A non-null systemMsg replaces the message summary.
     */
    @Override
    public String getLastMessageSummary() {
        String summary;
        if (conversation.hasDraft()) {
            TextMessage message = new TextMessage(conversation.getDraft());
            if (null != lastMessage && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()) {
                if (null != systemMsg) {
                    summary = systemMsg;
                } else {
                    summary = lastMessage.getSummary();
                }
            } else {
                summary = GaltenexApplication.getContext().getString(R.string.conversation_draft) + message.getSummary();
            }
        } else {
            if (lastMessage == null) {
                summary = "";

            } else {
                if (null != systemMsg) {
                    summary = systemMsg;

                } else {
                    summary = lastMessage.getSummary();
                }
            }
        }
        return summary;
    }

    @Override
    public String getName() {
        // Without a profile, the name falls back to the waiting-for-doctor string resource.
        name = friendProfile == null ? GaltenexApplication.getContext().getString(R.string.wait_doctor_answer) : friendProfile.getName();
        return name;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getDoctorType() {
        return friendProfile != null ? friendProfile.getDoctorType() : null;
    }

    @Override
    public long getUnreadNum() {
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    /**
     * Uses the same draft-versus-message rule as getLastMessageSummary. Returns 0 when there is
     * neither a draft nor a message.
     */
    @Override
    public long getLastMessageTime() {
        if (conversation.hasDraft()) {
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp()) {
                return lastMessage.getMessage().timestamp();
            } else {
                return conversation.getDraft().getTimestamp();
            }
        } else {
            return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
        }
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }
}
