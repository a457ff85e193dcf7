package com.selrorix.galtenex.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.ui.NotifyDialog;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.model.FriendshipInfo;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.lib.push.PushTagAliasCallback;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.ForceExitWithErrorEvent;
import com.selrorix.galtenex.lib.volley.handler.data.DataUploadVolleyHandler;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.manager.CheckAppVersionManager;
import com.selrorix.galtenex.manager.DownloadManager;
import com.selrorix.galtenex.model.UpdateModel;
import com.selrorix.galtenex.model.UploadDataModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.dialog.Dialog;
import com.selrorix.galtenex.ui.dialog.DialogFactory;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.fragment.tab.AskDoctorFragment;
import com.selrorix.galtenex.ui.fragment.tab.BaseTabFragment;
import com.selrorix.galtenex.ui.fragment.tab.BaseTabInterface;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;
import com.selrorix.galtenex.ui.fragment.tab.MeFragment;
import com.selrorix.galtenex.ui.view.RadioButtonLayout;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 程序tab页面
 *
 */
public class TabActivity extends BaseViewActivity implements
        OnClickListener, BaseTabInterface, TIMCallBack, TIMMessageListener {

    public static final int MSG_SET_ALIAS = 1;

    /**
     * 主页
     */
    @InjectView(R.id.tab_icon_home)
    RadioButtonLayout mTabHome;
    /**
     * 问医生页面
     */
    @InjectView(R.id.tab_icon_doctor)
    RadioButtonLayout mTabDoctor;
    @InjectView(R.id.tab_icon_setup)
    RadioButtonLayout mTabSetup;
    /**
     * frame layout的id
     */
    private int containerId;

    private List<BaseTabFragment> tabFragments;

    private ILogger log = LoggerFactory.getLogger(getClass());
    private static final String VISIBLE_POSITION = "visible_position";
    private TabHandler handler = new TabHandler(this);
    private static boolean isForeground = false;
    private static boolean isBackground = true;
    /**
     * 是否从推送进入页面
     */
    private static boolean isJushNoticefication = false;
    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.selrorix.galtenex.MESSAGE_RECEIVED_ACTION";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //创建推送测试存储文件夹
        FileUtils.createDirectory(FileUtils.PUSH_TEST_PATH);
        initActivityList();
        containerId = R.id.tab_content;
        tabFragments = new ArrayList<>();
        HomePageFragment homeFragment = new HomePageFragment();
        AskDoctorFragment doctorFragment = new AskDoctorFragment();
        MeFragment setupFragment = new MeFragment();
        tabFragments.add(homeFragment);
        tabFragments.add(doctorFragment);
        tabFragments.add(setupFragment);
        initJpush();
        clickEvent();
        if (savedInstanceState == null) {
            initTab();
        } else {
            //恢复之前显示的tab
            mState = savedInstanceState.getInt(VISIBLE_POSITION, 0);
            switchState(mState);
        }
        getIntentByJPush();
        uploadData();
        updateApp();
        checkAlwaysFinish();
        registerMessageReceiver();

        //初始化好友管理
        FriendshipEvent.getInstance().init();

        PreferencesFactory preferencesFactory = PreferencesFactory.getInstance();
        String userName = String.valueOf(preferencesFactory.getAccountPreferences().get());
        String password = preferencesFactory.getUserPassPreference().get();

        LoginBusiness.loginIm(userName, password, this);

        //设置IM状态监听
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                log.debug("receive force offline message");
                //被其他终端踢下线    同下
                onEvent(null);
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期了，需要刷新userSig重新登录IM sdk
                new NotifyDialog().show(getString(R.string.tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
            }
        });
    }

    private static class TabHandler extends Handler {
        private final WeakReference<BaseActivity> activity;

        public TabHandler(BaseActivity activity) {
            this.activity = new
                    WeakReference<BaseActivity>(activity);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    if (!isNull()) {
                        ((TabActivity) activity.get()).setAlias(msg);
                    }
                    break;
            }
        }

        private boolean isNull() {
            return activity.get() == null;
        }
    }

    private void setAlias(Message msg) {
        final String alias = (String) msg.obj;
        try {
            //调用JPush API设置Alias
            PushHelper.getInstance().setAliasAndTags(getApplicationContext(), alias,
                    new PushTagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            log.debug("[responseCode:{}, [alias:{}], [tags:{}]]", responseCode, alias, tags);
                            switch (responseCode) {
                                case 0://设置成功
                                    PreferencesFactory.getInstance().getAliasStatePreferences().put(true);
                                    log.debug("setAlias(.) success");
                                    break;
                                case 6002: //网络问题
                                    //延迟1分钟重新设置
                                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                                    break;
                            }
                        }
                    });
        }catch (Exception e){
            PreferencesFactory.getInstance().getAliasStatePreferences().put(false);
        }
    }

    //检查Activity不保留开关状态
    private void checkAlwaysFinish() {
        if (Build.VERSION.SDK_INT < 17)
            return;
        int value = Settings.Global.getInt(this.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        if (value == 1) {
            final CommonAlertDialog dialog = new CommonAlertDialog(this).builder();
            dialog.setOutSideCancelable(false);
            dialog.setMsg("由于您已开启'不保留活动',导致App部分功能无法正常使用.我们建议您点击左下方'设置'按钮,在'开发者选项'中关闭'不保留活动'功能.");
            dialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("设置", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log.debug("[TabActivity]  onNewIntent");
        handleIntent(intent);
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    /**
     * @Describe 检查软件更新
     */

    private void updateApp() {
        final CheckAppVersionManager checkAppVersionManager = CheckAppVersionManager.getInstance();
        if (checkAppVersionManager.isHasNewVersion()) {
            UpdateModel updateModel = checkAppVersionManager.getUpdateModel();
            showUpdataDialog(updateModel);
        }
    }

    /**
     * 启动下载更新
     */
    private void showUpdataDialog(final UpdateModel updateModel) {
        final Dialog dialog = DialogFactory.getInstance().getUpdateDialog(this, updateModel.getDescription());
        dialog.showDialog(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.getInstance().onEvent(getApplicationContext(), "update_app_hint");
                String fileName = FileUtils.DOWNLOAD_PATH + updateModel.getVersionName() + ".apk";
                downloadAPP(updateModel, fileName);
                dialog.dismiss();
            }
        });
    }

    /**
     * 下载更新文件
     */
    private void downloadAPP(UpdateModel updateModel, String fileName) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.downloading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(getResources().getString(R.string.donwloading_wait));
        dialog.setMax(100);
        dialog.show();
        DownloadManager.getInstance().startDownload(updateModel, fileName, new DownloadManager.OnDownloadListener() {
            @Override
            public void onSuccess(File file) {
                dialog.dismiss();
                //下载成功
                CommonUtils.installAPK(getApplicationContext(), file);
            }

            @Override
            public void onLoading(long count, long current) {
                int progress = (int) (current * 100 / count);
                dialog.setProgress(progress);
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtils.doToast(getString(R.string.download_error));
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Iterator<BaseTabFragment> iterator = tabFragments.iterator();
        while (iterator.hasNext()) {
            Fragment temp = iterator.next();
            if (temp.isVisible()) { //找到显示的fragment并保存
                outState.putInt(VISIBLE_POSITION, mState);
            }
        }
        log.debug("[TabActivity] onSaveInstanceState");
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log.debug("onRestart[isForeground:{}],[isBackground:{}]", isForeground(), isBackground());
        if (isJushNoticefication) {
            switchState(0);
            isJushNoticefication = false;
        }
    }

    @Override
    protected void onResume() {
        if (isForeground())
            setForeground(false);
        setBackground(true);
        log.debug("onResume[isForeground:{}],[isBackground:{}]", isForeground(), isBackground());

        super.onResume();
        addOrRemoveUnReadRemind();
    }

    @Override
    protected void onDestroy() {
        setForeground(false);
        unregisterReceiver(mMessageReceiver);
        log.debug("[TabActivity]  onDestroy");
        if (tabFragments != null)
            tabFragments.clear();
        tabFragments = null;
        //记得清空所有的消息队列
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initTab() {
        switchState(0);
    }

    private void initActivityList() {
        ActivityCollector.getInstance().addActivity(this);
    }

    private void clickEvent() {
        mTabHome.setOnClickListener(this);
        mTabDoctor.setOnClickListener(this);
        mTabSetup.setOnClickListener(this);
    }

    private void uploadData() {
        boolean isUpload = getIntent().getBooleanExtra("is_upload", false);
        if (isUpload) {
            UploadDataModel uploadDataModel = (UploadDataModel) getIntent().getExtras().getSerializable("upload_data_model");
            if (uploadDataModel != null) {
                VolleyFactory.getInstance(getApplicationContext()).postRequest(new DataUploadVolleyHandler(this, uploadDataModel));
            }
        }
    }

    private void initJpush() {
        //初始化sdk
        PushHelper.getInstance().init(getApplicationContext());
        boolean isSetAliasSuccess = (boolean) PreferencesFactory.getInstance().getAliasStatePreferences().get();
        log.debug("------------------------------isSetAliasSuccess:{}", isSetAliasSuccess);
        if (!isSetAliasSuccess) {
            Message msg = Message.obtain(handler);
            msg.what = MSG_SET_ALIAS;
            msg.obj = CommonUtils.getMobileId();
            msg.sendToTarget();
        }
    }

    private void handleIntent(Intent intent) {
        int pushType = intent.getIntExtra("push_type", -1);
        log.debug("[handleIntent][pushType]:[{}]", pushType);
        if (pushType == 1) {
            refreshHomePageMessage(intent);
        }

    }

    private void getIntentByJPush() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("push_type", 0);
        log.debug("push________________type:{}", type);
        if (type != 0)
            switch (type) {
                case 1:
                    log.debug("到此一游！！！！！！！！！！！！！！！！！");
                    refreshHomePageMessage(intent);
                    break;
                case 5:
                    boolean flag = intent.getExtras().getBoolean("drug_remind", false);
                    log.debug("--------------------getIntentByJPush() --flag:{}", flag);
                    Intent i = new Intent();
                    i.putExtra("push_type", 5);
                    i.setClass(TabActivity.this, DrugActivity.class);
                    i.putExtras(intent.getExtras());
                    startActivity(i);
                    break;
            }
    }

    private int mState = -1;

    private void switchState(int id) {
        if (mState != id) {
            mState = id;
            mTabHome.setChecked(false);
            mTabDoctor.setChecked(false);
            mTabSetup.setChecked(false);
            switch (mState) {
                case 0:
                    mTabHome.setChecked(true);
                    showCurrentFragment(0);
                    break;
                case 1:
                    mTabDoctor.setChecked(true);
                    showCurrentFragment(1);
                    break;
                case 2:
                    mTabSetup.setChecked(true);
                    showCurrentFragment(2);
                    break;
            }
        }
    }

    private void showCurrentFragment(int id) {
        BaseFragment fragment = tabFragments.get(id);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BaseFragment mCurrentFragment = getCurrentFragment();
        mCurrentFragment.onPause(); // 暂停当前tab
        if (fragment.isAdded()) {
            fragment.onResume(); // 启动目标tab的onResume()
        } else {
            transaction.add(containerId, fragment);
        }
        showTab(id, transaction); // 显示目标tab
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换tab
     */
    private void showTab(int idx, FragmentTransaction transaction) {
        for (int i = 0; i < tabFragments.size(); i++) {
            BaseFragment fragment = tabFragments.get(i);
            if (idx == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
    }

    public BaseTabFragment getCurrentFragment() {
        return tabFragments.get(mState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_icon_home:
                switchState(0);
                break;
            case R.id.tab_icon_doctor:
                switchState(1);
                break;
            case R.id.tab_icon_setup:
                switchState(2);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否展示在前台
     */
    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * 设置是否展示在前台
     */
    public static void setForeground(boolean isForeground) {
        TabActivity.isForeground = isForeground;
    }

    public static boolean isBackground() {
        return isBackground;
    }

    public static void setBackground(boolean isBackground) {
        TabActivity.isBackground = isBackground;
    }
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            log.debug("[JPushDebug][MessageReceiver][接受到消息啦!!!]");
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                boolean refreshHome = intent.getBooleanExtra("refresh_home", false);
                log.debug("[JPushDebug][MessageReceiver][refreshHome :{}]", refreshHome);
                if (refreshHome) {
                    refreshHomePageMessage(intent);
                }
            }
        }
    }

    public void registerMessageReceiver() {
        log.debug("[registerMessageReceiver]:{}","register");
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//调用Fragment统一的method再次封装来实现
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getCurrentFragment().handleKeyBack();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }


    private String dataId;

    @Override
    public String getDataId() {
        return dataId;
    }

    @Override
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ForceExitWithErrorEvent event) {
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.doToast(R.string.setting_logout_fail);
            }

            @Override
            public void onSuccess() {
                logout();
            }
        });
    }


    private void logout() {
        ToastUtils.doToast(R.string.session_failed_by_other_photo);
        CommonUtils.logoutIM();
        logoutGalteNex();
    }

    private void logoutGalteNex() {
        CommonUtils.logoutApp(this, null);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SplashActivity.isOnPage()) {
                    Intent i = new Intent(TabActivity.this, SplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    ActivityCollector.getInstance().finishAllActivity();
                } else {
                    SplashActivity.setIsOnPage(false);
                    Intent i = new Intent(TabActivity.this, LoginContentActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    ActivityCollector.getInstance().finishAllActivity();
                }
            }
        }, 1000);
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess() {
        //初始化消息监听
        MessageEvent.getInstance();
        TIMManager.getInstance().addMessageListener(this);
        //初始化好友资料
        FriendshipInfo.getInstance();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        log.debug("addOrRemoveUnReadRemind list :{}", list == null ? "null" : list.size());
        addOrRemoveUnReadRemind();
        return false;
    }

    private void addOrRemoveUnReadRemind() {
        boolean unreadMessageNum = false;
        List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();
        int size = conversionList.size();
        for (int i = 0; i < size; i++) {
            if (conversionList.get(i).getUnreadMessageNum() > 0) {
                unreadMessageNum = true;
                break;
            }
        }
        log.debug("addOrRemoveUnReadRemind unreadMessageNum:{}", unreadMessageNum);
        if (mTabDoctor != null) {
            mTabDoctor.addOrRemoveRedRemind(unreadMessageNum);
            if (tabFragments.get(1) instanceof AskDoctorFragment) {
                AskDoctorFragment doctorFragment = (AskDoctorFragment) tabFragments.get(1);
                doctorFragment.addOrRemoveRedPoint(unreadMessageNum);
            }
        }
    }

    /**
     * 刷新首页数据
     */
    private void refreshHomePageMessage(Intent intent) {
        if (mState != 0) {
            switchState(0);
        }
        Bundle extras = intent.getExtras();
        log.debug("[JPushDebug][refreshHomePageMessage] extras=:[{}]", extras);
        if (extras != null) {
            int notifactionId = extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            BaseTabFragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof HomePageFragment) {
                HomePageFragment pageFragment = (HomePageFragment) currentFragment;
                pageFragment.setUnBindMessage(extras.getString(JPushInterface.EXTRA_EXTRA), notifactionId);
            }
        }
    }

    public static void setJushNoticefication(boolean jushNoticefication) {
        isJushNoticefication = jushNoticefication;
    }

}
