// Stand-in for the Tencent IM presentation library (not available here).
package com.tencent.qcloud.presentation.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

public class LoginBusiness {
    private LoginBusiness() {
    }

    /**
     * In this stub userSig is ignored and onSuccess runs before the call returns, where the IM SDK
     * answers after a server login.
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify);
        callBack.onSuccess();
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout();
        callBack.onSuccess();
    }
}
