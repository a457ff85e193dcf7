/*
 * Diet advice page in a WebView for the current member, started either from a RecommendModel's URL
 * or from the default diet URL, with the member id added in both cases. The JavaScript bridge can
 * open MemberEditActivity for a result; when that activity returns RESULT_OK the page reloads with
 * the updated member. A second bridge replaces the shared model with one sent by the page.
 * Favourite results arrive over EventBus and are reported with toasts before the collection menu
 * item is re-enabled.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.jscall.JsCallNativeInterface;
import com.selrorix.galtenex.lib.jscall.JsCallType;
import com.selrorix.galtenex.lib.jscall.JsCallerHandlerInterface;
import com.selrorix.galtenex.lib.jscall.JsInfo;
import com.selrorix.galtenex.lib.jscall.handler.DietDetailJsCallerHandler;
import com.selrorix.galtenex.lib.jscall.handler.MemberUpdateJsCallerHandler;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.FavoritesDietEvent;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.RecommendModel;
import com.selrorix.galtenex.ui.activity.MemberEditActivity;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 饮食建议以webview形式打开
 */
public class DietWebFragment extends BaseWebFragment {
    /**
     * 0x11 is 17; onActivityResult reloads the page only for this code.
     */
    private final static int MEMBER_UPDATE_REQUEST_CODE = 0x11;

    public static DietWebFragment newInstance(Bundle args) {
        // Copies only "news_list" into new arguments; a missing entry leaves a null model, which
        // loadStartWebUrl handles.
        RecommendModel news = (RecommendModel) args.getSerializable("news_list");
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_list", news);
        DietWebFragment foodFragment = new DietWebFragment();
        foodFragment.setArguments(bundle);
        return foodFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("FoodSuggestPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("FoodSuggestPage");
    }

    @Override
    public Map<JsCallType, JsCallNativeInterface> initJavaScriptEvent() {
        Map<JsCallType, JsCallNativeInterface> jsCallClassMaps = new HashMap<JsCallType, JsCallNativeInterface>();
        // The payload is ignored: the edit page always gets the member MemberManager reports at
        // click time, and the food_recommend flag is set.
        MemberUpdateJsCallerHandler memberUpdateJsCallerHandler = new MemberUpdateJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... o) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MemberEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("food_recommend", true);
                bundle.putSerializable("memberModel", MemberManager.getInstance().getCurrentMember());
                intent.putExtras(bundle);
                startActivityForResult(intent, MEMBER_UPDATE_REQUEST_CODE);
            }
        });
        DietDetailJsCallerHandler dietDetailJsCallerHandler = new DietDetailJsCallerHandler(new JsCallerHandlerInterface() {
            @Override
            public void callBackData(Object... objs) {
                log.debug("[WebDebugTest------------DietDetailJsCallerHandler------------]");
                // The first argument must be a RecommendModel; it replaces the base class's
                // shareModel, which later share or favourite actions then use.
                shareModel = (RecommendModel)objs[0];
            }
        });
        jsCallClassMaps.put(memberUpdateJsCallerHandler.getJsCallType(), memberUpdateJsCallerHandler);
        jsCallClassMaps.put(dietDetailJsCallerHandler.getJsCallType(), dietDetailJsCallerHandler);
        return jsCallClassMaps;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or another request code leaves the page as it is.
        if (MEMBER_UPDATE_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            reLoadWeb();
        }
    }

    @Override
    public String loadStartWebUrl() {
        RecommendModel recommendModel = (RecommendModel) getArguments().getSerializable("news_list");
        String recommendUrl;
        int currentMemberId = MemberManager.getInstance().getCurrentMemberId();
        // With a model, "&memberId=" is appended to its URL, so the URL must already have a query
        // part: "page?id=3" and member 5 give "page?id=3&memberId=5". Without one, the member id
        // fills JsInfo's diet format.
        if (null != recommendModel) {
            recommendUrl = String.format(Locale.getDefault(), "%s&memberId=%d", recommendModel.getUrl(), currentMemberId);
        } else {
            recommendUrl = String.format(Locale.getDefault(), JsInfo.getDietRecommendUrl(), currentMemberId);
        }
        return recommendUrl;
    }

    @Override
    protected boolean needFatherReceivedTitle() {
        return true;
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoritesDietEvent event) {
        // Unlike the article page, no model flag is changed here; only toasts are shown.
        switch (event.getResultType()) {
            case 17:
                ToastUtils.doToast(R.string.collection_success);
                break;
            case 18:
                ToastUtils.doToast(R.string.cancel_collection);
                break;
            case 20:
                ToastUtils.doToast(R.string.collect_failure);
                break;
            // A timeout re-enables the item and returns before the checked update; every other
            // result, including unlisted ones, reaches the final call.
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.connect_timeout);
                setCollectionItemEnable(true);
                return;
        }
        setCollectionItemEnableAndChecked(true);
    }
}
