/*
 * Shows a member's history records as a list of time entries and, for the selected entry, a
 * ViewPager with one list page per record and a row of dot indicators. initData creates the empty
 * collections and adapters, and initView binds the views and calls pullHistory. Online,
 * pullHistory posts a time-list request; offline, it reads the time list from the database and
 * asks HistoryCacheManager for the first entry's content. Results come back as Messages on
 * mHandler: code 1 reloads the time list and requests the first entry's records, codes 4 and 65540
 * rebuild the pages from a SerializableList, and code 3 shows the no-cache text. The lists times,
 * historyDatas, viewList and adapters are shared by these steps and refilled in place, so
 * viewPagerAdapter keeps the same viewList object throughout.
 */
package com.selrorix.galtenex.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.history.HistoryDataTimeVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.history.QueryHistoryDataVolleyHandler;
import com.selrorix.galtenex.manager.HistoryCacheManager;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.HistoryDataModel;
import com.selrorix.galtenex.model.HistoryTimeModel;
import com.selrorix.galtenex.model.SerializableList;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.adapter.HistoryDataAdapter;
import com.selrorix.galtenex.ui.adapter.HistoryViewPagerAdapter;
import com.selrorix.galtenex.ui.adapter.TimeAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());

    private ListView timeList;
    private ViewPager viewPager;
    private TextView showTime;
    private LinearLayout historyNums;
    private LinearLayout resultRawLL;
    private LinearLayout loading;
    private TextView loadingShow;

    /**
     * One ListView per record of the selected entry. This exact object is handed to
     * viewPagerAdapter in initData, so it must be cleared and refilled, never reassigned.
     */
    private List<ListView> viewList;
    private List<HistoryDataAdapter> adapters;
    private List<HistoryDataModel> historyDatas;
    private HistoryViewPagerAdapter viewPagerAdapter;
    private ImageView image;
    /**
     * Dot indicators, one per page in viewList. createPoint recreates the array on every rebuild,
     * and onPageSelected indexes it by page position.
     */
    private ImageView[] images;
    /**
     * Time value of the selected entry, read from times and sent with
     * QueryHistoryDataVolleyHandler.
     */
    private long timeStamp; // 历史记录时间轴

    /**
     * Index in times of the selected entry. A click on the same index is ignored, and the offline
     * paths read times at this index.
     */
    private int clickPosition = 0; // 点击时间轴
    private TimeAdapter mTimeAdapter;
    private List<HistoryTimeModel> times;
    /**
     * Set once in pullHistory. noData uses it to choose between the empty-history image and the
     * timeout text.
     */
    private boolean networkConnected;

    private int memberId;// 会员ID

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("HistoryPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("HistoryPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initData creates all three lists together, so this guard only skips clearing when
        // initData never ran.
        if (times != null && historyDatas != null && adapters != null) {
            times.clear();
            historyDatas.clear();
            adapters.clear();
        }

        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }


    @Override
    protected void initData() {
        // The cache folder, the database lookups, the cache reads and every request are keyed by
        // this member id, so it is read before anything else.
        memberId = MemberManager.getInstance().getCurrentMemberId();
        HistoryCacheManager.getInstance().saveFloderNameWithMemberId(memberId);
        showProgressDialog();
        // 定义数据将通过handler取得
        viewList = new ArrayList<ListView>();
        adapters = new ArrayList<HistoryDataAdapter>();
        historyDatas = new ArrayList<HistoryDataModel>();
        times = new ArrayList<HistoryTimeModel>();
        // initView attaches mTimeAdapter and viewPagerAdapter to their views, so both must exist
        // before the view is set up.
        mTimeAdapter = new TimeAdapter(getAppContext());
        viewPagerAdapter = new HistoryViewPagerAdapter(viewList);
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        timeList = (ListView) view.findViewById(R.id.lv_time);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_list);
        showTime = (TextView) view.findViewById(R.id.tv_time);
        historyNums = (LinearLayout) view.findViewById(R.id.ll_history_data_num);
        resultRawLL = (LinearLayout) view.findViewById(R.id.history_result_raw_ll);
        loading = (LinearLayout) view.findViewById(R.id.loading_layout);
        loadingShow = (TextView) view.findViewById(R.id.history_loading_show);

        // Stays visible until constructHistoryDatas hides it. cacheFailure and noData only change
        // its text and background.
        loading.setVisibility(View.VISIBLE);

        timeList.setAdapter(mTimeAdapter);
        viewPager.setAdapter(viewPagerAdapter);

        clickEvent();
        pullHistory();
    }

    private void initTitle(View view) {
        ToolbarLayout toolbarLayout = (ToolbarLayout) view.findViewById(R.id.view_history_analysis);
        toolbarLayout.setTitle(R.string.history_record);
        toolbarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();

            }
        });
    }

    /**
     * Request handlers and HistoryCacheManager are given this handler and report back through
     * msg.what. Case 4 has no break, so it falls through to 65540, and both rebuild the pages.
     */
    @SuppressLint({"HandlerLeak", "InflateParams"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 取得所有历史记录的时间轴
                case 1:
                    constractTimeDatas();
                    break;

                // 由DB查询历史记录或者连接网络取得记录数据
                case 4:
                    // 得到当前时间轴上的记录
                case 65540:
                    constructHistoryDatas(msg);
                    break;
                // Leaves the loading layout visible and only swaps its content for the no-cache
                // message.
                case 3:
                    cacheFailure();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拉取历史记录的时间轴
     */
    private void pullHistory() {
        // 取得网络的状态
        networkConnected = NetworkUtils.isNetworkConnected(getAppContext());
        if (networkConnected) {// 网络状态

            // Only the time list is requested here. The records for an entry are fetched later, by
            // constractTimeDatas or by a click on the time list.
            VolleyFactory.getInstance(getAppContext()).postRequest(new HistoryDataTimeVolleyHandler(getAppContext(), mHandler, memberId));

        } else {
            // Offline, the old pages and dots are dropped, and the time list comes straight from
            // the database.
            viewList.clear();
            historyNums.removeAllViews();
            historyDatas.clear();

            times.addAll(DatabaseFactory.getInstance().getHistoryTimeListDatabase().findAll(memberId));
            mTimeAdapter.setTimeDatas(times);
            if (times.isEmpty()) {
                noData();
            } else {
                dismissProgressDialog();
                timeList.setItemChecked(0, true);
                // clickPosition is still 0 on first load, so this asks the cache for the entry
                // that was just checked.
                HistoryCacheManager.getInstance().getContent(memberId, times.get(clickPosition).getTime(), mHandler);
            }

        }
    }

    /**
     * 时间轴监听
     */
    private void clickEvent() {
        // 头部时间监听
        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the entry that is already selected does nothing, so the same records are
                // not fetched twice.
                if (clickPosition != position) {

                    loading.setVisibility(View.VISIBLE);
                    loadingShow.setText(null);
                    loadingShow.setBackgroundResource(R.drawable.logo_cache_galtenex);

                    // 复位到起始的监听位置
                    viewPager.setCurrentItem(0);

                    StatisticsHelper.getInstance().onEvent(getAppContext(),"history_time_click");

                    // 取得点击轴的TIME信息
                    timeStamp = times.get(position).getTime();
                    // 指定监听位置确认
                    timeList.setItemChecked(position, true);

                    clickPosition = position;

                    // The network is checked again on every click instead of using
                    // networkConnected, so a click can fetch online even if the first load was
                    // offline.
                    if (NetworkUtils.isNetworkConnected(getAppContext())) {
                        VolleyFactory.getInstance(getAppContext()).postRequest(new QueryHistoryDataVolleyHandler(getAppContext(), mHandler, memberId, timeStamp));

                    } else {
                        HistoryCacheManager.getInstance().getContent(memberId, times.get(clickPosition).getTime(), mHandler);
                    }

                }
            }
        });
    }

    /**
     * Hides the time list and result area, then shows either the empty-history image when online
     * or the timeout text when offline. The background is reset to 0 first, so the text case has
     * no image behind it.
     */
    private void noData() {
        timeList.setVisibility(View.GONE);
        resultRawLL.setVisibility(View.GONE);
        loadingShow.setBackgroundResource(0);
        loadingShow.setTextSize(22.0f);
        dismissProgressDialog();
        if (networkConnected) {
            loadingShow.setBackgroundResource(R.drawable.data_history_empty);
        } else {
            loadingShow.setText(R.string.connect_timeout);
        }
    }

    /**
     * 设置时间轴上的所有历史数据
     */
    private void constractTimeDatas() {
        // The time list is read from the database, not from the message; the request for entry 0's
        // records is then posted over the network.
        historyNums.removeAllViews();
        // 头部时间信息，对应的就是不同天数的历史记录数据
        times.addAll(DatabaseFactory.getInstance().getHistoryTimeListDatabase().findAll(memberId));
        log.debug("----------------------------times:{}", times);
        mTimeAdapter.setTimeDatas(times);

        // 如果历史记录不是空的，显示最新的一条记录
        if (!times.isEmpty()) {
            // Entry 0 is checked and its time keys the request. The loading image is shown until
            // the code 4 or 65540 reply arrives.
            timeStamp = times.get(0).getTime();
            timeList.setItemChecked(0, true);
            VolleyFactory.getInstance(getAppContext()).postRequest(
                    new QueryHistoryDataVolleyHandler(getAppContext(), mHandler, memberId, timeStamp));
            loading.setVisibility(View.VISIBLE);

            loadingShow.setText(null);
            loadingShow.setBackgroundResource(R.drawable.logo_cache_galtenex);

        } else {

            noData();
        }
    }

    /**
     * 设置对应历史记录的内容
     */
    private void constructHistoryDatas(Message msg) {

        // Every shared list and the dot row are emptied before refilling, so pages from the
        // previous entry do not linger.
        loading.setVisibility(View.GONE);

        historyNums.removeAllViews();
        historyDatas.clear();
        adapters.clear();
        viewList.clear();

        // The message Bundle must carry a SerializableList under "historyData". Its elements are
        // cast to HistoryDataModel.
        SerializableList serializable = (SerializableList) msg.getData().getSerializable("historyData");

        historyDatas.addAll((Collection<? extends HistoryDataModel>) serializable.getSeralizableList());
        // 获得对应时间轴上某历史记录的时间
        if (!historyDatas.isEmpty()) {
            // The header shows the first record's time, which matches page 0. onPageSelected
            // updates it when the page changes.
            showTime.setText(TimeUtils.dataCheckTime(historyDatas.get(0).getTime()));
        }

        // 初始化不同时间轴历史记录Item内容
        int size = historyDatas.size();
        // Each record gets its own inflated list page backed by a HistoryDataAdapter. For example,
        // three records give three pages and three dots.
        for (int i = 0; i < size; i++) {

            View view = getAppActivity().getLayoutInflater().inflate(R.layout.viewpager_list_datas, null);
            HistoryDataAdapter adapter = new HistoryDataAdapter(getAppContext(), historyDatas.get(i));
            adapters.add(adapter);

            ListView timeView = (ListView) view.findViewById(R.id.lv_time_detail);

            // 设置对应时间数据
            timeView.setAdapter(adapter);
            viewList.add(timeView);
        }

        // Called after viewList is refilled, so the pager picks up the new page count before the
        // dots and listeners are set.
        viewPagerAdapter.notifyDataSetChanged();
        createPoint();
        // 添加时间轴上历史记录监听
        clickDataItem(singleItemClick);

        // 滑动ViewPager跟随显示
        viewPageScrollListen();

        dismissProgressDialog();
    }

    /**
     * 圆点指示器
     */
    private void createPoint() {
        // Each dot is 5×5 pixels with a 13-pixel left margin. Only dot 0 starts focused, to match
        // page 0 after a rebuild.
        images = null;
        images = new ImageView[viewList.size()];
        int size = viewList.size();
        // 默认圆点背景
        for (int i = 0; i < size; i++) {
            // 配置layout参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(13, 0, 0, 0);
            // 圆点ImagView
            image = new ImageView(getAppContext());
            // 定义圆点大小
            image.setLayoutParams(new ViewGroup.LayoutParams(5, 5));

            images[i] = image;

            if (i == 0) {
                images[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                images[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

            historyNums.addView(images[i], params);
        }

    }


    /**
     * 滑动ViewPager跟随显示
     */
    private void viewPageScrollListen() {

        // This runs on every rebuild, so earlier listeners are removed first; otherwise each would
        // keep updating the header and the dots.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The current page's record supplies the header time, and the item listener moves
                // to the newly shown page.
                showTime.setText(TimeUtils.dataCheckTime(historyDatas.get(viewPager.getCurrentItem()).getTime()));

                clickDataItem(singleItemClick);

                // 滑动指示圆点
                int n = images.length;
                // Afterwards only the dot at position is focused. For example, position 2 of 4
                // leaves dots 0, 1 and 3 unfocused.
                for (int i = 0; i < n; i++) {
                    images[position].setBackgroundResource(R.drawable.page_indicator_focused);
                    if (position != i) {
                        images[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
                    }

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Replaces the loading image with the no-cache text and closes the progress dialog. The
     * loading layout itself stays visible.
     */
    private void cacheFailure() {

        loadingShow.setBackgroundResource(0);
        loadingShow.setTextSize(17.0f);
        loadingShow.setText(R.string.history_no_cache);

        dismissProgressDialog();
    }

    /**
     * 时间轴上View动作
     */
    private void clickDataItem(AdapterView.OnItemClickListener listener) {
        // With no pages, getCurrentItem still returns 0 and get(0) would throw, so the empty case
        // is skipped.
        if (!viewList.isEmpty()) {
            viewList.get(viewPager.getCurrentItem()).setOnItemClickListener(listener);
        }

    }

    private AdapterView.OnItemClickListener singleItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rapid repeat taps are ignored. The row index is shifted by one, so row 0 opens type
            // 1 inside the history_content container.
            if (!CommonUtils.isFastDoubleClick()) {
                int type = position + 1;

                UiHelper.showSingleFragmentPage(getFragmentManager().beginTransaction(), R.id.history_content,type);

            }
        }
    };
}
