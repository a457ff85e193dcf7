/*
 * Hosts a WebView page in a fragment whose toolbar offers back navigation, a favorite toggle and a
 * share button. Subclasses supply the start URL, share model, share provider, optional
 * WebViewClient, JavaScript handlers and flags; initData reads the flags and models, and initView
 * builds the WebView, wires the toolbar and loads the start URL. With the default client,
 * subclasses hear of each finished page through onWebPageChanged, and then the menu items are
 * refreshed from shareModel. A load error swaps in a blank page under an error overlay whose
 * refresh button retries. Back presses go to the subclass first, then to WebView history or to
 * closing the activity.
 */
package com.selrorix.galtenex.ui.fragment.base.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerFactory;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.sns.share.IShareProvider;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.FavoritesArticleVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.FavoritesDietVolleyHandler;
import com.selrorix.galtenex.model.base.IRecommendModel;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.ProgressWebView;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装通用界面对应操作的抽象WebFragment，
 */
public abstract class AbstractWebFragment extends BaseFragment implements IGalteNexWebPage {

    /* 此属性用于判断是否需要显示收藏和分享按钮，在initData方法中初始化*/
    private boolean ifNeedShowMenuItems;

    /*此属性为空用于标识当前页面不可分享不可收藏，不为空时当前页面可以分享收藏，*/
    protected IRecommendModel shareModel;

    /**
     * Loaded in place of a failed page. onPageFinished treats this URL like an error: it clears
     * the title instead of notifying subclasses.
     */
    protected static final String ABOUT_BLANK_WEB_PAGE = "about:blank";

    /**
     * Looked up from the inflated toolbar menu in initView. Both start hidden and are shown only
     * through changeToolbarMenu after a page finishes.
     */
    private MenuItem collectionItem, shareItem;
    private Toolbar toolbar;

    @InjectView(R.id.frame_web_view) FrameLayout parent;
    /**
     * Built in code in initView rather than taken from the layout, then added to parent and
     * destroyed in onDestroyView.
     */
    protected ProgressWebView webView;
    @InjectView(R.id.toolbar_web) ToolbarLayout toolbarLayout;

    private LinearLayout errorPage;//加载失败时显示的错误页面
    /**
     * Set by dealErrorPage. Read by the error overlay's refresh button when the WebView has no
     * history to go back to.
     */
    private String failingUrl;
    /**
     * True from a load error until a refresh is tried with a network present. While it is set,
     * onPageFinished skips subclass and menu updates, and back closes the activity.
     */
    private boolean isReceiveError;

    private IShareProvider iShareProvider;

    protected ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * 是否需要事件总线的标志位
     *
     * @return 是否需要事件总线的标志位
     */
    protected abstract boolean needEventBus();

    /**
     * 是否需要父类接收网页标题，true表示父类接收，false表示子类接收
     *
     * @return 是否需要父类接收网页标题
     */
    protected abstract boolean needFatherReceivedTitle();

    /**
     * 获取是否需要显示收藏和分享按钮的标志位
     *
     * @return 是否需要显示收藏和分享按钮的标志位
     */
    protected abstract boolean ifNeedShowMenuItems();

    /**
     * 设置需要实现的分享数据以及各种类型的键
     *
     * @return IRecommendModel
     */
    protected abstract IRecommendModel initIShareModel();

    protected abstract IShareProvider initShareProvider();

    /**
     * 子类传入自定义的WebViewClient
     *
     * @return 返回自定义的WebViewClient
     */
    protected abstract WebViewClient yourWebViewClient();

    public boolean isReceiveError() {
        return isReceiveError;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Both overloads do nothing once onDestroyView has nulled toolbarLayout through
     * ButterKnife.reset.
     */
    public void setTitle(int textId) {
        if (toolbarLayout != null)
            toolbarLayout.setTitle(textId);
    }

    public void setTitle(CharSequence text) {
        if (toolbarLayout != null)
            toolbarLayout.setTitle(text);
    }

    protected FrameLayout getWebParent() {
        return parent;
    }

    protected void setToolbarOtherTheme(){
        toolbarLayout.setOtherTheme();
    }

    protected void setToolbarLightTheme(){
        toolbarLayout.setLightTheme();
    }

    protected String getUrl() {
        return webView.getUrl();
    }

    protected void reLoadWeb() {
        webView.reload();
    }

    /**
     * Null or empty URLs are ignored, so a null from loadStartWebUrl leaves the WebView empty.
     */
    protected void loadWebUrl(String webUrl) {
        if (!TextUtils.isEmpty(webUrl))
            webView.loadUrl(webUrl);
    }

    protected boolean canGoBack() {
        return webView.canGoBack();
    }

    protected void goBack() {
        webView.goBack();
    }

    protected void finishPage() {
        getAppActivity().finish();
    }

    /**
     * Applies the flag to checkability and enabled state, then inverts the item's current checked
     * state and icon, independent of the flag's value.
     */
    protected void setCollectionItemEnableAndChecked(boolean enableAndChecked) {
        setCollectionItemEnable(enableAndChecked);
        setCollectionItemChecked(!collectionItem.isChecked());
    }

    protected void setCollectionItemEnable(boolean enable) {
        collectionItem.setCheckable(enable);
        collectionItem.setEnabled(enable);
    }

    /**
     * Keeps the icon in step with the checked state, which the menu click handler reads to choose
     * between add and delete.
     */
    protected void setCollectionItemChecked(boolean checked) {
        collectionItem.setChecked(checked);
        if (checked) {
            collectionItem.setIcon(R.drawable.bg_collection_checked);
        } else {
            collectionItem.setIcon(R.drawable.bg_collection_normal);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData() {
        // needEventBus must give the same answer in onDestroy so that registration and
        // unregistration pair up.
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Cached once here, because onPageStarted and changeToolbarMenu read the field on every
        // page load.
        ifNeedShowMenuItems = ifNeedShowMenuItems();
        shareModel = initIShareModel();
        iShareProvider = initShareProvider();
    }

    /**
     * 未进行特殊处理的webView回退事件
     */
    private void normalWebBackPressed() {

        log.debug("isReceiveError:{},canGoBack:{}", isReceiveError());

        // While an error is shown, back closes the activity at once without consulting WebView
        // history.
        if (isReceiveError) //关闭WebFragment
        {
            finishPage();
            return;
        }

        // Otherwise back steps through WebView history and closes the activity only when no
        // history is left.
        if (canGoBack()) {
            goBack();
        } else {
            finishPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears history and cache, then detaches the WebView from its container before destroying
        // it. The null check covers a view that was never built.
        if (parent != null && webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            parent.removeAllViews();
            webView.destroy();
        }
        // Nulls the injected parent and toolbarLayout, so later setTitle calls do nothing.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView(View view) {
        // Must come first, because parent and toolbarLayout used below come from this injection.
        ButterKnife.inject(this, view);

        // The overlay is inflated up front but is attached to parent only by dealErrorPage.
        initErrorPage();

        webView = new ProgressWebView(getAppContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parent.addView(webView, params);

        setToolbarLightTheme();
        toolbar = toolbarLayout.getToolbar();
        toolbar.inflateMenu(R.menu.menu_share_and_collection);
        final Menu menu = toolbar.getMenu();
        collectionItem = menu.findItem(R.id.action_collection);
        shareItem = menu.findItem(R.id.action_share);

        collectionItem.setVisible(false);
        shareItem.setVisible(false);

        // Toolbar navigation uses the same dispatch as the fragment's own back handling, so
        // subclass overrides apply to both.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWebBackEvent();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_collection:
                        String operation;
                        // A checked item means the page is already a favorite, so a tap deletes
                        // it; otherwise a tap adds it.
                        if (collectionItem.isChecked()) {
                            operation = "delete";
                        } else {
                            operation = "add";
                        }
                        // Disabled while the request is pending. Re-enabling is left to
                        // setCollectionItemEnable or setCollectionItemEnableAndChecked.
                        setCollectionItemEnable(false);
                        // A typeId of -1 selects the article favorites request; failing that, a
                        // fid of -1 selects the diet one. A model with neither at -1 sends no
                        // request and leaves the item disabled.
                        if (shareModel.getTypeId() == -1) {
                            VolleyFactory.getInstance(getAppContext()).postRequest(new FavoritesArticleVolleyHandler(getAppContext(), shareModel, operation));
                        } else if (shareModel.getFid() == -1) {
                            VolleyFactory.getInstance(getAppContext()).postRequest(new FavoritesDietVolleyHandler(getAppContext(), shareModel, operation));
                        }
                        break;
                    case R.id.action_share:
                        showShareDialog(iShareProvider, shareModel);
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        UiHelper.initWebView(getAppContext(), webView);

        // A subclass client replaces the default one entirely, so the error page, menu refresh and
        // onWebPageChanged below do not run for it.
        WebViewClient webViewClient = yourWebViewClient();
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        } else {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    log.debug("[WebDebugTest-------shouldOverrideUrlLoading-----url----][{}]", url);
                    // Every link loads in this same WebView, so history builds up for goBack.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // Without the menu flag, the model is cleared on each navigation, so the items
                    // stay hidden unless onWebPageChanged sets shareModel again. That callback
                    // runs before the menu refresh.
                    if (!ifNeedShowMenuItems) {
                        shareModel = null;
                    }

                    log.debug("[WebDebugTest-----------onPageStarted----------------]");
                    log.debug("[WebDebugTest][shareModel]:[{}]", shareModel);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    log.debug("[WebDebugTest-----------onPageFinished---------------]");
                    log.debug("[WebDebugTest][shareModel]:[{}]", shareModel);
                    // Covers the blank page loaded by dealErrorPage: the title is cleared, and
                    // neither subclasses nor the menu are updated.
                    if (isReceiveError || ABOUT_BLANK_WEB_PAGE.equals(url)) {
                        setTitle(null);
                        return;
                    }
                    /*页面加载结束后通知子类并刷新收藏和分享按钮*/
                    onWebPageChanged(view, url);

                    changeToolbarMenu(collectionItem, shareItem);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    log.debug("[WebDebugTest]onReceivedError:{}", errorCode);
                    // Passes the failing URL on so that the refresh button can retry it.
                    dealErrorPage(view, failingUrl);
                }
            });
        }

        // When false, no WebChromeClient is set here, so showing page titles is left to the
        // subclass.
        if (needFatherReceivedTitle()) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    log.debug("[WebDebugTest-----------onReceivedTitle----------------]:[{}]", title);
                    if (toolbarLayout != null) {
                        toolbarLayout.setTitle(title);
                    }
                }
            });
        }

        // Handlers are exposed to page scripts as the object jsCaller. With none, any interface
        // already added under that name is removed.
        Map<JsCallType, JsCallNativeInterface> jsCaller = initJavaScriptEvent();
        if (jsCaller != null && !jsCaller.isEmpty()) {
            JsCallerFactory jsCallerFactory = new JsCallerFactory(jsCaller);
            webView.addJavascriptInterface(jsCallerFactory, "jsCaller");
        } else {
            webView.removeJavascriptInterface("jsCaller");
        }

        String webUrl = loadStartWebUrl();

        log.debug("[url]:[{}]", webUrl);
        log.debug("[shareModel]:[{}]", shareModel);

        loadWebUrl(webUrl);
    }

    /**
     * fragment根界面对应的webView返回事件的分发，
     * onWebBackPressed返回false时执行习惯性返回，返回true表示子类自己处理了返回事件
     */
    public void onWebBackEvent() {
        // A subclass returning true has fully handled back. False falls through to the default:
        // close on error, step back in history, or finish.
        if (!onWebBackPressed()) {
            normalWebBackPressed();
        }
    }

    /**
     * 显示分享的对话框
     *
     * @param shareProvider 分享需要实现的核心对象
     * @param recommendModel 分享的数据以及推荐的各种类型的键在里面
     */
    private void showShareDialog(final IShareProvider shareProvider, final IRecommendModel recommendModel) {
        // Both buttons share the current WebView URL with the model's title and message and the
        // launcher icon, decoded once per dialog. They record the same statistics event, or show
        // an install prompt when the provider reports its app missing, and dismiss the dialog
        // either way.
        View view = View.inflate(getAppContext(), R.layout.dialog_show_sharebox, null);
        final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
        dialog.setView(view);
        dialog.setDefaultBackground(true);
        ImageView friends = (ImageView) view.findViewById(R.id.share_to_weixin_friends);
        ImageView pengyouquan = (ImageView) view.findViewById(R.id.share_to_weixin_pengyou);
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_lanucher);
        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareProvider.isAppInstalled()) {
                    shareProvider.shareToFriends(getUrl(), recommendModel.getTitle(), recommendModel.getRecommendMessage(), bitmap);
                    StatisticsHelper.getInstance().onEvent(getAppContext(),"web_third_share_click");
                } else {
                    ToastUtils.doToast(R.string.please_install_weixin);
                }
                dialog.dismiss();
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareProvider.isAppInstalled()) {
                    shareProvider.shareToTimeline(getUrl(), recommendModel.getTitle(), recommendModel.getRecommendMessage(), bitmap);
                    StatisticsHelper.getInstance().onEvent(getAppContext(),"web_third_share_click");
                } else {
                    ToastUtils.doToast(R.string.please_install_weixin);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 改变toolbar的分享和收藏按钮的状态，是否显示以及是否可用
     *
     * @param collectionItem 收藏按钮
     * @param shareItem      分享按钮
     */
    private void changeToolbarMenu(MenuItem collectionItem, MenuItem shareItem) {
        // With the flag set, visibility comes from the model's own show flags. Without it, a null
        // model, as onPageStarted leaves it, hides both items.
        if (ifNeedShowMenuItems) {
            showCollectionAndShareMenuItems(collectionItem, shareItem);
            return;
        }
        if (shareModel == null) {
            collectionItem.setVisible(false);
            shareItem.setVisible(false);
        } else {
            showCollectionAndShareMenuItems(collectionItem, shareItem);
        }
    }

    /**
     * 是否显示被授权的收藏和分享按钮被授权是指通过指定字段进行授权
     *
     * @param collectionItem 收藏按钮
     * @param shareItem      分享按钮
     */
    private void showCollectionAndShareMenuItems(MenuItem collectionItem, MenuItem shareItem) {
        // Each item follows its own model flag, and the favorite icon follows ifCollection. With
        // no model, both items are hidden.
        if (shareModel != null) {
            collectionItem.setVisible(shareModel.ifShowCollectionBtn());
            shareItem.setVisible(shareModel.ifShowShareBtn());
            setCollectionItemChecked(shareModel.ifCollection());
        } else {
            collectionItem.setVisible(false);
            shareItem.setVisible(false);
        }
    }

    /**
     * 对错误页面的显示和一些操作
     *
     * @param view       出现错误的webView
     * @param failingUrl 出错的url
     */
    protected void dealErrorPage(WebView view, String failingUrl) {
        // Records the failure and swaps the page for about:blank, whose onPageFinished then clears
        // the title.
        this.failingUrl = failingUrl;
        isReceiveError = true;
        view.loadUrl(ABOUT_BLANK_WEB_PAGE);
        // Inflated again if missing. The parent check stops the overlay being added twice on
        // repeated errors, and skips it after the view is destroyed.
        if (errorPage == null) {
            initErrorPage();
        }
        if (errorPage.getParent() == null && parent != null) {
            parent.addView(errorPage);
        }
    }

    /**
     * 初始化错误页面视图的View
     */
    private void initErrorPage() {
        errorPage = (LinearLayout) View.inflate(getAppContext(), R.layout.include_web_error, null);
        errorPage.findViewById(R.id.bt_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                log.debug("errorPage failingUrl:[{}]", failingUrl);

                // With no network, the overlay stays up and only a toast is shown.
                if (!NetworkUtils.isNetworkConnected(getAppContext())) {
                    ToastUtils.doToast(R.string.connect_timeout);
                } else {
                    // Going back leaves the blank page behind. With no history, the recorded
                    // failing URL is reloaded instead.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl(failingUrl);
                    }
                    // Removing the overlay and clearing the flag restore normal title, menu and
                    // back handling.
                    parent.removeView(errorPage);
                    isReceiveError = false;
                }
            }
        });
    }

}
