/*
 * Runs the launch screen: it asks for phone-state, storage and camera permissions, then checks for
 * an app update and starts the IM layer through InitBusiness, while separately running two
 * IInitTask jobs on a two-thread pool. After the version check, the flow branches on the stored
 * session and the member list into the login page, the member-creation page, or home-data loading,
 * whose HomeDataInitEvent arrives in onEvent and opens the tab page. Navigation to the next screen
 * goes through handleStartIntent, which holds it until at least WAITING_SHORTEST_TIME after the
 * latest onResume and then finishes this activity.
 */
package com.selrorix.galtenex.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.testin.agent.TestinAgent;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.manager.HomeDataInitEvent;
import com.selrorix.galtenex.lib.volley.handler.member.MemberSyncVolleyHandler;
import com.selrorix.galtenex.manager.CheckAppVersionManager;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.DownloadManager;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.home.TestHomeDataManager;
import com.selrorix.galtenex.manager.init.IInitTask;
import com.selrorix.galtenex.manager.init.InitHelper;
import com.selrorix.galtenex.manager.init.InitTaskCopyDatabase;
import com.selrorix.galtenex.manager.init.InitTaskUploadCrashReport;
import com.selrorix.galtenex.model.UpdateModel;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseViewActivity {
    /**
     * Minimum time in milliseconds the splash stays on screen, counted from onResume.
     */
    public static final long WAITING_SHORTEST_TIME = 2000L;
    /**
     * Static so it outlives an instance; starts true, is cleared on the first onStop, and can be
     * set again from outside through setIsOnPage.
     */
    private static boolean isOnPage = true;
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private int pushType;
    /**
     * Earliest uptimeMillis at which navigation may happen; it is -1 until the first onResume, so
     * any navigation before then happens at once.
     */
    private long enterTime = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        setTranslucentStatus(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Permission handling starts the version check and IM setup, either directly when nothing
        // is missing or later from onRequestPermissionsResult; the remaining setup below runs in
        // either case.
        checkPermission();
        pushType();
        TestinAgent.init(this);
        initMobclickAgent();
        FileUtils.createDirectory(FileUtils.DOWNLOAD_PATH);
        FileUtils.createDirectory(FileUtils.PIC_CACHE);
        init();
    }

    private void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            // With nothing to request the flow continues at once; below Android M permissions are
            // granted at install time, so that branch takes the same path.
            if (permissionsList.size() == 0) {
                checkAppVersionAndInitIM();
            } else {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        } else {
            checkAppVersionAndInitIM();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // Only the first entry of grantResults decides, and an empty array counts as
                // denial, which shows a toast and closes the splash.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAppVersionAndInitIM();
                } else {
                    Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkAppVersionAndInitIM() {
        checkAppVersion();
        //初始化腾讯云IM
        initTXIM();
    }

    private void initTXIM() {
        /* 初始化TIM*/
        InitBusiness.start(getApplicationContext());
        /* 注册刷新消息事件*/
        RefreshEvent.getInstance();
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so coming back to the page restarts the wait; for example,
        // resuming at uptime 10000 sets enterTime to 12000.
        enterTime = SystemClock.uptimeMillis() + WAITING_SHORTEST_TIME;
        StatisticsHelper.getInstance().onPageStart("SplashPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SplashPage");
    }


    @Override
    protected void onStop() {
        super.onStop();
        log.debug("[SplashActivity]  onStop  isOnPage:{}", isOnPage);
        // The first stop only clears the flag; a later stop while the flag is still false finishes
        // the activity, unless setIsOnPage(true) was called in between.
        if (!isOnPage) {
            finish();
            log.debug("[SplashActivity]  onStop  finish");
        }
        isOnPage = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkAppVersion() {
        CheckAppVersionManager checkAppVersionManager = CheckAppVersionManager.getInstance();
        // A forced update holds the rest of the flow behind a dialog; a normal update, an
        // up-to-date result and a failed check all continue to startInit alike.
        checkAppVersionManager.setOnCheckLastestVersionListener(new CheckAppVersionManager.OnCheckLastestVersionListener() {
            // For a forced update the APK name comes from the version name: File.getName keeps
            // only its last path segment, so a version name a/1.2 becomes 1.2.apk appended to
            // DOWNLOAD_PATH.
            @Override
            public void onSuccessWithForce(final UpdateModel updateForce) {
                //强制更新
                final String fileName = FileUtils.DOWNLOAD_PATH + new File(updateForce.getVersionName() + ".apk").getName();
                log.debug("[SplashActivity] checkAppVersion() fileName:{}", fileName);
                showForceDialog(updateForce, fileName);
            }

            @Override
            public void onSuccessWithNormal(UpdateModel updateModel) {
                startInit();
            }

            @Override
            public void onSuccessWithAlreadyLatest() {
                startInit();
            }

            @Override
            public void onFailure() {
                startInit();
            }
        });
        checkAppVersionManager.checkLastVersion(getApplicationContext());
    }

    private void showForceDialog(final UpdateModel updateForce, final String fileName) {
        final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(SplashActivity.this).builder();
        // Touching outside does not close the dialog, so the user has to pick one of the two
        // buttons.
        commonAlertDialog.setOutSideCancelable(false);
        commonAlertDialog.setTitle(R.string.this_update_important);
        commonAlertDialog.setMsg(updateForce.getDescription());
        // The negative slot carries the confirm label and starts the download; the positive slot
        // carries the cancel label and closes the app with a reminder toast.
        commonAlertDialog.setNegativeButton(getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //下载更新
                        downloadAPP(updateForce, fileName);
                        commonAlertDialog.dismiss();
                    }
                });
        commonAlertDialog.setPositiveButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.doToast(getString(R.string.please_update_immediately));
                commonAlertDialog.dismiss();
                finish();
            }
        });
        commonAlertDialog.show();
    }

    private void downloadAPP(final UpdateModel updateModel, final String fileName) {
        // A non-cancelable horizontal bar scaled 0 to 100 to match the percentage computed in
        // onLoading.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(R.string.downloading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(getResources().getString(R.string.donwloading_wait));
        dialog.setMax(100);
        dialog.show();
        //开始下载
        DownloadManager.getInstance().startDownload(updateModel, fileName, new DownloadManager.OnDownloadListener() {
            @Override
            public void onSuccess(File t) {
                dialog.dismiss();
                CommonUtils.installAPK(getApplicationContext(), t);
            }

            @Override
            public void onLoading(long total, long current) {
                // Multiplying before dividing keeps the percentage in long arithmetic: current 512
                // of total 2048 gives 51200 / 2048 = 25.
                int progress = (int) (100 * current / total);
                dialog.setProgress(progress);
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtils.doToast(getString(R.string.download_error));
                dialog.dismiss();
                // Reopening the forced-update dialog after a failed download allows a retry, so
                // this loop ends only on success or on the cancel button.
                showForceDialog(updateModel, fileName);
            }
        });
    }

    private void startInit() {
        // A stored session leads to member sync; without one the user is sent to log in.
        if (!InitHelper.isSessionEmpty()) {
            //同步家庭成员
            syncMember();
        } else {
            //进入登录
            enterLoginPage();
        }
    }

    private void init() {
        //初始化设备
        DeviceManager.getInstance();
        // The two init tasks run side by side, one per pool thread.
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        IInitTask copyDbTask = new InitTaskCopyDatabase(getApplicationContext());
        IInitTask uploadCrashTask = new InitTaskUploadCrashReport(getApplicationContext());
        Future<Integer> copyDbFuture = executorService.submit(copyDbTask);
        Future<Integer> uploadFuture = executorService.submit(uploadCrashTask);
        // Spins without sleeping until both futures report done, so init returns only after both
        // tasks end, normally or by exception, since isDone is true either way; the thread that
        // called initData is held for that time.
        while (true) {
            if (copyDbFuture.isDone() && uploadFuture.isDone()) {
                break;
            }
        }
        log.debug("[SplashActivity] init() success");
        //销毁线程池
        executorService.shutdown();
    }

    //同步家庭成员
    private void syncMember() {
        // The server sync is requested only when no members are held locally; otherwise home data
        // is loaded straight away.
        if (MemberManager.getInstance().getMemberListSize() == 0) {
            MemberSyncVolleyHandler.MemberSyncVolleyResponseListener responseListener
                    = new MemberSyncVolleyHandler.MemberSyncVolleyResponseListener() {
                @Override
                public void onSuccess() {
                    log.debug("[SplashActivity]  syncMember() success");
                    initHomeData();
                }

                // An empty member list from the server is the only outcome that leads to member
                // creation; success, failure and network errors all go on to home data.
                @Override
                public void onEmpty() {
                    log.debug("[SplashActivity]  syncMember() empty");
                    //进入添加用户页面
                    enterMemberCreatePage();
                }

                @Override
                public void onFailure() {
                    log.debug("[SplashActivity]  syncMember() failure");
                    //进入首页
                    initHomeData();
                }

                @Override
                public void onFailureVolleyError() {
                    log.debug("[SplashActivity]  syncMember() volley-failure");
                    ToastUtils.doToast(R.string.connect_timeout);
                    //进入首页
                    initHomeData();
                }
            };
            VolleyFactory.getInstance(getApplicationContext()).postRequest(new MemberSyncVolleyHandler(getApplicationContext(), responseListener));
        } else {
            initHomeData();
        }
    }

    private void pushType() {
        // Defaults to 0 when the launching intent has no push_type extra; the value is forwarded
        // to the tab page.
        pushType = getIntent().getIntExtra("push_type", 0);
        log.debug("[SplashActivity]  pushType()  pushType:{}", pushType);
    }

    /**
     * 初始化统计
     */
    private void initMobclickAgent() {
        StatisticsHelper.getInstance().initStatistic();
    }

    private void initHomeData() {
        // Any exception while preparing the current member or home data ends the splash with an
        // error toast, with the toast and finish switched onto the UI thread.
        try {
            MemberManager.getInstance().initCurrentMember();
            TestHomeDataManager.getInstance().initHomeData();
        } catch (Exception e) {
            log.error(e);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.doToast(R.string.main_member_error);
                    finish();
                }
            });
        }
    }

    public void enterHomePage() {
        Intent in = new Intent(SplashActivity.this, TabActivity.class);
        // push_type is set first and the launching extras are copied after it, so a push_type in
        // those extras replaces it; when none is present, 0 is sent explicitly.
        in.putExtra("push_type", pushType);
        Bundle b = getIntent().getExtras();
        log.debug("[JPushDebug][enterHomePage getExtras]:{}", b);
        if (b != null) {
            in.putExtras(b);
        }
        handleStartIntent(in);
    }

    public void enterLoginPage() {
        Intent in = new Intent(SplashActivity.this, LoginContentActivity.class);
        handleStartIntent(in);
    }

    public void enterMemberCreatePage() {
        Intent i = new Intent(SplashActivity.this, MemberCreateActivity.class);
        i.putExtra("add_new", true);
        i.putExtra("is_account_init", true);
        handleStartIntent(i);
    }

    public void handleStartIntent(final Intent intent) {
        // Navigates at once when the minimum wait has passed; otherwise posts the same
        // start-and-finish to the main looper at enterTime, which works because postAtTime takes
        // an uptimeMillis timestamp. Example: enterTime 12000 and a call at 11200 delay the jump
        // by 800 ms.
        if (SystemClock.uptimeMillis() >= enterTime) {
            log.debug("[SplashActivity]  handleStartIntent() large");
            startActivity(intent);
            finish();
        } else {
            log.debug("[SplashActivity]  handleStartIntent() less:{}", SystemClock.uptimeMillis() - enterTime);
            new Handler(Looper.getMainLooper()).postAtTime(new Runnable() {
                @Override
                public void run() {
                    log.debug("[SplashActivity]  handleStartIntent() ui run");
                    startActivity(intent);
                    finish();
                }
            }, enterTime);
        }
    }

    @Override
    public void handleResult(Object... objects) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeDataInitEvent event) {
        // The result type only chooses the log line; every event, unknown types included, ends in
        // enterHomePage.
        switch (event.getResultType()) {
            case 4:
                log.debug("[TestHomeDataManager.INIT_HOME_DATA_OK]");
                break;
            case 7:
                log.debug("[TestHomeDataManager.INIT_HOME_DATA_FAILURE]");
                break;
            default:
        }
        //进入首页
        enterHomePage();
    }

    /**
     * @param on set status bar on
     */
    private void setTranslucentStatus(boolean on) {
        // Below KitKat nothing changes; otherwise only the translucent-status bit is set or
        // cleared, and the other window flags keep their values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            window.setAttributes(winParams);
        }
    }

    public static boolean isOnPage() {
        return isOnPage;
    }

    /**
     * Lets other screens control whether the next onStop finishes this activity.
     */
    public static void setIsOnPage(boolean isOnPage) {
        SplashActivity.isOnPage = isOnPage;
    }
}
