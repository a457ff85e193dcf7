// Stand-in for the Tencent IM SDK (not available here): keeps users' profiles in memory, as the IM server does.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    /** The IM server's profiles by identifier. */
    private final Map<String, TIMUserProfile> stored = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Server side of a user's own setNickName and setSelfSignature: stores the profile of identifier. */
    public synchronized void setProfile(String identifier, String nickName, String selfSignature) {
        TIMUserProfile profile = new TIMUserProfile(identifier);
        profile.nickName = nickName;
        profile.selfSignature = selfSignature;
        stored.put(identifier, profile);
    }

    /** Forgets every stored profile, as a new IM server holds none. */
    public synchronized void clearProfiles() {
        stored.clear();
    }

    /** Answers the stored profiles (empty ones for unknown identifiers) later on the main thread, as the SDK does. */
    public synchronized void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (String user : users) {
            profiles.add(stored.containsKey(user) ? stored.get(user) : new TIMUserProfile(user));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(profiles);
            }
        });
    }
}
