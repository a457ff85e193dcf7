/*
 * Holds one lazily built, app-wide factory that keeps the Context from its first getInstance call
 * and hands it to the WeChat share provider.
 */
package com.selrorix.galtenex.lib.sns.share;

import android.content.Context;

public class ShareFactory {

    private static volatile ShareFactory instance;
    private Context context;

    private ShareFactory(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field builds the instance once even under concurrent
     * first calls; a Context passed on any later call is ignored.
     */
    public static ShareFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareFactory.class) {
                if (instance == null) {
                    instance = new ShareFactory(context);
                }
            }
        }
        return instance;
    }

    public IShareProvider getWeixinShareProvider() {
        return WXShareProvider.getInstance(this.context);
    }
}
