/*
 * Gives AbstractWebFragment default answers, so a subclass overrides only what it needs and must
 * still supply loadStartWebUrl. The defaults are no menu items or share model, the base's own
 * WebViewClient, no JavaScript handlers, no event bus, no title handling by the parent and
 * standard back behavior. The share provider comes from ShareFactory's getWeixinShareProvider.
 */
package com.selrorix.galtenex.ui.fragment.base.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.sns.share.IShareProvider;
import com.selrorix.galtenex.lib.sns.share.ShareFactory;
import com.selrorix.galtenex.model.base.IRecommendModel;

import java.util.Map;

/**
 * 使用此转换类可以便于子类只实现自己所需要的方法，例如分享和收藏
 */
public abstract class BaseWebFragment extends AbstractWebFragment {

    /*------------------------------------------------------------*/
    /*-----------------------方法不需要只需要重写需要配置的-----------------------*/
    /*------------------------------------------------------------*/

    @Override
    protected boolean ifNeedShowMenuItems() {
        // With false here and a null model, changeToolbarMenu keeps the favorite and share items
        // hidden.
        return false;
    }

    @Override
    protected IRecommendModel initIShareModel() {
        return null;
    }

    @Override
    protected IShareProvider initShareProvider() {
        return ShareFactory.getInstance(getAppContext()).getWeixinShareProvider();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected boolean needFatherReceivedTitle() {
        return false;
    }

    @Override
    protected WebViewClient yourWebViewClient() {
        // Null makes the base install its default client, with the error page and the menu
        // refresh.
        return null;
    }

    @Override
    public boolean onWebBackPressed() {
        return false;
    }

    @Override
    public void onWebPageChanged(WebView view, String url) {
    }

    @Override
    public Map<JsCallType, JsCallNativeInterface> initJavaScriptEvent() {
        return null;
    }

    @Override
    protected boolean needEventBus() {
        return false;
    }
}
