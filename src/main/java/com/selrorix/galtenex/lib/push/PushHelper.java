/*
 * A thin singleton front for JPushInterface. init turns on SDK debug logging in debug builds, then
 * resumes a stopped push service or else initialises the SDK. The remaining methods pass their
 * arguments straight through for setting the alias, clearing notifications, stopping push and
 * managing local notifications.
 */
package com.selrorix.galtenex.lib.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.selrorix.galtenex.BuildConfig;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

public class PushHelper {

    private static PushHelper instance;

    private ILogger log = LoggerFactory.getLogger(getClass());

    private PushHelper() {
    }

    /**
     * Lazily creates the instance on first call, without any locking.
     */
    public static PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public void init(Context context) {
        //测试模式的时候，设为true
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        //初始化SDK
        if (this.isPushStopped(context)) {
            // Chosen when the SDK reports push as stopped, for example after stopPush; otherwise
            // the SDK is initialised below.
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.init(context);
        }
    }

    private boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    /**
     * Sets the alias and tags.
     *
     * @param context  the context
     * @param alias    the alias
     * @param callback the callback
     */
    public void setAliasAndTags(Context context, String alias, TagAliasCallback callback) {
        // 检查 tag 的有效性
        if (JPushUtil.isValidTagAndAlias(alias)) {
            // Reached only when JPushUtil.isValidTagAndAlias accepts the alias; otherwise nothing
            // is sent and this code never invokes callback. Tags are passed as null, so only the
            // alias is supplied.
            log.debug("[PushHelper]  alias:{}", alias);
            // 调用 JPush 接口来设置标签
            JPushInterface.setAliasAndTags(context, alias, null, callback);
        }
    }

    /**
     * 清除所有的极光推送的通知
     *
     * @param context the context
     */
    public void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    public void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    /**
     * 添加本地通知
     */
    public void addLocalNotification(Context context, JPushLocalNotification payload) {
        JPushInterface.addLocalNotification(context, payload);
    }

    public void removeLocalNotification(Context context, long id) {
        // id is the notification id chosen when the local notification was added;
        // PushLocationNotificationHelper uses the member id.
        JPushInterface.removeLocalNotification(context, id);
    }

    public void clearAllLocalNotifications(Context context) {
        JPushInterface.clearLocalNotifications(context);
    }
}
