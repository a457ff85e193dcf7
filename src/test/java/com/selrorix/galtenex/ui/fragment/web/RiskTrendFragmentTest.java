/*
 * Checks that UiHelper.showRiskTrendPage, called with the application context after
 * DataRun.signIn, starts an activity whose WebView loads the trend analysis URL formatted with the
 * signed-in member's id. The WebView and its loaded URL both appear asynchronously, so each is
 * fetched through AppRun.waitFor.
 */
package com.selrorix.galtenex.ui.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.DataRun;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.ui.utils.UiHelper;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RiskTrendFragmentTest extends AppTest {

    /**
     * Same depth-first search as in DataDetailWebFragmentTest: the view itself first, then its
     * children, and null when none is a WebView.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theTrendPageOfTheCurrentMemberIsLoaded() throws Exception {
        DataRun run = DataRun.signIn(server);
        Application app = RuntimeEnvironment.getApplication();
        UiHelper.showRiskTrendPage(app);
        Activity page = AppRun.open(shadowOf(app).getNextStartedActivity());
        WebView web = AppRun.waitFor(() -> webView(page.getWindow().getDecorView()));
        String url = AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        assertEquals(String.format(JsInfo.getTrendAnalysisUrl(), run.member.getInt("id")), url);
    }
}
