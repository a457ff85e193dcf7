// Stand-in for the Weibo SDK sign-in callback (not available here).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(Exception e);

    void onCancel();
}
