/*
 * Turns comma-separated text into arrays, splitting on commas and parsing each piece as an int.
 */
package com.selrorix.galtenex.manager;

import android.text.TextUtils;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

public class MedicineRemindManager {

    private ILogger log = LoggerFactory.getLogger(getClass());

    public String[] getStringSplitWithComma(String string) {
        String[] stringResult = string.split(",");
        return stringResult;
    }

    /**
     * Returns null for null or empty input. "1,2,3" gives [1, 2, 3], while an empty piece as in
     * "1,,2" or a space as in "1, 2" makes Integer.parseInt throw NumberFormatException.
     */
    public int[] stringToIntWithComma(String string) {
        int[] intResult = null;
        if (TextUtils.isEmpty(string)) {
            return intResult;
        } else {
            String[] stringResult = getStringSplitWithComma(string);
            intResult = new int[stringResult.length];
            for (int i = 0, length = stringResult.length; i < length; i++) {
                intResult[i] = Integer.parseInt(stringResult[i]);
            }
        }
        return intResult;
    }
    
}
