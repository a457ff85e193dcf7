// Stand-in for the afinal helpers (library not served here): the disk cache folder.
package net.tsz.afinal.utils;

import android.content.Context;

import java.io.File;

public class Utils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }
}
