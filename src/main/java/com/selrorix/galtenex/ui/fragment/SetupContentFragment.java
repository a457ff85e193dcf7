/*
 * Settings screen that shows the installed version, a feedback entry and a logout button. Views
 * are looked up in initView, and the fragment itself handles clicks, dispatching them by view id.
 * Logout is two-phase: the confirm button shows a progress dialog, clears WebView cookies and
 * posts a logout request. The fragment, subscribed to EventBus for its whole life, then receives a
 * LogoutEvent in onEvent and either signs out of IM and the app or reports a timeout. After a
 * successful sign-out, every activity is finished and the app restarts at SplashActivity; the
 * shared progress dialog from BaseFragment is closed on each path that ends the flow.
 */
package com.selrorix.galtenex.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.TIMCallBack;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.LogoutEvent;
import com.selrorix.galtenex.lib.volley.handler.login.LogoutVolleyHandler;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.manager.CheckAppVersionManager;
import com.selrorix.galtenex.manager.DownloadManager;
import com.selrorix.galtenex.model.UpdateModel;
import com.selrorix.galtenex.ui.activity.SplashActivity;
import com.selrorix.galtenex.ui.dialog.Dialog;
import com.selrorix.galtenex.ui.dialog.DialogFactory;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.SetupLayout;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for both the feedback row and the logout button, so onClick has to
 * tell them apart by view id.
 */
public class SetupContentFragment extends BaseFragment implements OnClickListener {

    /**
     * Feedback row; it stays null until initContentView runs, and both constructContent and
     * clickEvent dereference it.
     */
    private SetupLayout mSuggest;

    private TextView currentVersionShow;
    /**
     * Singleton fetched in initData; showVersion reads it, so initData has to have run before the
     * view is built.
     */
    private CheckAppVersionManager checkAppVersionManager;
    private ILogger log = LoggerFactory.getLogger(getClass());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // whole fragment lifetime, not just while the view exists. EventBus rejects a second
        // registration of the same object, so these two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets logout() and the toast touch the UI. Result type 17 starts the full
     * logout, and AbstractVolleyHandler.CONNECTION_TIMEOUT shows a timeout toast and closes the progress dialog. Any other type
     * leaves the dialog showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        int resultType = logoutEvent.getResultType();
        if (17 == resultType) {
            logout();
        } else if (AbstractVolleyHandler.CONNECTION_TIMEOUT == resultType) {
            ToastUtils.doToast(R.string.connect_timeout);
            dismissProgressDialog();
        }
    }

    @Override
    protected void initData() {
        // Only caches the manager instance; no network check starts here.
        checkAppVersionManager = CheckAppVersionManager.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup_content;
    }

    /**
     * Relies on mSuggest and currentVersionShow, which initContentView assigns, so it must run
     * after that method.
     */
    private void constructContent() {
        mSuggest.setText("意见反馈");
        showVersion();

    }

    private void showVersion() {
        // The update model is only written to the debug log; the label below takes the installed
        // version name from CommonUtils and formats it into the current_version string.
        UpdateModel updateModel = checkAppVersionManager.getUpdateModel();
        log.debug("[SetupContentFragment] showVersion() updateModel:{}", updateModel);
        currentVersionShow.setText(String.format(getString(R.string.current_version),
                CommonUtils.getVersionName(getAppContext())));
    }

    @Override
    protected void initView(View rootView) {
        // Order matters here: the views have to be found before constructContent fills them and
        // clickEvent attaches the listener.
        initTitle(rootView);
        initContentView(rootView);
        constructContent();
        clickEvent();

    }

    private void initContentView(View rootView) {
        mSuggest = (SetupLayout) rootView.findViewById(R.id.view_suggest);
        currentVersionShow = (TextView) rootView.findViewById(R.id.tv_setup_show_current_version);
        // The logout button is kept only as a local because nothing but its click listener needs
        // it.
        Button quitAccountButton = (Button) rootView.findViewById(R.id.bt_logout);
        quitAccountButton.setOnClickListener(this);
    }

    private void clickEvent() {
        mSuggest.setOnClickListener(this);
    }

    private void initTitle(View rootView) {
        ToolbarLayout titleBar = (ToolbarLayout) rootView.findViewById(R.id.view_titlebar);
        titleBar.setTitle(R.string.title_setup);
        // The toolbar's navigation icon delegates to the host activity's back handling, which
        // behaves the same as the system back key.
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both ids route here; any other view that uses this listener falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.view_suggest:
                showSuggestDialog(getAppActivity());
                break;
            case R.id.bt_logout:
                logoutDialog();
                break;

            default:
                break;
        }

    }

    private void threeBind() {
        UiHelper.showThirdBindPage(getAppActivity());
    }

    private void showOfficalDialog(Activity activity) {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "me_public_number_interest_click");
        final CommonAlertDialog dialog = new CommonAlertDialog(activity).builder();
        dialog.setTitle(R.string.wx_we);
        dialog.setMsgUpdate(getResources().getString(R.string.offica_recomend));
        dialog.setNegativeButton(getResources().getString(R.string.wx_knows), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showSuggestDialog(Activity activity) {
        final CommonAlertDialog dialog = new CommonAlertDialog(activity).builder();
        dialog.setTitle("意见反馈");
        dialog.setMsgUpdate("微信扫描包装盒底部二维码或搜索“GalteNex”，关注服务号后直接回复即可反馈意见~");
        dialog.setNegativeButton(getResources().getString(R.string.wx_knows), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void downloadAPP(final UpdateModel updateModel, String fileName) {
        final ProgressDialog dialog = new ProgressDialog(getAppActivity());
        dialog.setTitle(R.string.downloading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(getResources().getString(R.string.donwloading_wait));
        dialog.setMax(100);
        dialog.show();
        DownloadManager.getInstance().startDownload(updateModel, fileName,
                new DownloadManager.OnDownloadListener() {
            @Override
            public void onSuccess(File file) {
                dialog.dismiss();
                CommonUtils.installAPK(getAppContext(), file);
            }

            @Override
            public void onLoading(long total, long current) {
                int progress = (int) (current * 100 / total);
                dialog.setProgress(progress);
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtils.doToast(getString(R.string.download_error));
                dialog.dismiss();
            }
        });
    }

    private void showUpdataDialog(final UpdateModel updateModel) {
        final Dialog dialog = DialogFactory.getInstance()
                .getUpdateDialog(getAppActivity(), updateModel.getDescription());
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.getInstance().onEvent(getAppContext(), "update_app_hint");
                String fileName = FileUtils.DOWNLOAD_PATH + updateModel.getVersionName() + ".apk";
                downloadAPP(updateModel, fileName);
                dialog.dismiss();
            }
        });
    }

    private void checkAppVersion() {
        checkAppVersionManager.setOnCheckLastestVersionListener(new CheckAppVersionManager.OnCheckLastestVersionListener() {
            @Override
            public void onSuccessWithAlreadyLatest() {
                ToastUtils.doToast(getAppContext().getString(R.string.app_lastest_version));
            }

            @Override
            public void onSuccessWithNormal(UpdateModel updateModel) {
                showUpdataDialog(updateModel);
            }

            @Override
            public void onSuccessWithForce(UpdateModel updateModel) {
                String fileName = FileUtils.DOWNLOAD_PATH + updateModel.getVersionName() + ".apk";
                showForceDialog(updateModel, fileName);
            }

            @Override
            public void onFailure() {
            }
        });
        checkAppVersionManager.checkLastVersion(getAppContext());
    }

    private void showForceDialog(final UpdateModel updateModel, final String fileName) {
        final Dialog dialog = DialogFactory.getInstance()
                .getForceUpdateDialog(getAppActivity(), updateModel.getDescription());
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAPP(updateModel, fileName);
                dialog.dismiss();
            }
        });
    }

    private void logoutDialog() {
        // Confirmation dialog for logout. Cancel only closes it, while confirm starts the request
        // flow.
        final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
        dialog.setTitle(R.string.setup_logout_title).setMsg(getResources().getString(R.string.setup_logout_content));
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.setPositiveButton(getResources().getString(R.string.confirm),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        StatisticsHelper.getInstance().onEvent(getAppContext(), "thirdbind_logout_click");
                        // The progress dialog stays up through the network request; only onEvent's
                        // timeout branch or logout's success and error callbacks dismiss it.
                        showProgressDialog();
                        CookieManager cookieManager = CookieManager.getInstance();
                        // WebView cookies are wiped before the request is sent. When there are no
                        // cookies, this step is skipped.
                        if (cookieManager.hasCookies()) {
                            // removeAllCookie is the pre-API-21 call; from API 21 on,
                            // removeAllCookies is used, and the null argument means no completion
                            // callback is wanted.
                            if (Build.VERSION.SDK_INT < 21) {
                                cookieManager.removeAllCookie();
                            } else {
                                cookieManager.removeAllCookies(null);
                            }
                        }
                        // Nothing here waits for the response; results arrive later as LogoutEvent
                        // through onEvent on the main thread.
                        postLogoutRequest();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void postLogoutRequest() {
        // Hands a LogoutVolleyHandler to the shared Volley factory, so the request runs
        // asynchronously.
        VolleyFactory.getInstance(getAppContext()).postRequest(new LogoutVolleyHandler(getAppContext()));
    }

    private void logout() {
        // IM logout runs first. Only if it succeeds are IM and app state cleared and navigation
        // performed; on error the user gets a toast and the progress dialog is closed.
        LoginBusiness.logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                //退出成功
                CommonUtils.logoutIM();
                CommonUtils.logoutApp(getAppContext(), new CommonUtils.CommonLogout() {
                    @Override
                    public void onSuccess() {
                        // Posting to a Handler on the main looper guarantees the UI work below
                        // runs on the main thread, whatever thread the callback came from, and it
                        // adds a 1000 ms pause before navigation.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Every tracked activity is closed first, then SplashActivity is
                                // started from this fragment's activity, which is itself finished,
                                // leaving the splash screen as the only remaining screen.
                                ActivityCollector.getInstance().finishAllActivity();
                                dismissProgressDialog();
                                Intent it = new Intent(getAppContext(), SplashActivity.class);
                                getAppActivity().startActivity(it);
                                getAppActivity().finish();
                            }
                        }, 1000);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.doToast(R.string.setting_logout_fail);
                dismissProgressDialog();
            }
        });

    }

    private void help() {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "setting_help_click");
        UiHelper.showHelpContentPage(getAppActivity());
    }

    private void feedback() {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "setup_feedback_click");
        UiHelper.showFeedBackPage(getAppActivity());
    }

    private void statement() {
        StatisticsHelper.getInstance().onEvent(getAppContext(), "setup_statement_click");
        UiHelper.showStatementPage(getAppActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for "SettingPage" starts here and ends in onPause, so each visible period is
        // counted once.
        StatisticsHelper.getInstance().onPageStart("SettingPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SettingPage");
    }
}
