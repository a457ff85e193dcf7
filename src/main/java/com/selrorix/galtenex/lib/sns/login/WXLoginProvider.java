/*
 * Starts WeChat sign-in: the constructor creates the SDK API object with the app id from
 * WXLoginHelper and registers it, and loginBySnsApp sends an auth request for the user-info scope.
 */
package com.selrorix.galtenex.lib.sns.login;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in; WeChat answers in the wxapi.WXEntryActivity of the app's package.
 */
public class WXLoginProvider implements ILoginProvider {

    private final IWXAPI api;

    public WXLoginProvider(Context context) {
        // The third argument turns on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(context, WXLoginHelper.getAppId(), true);
        // Registration with the same app id comes before any sendReq.
        api.registerApp(WXLoginHelper.getAppId());
    }

    @Override
    public boolean isAppInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean isSFAppSupportAPI() {
        return api.isWXAppSupportAPI();
    }

    @Override
    public void loginBySnsApp() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes state back in its answer, so the receiver can match it to this request.
        req.state = "galtenex_login";
        api.sendReq(req);
    }
}
