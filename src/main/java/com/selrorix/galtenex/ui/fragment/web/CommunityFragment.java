/*
 * Community page in a WebView, started at a URL formatted with the stored account id. A back press
 * on the community portal page closes the hosting activity, while other pages report false so the
 * caller handles it. A custom WebViewClient switches on automatic image loading when a page
 * finishes and clears the title on error or blank pages.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;

public class CommunityFragment extends BaseWebFragment {
    private static final String URL_TAG = "http://www.shen360.cn/portal.php?mod=index";

    @Override
    public String loadStartWebUrl() {
        // The account preference is cast to Integer and substituted into the format string from
        // JsInfo.
        int memberId = (Integer) PreferencesFactory.getInstance().getAccountPreferences().get();
        return String.format(JsInfo.getCommunityUrl(), memberId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.tab_doctor);
    }

    @Override
    public boolean onWebBackPressed() {
        String url = getUrl();
        // Tests whether the current URL contains URL_TAG, so the portal page with extra query
        // parameters counts as the main tab. A null URL would throw.
        boolean isMainTab = url.contains(URL_TAG);
        log.debug("isMainTab:{}", isMainTab);
        if (isMainTab) {
            getAppActivity().finish();
            // True tells the caller the back press is consumed.
            return true;
        }
        return false;
    }

    @Override
    protected WebViewClient yourWebViewClient() {
        final WebSettings settings = webView.getSettings();
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Image loading is switched on only when it is off, after the page has finished.
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                // An error page or about:blank gets no title; any other page gets the community
                // tab title again.
                if (isReceiveError() || "about:blank".equals(url)) {
                    setTitle(null);
                } else {
                    setTitle(R.string.tab_doctor);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Error handling is left to the base class's dealErrorPage with the failing URL.
                dealErrorPage(view, failingUrl);
            }
        };
    }

}
