/*
 * Shows the risk trend analysis web page for the current member and turns three JavaScript
 * requests from it into native recommendation pages through UiHelper.showWebRecommendPage.
 * initData reads the member id, which loadStartWebUrl formats into the analysis address. An
 * article request passes the page's own RecommendModel through with mode 1. Both diet requests
 * build a new model from a url field and use mode 3.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.lib.jscall.handler.DietDetailJumpJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.handler.ShowArticleJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.handler.TodayDietJumpJsCallerHandler;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.RecommendModel;
import com.selrorix.galtenex.model.TrendRiskModel;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险分析页面
 */
public class RiskTrendFragment extends BaseWebFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());
    //当前会员id
    private int memberId;

    /**
     * Page statistics start after super.onResume and end after super.onPause, under the name
     * RiskTrendPage.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("RiskTrendPage");
    }



    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("RiskTrendPage");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.anaysis_title);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once here; loadStartWebUrl uses this value, which stays 0 until initData runs.
        memberId = MemberManager.getInstance().getCurrentMemberId();
        TrendRiskModel trendRiskModel = new TrendRiskModel();
        trendRiskModel.setDescription(getAppContext().getString(R.string.risk_deep_description));
        trendRiskModel.setUrl(JsInfo.getTrendAnalysisUrl());
        trendRiskModel.setTitle(getAppContext().getString(R.string.risk_deep_title));

    }

    @Override
    public String loadStartWebUrl() {
        // The template gets a single value, the member id as text.
        return  String.format(JsInfo.getTrendAnalysisUrl(), String.valueOf(memberId));
    }

    @Override
    public Map<JsCallType, JsCallNativeInterface> initJavaScriptEvent() {
        // 新闻详情页面
        ShowArticleJsCallerHandler showArticleJsCallerHandler = new ShowArticleJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                // The handler supplies a ready RecommendModel as the first argument; any other
                // type throws on this cast.
                RecommendModel newsModel = (RecommendModel) obj[0];
                UiHelper.showWebRecommendPage(getAppActivity(), newsModel, 1);
            }
        });

        // 今日饮食 跳转
        TodayDietJumpJsCallerHandler todayDietJumpJsCallerHandler = new TodayDietJumpJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                // The first argument must be a JSONObject holding a url string. If url is missing,
                // getString throws JSONException, which is logged, and no page opens.
                JSONObject object = (JSONObject) obj[0];
                try {
                    String url = object.getString("url");
                    // Only the url is set on the new model before it is shown with mode 3.
                    RecommendModel recommendModel = new RecommendModel();
                    recommendModel.setUrl(url);
                    UiHelper.showWebRecommendPage(getAppActivity(), recommendModel, 3);
                } catch (JSONException e) {
                    log.error(e);
                }

            }
        });
        // 具体饮食详情  跳转到对应详情
        DietDetailJumpJsCallerHandler dietDetailJumpJsCallerHandler = new DietDetailJumpJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... obj) {
                // Same handling as the today diet request: the url is taken from the JSON, wrapped
                // in a new model and opened with mode 3, and errors are logged.
                JSONObject object = (JSONObject) obj[0];
                try {
                    String url = object.getString("url");
                    RecommendModel recommendModel = new RecommendModel();
                    recommendModel.setUrl(url);
                    UiHelper.showWebRecommendPage(getAppActivity(), recommendModel, 3);
                } catch (JSONException e) {
                    log.error(e);
                }

            }
        });

        // Each handler is keyed by the JsCallType it reports.
        Map<JsCallType, JsCallNativeInterface> map = new HashMap<JsCallType, JsCallNativeInterface>();
        map.put(showArticleJsCallerHandler.getJsCallType(), showArticleJsCallerHandler);
        map.put(todayDietJumpJsCallerHandler.getJsCallType(), todayDietJumpJsCallerHandler);
        map.put(dietDetailJumpJsCallerHandler.getJsCallType(), dietDetailJumpJsCallerHandler);
        return map;
    }
}
