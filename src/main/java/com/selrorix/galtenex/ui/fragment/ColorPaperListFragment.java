/*
 * Lists color test papers and opens the camera page for the one tapped. Papers already in the
 * local database are shown at once, then a Volley request is posted whose handler reports back
 * through handler; on success the list is rebuilt from the database and the footer text refreshed.
 * initData must build colorModelList and adapter before initView attaches the adapter, and
 * initView must assign listView before onViewCreated adds the click listener.
 */
package com.selrorix.galtenex.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.TestPaperListVolleyHandler;
import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.adapter.ColorPaperListAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPaperListFragment extends BaseFragment {

    private ILogger log = LoggerFactory.getLogger(this.getClass());

    private ListView listView;
    private ColorPaperListAdapter adapter;
    private List<ColorModel> colorModelList;
    private TextView textView;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that created the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 16: pull success, 17: success but empty, 18: error
            switch (msg.what) {
                case 16:
                    log.info("handler TestPaper pull data success");
                    // Clearing first matters, because addDataToList appends; without it the rows
                    // loaded in initData would appear twice.
                    colorModelList.clear();
                    addDataToList();
                    adapter.notifyDataSetChanged();
                    listBottomShow();
                    break;
                case 17:
                    // An empty or failed pull leaves the rows from the database and the footer
                    // text as they were.
                    log.info("handler TestPaper pull data success,but empty");
                    break;
                case 18:
                    log.warn("handler TestPaper pull data error");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_paper_list;
    }

    @Override
    protected void initData() {
        colorModelList = new ArrayList<>();
        // Loading from the database before posting the request lets stored papers appear even if
        // the request fails or returns nothing.
        addDataToList();
        VolleyFactory.getInstance(getAppContext())
                .postRequest(new TestPaperListVolleyHandler(getAppContext(), handler));
        // The adapter wraps colorModelList itself, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new ColorPaperListAdapter(getAppContext(), colorModelList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The footer row takes the position equal to the list size, so with 3 papers a tap
                // on position 3 is the footer and is ignored.
                if (position < colorModelList.size()) {
                    UiHelper.showColorCameraPage(getAppActivity(), colorModelList.get(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("TestPagerListPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("TestPagerListPage");
    }

    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.titlebar_test_paper_list);
        titleBar.setTitle(R.string.test_paper_type);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        listView = (ListView) view.findViewById(R.id.listview_test_paper_list);

        LinearLayout linearLayout = new LinearLayout(getAppContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        textView = new TextView(getAppContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, while setTextSize(14) below is in scaled pixels.
        params.topMargin = 19;
        params.bottomMargin = 40;
        textView.setTextColor(getResources().getColor(R.color.doctor_outline_status_text_color));
        textView.setTextSize(14);
        // Sets the footer text from whatever initData loaded; it is refreshed again when a pull
        // succeeds.
        listBottomShow();
        linearLayout.addView(textView, params);
        listView.addFooterView(linearLayout);

        listView.setAdapter(adapter);
    }

    /**
     * A null or empty query result adds nothing and leaves the list as it was.
     */
    private void addDataToList() {
        List<ColorModel> colorModels = DatabaseFactory.getInstance().getTestPaperListDatabase().findAllTestPaper();
        if (colorModels != null && !colorModels.isEmpty()) {
            colorModelList.addAll(colorModels);
        }
    }

    /**
     * Needs textView, which exists only once initView has run.
     */
    private void listBottomShow() {
        if (!colorModelList.isEmpty()) {
            textView.setText(R.string.choose_paper_to_scan);
        } else {
            textView.setText(R.string.get_nothing_about_paper);
        }
    }
}
