// Stand-in for the Tencent IM presentation library (not available here).
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class FriendshipEvent extends Observable {
    private static FriendshipEvent instance;

    public enum NotifyType {
        ADD, DEL, PROFILE_UPDATE, REFRESH
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private FriendshipEvent() {
    }

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    /**
     * This is empty here, unlike the library's init, which subscribes to the IM SDK's friend
     * updates, so only onRefresh ever notifies.
     */
    public void init() {
    }

    public void onRefresh() {
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.REFRESH, null));
    }
}
