/*
 * Keeps a process-wide cache of FriendProfile objects keyed by user identifier, built from the
 * peers of the current TIM conversation list. Creating the singleton starts a refresh. A refresh
 * empties the map, requests profiles for each non-empty peer, and fills the map only when the
 * asynchronous callback succeeds. It then posts a ProfileRefreshEvent on the default EventBus so
 * that listeners know to read again. Until that happens, getProfile returns null.
 */
package com.selrorix.galtenex.lib.im.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.selrorix.galtenex.BuildConfig;
import com.selrorix.galtenex.lib.im.event.ProfileRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class FriendshipInfo extends Observable implements Observer {
    private final String TAG = "FriendshipInfo";
    private Map<String, FriendProfile> friendProfileMap = new HashMap<String, FriendProfile>();

    private static FriendshipInfo instance;
  
    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls build
     * only one instance and start only one refresh.
     */
    public synchronized static FriendshipInfo getInstance() {
        if (instance == null)
            instance = new FriendshipInfo();
        return instance;
    }
    
    private FriendshipInfo() {
        refresh();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Acts only on FriendshipEvent notifications. It logs the command type, and no case
        // changes the cache.
        if (observable instanceof FriendshipEvent && data instanceof FriendshipEvent.NotifyCmd) {
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) data;
            Log.d(TAG, "get notify type:" + cmd.type);
            switch (cmd.type) {
                case ADD:
                    break;
                case DEL:
                    break;
                case PROFILE_UPDATE:
                    break;
                case REFRESH:
                    break;
            }
        }
    }

    public void refresh() {
        // Because the map is cleared up front, lookups miss from this point until the profile
        // callback fills it again.
        friendProfileMap.clear();
        List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();
        List<String> user = new ArrayList<>();
        for (TIMConversation timConversation : conversionList) {
            Log.d(TAG, "conversionList:" + timConversation.getPeer() + "\n");
            // Peers that are null or empty are left out of the profile request.
            if (!TextUtils.isEmpty(timConversation.getPeer())) {
                user.add(timConversation.getPeer());
            }
        }
        TIMFriendshipManager.getInstance().getUsersProfile(user, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                // On failure the map stays empty after the earlier clear, and no refresh event is
                // posted.
                Log.d(TAG,"getUsersProfile onError");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Log.d(TAG,"getUsersProfile onSuccess");
                if (BuildConfig.DEBUG) {
                    for (TIMUserProfile timUserProfile : timUserProfiles) {
                        Log.d(TAG,"timUserProfiles"+timUserProfile.getFaceUrl()+"\n"+timUserProfile.getIdentifier()+"\n"+timUserProfile.getNickName());
                    }
                }
                for (TIMUserProfile profile : timUserProfiles) {
                    // If the same identifier appears twice, the later profile replaces the earlier
                    // one.
                    friendProfileMap.put(profile.getIdentifier(), new FriendProfile(profile));
                }
                // The event is posted only after the map is filled, so handlers that call
                // getProfile see the new data.
                EventBus.getDefault().post(new ProfileRefreshEvent(3));
            }
        });
    }


    public FriendProfile getProfile(String identify) {
        // Returns null for unknown identifiers and for all identifiers while a refresh is still
        // pending.
        return friendProfileMap.get(identify);
    }

    public void clear() {
        // Only does something when an instance exists. Nulling the static field makes the next
        // getInstance call build a new instance that refreshes again. Holders of the old reference
        // keep an empty map.
        if (instance != null) {
            friendProfileMap.clear();
            instance=null;
        }
    }
}
