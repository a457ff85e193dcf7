// Stand-in for the Tencent IM presentation library (not available here).
package com.tencent.qcloud.presentation.business;

import android.content.Context;

public class InitBusiness {
    private static Context context;

    private InitBusiness() {
    }

    public static void start(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
