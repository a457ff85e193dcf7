/*
 * Runs the login screen: account and password login, WeChat, QQ and Weibo login through their
 * providers, and links to registration and password recovery, all dispatched from onClick.
 * initData builds the providers and a LoginHandler, stops push delivery and starts listening for
 * network location. Each location fix is stored in preferences and kept in locationModel, which
 * the next account login sends along with the user model. Results from the social SDKs and the
 * write-settings screen come back through onActivityResult, and location permission answers
 * through onRequestPermissionsResult; onDestroy removes the location listener.
 */
package com.selrorix.galtenex.ui.fragment.login;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.lib.sns.login.ILoginProvider;
import com.selrorix.galtenex.lib.sns.login.QQLoginProvider;
import com.selrorix.galtenex.lib.sns.login.WXLoginProvider;
import com.selrorix.galtenex.lib.sns.login.WeiboLoginProvider;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.util.UserUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.login.LoginVolleyHander;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.UserModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.LoginContentActivity;
import com.selrorix.galtenex.ui.handler.LoginHandler;

public class LoginFragment extends AbstractLoginFragment implements View.OnClickListener {
    /**
     * Matched in onActivityResult for the write-settings screen; REQUEST_LOCATION_CODE is the
     * separate code for the location permission request.
     */
    private static final int REQUEST_WRITE_SETTINGS_CODE = 10;

    private static final int REQUEST_LOCATION_CODE = 11;

    private ImageView weChatLogin;

    private EditText etUsername;

    private EditText etPwd;

    private Button login;

    private TextView register;

    private ImageView qqLogin;

    private ImageView weiboLogin;

    private ILoginProvider wXLoginPrivoder;

    private QQLoginProvider qqLoginProvider;

    private WeiboLoginProvider weiboLoginProvider;

    /**
     * Reused for every account login attempt; normal() fills in account and password before
     * posting.
     */
    private UserModel userModel;

    private TextView findPasswordShow;

    private LoginHandler loginHandler;

    /**
     * Stays null until the first location fix arrives, and normal() passes it to the login request
     * as it stands.
     */
    private LocationModel locationModel;

    private ILogger log = LoggerFactory.getLogger(getClass());

    private LocationManager locationManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // Lets the user cancel the progress dialog that the login paths show.
        getAppActivity().setProgressCancelable(true);
        wXLoginPrivoder = new WXLoginProvider(getAppContext());
        qqLoginProvider = new QQLoginProvider(getAppActivity());
        weiboLoginProvider = new WeiboLoginProvider(getAppActivity());
        userModel = new UserModel();
        loginHandler = new LoginHandler(getAppActivity());
        //在登陆页面的时候停止推送
        PushHelper.getInstance().stopPush(getAppContext());
        getLocation();
    }

    @Override
    public void onDestroy() {
        // Without this, the listener would keep receiving fixes and writing preferences after the
        // fragment is gone. locationManager is null only if getLocation never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        weChatLogin = (ImageView) view.findViewById(R.id.bt_wx_login);
        etUsername = (EditText) view.findViewById(R.id.et_login_username);
        etPwd = (EditText) view.findViewById(R.id.et_login_password);
        login = (Button) view.findViewById(R.id.bt_login);
        register = (TextView) view.findViewById(R.id.tv_register);
        qqLogin = (ImageView) view.findViewById(R.id.bt_qq_login);
        weiboLogin = (ImageView) view.findViewById(R.id.bt_wb_login);
        findPasswordShow = (TextView) view.findViewById(R.id.find_password_tv);
        clickEvent();
    }

    private void clickEvent() {
        weChatLogin.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);
        findPasswordShow.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each source gets a chance at the result: Weibo's SSO handler when it has one, Tencent
        // for request code 11101 with the QQ provider's listener, and the write-settings check.
        if (weiboLoginProvider.getSsoHandler() != null) {
            weiboLoginProvider.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginProvider.getListener());
        }
        // Applies only on API level 23 exactly. If write-settings access is still missing, the
        // settings screen is requested again with the same code and a toast asks for it, so
        // returning without granting comes back here.
        if (requestCode == REQUEST_WRITE_SETTINGS_CODE && Build.VERSION.SDK_INT == 23) {
            if (!Settings.System.canWrite(getAppContext())) {
                CommonUtils.getWriteSettingsPermission(getAppActivity(), REQUEST_WRITE_SETTINGS_CODE);
                ToastUtils.doToast(R.string.please_give_permission);
            }
        }
    }

    private void getLocation() {
        locationManager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Nothing happens when the network provider is off. Updates start only if fine or coarse
        // permission is already held, with 0 ms and 0 m so every fix is delivered; when both are
        // missing, the permissions are requested and this call starts no updates.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 进行权限的判断 若权限不足则申请权限
            if (ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
                if (Build.VERSION.SDK_INT >= 23) {
                    //6.0才用动态权限
                    shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS");
                }
            } else {
                //第一个参数指的是使用哪种定位方式，LocationManager.GPS_PROVIDER为使用GPS。
//                        第二个参数是组件可以多久自动更新一次(以毫秒为单位)。
//                        第三个参数是组件更新时的最小移动距离(以米为单位)。
//                        第四个参数是监听器LocationListener的一个实例。而LocationListener方法则监听位置的变更 如onProviderEnabled 启动，Disabled 关闭，StatusChanged 状态改变等
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
                        0, locationListener);

            }

        }
    }

    /**
     * 获取坐标点
     */
    private LocationListener locationListener = new LocationListener() {

        // Status and provider on/off callbacks are ignored; only onLocationChanged does any work.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }


        // A new LocationModel is made for each fix, with latitude and longitude as strings, and it
        // replaces the previous one in both the field and the location preferences.
        @Override
        public void onLocationChanged(Location location) {
            locationModel = new LocationModel();
            locationModel.setLatitude(String.valueOf(location.getLatitude()));
            locationModel.setLongitude(String.valueOf(location.getLongitude()));
            log.debug("locationModel:{}", locationModel);
            PreferencesFactory.getInstance().getLocationPreferences().put(locationModel);
        }
    };

    /**
     * Asks for both location permissions under REQUEST_LOCATION_CODE, with coarse listed first;
     * the answer arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        // Request missing location permission.
        ActivityCompat.requestPermissions(getAppActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the coarse permission given the order used in
        // requestLocationPermission. A grant shows one toast; anything else, including an empty
        // result array, shows the other.
        if (requestCode == REQUEST_LOCATION_CODE) {
            if (grantResults.length > 0) {
                log.debug("grantResults[0] [{}]", grantResults[0]);
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                ToastUtils.doToast("位置权限已授予");
            } else {
                // Permission was not granted.
                ToastUtils.doToast("位置权限未授予");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view falls through with no effect.
        switch (v.getId()) {
            case R.id.bt_login:
                normal();
                break;
            case R.id.tv_register:
                transReg();
                break;
            case R.id.find_password_tv:
                transFind();
                break;
            case R.id.bt_wx_login:
                wx();
                break;
            case R.id.bt_qq_login:
                qq();
                break;
            case R.id.bt_wb_login:
                wb();
                break;

        }
    }

    /**
     * Password recovery reuses RegisterFragment with type 1, replacing the login_content container
     * under the "register" tag. Adding the transaction to the back stack lets Back return to this
     * fragment.
     */
    private void transFind() {
        FragmentTransaction findPassTransaction = getFragmentManager().beginTransaction();
        RegisterFragment findPassFragment = new RegisterFragment();
        findPassFragment.setType(1);
        findPassTransaction.replace(R.id.login_content, findPassFragment, "register");
        findPassTransaction.addToBackStack(null);
        findPassTransaction.commit();
    }

    /**
     * Same transaction as transFind, but with type 0 for registration.
     */
    private void transReg() {
        FragmentTransaction regTransaction = getFragmentManager().beginTransaction();
        RegisterFragment registFragment = new RegisterFragment();
        registFragment.setType(0);
        regTransaction.replace(R.id.login_content, registFragment, "register");
        regTransaction.addToBackStack(null);
        regTransaction.commit();
    }

    /**
     * Checks run in order. An empty username is cleared and given a hint; an empty password gets
     * the same hint; a password that fails UserUtils.checkPassword is cleared and given a
     * format-error hint. Only when all three pass is the request posted, along with a progress
     * dialog and a statistics event. The account is stored on userModel before the password is
     * checked, so a failed attempt still updates it.
     */
    private void normal() {
        // After any edit, the password field's hint returns to the normal prompt, replacing an
        // error hint set by the checks below.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etPwd.setHint(R.string.input_password);
            }
        };
        etPwd.addTextChangedListener(watcher);
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String name = etUsername.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            userModel.setAccount(name);
            String pass = etPwd.getText().toString().trim();
            if (!TextUtils.isEmpty(pass)) {
                if (UserUtils.checkPassword(pass)) {
                    userModel.setPassword(pass);
                    StatisticsHelper.getInstance().onEvent(getAppContext(), "login_main_user_login");
                    getAppActivity().showProgressDialog();
                    VolleyFactory.getInstance(getAppContext()).postRequest(new LoginVolleyHander(getAppContext(), userModel, loginHandler, locationModel));
                } else {
                    etPwd.setText(null);
                    etPwd.setHint(R.string.pass_format_error);
                }
            } else {
                etPwd.setHint(R.string.input_whole_information);
            }
        } else {
            etUsername.setText(null);
            etUsername.setHint(R.string.input_whole_information);
        }
    }


    /**
     * Unlike qq() and wx(), this shows no progress dialog before the Weibo login starts. Each
     * social path sets the LoginContentActivity flag to true after starting.
     */
    private void wb() {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "third_weibo_user_login_click");
        weiboLoginProvider.loginBySnsApp();
        LoginContentActivity.setFlag(true);
    }


    private void qq() {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "third_qq_user_login_click");
        getAppActivity().showProgressDialog();
        qqLoginProvider.loginBySnsApp();
        LoginContentActivity.setFlag(true);
    }

    /**
     * WeChat login needs the app to be installed and to support the API; otherwise a toast asks
     * the user to install or update it, and nothing else happens.
     */
    private void wx() {
        if (wXLoginPrivoder.isAppInstalled()) {
            if (wXLoginPrivoder.isSFAppSupportAPI()) {
                getAppActivity().showProgressDialog();
                StatisticsHelper.getInstance().onEvent(getAppContext(), "third_wechat_user_login_click");
                wXLoginPrivoder.loginBySnsApp();
                LoginContentActivity.setFlag(true);
            } else {
                ToastUtils.doToast(R.string.please_update_wx);
            }
        } else {
            ToastUtils.doToast(R.string.please_install_weixin);
        }
    }
}
