/*
 * Signs the user in with a QQ account and then loads their profile. loginBySnsApp hands the single
 * shared listener to the Tencent SDK. Its onComplete copies the token and openid from the JSON
 * reply into an AccessTokenModel of type 2. getUserInfo then fetches the profile over HTTP and
 * passes token and parsed MemberModel to onThirdAccount from the base class. A bad reply, an SDK
 * error, a cancel or an HTTP failure each end in onLoginEnd with a string resource instead.
 */
package com.selrorix.galtenex.lib.sns.login;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.AccessTokenModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ sign-in. The result comes back through the host's onActivityResult (request code 11101) to
 * getListener(); the profile is then read from QQ's user info API.
 */
public class QQLoginProvider extends AbstractThirdLoginProvider {

    private static final String APP_ID = "qq_app_id";

    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Created once in the constructor from the application context rather than the activity
     * itself.
     */
    private final Tencent tencent;

    /**
     * One listener per provider, used both by loginBySnsApp and by whatever the host forwards
     * through getListener, so both paths report to the same callbacks.
     */
    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                // A reply that is not a JSONObject throws ClassCastException, and a missing key
                // makes getString throw JSONException; the catch below treats both as an unknown
                // error.
                JSONObject obj = (JSONObject) response;
                AccessTokenModel tokenModel = new AccessTokenModel();
                tokenModel.setAccessToken(obj.getString("access_token"));
                tokenModel.setOpenId(obj.getString("openid"));
                // 2 is QQ in AccessTokenModel's type numbering.
                tokenModel.setType(2);
                getUserInfo(tokenModel);
            } catch (JSONException | ClassCastException e) {
                log.error(e);
                onLoginEnd(R.string.errcode_unknown);
            }
        }

        @Override
        public void onError(UiError error) {
            // Only the SDK's message text is logged; the error is shown to the user as unknown.
            log.error("QQ login error:{}", error.errorMessage);
            onLoginEnd(R.string.errcode_unknown);
        }

        @Override
        public void onCancel() {
            // Cancel gets its own string so the screen can tell it apart from a failure.
            onLoginEnd(R.string.login_errcode_cancel);
        }
    };

    public QQLoginProvider(BaseActivity activity) {
        super(activity, "com.tencent.mobileqq");
        tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
    }

    @Override
    public void loginBySnsApp() {
        // The requested scope covers the get_user_info call made in getUserInfo.
        tencent.login(activity, "get_user_info", listener);
    }

    public IUiListener getListener() {
        return listener;
    }

    private void getUserInfo(final AccessTokenModel tokenModel) {
        // oauth_consumer_key is the same APP_ID the SDK instance was created with; the token and
        // openid are inserted as they are, with no URL encoding.
        String url = String.format("https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s",
                tokenModel.getAccessToken(), APP_ID, tokenModel.getOpenId());
        new FinalHttp().get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    onThirdAccount(tokenModel, MemberModel.parseQQUserInfoJson(new JSONObject(t)));
                } catch (JSONException e) {
                    log.error(e);
                    onLoginEnd(R.string.errcode_unknown);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Only strMsg is logged; errorNo and the Throwable are not used.
                log.error(strMsg);
                onLoginEnd(R.string.errcode_unknown);
            }
        });
    }
}
