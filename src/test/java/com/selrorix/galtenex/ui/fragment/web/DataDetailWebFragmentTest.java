/*
 * One flow is driven end to end: a home list row opens the WebActivity detail page, whose WebView
 * must load the data detail URL for the account and record. The page's script is then imitated
 * through the jsCaller bridge. A data_detail call carrying the record moved to the child must move
 * the row in the local database and shrink the list. An ask_doctor call must open
 * FullAskInfoActivity with the illness and sex extras.
 */
package com.selrorix.galtenex.ui.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selrorix.galtenex.AppRun;
import com.selrorix.galtenex.AppTest;
import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.activity.FullAskInfoActivity;
import com.selrorix.galtenex.lib.jscall.IJsCaller;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.lib.util.Base64Utils;
import com.selrorix.galtenex.persistence.database.databases.HomeListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.activity.WebActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;

/** A home list row opens its detail page; the page's script moves the result to another member and asks a doctor. */
public class DataDetailWebFragmentTest extends AppTest {

    @Test
    public void detailPageLoadsTheResultAndItsScriptCallsReachTheApp() throws Exception {
        BackendServer.Account account = server.addAccount("13800000000", "secret1");
        JSONObject main = server.addMember(account, new JSONObject("{name:'Li',sex:1,birthday:'1980-5-1',portraitId:1,weight:60,height:170}"));
        JSONObject child = server.addMember(account, new JSONObject("{name:'Xiao',sex:0,birthday:'2010-5-1',portraitId:2,weight:30,height:130}"));
        // The record is one hour old (3,600,000 ms). The returned record supplies the id in the
        // detail URL and the body of the later data_detail call.
        JSONObject record = server.measuring.addRecord(account, main.getInt("id"), System.currentTimeMillis() - 3600000, 0, 0, 1, 0, 1);
        Activity tabs = AppRun.open(AppRun.startSignedIn(server, account, main.getInt("id")));
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.recycler_home_page);
        // One record plus the two extra rows gives 3 items.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View decor = tabs.getWindow().getDecorView();
        // Measuring and laying out the window at 720 × 1280 makes the RecyclerView create and bind
        // its rows. Without a layout pass, findViewHolderForAdapterPosition would have no holder
        // to return.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = AppRun.nextStarted(tabs);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppRun.open(next);
        WebView web = AppRun.waitFor(() -> webView(page.getWindow().getDecorView()));
        assertEquals(String.format(JsInfo.getDataDetailUrl(), account.id, record.getString("id")),
                AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        IJsCaller bridge = (IJsCaller) shadowOf(web).getJavascriptInterface("jsCaller");

        // The page binds the result to the child on its server, then tells the app with data_detail.
        JSONObject moved = server.measuring.detail(record.put("member_id", child.getInt("id"))).put("update_time", System.currentTimeMillis());
        pageCalls(bridge, new JSONObject().put("type", "data_detail").put("data", moved));
        HomeListDatabase rows = DatabaseFactory.getInstance().getHomeListDatabase();
        AppRun.waitFor(() -> rows.findDataLengthByMemberId(child.getInt("id")) == 1);
        assertEquals(0, rows.findDataLengthByMemberId(main.getInt("id")));
        // With its only record gone, the main member's list falls to the 2 extra rows.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);

        pageCalls(bridge, new JSONObject("{type:'ask_doctor',data:{info:'尿蛋白偏高',sex:1,birthday:'1980-5-1'}}"));
        Intent ask = AppRun.nextStarted(page);
        assertEquals(FullAskInfoActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("尿蛋白偏高", ask.getStringExtra("illness_info"));
        // The default -1 makes a missing sex_info extra fail the check.
        assertEquals(1, ask.getIntExtra("sex_info", -1));
    }

    /**
     * Depth-first search that checks the view itself first, then its descendants, returning the
     * first WebView or null.
     */
    public static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The page's script calls the bridge with base64 JSON, on the WebView's bridge thread. */
    public static void pageCalls(IJsCaller bridge, JSONObject call) throws Exception {
        // The JSON goes as base64 of its UTF-8 bytes. A new thread is used because WebView calls
        // bridge methods off the main thread. join waits only for the call itself, so work it
        // posts to the main thread is awaited by the caller.
        Thread thread = new Thread(() -> bridge.jsCallAndroid(Base64Utils.encode(call.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        thread.start();
        thread.join();
    }
}
