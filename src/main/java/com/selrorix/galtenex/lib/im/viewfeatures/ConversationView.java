/*
 * MvpView contract for a conversation list. Callers supply the initial TIMConversation list, new
 * messages, friendship and group-info updates, refreshes, and removals by identifier.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

public interface ConversationView extends MvpView {
    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void refresh();

    void updateFriendshipMessage();

    void updateGroupInfo(TIMGroupCacheInfo info);

    void removeConversation(String identify);
}
