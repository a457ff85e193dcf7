/*
 * Static wrappers over Android's Base64 using DEFAULT flags, so encoded output carries line
 * breaks; decodeToString decodes bytes with the platform charset.
 */
package com.selrorix.galtenex.lib.util;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] bstr) {
        return Base64.encodeToString(bstr, Base64.DEFAULT);
    }

    public static String decodeToString(String str) {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }

    public static byte[] decodeToByte(String str) {
        return Base64.decode(str.getBytes(), Base64.DEFAULT);
    }
}
