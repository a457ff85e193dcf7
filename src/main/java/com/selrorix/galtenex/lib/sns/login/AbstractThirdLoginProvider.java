/*
 * Base for sign-in providers. isAppInstalled asks PackageManager for the provider's package, and
 * isSFAppSupportAPI gives the same answer. Subclasses call onThirdAccount once they hold the
 * account token and profile, and it picks the request from the static flags on
 * LoginContentActivity and ThirdBindActivity. They call onLoginEnd to close a cancelled or failed
 * attempt.
 */
package com.selrorix.galtenex.lib.sns.login;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.login.LinkThirdVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.login.ThirdLoginVolleyHandler;
import com.selrorix.galtenex.model.AccessTokenModel;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;
import com.selrorix.galtenex.ui.activity.ThirdBindActivity;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.handler.LoginHandler;

/**
 * QQ and Weibo sign-in: once the account and its profile are known, they go to third_login (login
 * screen) or link_third (bind screen), the same way WXEntryActivity sends WeChat's.
 */
abstract class AbstractThirdLoginProvider implements ILoginProvider {

    protected final BaseActivity activity;
    /**
     * Package name of the third-party app, used only for the installed check.
     */
    private final String packageName;

    AbstractThirdLoginProvider(BaseActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public boolean isAppInstalled() {
        try {
            // Throws NameNotFoundException when the package isn't installed, which is the false
            // case.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isSFAppSupportAPI() {
        return isAppInstalled();
    }

    protected void onThirdAccount(AccessTokenModel tokenModel, MemberModel memberModel) {
        // The login flag is checked first, so if both flags are set only third_login is sent. With
        // neither set, the account is dropped and no request is sent.
        if (LoginContentActivity.isFlag()) {
            // The stored location goes along with the login request.
            LocationModel locationModel = PreferencesFactory.getInstance().getLocationPreferences().get();
            VolleyFactory.getInstance(activity.getApplicationContext()).postRequest(new ThirdLoginVolleyHandler(
                    activity.getApplicationContext(), tokenModel, new LoginHandler(activity), memberModel, locationModel));
        } else if (ThirdBindActivity.isFlag()) {
            VolleyFactory.getInstance(activity.getApplicationContext()).postRequest(new LinkThirdVolleyHandler(
                    activity.getApplicationContext(), ThirdBindActivity.getLinkThirdHandler(), tokenModel, memberModel));
        }
    }

    /**
     * A cancelled or failed sign-in ends the pending third-party flow and says so, as WXEntryActivity does for WeChat.
     */
    protected void onLoginEnd(int message) {
        // Both flags are cleared, so a later onThirdAccount call for this abandoned attempt sends
        // nothing.
        LoginContentActivity.setFlag(false);
        ThirdBindActivity.setFlag(false);
        activity.dismissProgressDialog();
        // message is a string resource id, shown through the application context.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
