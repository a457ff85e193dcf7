/*
 * Helpers for push payloads: reading an int type from the extras JSON, and checking tag or alias
 * strings.
 */
package com.selrorix.galtenex.lib.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class JPushUtil {

    /**
     * Allows one or more characters drawn only from CJK ideographs U+4E00 to U+9FA5, digits, ASCII
     * letters and _!@#$&*+=.| characters. Example: user_01 passes and user-01 fails.
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static int getExtraType(String extras) {
        // Null, empty, non-JSON or a missing type all give -1. Example: {"type":3} gives 3.
        if (TextUtils.isEmpty(extras)) {
            return -1;
        }
        try {
            return new JSONObject(extras).optInt("type", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }
}
