/*
 * Base for the home tab. It shows presenter data in a RecyclerView, puts a member drop-down in the
 * toolbar, sets up pull-to-refresh and shows a Snackbar for pending unbind data. setUnBindInfo
 * records the unbind count and data id, and showUnBindView compares that id with the last one
 * stored in preferences to decide between clearing notifications and showing a singular or plural
 * prompt. The prompt's action and close icon both end in clearUnBindData, which resets the state.
 * Refreshes go through pullDataWay, which picks requests from operation and then resets it to
 * DO_NOTHING. EventBus is registered in initView and unregistered in onDestroyView.
 */
package com.selrorix.galtenex.ui.fragment.base;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.home.HomeRiskIndexVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.home.MemberDataPageVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.home.UnbindDataVolleyHandler;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.adapter.HomePageAdapter;
import com.selrorix.galtenex.ui.fragment.tab.BaseTabFragment;
import com.selrorix.galtenex.ui.mvp.presenter.HomePagePresenter;
import com.selrorix.galtenex.ui.mvp.view.home.IHomePageView;
import com.selrorix.galtenex.ui.utils.HomePullDataOperation;
import com.selrorix.galtenex.ui.view.DropDownPopupWindow;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHomePageFragment extends BaseTabFragment implements IHomePageView,
        HomePageAdapter.LoadMoreDataListener {
    /**
     * A count of exactly 1 gets the singular prompt and saves the id. A larger count gets the
     * plural prompt. Anything below 1, including the cleared value -1, shows nothing.
     */
    private static final int MIN_UNBIND_NUM = 1;

    private HomePageAdapter homeMessageAdapter;
    private DropDownPopupWindow currentMemberNamePopup;
    private HomePagePresenter presenter;
    private DisplayMetrics metrics;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private Snackbar snackbar;      //提示用户没有读的数据
    protected int snackBarBottomMargin;

    /**
     * 存储检测的dataID版本
     */
    private int unBindCount = -1;
    /**
     * Holds the id of the pending unbind data. It is replaced in place by setUnBindInfo and
     * emptied by clearUnBindData.
     */
    private StringBuffer dataId = new StringBuffer();

    //上一次的dataID版本
    private StringBuilder oldDataId = new StringBuilder();

    //unbind数据对应的系统通知栏ID
    private int notificationId = -1;

    //下拉刷新负责拉取的数据id
    protected HomePullDataOperation operation = HomePullDataOperation.DO_NOTHING;

    /**
     * The count is always overwritten, but a null or empty dataId leaves the previous id in place.
     */
    protected void setUnBindInfo(int unBindCount, String dataId) {
        this.unBindCount = unBindCount;
        if (!TextUtils.isEmpty(dataId)) {
            this.dataId.replace(0, this.dataId.length(), dataId);
        }
    }


    /**
     * 收到推送中的unbind数据
     * @param value 推送信息
     * @param notificationId 通知栏id
     */
    public void setUnBindMessage(String value, int notificationId) {
        // 0、统一服务器返回数据
        pullUnBindData();

        // 1、缓存Notification id
        this.notificationId = notificationId;
    }


    /**
     * Runs from onCreate, before any view exists.
     */
    @Override
    protected void initData() {
        // The presenter must exist before initView, because initHomePageListView reads its data
        // list.
        presenter = new HomePagePresenter(this);
        metrics = new DisplayMetrics();
        // This one dimension serves as both the Snackbar height and the width of the close icon.
        snackBarBottomMargin = getResources().getDimensionPixelOffset(R.dimen.home_snack_ber_bottom_margin_size);
        // Fills metrics from the default display; they are later passed to DropDownPopupWindow.
        getAppActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Runs with every new view. EventBus is registered here and unregistered in onDestroyView.
     */
    @Override
    protected void initView(View view) {
        // 注册 EventBus
        EventBus.getDefault().register(this);

        // inject views
        ButterKnife.inject(this, view);

        // init toolbar
        initToolbar();

        initSwipeRefreshLayout();

        initHomePageListView();

        loadHomeList();

        initSnackBar();

        // init lead picture
        if (isFirstRegister()) {
            // Posting waits until after layout, so getHeight() returns the measured toolbar height
            // instead of 0.
            getToolbarLayout().post(new Runnable() {
                @Override
                public void run() {
                    initLeadPicture(getToolbarLayout().getHeight());
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pending unbind data is checked again each time the fragment starts.
        showUnBindView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        log.debug("[BaseHomePageFragment]onHiddenChanged(hidden):{}", hidden);
        showOrHideUnbindViewWhenHiddenChange(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

        // 注销 EventBus
        EventBus.getDefault().unregister(this);
    }

    protected abstract ToolbarLayout getToolbarLayout();

    protected abstract PtrClassicFrameLayout getRefreshLayout();

    protected abstract RecyclerView getHomeListView();

    protected abstract List<MemberModel> getMemberList();

    protected abstract void initLeadPicture(int toolbarHeight);

    protected abstract void onSpinnerClick(int position);

    protected abstract boolean onToolbarMenuItemClick(MenuItem menuItem);

    protected abstract void loadHomeList();

    protected abstract void onUnBindViewClick(View view, int dataVersion, String dataId);

    protected abstract boolean isFirstRegister();

    protected abstract void onListItemClick(IHomeDataModel homeDataModel);

    /**
     * 用Snackbar显示unbind数据提示，主界面的tab没有显示出来，则不显示snackbar
     * 切换主界面tab后，通知当前显示的主界面fragment显示unbind数据
     */
    public void showUnBindView() {
        // initSnackBar also reloads oldDataId from preferences before the comparison below.
        if (snackbar == null) {
            initSnackBar();
        }

        // For example, with oldDataId "A" and dataId "A", the data was already seen, so only the
        // notifications are cleared. With count 1 and dataId "B", "B" is saved and the singular
        // text is shown. With count 3, the plural text is shown and nothing is saved. An empty
        // oldDataId never counts as a match.
        if (unBindCount >= MIN_UNBIND_NUM && !snackbar.isShown()) {
            // 2、若新数据有变化，则显示新的提示，
            if (!TextUtils.isEmpty(oldDataId.toString()) && oldDataId.toString().equals(dataId.toString())) {
                PushHelper.getInstance().clearAllNotifications(getAppContext());

            } else if (unBindCount == MIN_UNBIND_NUM) {
                // Saving the id lets a later initSnackBar restore it, so the same single item is
                // not announced again.
                PreferencesFactory.getInstance().getDataIdPreference().put(dataId.toString());
                oldDataId.replace(0, oldDataId.length(), dataId.toString());
                snackbar.setText("您有 1 条新的检测消息");
                snackbar.show();

            } else {
                snackbar.setText("您有多条新的检测消息");
                snackbar.show();
            }
        }
    }

    private void showOrHideUnbindViewWhenHiddenChange(boolean hidden) {
        // Hiding the tab dismisses the prompt. Showing the tab again re-shows it only while a
        // count of 1 or more is pending.
        if (hidden) {
            if (snackbar != null) {
                snackbar.dismiss();
            }

        } else {
            if (unBindCount >= MIN_UNBIND_NUM) {
                showUnBindView();
            }
        }
    }


    private void initToolbar() {
        getToolbarLayout().setBackDisable();
        getToolbarLayout().setLightTheme();
        Toolbar toolbar = getToolbarLayout().getToolbar();
        // Clearing existing children first stops repeated initView calls from stacking spinners in
        // the toolbar.
        toolbar.removeAllViewsInLayout();
        initAppCompatSpinner(toolbar);

        toolbar.inflateMenu(R.menu.menu_measure_data_icon);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onToolbarMenuItemClick(item);
            }
        });
    }

    private void initAppCompatSpinner(Toolbar toolbar) {
        Toolbar.LayoutParams layoutParams =
                new Toolbar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        final List<MemberModel> memberList = getMemberList();
        currentMemberNamePopup = new DropDownPopupWindow(getAppActivity(), memberList, toolbar, metrics);
        toolbar.addView(currentMemberNamePopup, layoutParams);
        currentMemberNamePopup.setOnItemSelectedListener(
                new DropDownPopupWindow.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int popupPosition, long id) {
                        // The popup position indexes the memberList captured when the spinner was
                        // built, and onSpinnerClick receives the member id rather than the
                        // position.
                        int memberId = memberList.get(popupPosition).getMemberId();
                        onSpinnerClick(memberId);
                    }
                });
    }


    private void initSnackBar() {
        String oldId = (String) PreferencesFactory.getInstance().getDataIdPreference().get();
        // A null or empty stored id becomes "", which showUnBindView treats as no match.
        oldDataId.replace(0, oldDataId.length(), TextUtils.isEmpty(oldId) ? "" : oldId);

        // LENGTH_INDEFINITE keeps the prompt on screen until it is dismissed by the action, the
        // close icon, hiding the tab or clearUnBindData.
        snackbar = Snackbar.make(getRefreshLayout(), "", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("点击查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count and id are passed before clearUnBindData resets them to -1 and empty.
                BaseHomePageFragment.this.onUnBindViewClick(v, unBindCount, dataId.toString());
                clearUnBindData();
            }
        });

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // setElevation exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(0);
        }

        layout.setBackgroundColor(ContextCompat.getColor(getAppContext(), R.color.home_unbind_data_remind_bg));
        ((TextView) layout.findViewById(R.id.snackbar_text)).setTextSize(16);
        ((Button) layout.findViewById(R.id.snackbar_action)).setTextSize(17);

        // The close icon is snackBarBottomMargin wide and is inserted at index 0 of the Snackbar's
        // content, which places it before the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                snackBarBottomMargin, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView snackClose = new ImageView(getAppContext());
        snackClose.setImageResource(R.drawable.bg_home_remind_close);
        snackClose.setScaleType(ImageView.ScaleType.CENTER);
        ((ViewGroup) layout.getChildAt(0)).addView(snackClose, 0, layoutParams);
        snackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearUnBindData();
            }
        });

        // The Snackbar height is set to the same dimension as the icon width.
        CoordinatorLayout.LayoutParams snackParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
        snackParams.height = snackBarBottomMargin;
    }

    private void clearUnBindData() {
        // Resets every piece of pending state. With the count back at -1, showUnBindView stays
        // silent until new data arrives.
        dataId.delete(0, dataId.length());
        JPushInterface.clearNotificationById(getAppActivity(), notificationId);

        unBindCount = -1;
        notificationId = -1;
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }


    private void initSwipeRefreshLayout() {
        final PtrClassicFrameLayout refreshLayout = getRefreshLayout();

        // Resistance 1.7 and a ratio of 1.2 times the header height set how far the user must
        // pull. The durations are in milliseconds. setPullToRefresh(false) makes the refresh start
        // on release.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }


    private void initHomePageListView() {
        // The adapter and the click handler share this one list, so a clicked position indexes the
        // same data that is displayed.
        final List<IHomeDataModel> homeDataList = getPresenter().getHomeDataList();
        homeMessageAdapter = new HomePageAdapter(getAppContext(), homeDataList);

        RecyclerView homeListView = getHomeListView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAppContext());
        homeListView.setLayoutManager(layoutManager);
        homeListView.setAdapter(homeMessageAdapter);

        homeMessageAdapter.setOnItemClickListener(new HomePageAdapter.RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onListItemClick(homeDataList.get(position));
            }
        });

        // This fragment handles the adapter's load-more callbacks through the LoadMoreDataListener
        // interface.
        homeMessageAdapter.setOnMoreDataLoadListener(this);
    }

    /**
     * Fires three independent requests; their results are handled by the respective handlers.
     */
    protected void pullDataFromServer() {
        pullHomeRiskIndexData();
        pullHomeMeasureData();
        pullUnBindData();
    }

    protected void pullUnBindData() {
        VolleyFactory.getInstance(getAppContext()).postRequest(new UnbindDataVolleyHandler(getAppContext()));
    }

    protected void pullHomeMeasureData() {
        // The handler takes operation when it is constructed, so the reset that pullDataWay
        // performs afterwards does not affect it.
        VolleyFactory.getInstance(getAppContext()).postRequest(new MemberDataPageVolleyHandler(getAppContext(), this.operation));
    }

    protected void pullHomeRiskIndexData() {
        VolleyFactory.getInstance(getAppContext()).postRequest(new HomeRiskIndexVolleyHandler(getAppContext(), MemberManager.getInstance().getCurrentMemberId()));
    }

    protected void pullDataWay() {
        // DO_NOTHING is upgraded to PULL_ALL_DATA, so a refresh with no chosen operation still
        // fetches everything.
        if (HomePullDataOperation.DO_NOTHING == this.operation) {
            setPullOperation(HomePullDataOperation.PULL_ALL_DATA);
        }
        switch (this.operation) {
            case PULL_ALL_DATA:
                pullDataFromServer();
                log.debug("[onRefreshDebug]------------PULL_ALL_DATA");
                break;
            case PULL_ONLY_HOME_RISK:
                pullHomeRiskIndexData();
                log.debug("[onRefreshDebug]------------PULL_ONLY_HOME_RISK");
                break;
            case PULL_ONLY_NEW_HOME_MEASURE:
                pullHomeMeasureData();
                log.debug("[onRefreshDebug]------------PULL_ONLY_NEW_HOME_MEASURE");
                break;
            case PULL_ONLY_OLD_HOME_MEASURE:
                // The old and new measure cases issue the same call; they differ only in the
                // operation value the handler received.
                pullHomeMeasureData();
                log.debug("[onRefreshDebug]------------PULL_ONLY_OLD_HOME_MEASURE");
                break;
            default:
                log.debug("[onRefreshDebug]------------default do nothing");
                break;
        }
        // Resets the operation so the next refresh defaults to all data unless a caller sets it
        // again first.
        setPullOperation(HomePullDataOperation.DO_NOTHING);
    }

    /**
     * Set the pull data operation.
     *
     * @param pullOperation the pull operation which stand for always pull all data or just pull one type data.
     */
    public void setPullOperation(HomePullDataOperation pullOperation) {
        this.operation = pullOperation;
    }


//****************************************************************************//
// All Get Methods Below.
//****************************************************************************//

    public HomePagePresenter getPresenter() {
        return presenter;
    }

    public HomePageAdapter getHomeMessageAdapter() {
        return homeMessageAdapter;
    }

    public DropDownPopupWindow getCurrentMemberNamePopup() {
        return currentMemberNamePopup;
    }
}
