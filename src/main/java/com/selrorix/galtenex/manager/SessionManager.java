/*
 * Keeps the session string in memory, mirrored in preferences: the constructor loads it once,
 * setSession writes preferences then memory, and clearSession removes both. reGetSession reloads
 * from preferences for the case where the stored value changed by another path.
 */
package com.selrorix.galtenex.manager;

import android.text.TextUtils;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

public class SessionManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SessionManager instance;

    private String session;

    private ILogger log = LoggerFactory.getLogger(this.getClass());

    private SessionManager() {
        session = PreferencesFactory.getInstance().getSessionPreferences().get();
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public boolean isSessionEmpty() {
        return TextUtils.isEmpty(session);
    }

    public String getSession() {
        log.debug("[SessionManager] getSession()");
        return session;
    }

    public void setSession(String session) {
        PreferencesFactory.getInstance().getSessionPreferences().put(session);
        this.session = session;
    }

    public String reGetSession() {
        session = PreferencesFactory.getInstance().getSessionPreferences().get();
        return session;
    }

    /**
     * Afterwards isSessionEmpty stays true until setSession or reGetSession yields a non-empty
     * value.
     */
    public void clearSession() {
        PreferencesFactory.getInstance().getSessionPreferences().remove();
        session = null;
    }
}
