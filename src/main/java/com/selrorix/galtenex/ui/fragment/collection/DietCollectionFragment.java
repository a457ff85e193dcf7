/*
 * Lists the user's saved diet entries, with an empty-state view for when there are none. initView
 * shows a progress dialog and sets up the empty view and adapter, and initData starts a favourites
 * request with the "query" argument. onEvent runs on the main thread, updates the list or the
 * empty view by result type, and closes the dialog after every event whatever its type. Clicking a
 * row records its index and opens its web page, and a later removal event deletes the entry at
 * that index.
 */
package com.selrorix.galtenex.ui.fragment.collection;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.FavoritesDietEvent;
import com.selrorix.galtenex.lib.volley.handler.FavoritesDietVolleyHandler;
import com.selrorix.galtenex.model.base.IRecommendModel;
import com.selrorix.galtenex.ui.adapter.collection.DietCollectionAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseViewFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DietCollectionFragment extends BaseViewFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.list_view_diet_collection)
    ListView dietListView;
    @InjectView(R.id.view_stub_empty_diet)
    ViewStub dietViewStud;
    private List<IRecommendModel> dietModelList;
    private View dietEmptyView;
    private DietCollectionAdapter adapter;
    /**
     * Last clicked list index minus header views; result type 18 in onEvent removes this entry, so
     * it is only meaningful after a click.
     */
    private int realPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diet_collection;
    }

    @Override
    protected boolean initEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        dietModelList = new ArrayList<>();
        VolleyFactory.getInstance(getAppContext()).postRequest(new FavoritesDietVolleyHandler(getAppContext(), null, "query"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoritesDietEvent event) {
        switch (event.getResultType()) {
            // Result type 19: a null or empty list shows the empty view and keeps the existing
            // rows; otherwise the rows are replaced in full and the adapter is notified.
            case 19:
                List<IRecommendModel> recommendModelList = event.getRecommendModelList();
                if (recommendModelList == null || recommendModelList.isEmpty()) {
                    dietEmptyView.setVisibility(View.VISIBLE);
                } else {
                    dietEmptyView.setVisibility(View.INVISIBLE);
                    dietModelList.clear();
                    dietModelList.addAll(recommendModelList);
                    adapter.notifyDataSetChanged();
                }
                break;

            // Result type 18: removes the clicked row, then shows the empty view only if no rows
            // remain.
            case 18:
                dietModelList.remove(realPosition);
                adapter.notifyDataSetChanged();
                if (dietModelList.isEmpty()) {
                    dietEmptyView.setVisibility(View.VISIBLE);
                } else {
                    dietEmptyView.setVisibility(View.INVISIBLE);
                }
                break;
            case AbstractVolleyHandler.CONNECTION_TIMEOUT:
                dietEmptyView.setVisibility(View.VISIBLE);
                ToastUtils.doToast(R.string.connect_timeout);
                break;
            case 69906:
                ToastUtils.doToast(R.string.data_from_server_abnormal);
                dietEmptyView.setVisibility(View.VISIBLE);
                break;
            default:
                dietEmptyView.setVisibility(View.INVISIBLE);
                break;
        }
        // Runs after every branch, timeout and unknown types included, so the dialog opened in
        // initView closes on the first event.
        dismissProgressDialog();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        showProgressDialog();
        dietEmptyView = dietViewStud.inflate();
        dietEmptyView.setVisibility(View.INVISIBLE);
        adapter = new DietCollectionAdapter(dietModelList, getAppContext());
        dietListView.setAdapter(adapter);
        dietListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dietModelList != null && !dietModelList.isEmpty()) {
            //去掉头部添加的view的个数，才能保证下面点击的position的正确性
            realPosition = position - dietListView.getHeaderViewsCount();
            IRecommendModel iRecommendModel = dietModelList.get(realPosition);
            UiHelper.showWebRecommendPage(getAppActivity(), iRecommendModel, 3);
        }
    }
}
