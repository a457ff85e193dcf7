/*
 * Signs the user in through Weibo single sign-on and loads their profile. loginBySnsApp builds a
 * fresh SsoHandler and authorizes. On completion the token, refresh token and uid go into an
 * AccessTokenModel of type 3. getUserInfo then fetches users/show.json and passes the parsed
 * profile to onThirdAccount. An SDK exception, a cancel or an HTTP failure ends in onLoginEnd with
 * a string resource instead.
 */
package com.selrorix.galtenex.lib.sns.login;

import android.os.Bundle;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.AccessTokenModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Weibo sign-in through single sign-on; the host passes activity results to getSsoHandler().
 */
public class WeiboLoginProvider extends AbstractThirdLoginProvider {

    private static final String APP_KEY = "weibo_app_key";

    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Null until the first loginBySnsApp; each call replaces it, so it always belongs to the
     * latest attempt.
     */
    private SsoHandler ssoHandler;

    public WeiboLoginProvider(BaseActivity activity) {
        super(activity, "com.sina.weibo");
    }

    @Override
    public void loginBySnsApp() {
        ssoHandler = new SsoHandler(activity, APP_KEY);
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                AccessTokenModel tokenModel = new AccessTokenModel();
                tokenModel.setAccessToken(values.getString("access_token"));
                tokenModel.setRefreshToken(values.getString("refresh_token"));
                tokenModel.setUid(values.getString("uid"));
                // The uid also goes into openId, so code that reads openId gets a value for Weibo
                // as for QQ.
                tokenModel.setOpenId(values.getString("uid"));
                // 3 is Weibo in AccessTokenModel's type numbering.
                tokenModel.setType(3);
                getUserInfo(tokenModel);
            }

            @Override
            public void onWeiboException(Exception e) {
                log.error(e);
                onLoginEnd(R.string.errcode_unknown);
            }

            @Override
            public void onCancel() {
                // Cancel gets its own string, separate from the unknown error of the two other
                // failure paths.
                onLoginEnd(R.string.login_errcode_cancel);
            }
        });
    }

    /**
     * Returns null before any loginBySnsApp call, so a host forwarding activity results must check
     * for null.
     */
    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    private void getUserInfo(final AccessTokenModel tokenModel) {
        // The profile is looked up by uid, with the token and uid inserted without URL encoding.
        String url = String.format("https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s",
                tokenModel.getAccessToken(), tokenModel.getUid());
        new FinalHttp().get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The raw response body goes straight to the String-taking parser; no JSON is
                // built here.
                onThirdAccount(tokenModel, MemberModel.parseWeiBoUserInfoJson(t));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                log.error(strMsg);
                onLoginEnd(R.string.errcode_unknown);
            }
        });
    }
}
