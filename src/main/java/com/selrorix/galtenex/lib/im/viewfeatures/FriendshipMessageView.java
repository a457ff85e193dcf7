/*
 * Receives friendship future items as a full list, or the latest one with an unread count.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {

    void onGetFriendshipMessage(List<TIMFriendFutureItem> msgs) ;

    void onGetFriendshipLastMessage(TIMFriendFutureItem last, long unreadCount);

}
