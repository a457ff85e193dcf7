/*
 * Detail screen for a single analysis item whose id is passed in through the fragment arguments.
 * initData resolves the id to a SingleDataModel through DataAnalysisManager, falling back to an
 * empty model, and initView fills the text views from it. Normal and abnormal ranges are appended
 * in the default text color and hidden when empty, while the clinical-significance and attention
 * texts go through SingleContentHandler before display.
 */
package com.selrorix.galtenex.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.manager.SingleContentHandler;
import com.selrorix.galtenex.model.SingleDataModel;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class SingleDetailFragment extends BaseFragment {
    private TextView showItemName;
    private TextView showNomarlRange;
    private TextView showClinicalSignificanceDetail;
    private TextView showAttention;
    private TextView showAbnomalRange;
    /**
     * Never null once initData has run, because a missing lookup is replaced by an empty model.
     */
    private SingleDataModel singleDataModel;
    private ILogger log = LoggerFactory.getLogger(getClass());

    /**
     * Replaces the argument bundle with one holding only "item_id". It must be called before the
     * fragment is added, since setArguments is refused once the fragment's state has been saved.
     * Storing the id in the arguments means it survives fragment recreation.
     */
    public void setItemId(int item_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", item_id);
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("SingleAnalysisPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SingleAnalysisPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_detail;
    }

    @Override
    protected void initData() {
        // Reads the id stored by setItemId; if the key is absent, getInt returns 0.
        int item_id = getArguments().getInt("item_id");
        singleDataModel = DataAnalysisManager.getInstance().getSingleDataModel(item_id);
        // An empty model lets initContent run without null checks on the model itself; its getters
        // may still return empty values, which the range branches handle.
        if (singleDataModel == null) {
            singleDataModel = new SingleDataModel();
        }
    }

    @Override
    protected void initView(View rootView) {
        // All five views are looked up before initContent, which writes to each of them.
        showItemName = (TextView) rootView.findViewById(R.id.tv_item_name);
        showNomarlRange = (TextView) rootView.findViewById(R.id.normal_value);
        showClinicalSignificanceDetail = (TextView) rootView.findViewById(R.id.clinical_significance_detail);
        showAttention = (TextView) rootView.findViewById(R.id.single_matters_need_attention);
        showAbnomalRange = (TextView) rootView.findViewById(R.id.abnormal_value);

        initTitle(rootView);
        initContent();

    }

    private void initTitle(View rootView) {
        ToolbarLayout title = (ToolbarLayout) rootView.findViewById(R.id.view_datadetail_bar);
        title.setTitle(R.string.single_data_detail);
        title.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    private void initContent() {
        // Only the item name is set unconditionally; the two ranges below can hide their views.
        showItemName.setText(singleDataModel.getItemName());

        String itemRange = singleDataModel.getItemNormalRange();
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the view
        // through GONE.
        if (!TextUtils.isEmpty(itemRange)) {
            SpannableString normal = new SpannableString(singleDataModel.getItemNormalRange());
            normal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_default)), 0, normal.length(), 0);
            // Appending rather than setting keeps whatever text the layout already gave the view,
            // adding the colored range after it.
            showNomarlRange.append(normal);
        } else {
            showNomarlRange.setVisibility(View.GONE);
        }

        String abnormal = singleDataModel.getItemAbnormalRange();
        if (!TextUtils.isEmpty(abnormal)) {
            SpannableString abnormalSS = new SpannableString(abnormal);
            abnormalSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_default)), 0, abnormalSS.length(), 0);
            showAbnomalRange.append(abnormalSS);
        } else {
            showAbnomalRange.setVisibility(View.GONE);
        }
        String cs = singleDataModel.getClinicalSignificance();
        String attention = singleDataModel.getAttention();
        // Raw clinical-significance and attention strings go through SingleContentHandler, and its
        // outputs, not the raw strings, are displayed.
        SingleContentHandler sch = new SingleContentHandler(cs, attention);
        showClinicalSignificanceDetail.setText(sch.getClinicalSignificance());
        showAttention.setText(sch.getAttention());
    }
}
