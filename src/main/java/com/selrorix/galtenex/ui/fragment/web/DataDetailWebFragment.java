/*
 * Shows one measurement record as a web page whose URL is built from the account id and a data id.
 * Two JavaScript bridges are registered: one stores a returned home-data model in the local home
 * list, and the other opens the full ask page with values from the page. Back presses either
 * return to the tab activity, close the page from the detail view, or are left to the caller.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.os.Bundle;

import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.lib.jscall.handler.CreateQuestionJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.handler.DataDetailJsCallerHandler;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.manager.home.TestHomeDataManager;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 数据详情采用webview展示
 */
public class DataDetailWebFragment extends BaseWebFragment {
    public static DataDetailWebFragment newInstance(Bundle args) {
        String dataId = args.getString("data_id");
        Bundle bundle = new Bundle();
        // The account id comes from preferences as an Integer; for example, account 7 and data id
        // "abc" both go into the JsInfo detail format in that order.
        int aId = (Integer)PreferencesFactory.getInstance().getAccountPreferences().get();
        String url = String.format(Locale.getDefault(), JsInfo.getDataDetailUrl(), aId, dataId);
        bundle.putString("web_url", url);
        DataDetailWebFragment dataDetailWebFragment = new DataDetailWebFragment();
        dataDetailWebFragment.setArguments(bundle);
        return dataDetailWebFragment;
    }

    @Override
    protected boolean needFatherReceivedTitle() {
        return true;
    }

    @Override
    public Map<JsCallType, JsCallNativeInterface> initJavaScriptEvent() {
        // Keyed by each handler's own call type, so a second handler with the same type would
        // replace the first.
        Map<JsCallType, JsCallNativeInterface> jsCallClassMaps = new HashMap<JsCallType, JsCallNativeInterface>();
        DataDetailJsCallerHandler dataDetailJsCallerHandler = new DataDetailJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... o) {
                // Only an IHomeDataModel in the first slot is stored; any other payload is
                // ignored.
                if (o[0] instanceof IHomeDataModel) {
                    TestHomeDataManager.getInstance().updateLocalHomeListDatabase((IHomeDataModel)o[0]);
                }
            }
        });
        CreateQuestionJsCallerHandler createQuestionJsCallerHandler = new CreateQuestionJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... o) {
                // The page must pass a String, an Integer and a String in slots 0 to 2; slot 2 is
                // turned into an age by TimeUtils.getAge before the ask page opens.
                int age = TimeUtils.getAge((String)o[2]);
                UiHelper.showFullAskInfoPage(getAppActivity(), (String)o[0], (Integer)o[1], age);
            }
        });
        jsCallClassMaps.put(dataDetailJsCallerHandler.getJsCallType(), dataDetailJsCallerHandler);
        jsCallClassMaps.put(createQuestionJsCallerHandler.getJsCallType(), createQuestionJsCallerHandler);
        return jsCallClassMaps;
    }

    @Override
    public boolean onWebBackPressed() {
        // The static flag from HomePageFragment takes priority: when set, back always returns to
        // the tab activity, whatever the current URL.
        if (HomePageFragment.isClickDataMeasure) {
            UiHelper.backToTabActivity(getAppActivity());
        } else {
            String url = getUrl();
            log.debug("onWebBackPressed url:{}", url);
            // Off the detail page (the URL lacks "dataDetail") false is returned, so the caller
            // handles the press; on the detail page the fragment finishes.
            if (!url.contains("dataDetail")) {
                return false;
            }
            finishPage();
        }
        return true;
    }

    @Override
    public String loadStartWebUrl() {
        return getArguments().getString("web_url");
    }
}
