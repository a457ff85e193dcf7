/*
 * Handles broadcasts from the push SDK according to their action. Registration and connection
 * changes are only logged. A received notification of type PUSH_DATA is rebroadcast inside the app
 * to refresh the home screen. An opened notification starts an activity chosen by push type and by
 * whether the app is in the foreground. onReceive stores the alert text and the extras JSON in
 * fields that the routing helpers read later in the same call.
 */
package com.selrorix.galtenex.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.volley.eventbus.manager.DrugNotificationEvent;
import com.selrorix.galtenex.ui.activity.DrugActivity;
import com.selrorix.galtenex.ui.activity.SplashActivity;
import com.selrorix.galtenex.ui.activity.TabActivity;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Intent extra key under which the chosen push type is handed to the started activity.
     */
    public static final String PUSH_TYPE = "push_type";

    public static final int PUSH_DATA = 1;

    public static final int PUSH_DRUG_REMIND = 5;

    public static final int PUSH_MEASURE_REMIND = 6;

    private String content;
    private String extraString;

    private ILogger log = LoggerFactory.getLogger(JPushReceiver.class);
    private boolean isRunningForeground;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both fields must be set before any helper runs: getIntentByType reads extraString, and
        // switchBack and switchFore read content.
        extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
        content = bundle.getString(JPushInterface.EXTRA_ALERT);
        log.debug("action:{},content:{},bundle:{}", intent.getAction(), content, bundle);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            log.debug("[EXTRA_REGISTRATION_ID:{}]", regId);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Only PUSH_DATA is acted on when a notification arrives; other types do nothing until
            // the notification is opened.
            int type = JPushUtil.getExtraType(extraString);
            if (type == PUSH_DATA) {//首页刷新的 透传消息
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                log.debug("[EXTRA_NOTIFICATION_ID:{}]", notifactionId);
                processCustomMessage(context, bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            getIntentByType(context, bundle);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            log.debug("[EXTRA_CONNECTION_CHANGE:{}]", connected);
        }
    }

    //通过跳转到不同的界面
    private void getIntentByType(Context context, Bundle bundle) {
        isRunningForeground = CommonUtils.isRunningForeground(context);
        int type = JPushUtil.getExtraType(extraString);
        log.debug("[type:{}],[isRunningForeground:{}]", type, isRunningForeground);
        Intent i = new Intent();
        // NEW_TASK is needed to start an activity from a receiver's non-activity context;
        // CLEAR_TOP reuses an existing instance of the target by finishing the activities above
        // it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Copies all push extras so the target activity can read the original payload.
        i.putExtras(bundle);
        log.debug("[JPushDebug]switchBack bundle:{}", bundle);
        if (!isRunningForeground) {
            switchBack(context, type, i);
        } else {
            switchFore(context, type, i);
        }
    }

    /**
     * Used when the app is not in the foreground. If TabActivity reports it is not in the
     * background, the target opens directly; otherwise the same intent goes to SplashActivity. For
     * PUSH_DATA, TabActivity's static flags are set before it starts. Any type other than the
     * three constants returns before startActivity, so nothing opens.
     */
    private void switchBack(Context context, int type, Intent i) {
        log.debug("[switchBack:{}],[TabActivity.isBackground():{}]", type, TabActivity.isBackground());
        switch (type) {
            case PUSH_DATA:
                log.debug("[JPushDebug]switchBack getExtras:{}", i.getExtras());
                i.putExtra(PUSH_TYPE, PUSH_DATA);
                if (!TabActivity.isBackground()) {
                    i.setClass(context, TabActivity.class);
                    TabActivity.setForeground(true);
                    TabActivity.setJushNoticefication(true);
                } else {
                    i.setClass(context, SplashActivity.class);
                }
                break;
            case PUSH_DRUG_REMIND:
                Bundle b1 = new Bundle();
                // The alert text stored in onReceive travels as "drug_remind_content", alongside
                // the "drug_remind" flag set to true.
                b1.putString("drug_remind_content", content);
                b1.putBoolean("drug_remind", true);
                i.putExtras(b1);
                i.putExtra(PUSH_TYPE, PUSH_DRUG_REMIND);
                if (!TabActivity.isBackground()) {
                    i.setClass(context, DrugActivity.class);
                } else {
                    i.setClass(context, SplashActivity.class);
                }
                break;
            case PUSH_MEASURE_REMIND:
                if (!TabActivity.isBackground()) {
                    i.setClass(context, TabActivity.class);
                } else {
                    i.setClass(context, SplashActivity.class);
                }
                break;
            default:
                return;
        }
        context.startActivity(i);
    }

    /**
     * Used when the app is in the foreground: targets open directly, with no detour through
     * SplashActivity, and PUSH_MEASURE_REMIND adds no PUSH_TYPE here.
     */
    private void switchFore(Context context, int type, Intent i) {
        switch (type) {
            case PUSH_DATA:
                i.setClass(context, TabActivity.class);
                i.putExtra(PUSH_TYPE, PUSH_DATA);
                break;
            case PUSH_DRUG_REMIND:
                Bundle b1 = new Bundle();
                b1.putString("drug_remind_content", content);
                b1.putBoolean("drug_remind", true);
                i.putExtras(b1);
                i.setClass(context, DrugActivity.class);
                // Besides starting DrugActivity below, posts the same intent on the default
                // EventBus so any registered subscriber receives it too.
                EventBus.getDefault().post(new DrugNotificationEvent(1, i));
                break;
            case PUSH_MEASURE_REMIND:
                i.setClass(context, TabActivity.class);
                break;
            default:
                return;
        }
        context.startActivity(i);
    }

    /**
     * Broadcasts with an app-specific action. "refresh_home" is put before the push extras are
     * merged, so a push extra with that same key would overwrite it.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        log.debug("broaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaadcast");
        Intent msgIntent = new Intent("com.selrorix.galtenex.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("refresh_home", true);
        msgIntent.putExtras(bundle);
        context.sendBroadcast(msgIntent);
    }
}
