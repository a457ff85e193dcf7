/*
 * Shows the home tab for the current member: a head view with the risk index and a paged list of
 * measure records, refreshed by pulling down. Pulls start through pullDataWay with an operation
 * chosen by setPullOperation. Their results come back as EventBus events on the main thread, where
 * the handlers store data, rebuild the list from TestHomeDataManager through reloadHomeList and
 * close the refresh header. Switching member, loading more and member changes all show cached
 * database data first and then pull. An unbind message that arrives before the views exist is
 * remembered in pendingUnBindPull and replayed from initView.
 */
package com.selrorix.galtenex.ui.fragment.tab;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.eventbus.manager.HomeDataManagerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.manager.MemberManagerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.HomeDataChangeMemberIdEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.HomeRiskIndexEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.UnBindDataEvent;
import com.selrorix.galtenex.lib.volley.handler.home.HomeRiskIndexVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.home.MemberDataPageVolleyHandler;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.home.TestHomeDataManager;
import com.selrorix.galtenex.manager.home.TestHomeListInitManager;
import com.selrorix.galtenex.model.HomeHeadModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.model.base.IHomeHeadModel;
import com.selrorix.galtenex.persistence.database.databases.HomeRiskIndexDatabase;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.fragment.base.BaseHomePageFragment;
import com.selrorix.galtenex.ui.utils.HomePullDataOperation;
import com.selrorix.galtenex.ui.activity.ControlActivity;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Home tab: the current member's risk score and measure list, pulled from the server on refresh.
 */
public class HomePageFragment extends BaseHomePageFragment {

    /** Set when the user starts measuring from here; the measuring screens then return to the tabs. */
    public static boolean isClickDataMeasure;

    /**
     * Rows per page. The page index passed to getHomeListWithOnLoading is the shown row count
     * divided by this, so 25 shown rows give page 2.
     */
    private static final int PAGE_SIZE = 10;

    private ToolbarLayout toolbarLayout;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView homeListView;
    /**
     * Reused by getMemberList, which clears and refills it on each call, so a holder of the
     * returned list sees the new contents.
     */
    private final List<MemberModel> members = new ArrayList<>();
    /**
     * Set when setUnBindMessage comes before the fragment is attached or its views exist; initView
     * consumes it once.
     */
    private boolean pendingUnBindPull;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView(View view) {
        // The views are assigned before super.initView, so the getters below already return them
        // if the base class reads them there.
        toolbarLayout = (ToolbarLayout) view.findViewById(R.id.toolbar_home_page);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_home_page);
        homeListView = (RecyclerView) view.findViewById(R.id.recycler_home_page);
        super.initView(view);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when homeListView cannot scroll further up, so pulling
                // down in mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, homeListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullDataWay();
            }
        });
        // A deferred unbind message is replayed through pullUnBindData, because the value and
        // notification id were not kept.
        if (pendingUnBindPull) {
            pendingUnBindPull = false;
            pullUnBindData();
        }
        pullDataWay();
    }

    @Override
    public void setUnBindMessage(String value, int notificationId) {
        // Without an activity or the refresh layout the base handling cannot run yet, so only the
        // flag is set.
        if (getActivity() == null || refreshLayout == null) {
            pendingUnBindPull = true;
            return;
        }
        super.setUnBindMessage(value, notificationId);
    }

    @Override
    public void handleKeyBack() {
        // An open member-name popup takes the back press by closing. The double-press exit runs
        // only when there is no popup or dismissPopup returns false.
        if (getCurrentMemberNamePopup() == null || !getCurrentMemberNamePopup().dismissPopup()) {
            exitApp();
        }
    }

    @Override
    protected ToolbarLayout getToolbarLayout() {
        return toolbarLayout;
    }

    @Override
    protected PtrClassicFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    protected RecyclerView getHomeListView() {
        return homeListView;
    }

    @Override
    protected List<MemberModel> getMemberList() {
        MemberListDatabase database = DatabaseFactory.getInstance().getMemberListDatabase();
        int mainId = MemberManager.getInstance().getMainMemberId();
        // The main member goes first when found; if the main id has no row, the list holds only
        // the others.
        members.clear();
        MemberModel main = database.findById(mainId);
        if (main != null) {
            members.add(main);
        }
        members.addAll(database.findAllNotIncludeMain(mainId));
        return members;
    }

    @Override
    protected void initLeadPicture(int toolbarHeight) {
        // The guide overlay is added to the decor view and covers the whole window, the toolbar
        // included.
        final ViewGroup decor = (ViewGroup) getAppActivity().getWindow().getDecorView();
        final TextView lead = new TextView(getAppActivity());
        lead.setText(R.string.home_lead_measure);
        lead.setTextColor(Color.WHITE);
        lead.setTextSize(18);
        lead.setBackgroundColor(0xb3000000);
        lead.setGravity(Gravity.TOP | Gravity.END);
        // Padding comes from the toolbar height: with 56 px the sides get 28 and the top 84, so
        // the text sits below the toolbar at its end side.
        lead.setPadding(toolbarHeight / 2, toolbarHeight + toolbarHeight / 2, toolbarHeight / 2, 0);
        lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping removes the overlay and stores false, so isFirstRegister returns false
                // from then on.
                decor.removeView(lead);
                PreferencesFactory.getInstance().getFirstRegisterPreference().put(false);
            }
        });
        decor.addView(lead, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSpinnerClick(int memberId) {
        MemberManager memberManager = MemberManager.getInstance();
        // Picking the member already shown does nothing, so there is no needless reload and pull.
        if (memberId == memberManager.getCurrentMemberId()) {
            return;
        }
        memberManager.changeMember(memberId);
        // The new member's cached head and list are shown first, and a member with no stored head
        // gets an empty HomeHeadModel so old values are cleared. A full pull then replaces them.
        IHomeHeadModel head = DatabaseFactory.getInstance().getHomeRiskIndexDatabase().findHomeHeadModel(memberId);
        getPresenter().saveAndShowHeadView(head == null ? new HomeHeadModel() : head);
        reloadHomeList(TestHomeDataManager.getInstance().getHomeListFromDatabase());
        setPullOperation(HomePullDataOperation.PULL_ALL_DATA);
        pullDataWay();
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_measure_data:
                isClickDataMeasure = true;
                UiHelper.showLeadBindPage(getAppActivity());
                return true;
            case R.id.action_scan_paper:
                startActivity(new Intent(getAppActivity(), ControlActivity.class)
                        .putExtra("data_fragment_type", ControlActivity.TEST_PAPER_LIST));
                return true;
            case R.id.action_more_function:
                UiHelper.showMoreFunctionPage(getAppActivity());
                return true;
            default:
                // Unknown ids return false, so the item is left to other handlers.
                return false;
        }
    }

    @Override
    protected void loadHomeList() {
        TestHomeListInitManager initManager = TestHomeListInitManager.getInstance();
        getPresenter().saveAndShowHeadView(initManager.getHomeHeadModel());
        List<IHomeDataModel> list = initManager.getHomeMeasureList();
        // The init manager's list is used when present; a null list falls back to the rows stored
        // in the database.
        reloadHomeList(list != null ? list : TestHomeDataManager.getInstance().getHomeListFromDatabase());
    }

    private void reloadHomeList(List<IHomeDataModel> list) {
        // The presenter list is cleared and the adapter's loading state is reset before the new
        // rows go in. A copy is passed, so later changes to the source list do not reach the
        // presenter.
        getPresenter().clearHomeDataList();
        getHomeMessageAdapter().setLoaded();
        getPresenter().saveAndShowDataListView(new ArrayList<>(list));
    }

    @Override
    protected void onUnBindViewClick(View view, int dataVersion, String dataId) {
        // Version 1 records open the detail web page for dataId; any other version shows the
        // notice page instead.
        if (dataVersion == 1) {
            UiHelper.showDataDetailWebPage(getAppActivity(), dataId);
        } else {
            UiHelper.showDataNoticePage(getAppActivity());
        }
    }

    @Override
    protected boolean isFirstRegister() {
        Object first = PreferencesFactory.getInstance().getFirstRegisterPreference().get();
        // Only a stored Boolean true counts; null or any other value reads as not first register.
        return Boolean.TRUE.equals(first);
    }

    @Override
    protected void onListItemClick(IHomeDataModel homeDataModel) {
        // Without a connection the detail page is not opened and the timeout message is shown.
        if (NetworkUtils.isNetworkConnected(getAppContext())) {
            UiHelper.showDataDetailWebPage(getAppActivity(), homeDataModel.getDataId());
        } else {
            ToastUtils.doToast(R.string.connect_timeout);
        }
    }

    @Override
    public void onLoadMore() {
        int shown = getPresenter().getHomeDataList().size();
        // While the database holds more rows than are shown, the next page comes from it: 30
        // stored and 20 shown reloads with page 2. Once every stored row is shown, older records
        // are requested from the server instead.
        if (TestHomeDataManager.getInstance().getCurrentMemberHomeListDatabaseLength() > shown) {
            reloadHomeList(TestHomeDataManager.getInstance().getHomeListWithOnLoading(shown / PAGE_SIZE));
        } else {
            setPullOperation(HomePullDataOperation.PULL_ONLY_OLD_HOME_MEASURE);
            pullDataWay();
        }
    }

    @Override
    public void setHomeHeadView(IHomeHeadModel headModel) {
        getHomeMessageAdapter().setHeadData(headModel);
    }

    @Override
    public IHomeHeadModel getHomeHeadModel() {
        return getPresenter().getCheckModel();
    }

    @Override
    public void setHomeData(List<IHomeDataModel> data) {
        getHomeMessageAdapter().notifyDataSetChangedWithCollections();
    }

    @Override
    public List<IHomeDataModel> getHomeData() {
        return getPresenter().getHomeDataList();
    }

    private void refreshComplete() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRiskIndexEvent event) {
        // On success the risk index is stored for the current member, updated when a row exists
        // and inserted otherwise, and then shown.
        if (event.getResultType() == HomeRiskIndexVolleyHandler.RESPONSE_SUCCESS && event.getCheckModel() != null) {
            int memberId = MemberManager.getInstance().getCurrentMemberId();
            HomeRiskIndexDatabase database = DatabaseFactory.getInstance().getHomeRiskIndexDatabase();
            if (database.isHas(memberId)) {
                database.update(event.getCheckModel(), memberId);
            } else {
                database.insert(event.getCheckModel(), memberId);
            }
            getPresenter().saveAndShowHeadView(event.getCheckModel());
        }
        // Runs on every result, failures included, so the refresh header always closes.
        refreshComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeDataManagerEvent event) {
        // Load-more pulls of older data report through the list footer, not the refresh header.
        boolean old = event.getOperation() == MemberDataPageVolleyHandler.PULL_OLD_DATA_OPERATION;
        switch (event.getResultType()) {
            case MemberDataPageVolleyHandler.PULL_HOME_NEW_DATA_SUCCESS:
                reloadHomeList(TestHomeDataManager.getInstance().getHomeListFromDatabase());
                break;
            case MemberDataPageVolleyHandler.PULL_HOME_OLD_DATA_SUCCESS:
                // The pull has saved the older rows, so the list is rebuilt at the page given by
                // the current row count.
                reloadHomeList(TestHomeDataManager.getInstance().getHomeListWithOnLoading(getPresenter().getHomeDataList().size() / PAGE_SIZE));
                break;
            case MemberDataPageVolleyHandler.PULL_HOME_OLD_DATA_SUCCESS_BUT_EMPTY:
                // No older rows remain, so the footer stops offering load-more.
                getHomeMessageAdapter().setFinishAllLoad();
                break;
            case MemberDataPageVolleyHandler.PULL_HOME_NEW_DATA_SUCCESS_BUT_EMPTY:
                break;
            default:
                // A failed load-more pull shows an error in the footer. A failed refresh shows a
                // message only for a connection timeout.
                if (old) {
                    getHomeMessageAdapter().setLoadError();
                } else if (event.getResultType() == AbstractVolleyHandler.CONNECTION_TIMEOUT) {
                    ToastUtils.doToast(R.string.connect_timeout);
                }
                break;
        }
        // Only refresh-type pulls opened the header, so only they close it.
        if (!old) {
            refreshComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnBindDataEvent event) {
        // Other result types are ignored. The unbind info is stored either way, but the view
        // appears only while this tab is visible.
        if (event.getResultType() == 80) {
            setUnBindInfo(event.getSize(), event.getDataId());
            if (!isHidden()) {
                showUnBindView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeDataChangeMemberIdEvent event) {
        // Only a change that touches the current member rebuilds the list and fetches its risk
        // index again.
        if (event.getResultType() == TestHomeDataManager.UPDATE_HOME_DATA_MEMBER_ID_SUCCESS_AND_IS_CURRENT_MEMBER) {
            reloadHomeList(TestHomeDataManager.getInstance().getHomeListFromDatabase());
            pullHomeRiskIndexData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberManagerEvent event) {
        int type = event.getResultType();
        // Adding, updating or deleting members refills the member list and the popup. A delete
        // also reloads the head and list of whoever is current afterwards.
        if (type == TestHomeDataManager.DELETE_HOME_LIST_OK || type == TestHomeDataManager.UPDATE_MEMBER_MESSAGE_OK
                || type == TestHomeDataManager.MEMBER_ADD_SUCCESS) {
            // Called only to refill the members field; its return value is not needed.
            getMemberList();
            if (getCurrentMemberNamePopup() != null) {
                getCurrentMemberNamePopup().notifyDataSetChanged();
            }
            if (type == TestHomeDataManager.DELETE_HOME_LIST_OK) {
                IHomeHeadModel head = DatabaseFactory.getInstance().getHomeRiskIndexDatabase()
                        .findHomeHeadModel(MemberManager.getInstance().getCurrentMemberId());
                getPresenter().saveAndShowHeadView(head == null ? new HomeHeadModel() : head);
                reloadHomeList(TestHomeDataManager.getInstance().getHomeListFromDatabase());
            }
        }
    }
}
