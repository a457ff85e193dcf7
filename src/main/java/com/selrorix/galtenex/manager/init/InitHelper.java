/*
 * Static checks used at startup: whether the session held by SessionManager is empty, and whether
 * the installed app version code is newer than the one saved in preferences.
 */
package com.selrorix.galtenex.manager.init;

import android.content.Context;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

public class InitHelper {
	private static ILogger log = LoggerFactory.getLogger(InitHelper.class);

	/**
	 * session是否为空
	 */
	public static boolean isSessionEmpty() {
		return SessionManager.getInstance().isSessionEmpty();
	}

	/**
	 * 判断是否需要升级
	 */
	public static boolean isShouldUpdate(Context context) {

		int oldVersion = PreferencesFactory.getInstance().getAppVersionCodePreferences().get();
		int nowVersion = CommonUtils.getVersionCode(context);

		// Strictly greater: stored 4 and installed 5 gives true, while an equal or lower version
		// gives false; this method never writes the stored value.
		return (nowVersion > oldVersion);
	}

}
