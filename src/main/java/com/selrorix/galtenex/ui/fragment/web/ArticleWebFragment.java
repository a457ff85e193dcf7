/*
 * Web page for one recommended article, opened from a RecommendModel passed under "news_list".
 * newInstance copies that model into fresh arguments, initIShareModel reads it back, and
 * loadStartWebUrl loads the URL of the base class's shareModel. Favourite results arrive over
 * EventBus: success results flip the model's collection flag and show a toast, and the base
 * class's collection menu item is then re-enabled.
 */
package com.selrorix.galtenex.ui.fragment.web;

import android.os.Bundle;
import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.FavoritesArticleEvent;
import com.selrorix.galtenex.model.RecommendModel;
import com.selrorix.galtenex.model.base.IRecommendModel;
import com.selrorix.galtenex.ui.fragment.base.web.BaseWebFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleWebFragment extends BaseWebFragment {

    /**
     * Only the "news_list" entry is carried over; every other key in args is dropped.
     */
    public static ArticleWebFragment newInstance(Bundle args) {
        RecommendModel news = (RecommendModel) args.getSerializable("news_list");
        Bundle bundle = new Bundle();
        bundle.putSerializable("news_list", news);
        ArticleWebFragment articleWebFragment = new ArticleWebFragment();
        articleWebFragment.setArguments(bundle);
        return articleWebFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("ArticalPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("ArticalPage");
    }

    @Override
    public String loadStartWebUrl() {
        String recommendUrl = null;
        // Returns null when the base class has no shareModel.
        if (null != shareModel) {
            recommendUrl = shareModel.getUrl();
        }
        return recommendUrl;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle(R.string.article_recommend_everyday);
    }

    @Override
    protected boolean ifNeedShowMenuItems() {
        return true;
    }

    @Override
    protected IRecommendModel initIShareModel() {
        return (IRecommendModel) getArguments().getSerializable("news_list");
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoritesArticleEvent event) {
        log.debug("呀呀呀呀呀呀呀呀！！！！！！！！！！！！！！！！！！！");
        // A timeout shows its toast, re-enables the item and returns early without the checked
        // update; results 17, 18, 20 and any unlisted type all reach the call after the switch.
        switch (event.getResultType()) {
            case 17:
                // Sets the collection flag on the model held in the fragment arguments, so a later
                // initIShareModel call sees the new state.
                RecommendModel addRecommendModel = (RecommendModel) initIShareModel();
                addRecommendModel.setCollection(true);
                ToastUtils.doToast(R.string.collection_success);
                break;
            case 18:
                RecommendModel delRecommendModel = (RecommendModel) initIShareModel();
                delRecommendModel.setCollection(false);
                ToastUtils.doToast(R.string.cancel_collection);
                break;
            case 20:
                ToastUtils.doToast(R.string.collect_failure);
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.connect_timeout);
                setCollectionItemEnable(true);
                return;
        }
        setCollectionItemEnableAndChecked(true);
    }
}
