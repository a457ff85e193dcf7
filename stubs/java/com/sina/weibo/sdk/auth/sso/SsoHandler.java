// Stand-in for the Weibo SDK single sign-on handler (not available here): a sign-in is always cancelled, answered on the main looper after the call returns.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, String appKey) {
    }

    public void authorize(WeiboAuthListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onCancel);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
