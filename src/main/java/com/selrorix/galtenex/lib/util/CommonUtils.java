/*
 * Static helpers used across the app. They cover checksum and hex handling for raw byte frames,
 * comma-joined conversions between strings, lists and maps, package and device queries through the
 * application context, and small view tweaks. The only mutable shared state is lastClickTime, read
 * and written by isFastDoubleClick. logoutApp and logoutIM clear the stored account, push and
 * messaging state; logoutApp runs on a new thread and reports completion through CommonLogout.
 */
package com.selrorix.galtenex.lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.tencent.qcloud.presentation.event.MessageEvent;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.model.FriendshipInfo;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.manager.home.TestHomeListInitManager;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    private static ILogger log = LoggerFactory.getLogger(CommonUtils.class);
    /**
     * Time in ms of the previous isFastDoubleClick call; starts at 0, so the first call is never
     * counted as a double click.
     */
    private static long lastClickTime;

    /**
     * Does nothing below API 23 or when the app can already write system settings. Otherwise it
     * opens the system screen for this package, so the result arrives in the caller's
     * onActivityResult under requestCode.
     */
    public static void getWriteSettingsPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                activity.startActivityForResult(intent, requestCode);
                ToastUtils.doToast(R.string.please_give_permission);
            }
        }
    }

    @Deprecated
    private static String getRunningActivityName(Context context) {
        // Returns the class name of the top activity in the most recent task; a null context gives
        // null.
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return manager.getRunningTasks(1).get(0).topActivity.getClassName();
        } else {
            return null;
        }
    }

    /**
     * Determine whether the application in the foreground desktop
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        // Compares the package of the top activity in the most recent task with this app's
        // package; an empty package name counts as not foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * Checksum byte over every byte except the last: the sum is negated in two's complement and
     * its low 8 bits kept. Byte and checksum together then add to 0 mod 256. Example: {0x01, 0x02,
     * x} sums to 3, ~3+1 = -3, low byte 0xFD. A null buffer yields 0.
     */
    public static byte crcSum(byte[] pbuf) {
        int sum = 0;
        byte sumbute = 0;
        if (pbuf != null) {
            for (int i = 0; i < pbuf.length - 1; i++) {
                sum += pbuf[i];
            }

            sum = ~sum + 1;
            sumbute = (byte) (sum & 0xFF);
        }

        return sumbute;
    }

    /**
     * Checks that the last byte equals the checksum of the bytes before it, computed as in crcSum.
     */
    public static boolean crcCheck(byte[] pbuf) {
        int sum = 0;
        byte sumbute = 0;
        boolean crcflag = false;

        if (pbuf != null) {
            // An all-zero frame would pass, because a zero sum gives a zero checksum, so it is
            // rejected first; an empty array also counts as all-zero and returns false.
            if (isAllZero(pbuf)) {
                return crcflag;
            }

            for (int i = 0; i < pbuf.length - 1; i++) {
                sum += pbuf[i];
            }

            sum = ~sum + 1;
            sumbute = (byte) (sum & 0xFF);
        }

        if (pbuf[pbuf.length - 1] == sumbute) {
            crcflag = true;
        }

        return crcflag;
    }

    private static boolean isAllZero(byte[] pbuf) {
        int count = 0;
        for (int i = 0; i < pbuf.length; i++) {
            if (pbuf[i] == 0) {
                count++;
            }
        }

        if (pbuf.length == count) {
            return true;
        }

        return false;
    }

    /**
     * Hex-encodes the bytes from index 3 onward, skipping the first three, as lowercase two-digit
     * pairs. Example: {a, b, c, 0x0A, 0xFF} gives "0aff". Null or empty input gives null, and 1 to
     * 3 bytes give "".
     */
    public static String bytesToHexString(byte[] data) {
        String stringResult = null;
        if ((null != data) && (data.length > 0)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 3; i < data.length; ++i) {
                // Masking with 0xFF turns signed bytes such as -1 into 255 before hex conversion.
                int v = data[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            stringResult = stringBuilder.toString();
        }
        return stringResult;
    }

    /**
     * Copies the first 9 bytes when size is at most 9, otherwise the first 11. src must hold at
     * least that many bytes or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static byte[] getByteArray(byte[] src, int size) {
        log.debug("[getByteArray] size:{}", size);
        byte[] temp;
        if (9 >= size) {
            temp = new byte[9];
            for (int i = 0; i < 9; i++) {
                temp[i] = src[i];
                log.debug("temp[{}]:{}", i, temp[i]);
            }
        } else {
            temp = new byte[11];
            for (int i = 0; i < 11; i++) {
                temp[i] = src[i];
                log.debug("temp[{}]:{}", i, temp[i]);
            }
        }
        return temp;
    }

    /**
     * Maps "low", "middle" and "high" to 0, 1 and 2; any other value, including null, gives -1.
     */
    public static int typeToInteger(String type) {
        if ("low".equals(type)) {
            return 0;
        } else if ("middle".equals(type)) {
            return 1;
        } else if ("high".equals(type)) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Parses a comma list such as "1,2,3" into [1, 2, 3]. Empty, null or "0" gives an empty list,
     * and a non-numeric item throws NumberFormatException.
     */
    public static List<Integer> stringToListInteger(String content) {
        List<Integer> contents = new ArrayList<>();
        if (!TextUtils.isEmpty(content) && !"0".equals(content)) {
            String[] contentArray = content.split(",");
            for (int i = 0, size = contentArray.length; i < size; i++) {
                contents.add(Integer.parseInt(contentArray[i]));
            }
        }
        return contents;
    }

    /**
     * Splits on commas without trimming; empty or null input returns null rather than an empty
     * list.
     */
    public static List<String> stingToList(String content) {
        List<String> list = null;
        if (!TextUtils.isEmpty(content)) {
            list = new ArrayList<>();
            String[] aa = content.split(",");
            for (int i = 0; i < aa.length; i++) {
                list.add(aa[i]);
            }
        }
        return list;
    }

    /**
     * Collects values in the map's key iteration order, so the order depends on the map type; a
     * null map gives an empty list.
     */
    public static List<String> mapToList(Map<Integer, String> pMap) {
        List<String> pList = new ArrayList<>();
        if (pMap != null) {
            Iterator iterator = pMap.keySet().iterator();
            while (iterator.hasNext()) {
                pList.add(pMap.get(iterator.next()));
            }
        }
        return pList;
    }

    /**
     * Joins values with commas in key iteration order, counting entries so no trailing comma is
     * added. A null value is appended as "null", an empty map gives "", and a null map gives null.
     */
    public static String mapToString(Map<Integer, String> pMap) {
        if (pMap != null) {
            StringBuilder sb = new StringBuilder();
            Iterator iterator = pMap.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                sb.append(pMap.get(iterator.next()));
                if (i < pMap.size() - 1) {
                    sb.append(",");
                }
                i++;
            }
            return sb.toString();
        }

        return null;

    }

    /**
     * Joins keys shifted up by one, so keys {0, 2} give "1,3"; a null map gives null.
     */
    public static String mapKeyToString(Map<Integer, ?> pMap) {
        if (pMap != null) {
            StringBuilder sb = new StringBuilder();
            Iterator iterator = pMap.keySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                sb.append(((int) iterator.next()) + 1);
                if (i < pMap.size() - 1) {
                    sb.append(",");
                }
                i++;
            }
            return sb.toString();
        }

        return null;

    }

	/**
	 * Decodes the first length bytes as text and expects exactly six comma-separated decimal
	 * numbers. Each becomes two-digit lowercase hex, so "17,34,51,68,85,102" gives "112233445566".
	 * Any other field count gives null, and a non-numeric field throws NumberFormatException.
	 */
	public static String bytesToString(byte[] src, int length) {
		String[] split = new String(src, 0, length).split(",");
		if (split.length == 6) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < split.length; i++) {
				String itemResult = Integer.toHexString(Integer.valueOf(split[i]));
				if (itemResult.length() == 1) {
					sb.append("0").append(itemResult);
				} else {
					sb.append(itemResult);
				}
			}
			log.debug("old--mac--result :{}", sb.toString());
			return sb.toString();
		} else {
			return null;
		}
	}

    /**
     * Joins items with commas; unlike mapToString it never returns null, giving "" for a null or
     * empty list.
     */
    public static String listToString(List<String> temp) {
        StringBuilder sb = new StringBuilder();
        if (temp != null) {
            if (temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    sb.append(temp.get(i));
                    if (i < temp.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * strip ":"
     *
     * @param macAddress
     */
    public static String filterRiskForMacAddress(String macAddress) {
        // replaceAll takes a regex, but ":" matches only the literal colon, so "AA:BB" becomes
        // "AABB".
        return macAddress == null ? null : macAddress.replaceAll(":", "");
    }

    public static void logByte(byte[] src, int length) {
        log.debug("mac:{}", bytesToString(src, length));
    }

    /**
     * return current app version code
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Falls back to 0 when the package lookup fails.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log.error(e);
        }
        return versionCode;
    }

    /**
     * return current app version name
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Falls back to "" when the package lookup fails.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.error(e);
        }
        return versionName;
    }

    /**
     * Does nothing when the file is null or missing. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start the installer, which the package-archive MIME type selects.
     */
    public static void installAPK(Context context, File t) {
        if ((null != t) && (t.exists())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static String getPackageName() {
        return GaltenexApplication.getContext().getPackageName();
    }

    /**
     * avoid double click
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Counts as a double click only when the previous call was strictly between 0 and 1500 ms
        // ago. The timestamp is updated either way, so a steady run of rapid calls keeps returning
        // true. Example: calls at 1000 and 2200 ms differ by 1200 and return true; a clock that
        // moves backwards gives a negative difference and returns false.
        if (0 < timeD && timeD < 1500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getMobileId() {
        String mobileId;
        try {
            // Tries the telephony device ID first; a missing phone-state permission throws
            // SecurityException and leaves null.
            mobileId = ((TelephonyManager) GaltenexApplication.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            mobileId = null;
        }
        // Falls back to ANDROID_ID when no device ID is available.
        if (TextUtils.isEmpty(mobileId)) {
            mobileId = Settings.Secure.getString(GaltenexApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mobileId;
    }

    /**
     * logout app
     */
    public static void logoutApp(final Context context, final CommonLogout listener) {

        // The clearing runs on a new thread and this method returns at once. onSuccess is
        // therefore called on that worker thread, not the main thread, and only after all stores,
        // notifications and push are cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SessionManager.getInstance().clearSession();
                TestHomeListInitManager.getInstance().clearAll();

                PreferencesFactory preferencesFactory = PreferencesFactory.getInstance();
                preferencesFactory.getAccountPreferences().clear();
                preferencesFactory.getUserPassPreference().clear();
                DatabaseFactory instance = DatabaseFactory.getInstance();
                instance.getHomeListDatabase().deleteAll();
                instance.getMemberListDatabase().deleteAll();
                instance.getDeviceMemberListDatabase().deleteAll();
                instance.getHistoryTimeListDatabase().deleteAll();
                PushHelper pushHelper = PushHelper.getInstance();
                //remove all notifications
                pushHelper.clearAllNotifications(context);
                pushHelper.clearAllLocalNotifications(context);
                pushHelper.stopPush(context);

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }).start();
    }

    /**
     * logout IM
     */
    public static void logoutIM() {
        // Runs synchronously on the calling thread, unlike logoutApp.
        MessageEvent.getInstance().clear();
        FriendshipInfo.getInstance().clear();
    }

    /**
     * The view must already have a background with a constant state. SRC_IN recolours the drawn
     * pixels to galtenex_blue_color while keeping their alpha.
     */
    public static void tintWidget(View view) {
        Drawable d = view.getBackground();
        // Taking a new drawable from the constant state keeps the colour filter on this view's
        // copy instead of the shared original background.
        Drawable nd = d.getConstantState().newDrawable();
        nd.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(
                ContextCompat.getColor(GaltenexApplication.getContext(), R.color.galtenex_blue_color),
                PorterDuff.Mode.SRC_IN));
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(nd);
        } else {
            view.setBackgroundDrawable(nd);
        }
    }

    public static void setSystemListChoiceIndicatorMultiple(CheckedTextView view) {
        int[] attrs = new int[]{android.R.attr.listChoiceIndicatorMultiple};
        // Resolves the multiple-choice indicator from the application theme. The TypedArray is
        // recycled only after the drawable has been read from it.
        TypedArray ta = GaltenexApplication.getContext().getTheme().obtainStyledAttributes(attrs);
        Drawable indicator = ta.getDrawable(0);
        view.setCheckMarkDrawable(indicator);
        ta.recycle();
    }

    /**
     * Callback for logoutApp, invoked on its worker thread.
     */
    public interface CommonLogout {
        /**
         * logout success
         */
        void onSuccess();
    }

}
