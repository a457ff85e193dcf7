/*
 * Shows whether the user's phone number and three social accounts (WeChat, QQ, Weibo) are bound,
 * and starts a binding login for an unbound one. onCreate builds the login providers and rows,
 * fills every row with the "not bound" text, and posts a check request. The reply arrives as
 * message 1 on ThirdBindHandler, which calls checkThirdSuccess to mark bound rows and attach the
 * click listeners. Clicking an unbound row records its kind in type, sets the static flag and
 * opens that provider's app. The provider's answer is routed through onActivityResult, and
 * handleResult then updates the row that type names.
 */
package com.selrorix.galtenex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.tauth.Tencent;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.sns.login.QQLoginProvider;
import com.selrorix.galtenex.lib.sns.login.WXLoginProvider;
import com.selrorix.galtenex.lib.sns.login.WeiboLoginProvider;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.login.CheckThirdAccountVolleyHandler;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.model.SerializableList;
import com.selrorix.galtenex.model.ThirdBindModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.handler.LinkThirdHandler;
import com.selrorix.galtenex.ui.view.ChooseItemLayout;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 绑定第三方登录 Activity
 *
 */
public class ThirdBindActivity extends BaseActivity implements View.OnClickListener {

    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Static and replaced by initData on every onCreate, so getLinkThirdHandler returns the one
     * created by the most recently built instance.
     */
    private static LinkThirdHandler linkThirdHandler;
    private QQLoginProvider qq;
    private WXLoginProvider wx;
    private WeiboLoginProvider weibo;
    /**
     * 是否从第三方应用回来的flag
     */
    private static boolean flag = false;
    /**
     * Value 2 must stay distinct from the other message codes ThirdBindHandler handles (1 and
     * AbstractVolleyHandler.CONNECTION_TIMEOUT).
     */
    private static final int CLICK_EVENT = 0X002;


    public static LinkThirdHandler getLinkThirdHandler(){
        return linkThirdHandler;
    }

    private ChooseItemLayout wbItem;
    private ChooseItemLayout phoneItem;
    private ChooseItemLayout qqItem;
    private ChooseItemLayout wxItem;
    /**
     * Kind of the last login started from onClick (1 WeChat, 2 QQ, 3 Weibo, matching the row types
     * set in initView). It stays 0 until a click, and with 0 handleResult changes nothing.
     */
    private int type = 0;


    /**
     * Receives the check reply posted by CheckThirdAccountVolleyHandler. Pending messages are
     * dropped in onDestroy.
     */
    private ThirdBindHandler handler = new ThirdBindHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only logged, so the screen keeps whatever parts were built
        // before the failure.
        try {
            initData();
            initView();
            showItemDefaultText();
            pullDatas();
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Reads the bound-account list from the reply. For example, one entry with type 2 and nickname
     * "abc" marks the QQ row bound and shows "abc". Entries with types other than 1 to 3 are
     * ignored. With no list, only the phone row is updated and listeners are attached, so every
     * social row keeps its "not bound" text.
     */
    private void checkThirdSuccess(Message msg){
        try {
            SerializableList sList = (SerializableList) msg.getData().getSerializable(ThirdBindHandler.SHOW_THIRD_BIND);
            showPhoneNumber(msg);
            if (sList == null) {
                clickEvent(msg);
                return;
            }
            // Unchecked cast: the list is assumed to hold ThirdBindModel items.
            List<ThirdBindModel> thirdBindModels = (List<ThirdBindModel>) sList.getSeralizableList();
            for (int i = 0; i < thirdBindModels.size(); i++) {
                ThirdBindModel thirdBind = thirdBindModels.get(i);
                int type = thirdBind.getType();
                switch (type) {
                    case 1:
                        wxItem.setBind(true);
                        wxItem.setNickName(thirdBind.getNickName());
                        break;
                    case 2:
                        qqItem.setBind(true);
                        qqItem.setNickName(thirdBind.getNickName());
                        break;
                    case 3:
                        wbItem.setBind(true);
                        wbItem.setNickName(thirdBind.getNickName());
                        break;
                    default:
                        break;
                }
            }
            clickEvent(msg);
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Uses the application context so the request does not hold this activity; the result returns
     * through the handler field.
     */
    private void pullDatas() {
        //查询第三方账号绑定状态
        VolleyFactory.getInstance(getApplicationContext()).
                postRequest(new CheckThirdAccountVolleyHandler(getApplicationContext(), handler));
    }

    /**
     * Placeholder text. The phone row is overwritten or hidden by showPhoneNumber, and bound rows
     * get their nickname from checkThirdSuccess or handleResult.
     */
    private void showItemDefaultText() {
        phoneItem.setNickName(getString(R.string.no_bind));
        wxItem.setNickName(getString(R.string.no_bind));
        qqItem.setNickName(getString(R.string.no_bind));
        wbItem.setNickName(getString(R.string.no_bind));
    }

    /**
     * The providers are built with this activity, and onActivityResult dereferences weibo and qq,
     * so this must run before any result can arrive.
     */
    private void initData() {
        linkThirdHandler = new LinkThirdHandler(this);
        weibo = new WeiboLoginProvider(this);
        qq = new QQLoginProvider(this);
        wx = new WXLoginProvider(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the queue first stops a late check reply from calling into a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.fragment_third_bind);
        //初始化标题栏
        ToolbarLayout titleBarLayout = (ToolbarLayout) findViewById(R.id.view_titlebar_third);
        if (titleBarLayout != null) {
            //设置标题栏标题和返回监听
            titleBarLayout.setTitle(R.string.three_part_bind);
            titleBarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        phoneItem = (ChooseItemLayout) findViewById(R.id.phone_item);
        wxItem = (ChooseItemLayout) findViewById(R.id.wx_item);
        qqItem = (ChooseItemLayout) findViewById(R.id.qq_item);
        wbItem = (ChooseItemLayout) findViewById(R.id.wb_item);

        //设置各项类型：0 手机，1 微信，2 QQ，3 微博
        phoneItem.setType(0);
        wxItem.setType(1);
        qqItem.setType(2);
        wbItem.setType(3);
    }

    /**
     * The social rows become clickable only here, that is, after a check reply has been handled.
     */
    private void clickEvent(Message msg) {
        //绑定点击事件
        wxItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        wbItem.setOnClickListener(this);

        //绑定手机号
        showPhoneNumber(msg);
    }

    /**
     * A non-empty number is saved in the mobile preferences and shown in blue; a missing or empty
     * number hides the phone row.
     */
    private void showPhoneNumber(Message msg) {
        String phoneNumber = msg.getData().getString(ThirdBindHandler.PHONE_NUMBER);
        if (!TextUtils.isEmpty(phoneNumber)){
            PreferencesFactory.getInstance().getMobilePreferences().put(phoneNumber);
            phoneItem.setVisibility(View.VISIBLE);
            phoneItem.setNickName(phoneNumber);
            phoneItem.setNickNameColor(R.color.bg_text_blue);
        }else {
            phoneItem.setVisibility(View.GONE);
        }

    }

    @Override
    public void handleResult(Object... objects) {
        String nickName = (String) objects[0];
        switch (type){
            case 1:
                StatisticsHelper.getInstance().onEvent(getApplicationContext(), "setting_login_authentication_wechat_success");
                wxItem.setBind(true);
                wxItem.setNickName(nickName);
                break;
            case 2:
                StatisticsHelper.getInstance().onEvent(getApplicationContext(), "setting_login_authentication_qq_success");
                qqItem.setBind(true);
                qqItem.setNickName(nickName);
                break;
            case 3:
                StatisticsHelper.getInstance().onEvent(getApplicationContext(), "setting_login_authentication_weibo_success");
                wbItem.setBind(true);
                wbItem.setNickName(nickName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A row that is already bound only shows a toast. For an unbound row, flag and type are
        // set before the provider's app is launched, so both are in place when the result returns.
        int vid = v.getId();
        switch (vid){
            case R.id.wx_item:
                if (!wxItem.isBind()){
                    setFlag(true);
                    type = 1;
                    StatisticsHelper.getInstance().onEvent(getApplicationContext(), "setting_login_authentication_wechat");
                    wx.loginBySnsApp();
                }else{
                    ToastUtils.doToast(R.string.have_bind_wx);
                }
                break;
            case R.id.qq_item:
                if (!qqItem.isBind()){
                    setFlag(true);
                    type = 2;
                    StatisticsHelper.getInstance().onEvent(getApplicationContext(), "setting_login_authentication_qq");
                    qq.loginBySnsApp();
                }else{
                    ToastUtils.doToast(R.string.have_bind_qq);
                }
                break;
            case R.id.wb_item:
                if (!wbItem.isBind()){
                    setFlag(true);
                    type = 3;
                    StatisticsHelper.getInstance().onEvent(getApplicationContext(), "setting_login_authentication_weibo");
                    weibo.loginBySnsApp();
                }else{
                    ToastUtils.doToast(R.string.have_bind_wb);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, so other classes can ask whether a binding login was started from this screen.
     */
    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        ThirdBindActivity.flag = flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weibo.getSsoHandler()!=null) {
            weibo.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        //QQ 登录的回调
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qq.getListener());
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the activity alive after it is
     * gone.
     */
    private static class ThirdBindHandler extends Handler {

        public static final String SHOW_THIRD_BIND = "show_third_bind";
        public static final String PHONE_NUMBER = "phone_number";
        private final WeakReference<BaseActivity> activity;

        public ThirdBindHandler(BaseActivity activity) {
            this.activity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 1 is the check reply, the timeout code shows a toast, and CLICK_EVENT only
            // attaches listeners and refreshes the phone row.
            switch (msg.what){
                case 1:
                    //检查第三方绑定状态
                    if (!isNull()){
                        ((ThirdBindActivity)activity.get()).checkThirdSuccess(msg);
                    }
                    break;
                case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                    ToastUtils.doToast(R.string.connect_timeout);
                    break;
                case CLICK_EVENT:
                    ((ThirdBindActivity)activity.get()).clickEvent(msg);
                    break;
                default:
                    break;
            }
        }

        /**
         * True once the activity has been collected; case 1 uses this to skip the callback.
         */
        private boolean isNull() {
            return activity.get() == null;
        }
    }

}
