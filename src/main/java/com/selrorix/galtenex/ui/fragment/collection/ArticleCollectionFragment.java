/*
 * Lists the user's saved articles, with an empty-state view for when there are none. initData
 * creates the list and posts a favourites request with the "query" argument. onEvent runs on the
 * main thread and, by result type, refills the list or removes one entry, then toggles the empty
 * view. onEvent dereferences the adapter and the empty view, so initView must have run before any
 * event arrives. A click records realPosition and opens that article's web page.
 */
package com.selrorix.galtenex.ui.fragment.collection;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.FavoritesArticleEvent;
import com.selrorix.galtenex.lib.volley.handler.FavoritesArticleVolleyHandler;
import com.selrorix.galtenex.model.base.IRecommendModel;
import com.selrorix.galtenex.ui.adapter.collection.ArticleCollectionAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleCollectionFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.list_view_article_collection)
    ListView articleListView;
    @InjectView(R.id.view_stub_empty_diet)
    ViewStub articleVieStub;
    private View articleEmptyView;
    private ArticleCollectionAdapter adapter;
    private List<IRecommendModel> articleModelList;
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * List index of the last clicked row with header views excluded, e.g. position 3 with one
     * header gives 2; result type 18 in onEvent removes the entry at this index.
     */
    private int realPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_collection;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here and never reassigned; onEvent only changes its contents and then calls
        // notifyDataSetChanged.
        articleModelList = new ArrayList<>();
        VolleyFactory.getInstance(getAppContext()).postRequest(new FavoritesArticleVolleyHandler(getAppContext(), null, "query"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoritesArticleEvent event) {
        switch (event.getResultType()) {
            // Result type 19 carries a new list: a null or empty list only shows the empty view
            // and leaves the current entries untouched, otherwise the entries are replaced in
            // full.
            case 19:
                List<IRecommendModel> recommendModelList = event.getRecommendModelList();
                if (recommendModelList == null || recommendModelList.isEmpty()) {
                    articleEmptyView.setVisibility(View.VISIBLE);
                } else {
                    articleEmptyView.setVisibility(View.INVISIBLE);
                    articleModelList.clear();
                    articleModelList.addAll(recommendModelList);
                    log.debug("[articleModelList]:[{}]", articleModelList);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Result type 18 deletes the last clicked row, and the empty view then shows only if
            // no rows remain, e.g. after removing index 0 from a one-entry list.
            case 18:
                articleModelList.remove(realPosition);
                adapter.notifyDataSetChanged();
                if (articleModelList.isEmpty()) {
                    articleEmptyView.setVisibility(View.VISIBLE);
                } else {
                    articleEmptyView.setVisibility(View.INVISIBLE);
                }
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                ToastUtils.doToast(R.string.connect_timeout);
                articleEmptyView.setVisibility(View.VISIBLE);
                break;
            case 69906:
                ToastUtils.doToast(R.string.data_from_server_abnormal);
                articleEmptyView.setVisibility(View.VISIBLE);
                break;
            // Any other result type hides the empty view without touching the list.
            default:
                articleEmptyView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A ViewStub can be inflated only once, so this method must run once per created view; the
        // empty view starts hidden until an event decides.
        articleEmptyView = articleVieStub.inflate();
        articleEmptyView.setVisibility(View.INVISIBLE);
        adapter = new ArticleCollectionAdapter(articleModelList, getAppContext());
        articleListView.setAdapter(adapter);
        articleListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (articleModelList != null && !articleModelList.isEmpty()) {
            //去掉头部添加的view的个数，才能保证下面点击的position的正确性
            realPosition = position - articleListView.getHeaderViewsCount();
            IRecommendModel iRecommendModel = articleModelList.get(realPosition);
            UiHelper.showWebRecommendPage(getAppActivity(), iRecommendModel, 1);
        }
    }

}
