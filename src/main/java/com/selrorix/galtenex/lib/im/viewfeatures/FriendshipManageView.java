/*
 * Callbacks giving the TIMFriendStatus result of friend add, delete and group-change operations.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

import com.tencent.TIMFriendStatus;

public interface FriendshipManageView {

    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);

}
