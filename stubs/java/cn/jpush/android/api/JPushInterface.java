// Stand-in for the JPush SDK's JPushInterface (push service): local notifications, and the pushes that the app's server
// hands to deliver(), are posted at their time via AlarmManager/NotificationManager on the phone where the app started it.
package cn.jpush.android.api;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String CHANNEL = "jpush_local";
    private static final Map<Long, AlarmManager.OnAlarmListener> ALARMS = new HashMap<>();
    private static final Map<Long, Runnable> SHOWN = new HashMap<>();
    private static boolean stopped;
    /** The phone's app context once the app has started the push service. */
    private static Context service;

    /**
     * Empty in this stub, whereas the JPush SDK switches its debug logging on or off here.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * The JPush SDK starts its push service and registers the device here. This stub only keeps
     * the application context and clears the stopped flag, so no registration id is issued or
     * broadcast.
     */
    public static void init(Context context) {
        stopped = false;
        service = context.getApplicationContext();
    }

    public static void resumePush(Context context) {
        stopped = false;
        service = context.getApplicationContext();
    }

    /**
     * A push that the app's server sends for the notification's time: shown then, as a local notification is; the server
     * hears of it through shown, as a push server's delivery receipt.
     */
    public static void deliver(final JPushLocalNotification n, final Runnable shown) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (service != null && !stopped) {
                    addLocalNotification(service, n);
                    SHOWN.put(n.getNotificationId(), shown);
                }
            }
        });
    }

    /** The app's server taking back a push that has not been shown yet. */
    public static void withdraw(final long notificationId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (service != null) removeLocalNotification(service, notificationId);
            }
        });
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * The SDK sets the alias and tags on the push server and answers with that server's result
     * code, which can be an error. This stub contacts no server and always answers 0 on the main
     * looper, and only when a callback is given.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static void addLocalNotification(Context context, final JPushLocalNotification n) {
        final Context app = context.getApplicationContext();
        removeLocalNotification(app, n.getNotificationId());
        AlarmManager.OnAlarmListener listener = new AlarmManager.OnAlarmListener() {
            @Override
            public void onAlarm() {
                ALARMS.remove(n.getNotificationId());
                post(app, n);
                Runnable shown = SHOWN.remove(n.getNotificationId());
                if (shown != null) shown.run();
            }
        };
        ALARMS.put(n.getNotificationId(), listener);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, n.getBroadcastTime(), "jpush_local", listener, new Handler(Looper.getMainLooper()));
    }

    private static void post(Context context, JPushLocalNotification n) {
        int id = (int) n.getNotificationId();
        Intent data = new Intent().setPackage(context.getPackageName())
                .putExtra(EXTRA_EXTRA, n.getExtras()).putExtra(EXTRA_ALERT, n.getContent())
                .putExtra(EXTRA_NOTIFICATION_TITLE, n.getTitle()).putExtra(EXTRA_NOTIFICATION_ID, id);
        PendingIntent open = PendingIntent.getBroadcast(context, id, new Intent(data).setAction(ACTION_NOTIFICATION_OPENED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(n.getTitle())
                .setContentText(n.getContent()).setContentIntent(open).setAutoCancel(true);
        nm.notify(id, b.build());
        context.sendBroadcast(new Intent(data).setAction(ACTION_NOTIFICATION_RECEIVED));
    }

    public static void removeLocalNotification(Context context, long id) {
        SHOWN.remove(id);
        AlarmManager.OnAlarmListener listener = ALARMS.remove(id);
        if (listener != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(listener);
        }
    }

    public static void clearLocalNotifications(Context context) {
        for (Long id : new HashMap<>(ALARMS).keySet()) {
            removeLocalNotification(context, id);
        }
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
