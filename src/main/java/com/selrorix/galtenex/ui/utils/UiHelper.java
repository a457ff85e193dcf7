/*
 * Static helpers that build explicit Intents and start screens, plus one that pushes a detail
 * fragment and one that sets up a WebView. Many screens share ControlActivity or WebActivity and
 * differ only in the int extra "data_fragment_type", so one number can mean different pages in
 * different activities. For example, 2 opens the laboratory page in WebActivity but the
 * more-functions page in ControlActivity. Some helpers add FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when starting an activity from a context that is not an Activity. Callers of the
 * helpers without that flag should pass an Activity.
 */
package com.selrorix.galtenex.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrorix.galtenex.lib.im.activity.ConversationActivity;
import com.selrorix.galtenex.lib.im.activity.FullAskInfoActivity;
import com.selrorix.galtenex.lib.im.activity.PayDoctorActivity;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.model.base.IRecommendModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.activity.CollectionActivity;
import com.selrorix.galtenex.ui.activity.ColorHelpActivity;
import com.selrorix.galtenex.ui.activity.ControlActivity;
import com.selrorix.galtenex.ui.activity.DrugActivity;
import com.selrorix.galtenex.ui.activity.MemberCreateActivity;
import com.selrorix.galtenex.ui.activity.MemberEditActivity;
import com.selrorix.galtenex.ui.activity.SmartLinkActivity;
import com.selrorix.galtenex.ui.activity.TabActivity;
import com.selrorix.galtenex.ui.activity.ThirdBindActivity;
import com.selrorix.galtenex.ui.activity.UserProtocolActivity;
import com.selrorix.galtenex.ui.activity.WebActivity;
import com.selrorix.galtenex.ui.activity.camera.ColorActivity;
import com.selrorix.galtenex.ui.activity.camera.QrDecodeActivity;
import com.selrorix.galtenex.ui.fragment.SingleDetailFragment;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;

public class UiHelper {
    public static void showLaboratoryPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        // Type 2 inside WebActivity; showMoreFunctionPage sends the same number to ControlActivity
        // for a different page.
        intent.putExtra("data_fragment_type", 2);
        context.startActivity(intent);
    }

    public static void showDrugNoticePage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DrugActivity.class);
        context.startActivity(intent);
    }

    public static void showDataNoticePage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as a service or the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data_fragment_type", 1);
        context.startActivity(intent);
    }

    public static void showMemberListPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        intent.putExtra("data_fragment_type", 5);
        context.startActivity(intent);
    }

    public static void showMemberCreatePage(Context context){
        Intent memberCreateActivityIntent =  new Intent(context, MemberCreateActivity.class);
        memberCreateActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(memberCreateActivityIntent);
    }

    public static void showMemberEditPage(Context context, MemberModel memberModel) {
        Intent intent = new Intent();
        intent.setClass(context, MemberEditActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        // The member goes in as a Serializable under the key "memberModel", which the edit screen
        // has to read with the same key.
        b.putSerializable("memberModel", memberModel);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void showDeviceWherePage(Context context, boolean isCreate) {
        Intent intent = new Intent();
        // A bound device opens ControlActivity with type 9. Otherwise SmartLinkActivity opens with
        // have_jump_button set to isCreate, and only that branch adds NEW_TASK.
        if (DeviceManager.getInstance().isBinded()) {
            intent.setClass(context, ControlActivity.class);
            intent.putExtra("data_fragment_type", 9);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, SmartLinkActivity.class);
            intent.putExtra("have_jump_button", isCreate);
        }
        context.startActivity(intent);
    }

    public static void showMoreFunctionPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        intent.putExtra("data_fragment_type", 2);
        context.startActivity(intent);
    }

    public static void showSetupPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        intent.putExtra("data_fragment_type", 4);
        context.startActivity(intent);
    }

    public static void showHelpContentPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        intent.putExtra("data_fragment_type", 11);
        context.startActivity(intent);
    }

    public static void showFeedBackPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        intent.putExtra("data_fragment_type", 12);
        context.startActivity(intent);
    }

    public static void showStatementPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ControlActivity.class);
        intent.putExtra("data_fragment_type", 13);
        context.startActivity(intent);
    }

    public static void showThirdBindPage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ThirdBindActivity.class);
        context.startActivity(intent);
    }

    public static void showHistoryPage(Context context) {
        Intent i = new Intent();
        i.setClass(context, ControlActivity.class);
        i.putExtra("data_fragment_type", 3);
        context.startActivity(i);
    }

    public static void showFavoritePage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    public static void showWebRecommendPage(Context context, IRecommendModel newsModel, int fragment_type) {
        Intent i = new Intent(context, WebActivity.class);
        // Unlike the other WebActivity helpers, the caller chooses the page type here, and the
        // model travels under "news_list".
        i.putExtra("data_fragment_type", fragment_type);
        Bundle b = new Bundle();
        b.putSerializable("news_list", newsModel);
        i.putExtras(b);
        context.startActivity(i);
    }

    public static void showQrBindCameraPage(Context context) {
        final Intent i = new Intent(context, QrDecodeActivity.class);
        // Handle 1 tells QrDecodeActivity which decoding path to use for the scanned code.
        i.putExtra("qr_decode_handle", 1);
        context.startActivity(i);
    }

    public static void enterInitMemberPage(Context activity) {
        Intent i = new Intent();
        // The stored member preference must hold a non-null MemberModel; the cast and the
        // isMemberTag call both depend on it.
        MemberModel thirdMember = (MemberModel) PreferencesFactory.getInstance().getMemberPreferences().get();
        // The stored member is passed on only when its tag is set, while add_new and
        // is_account_init are sent as true every time.
        if (thirdMember.isMemberTag()) {
            i.putExtra("memberModel", thirdMember);
        }
        i.putExtra("add_new", true);
        i.putExtra("is_account_init", true);
        i.setClass(activity, MemberCreateActivity.class);
        activity.startActivity(i);
    }

    /**
     * Doctor
     */

    public static void showDoctorListChoicePage(Context context, IMQuestionModel imQuestionModel) {
        // PayDoctorActivity uses type 0 for picking a doctor and type 1 for payment; both carry
        // the question under "illness_info".
        Intent intent = new Intent(context, PayDoctorActivity.class);
        intent.putExtra("data_fragment_type", 0);
        intent.putExtra("illness_info", imQuestionModel);
        context.startActivity(intent);
    }

    public static void showPayPage(Context context, DoctorInfoModel model, IMQuestionModel questionDescription) {
        Intent intent = new Intent(context, PayDoctorActivity.class);
        intent.putExtra("data_fragment_type", 1);
        intent.putExtra("doctor_info", model);
        intent.putExtra("illness_info", questionDescription);
        context.startActivity(intent);
    }

    public static void showColorCameraPage(Context context, ColorModel colorModel) {
        Intent intent = new Intent();
        intent.setClass(context, ColorActivity.class);
        intent.putExtra("color_model", colorModel);
        context.startActivity(intent);
    }

    public static void showColorHelpPage(Context context) {
        Intent i = new Intent(context, ColorHelpActivity.class);
        context.startActivity(i);
    }

    /**
     * Adds a new SingleDetailFragment for the given resource id into containerId on top of
     * whatever is already there, since it uses add rather than replace. The caller's transaction
     * is committed here, so the caller must not commit it again; a second commit throws
     * IllegalStateException.
     */
    public static void showSingleFragmentPage(FragmentTransaction transaction, int containerId, int resoucesId) {
        SingleDetailFragment fragment = new SingleDetailFragment();
        fragment.setItemId(resoucesId);
        transaction.add(containerId, fragment);
        // With the back stack entry, pressing Back removes the added fragment and shows the one
        // beneath it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void showLeadBindPage(Context context) {
        final Intent intent = new Intent(context, ControlActivity.class);
        // Type 14 in ControlActivity, with NEW_TASK so a non-Activity context can call it.
        intent.putExtra("data_fragment_type", 14);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showDataDetailWebPage(Context context, String id) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("data_fragment_type", 4);
        Bundle bundle = new Bundle();
        // The record id goes under "data_id" for WebActivity page type 4.
        bundle.putString("data_id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showSmartLinkQrPage(Context context) {
        Intent intent = new Intent(context, SmartLinkActivity.class);
        // Page type 0 of SmartLinkActivity, started as a new task.
        intent.putExtra("smart_link_page_type", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 返回主页面，并重置测量点击标记
     */
    public static void backToTabActivity(Context context){
        Intent intent = new Intent(context, TabActivity.class);
        context.startActivity(intent);
        // The flag is a static on HomePageFragment, so it is shared by every instance.
        // startActivity only queues the launch, so the flag is already false by the time the tab
        // screen appears.
        HomePageFragment.isClickDataMeasure = false;
    }

    public static void showCommunityPage(Context context) {
        final Intent i = new Intent(context, WebActivity.class);
        i.putExtra("data_fragment_type", 5);
        context.startActivity(i);
    }

    public static void showDoctorConversationList(Context context) {
        final Intent i = new Intent(context, ConversationActivity.class);
        context.startActivity(i);
    }

    public static void showFullAskInfoPage(Context context, String illnessInfo, int sexInfo, int ageInfo) {
        final Intent intent = new Intent(context, FullAskInfoActivity.class);
        // The same "illness_info" key carries a String here but an IMQuestionModel in the
        // PayDoctorActivity helpers, so each receiver must read the type it expects.
        intent.putExtra("illness_info", illnessInfo);
        intent.putExtra("sex_info", sexInfo);
        intent.putExtra("age_info", ageInfo);
        context.startActivity(intent);
    }

    /**
     * 进入健康问答
     */
    public static void showAnswerQuestionPage(Context context, int currentMemberId) {
        final Intent i = new Intent(context, WebActivity.class);
        i.putExtra("data_fragment_type", 6);
        // The member id is passed so the question and answer page can open for that member.
        i.putExtra("member_id", currentMemberId);
        context.startActivity(i);
    }

    public static void showRiskTrendPage(Context context) {
        final Intent i = new Intent(context, WebActivity.class);
        i.putExtra("data_fragment_type", 7);
        // NEW_TASK allows a non-Activity caller, as in the other flagged helpers.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 初始化webView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public static WebSettings initWebView(final Context context, WebView mWebView) {
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, never runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        WebSettings ws = mWebView.getSettings();
        // 根据网络状态设置 WebSettings 的缓存策略
        if (NetworkUtils.isNetworkConnected(context)) {
            // LOAD_DEFAULT follows HTTP cache headers when online. Offline,
            // LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it has expired, and only goes
            // to the network when nothing is cached.
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // From API 19 (KitKat) up, images load with the page; on older versions they are not
        // fetched automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ws.setLoadsImagesAutomatically(true);
        } else {
            ws.setLoadsImagesAutomatically(false);
        }
        ws.setSavePassword(false);// WebSettings 不保存密码
        // A wide viewport with overview mode lays the page out at its declared viewport width and
        // then zooms out so it fits the screen width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // 设置存储相关属性
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // The app cache is stored under FileUtils.WEB_CACHE_PATH; the path is set just before the
        // cache is switched on.
        ws.setAppCachePath(FileUtils.WEB_CACHE_PATH);
        ws.setAppCacheEnabled(true);
        // 启用 JavaScript
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true); //主要是设置可以放大和缩小
        // The settings are returned so the caller can change them further for its own page.
        return ws;
    }

    /**
     * Dims the activity's whole window to half opacity when flag is true and restores full opacity
     * when it is false.
     */
    private void turnDark(Activity activity, boolean flag) {
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        float f;
        if (flag) {
            f = 0.5F;
        } else {
            f = 1.0F;
        }
        localLayoutParams.alpha = f;
        // The attributes must be set back on the window for the alpha change to take effect;
        // editing the returned params alone does not apply them.
        localWindow.setAttributes(localLayoutParams);
    }

    public static void showUserProtocolPage(Context context){
        // Opens the user protocol screen with no extras.
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }
}
