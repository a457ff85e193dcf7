/*
 * Schedules the current member's measurement reminder as a local push notification that fires four
 * hours before a given time. Double-checked locking on a volatile field creates the singleton only
 * once. The notification id equals the member id, so each new request first removes that member's
 * earlier reminder. This keeps at most one reminder per member scheduled through this path.
 */
package com.selrorix.galtenex.lib.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PushLocationNotificationHelper {

    private static volatile PushLocationNotificationHelper instance;

    private PushLocationNotificationHelper() {
    }

    public static PushLocationNotificationHelper getInstance() {

        if (instance == null) {
            synchronized (PushLocationNotificationHelper.class) {
                if (instance == null) {
                    instance = new PushLocationNotificationHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 测量提醒的推送
     *
     * @param context
     */
    public void measureRemindNotification(Context context, long time) {
        MemberModel currentMember = MemberManager.getInstance().getCurrentMember();
        // With no current member, nothing is removed or scheduled.
        if (currentMember != null) {
            long id = currentMember.getMemberId();
            PushHelper.getInstance().removeLocalNotification(context, id);
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // One hour is 60*60*1000 = 3,600,000 ms, so four hours is 14,400,000 ms, multiplied as
            // a long. A time of 10:00 gives a trigger of 06:00; if it is already 07:00, nothing is
            // scheduled, yet the earlier reminder has still been removed.
            long triggerAtTime = time - (long) (60 * 60 * 1000) * 4;
            if (nowTime < triggerAtTime) {
                String name = currentMember.getMemberName();
                locationNotification(context, "来自HiPee的复查提醒", String.format(Locale.getDefault(),
                        "请%s提前做好准备，取晨尿复查！", name), id, triggerAtTime, JPushReceiver.PUSH_MEASURE_REMIND);
            }
        }
    }

    /**
     * broadCaseTime is the epoch-millisecond trigger. obj is written into the extras as JSON under
     * "type", for example {"type":6} for PUSH_MEASURE_REMIND, the same constant JPushReceiver
     * compares types against.
     */
    private void locationNotification(Context context, String title, String content, long id, long broadCaseTime, Object obj) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setContent(content);
        ln.setTitle(title);
        ln.setNotificationId(id);
        ln.setBroadcastTime(broadCaseTime);
        Map<String, Object> map = new HashMap<>();
        map.put("type", obj);
        JSONObject json = new JSONObject(map);
        ln.setExtras(json.toString());
        JPushInterface.addLocalNotification(context, ln);
    }
}
