/*
 * Lists the user's IM conversations newest first and keeps that list current. Each onResume and
 * each ProfileRefreshEvent from EventBus rebuilds the list from TIMManager's conversation list.
 * Each entry is wrapped in a NormalConversation whose last message is fetched asynchronously. New
 * messages arrive through java.util.Observer from MessageEvent, which is registered in initData
 * and removed in onDestroy, and updateMessage moves their conversation. The adapter draws this
 * same conversationList, so every change to it is followed by refresh, which sorts and redraws.
 */
package com.selrorix.galtenex.lib.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.adapter.ConversationAdapter;
import com.selrorix.galtenex.lib.im.event.ProfileRefreshEvent;
import com.selrorix.galtenex.lib.im.model.Conversation;
import com.selrorix.galtenex.lib.im.model.MessageFactory;
import com.selrorix.galtenex.lib.im.model.NormalConversation;
import com.selrorix.galtenex.lib.im.viewfeatures.ConversationView;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 问诊会话列表
 */
public class ConversationActivity extends BaseViewActivity implements ConversationView, Observer {

    private ListView listView;
    private View emptyView;
    /**
     * Shared by reference with the adapter in initView. It is only cleared and mutated, never
     * reassigned, so the adapter keeps seeing it.
     */
    private List<Conversation> conversationList = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initTitle() {
        ToolbarLayout toolbar = (ToolbarLayout) findViewById(R.id.toolbar_conversation);
        toolbar.setTitle(R.string.my_conversation);
        toolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.conversation_list);
        emptyView = findViewById(R.id.conversation_empty_tv);
        adapter = new ConversationAdapter(this, R.layout.item_conversation, conversationList);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes conversationList directly because the adapter draws that same
                // list in the same sorted order. Messages are marked read before the chat opens.
                Conversation conversation = conversationList.get(position);
                conversation.readAllMessage();
                conversation.navToDetail(ConversationActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so unread counts and order reflect what happened while another
        // screen was in front.
        initView(TIMManager.getInstance().getConversionList());
    }

    @Override
    public void initView(List<TIMConversation> timConversations) {
        // Cleared first so a repeated rebuild doesn't duplicate entries.
        conversationList.clear();
        for (TIMConversation item : timConversations) {
            final NormalConversation conversation = new NormalConversation(item);
            // Requests only one message. The callback fills it in later and re-sorts; an error
            // leaves the entry without a last message.
            item.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> list) {
                    if (!list.isEmpty()) {
                        conversation.setLastMessage(MessageFactory.getMessage(list.get(0)));
                        refresh();
                    }
                }
            });
            // Added right away, whatever the callback's outcome, so the list holds every
            // conversation the SDK returned.
            conversationList.add(conversation);
        }
        refresh();
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // Without a message or its conversation there is nothing to move, so the list is only
        // re-sorted and redrawn.
        if (message == null || message.getConversation() == null) {
            refresh();
            return;
        }
        NormalConversation conversation = new NormalConversation(message.getConversation());
        // remove finds the old entry through Conversation.equals, which compares identify and
        // type, so this new object replaces it. Example: with list [A at 100, B at 50] and a
        // message for B, B is removed and re-added carrying the new message, and refresh then
        // orders the list by getLastMessageTime.
        conversationList.remove(conversation);
        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        refresh();
    }

    @Override
    public void refresh() {
        // Sort before notifying so the adapter never draws the unsorted list. compareTo puts
        // larger last-message times first.
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFriendshipMessage() {
        initView(TIMManager.getInstance().getConversionList());
    }

    /**
     * Group info changes trigger no redraw here.
     */
    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
    }

    @Override
    public void removeConversation(String identify) {
        // Walks backwards so that removing index i doesn't shift an unvisited element into it.
        // Every entry with that identify is removed, whatever its type.
        for (int i = conversationList.size() - 1; i >= 0; i--) {
            if (identify.equals(conversationList.get(i).getIdentify())) {
                conversationList.remove(i);
            }
        }
        refresh();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other payloads from MessageEvent are ignored.
        if (data instanceof TIMMessage) {
            updateMessage((TIMMessage) data);
        }
    }

    /**
     * 医生资料到达后重建列表，显示医生姓名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileRefreshEvent event) {
        // A full rebuild, run on the main thread as the subscription requests.
        updateFriendshipMessage();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so MessageEvent no longer holds or calls this activity.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
