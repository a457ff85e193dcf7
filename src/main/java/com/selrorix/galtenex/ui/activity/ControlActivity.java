/*
 * Hosts one of several single-purpose screens in a shared container. The screen is chosen by an
 * integer that the starting Intent carries under "data_fragment_type", matched against the public
 * constants below. The activity registers itself with ActivityCollector during view setup and
 * removes itself in onDestroy. Back presses either pop the fragment back stack or, while
 * HomePageFragment.isClickDataMeasure is set, hand control to UiHelper.backToTabActivity.
 */
package com.selrorix.galtenex.ui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.manager.ActivityCollector;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.fragment.AdviceFeedbackFragment;
import com.selrorix.galtenex.ui.fragment.ColorPaperListFragment;
import com.selrorix.galtenex.ui.fragment.DataNoticeFragment;
import com.selrorix.galtenex.ui.fragment.DeviceManagerFragment;
import com.selrorix.galtenex.ui.fragment.HelpFragment;
import com.selrorix.galtenex.ui.fragment.HistoryFragment;
import com.selrorix.galtenex.ui.fragment.MoreFunctionFragment;
import com.selrorix.galtenex.ui.fragment.SetupContentFragment;
import com.selrorix.galtenex.ui.fragment.StatementFragment;
import com.selrorix.galtenex.ui.fragment.lead.LeadBindFragment;
import com.selrorix.galtenex.ui.fragment.member.MemberListFragment;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;
import com.selrorix.galtenex.ui.utils.UiHelper;

public class ControlActivity extends BaseViewActivity {

    /****
     * 收到消息提醒
     */
    public static final int NOTICE_TYPE = 1;
    /****
     * 更多功能页面
     */
    public static final int MORE_FUNCTION = 2;
    /****
     * 历史数据列表
     */
    public static final int HISTORY_TYPE = 3;
    /****
     * 设置
     */
    public static final int SETUP_TYPE = 4;
    /****
     * 成员列表
     */
    public static final int MEMBER_LIST = 5;
    /****
     * 测试纸列表
     */
    public static final int TEST_PAPER_LIST = 8;
    /****
     * 设备管理
     */
    public static final int DEVICE_MANAGER = 9;
    /****
     * 帮助
     */
    public static final int HELP_CONTENT = 11;
    /****
     * 意见反馈
     */
    public static final int FEED_BACK = 12;
    /****
     * 申明
     */
    public static final int STATEMENT = 13;
    /**
     * 家人管理
     */
    public static final int LEAD_BIND_TYPE = 14;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control;
    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // This registration is undone by removeActivity in onDestroy. chooseFragment runs right
        // after, so the screen's fragment is attached during view setup.
        ActivityCollector.getInstance().addActivity(this);
        // The constants are not contiguous; chooseFragment matches each value exactly, so a new
        // screen needs its own constant and its own case.
        chooseFragment();
    }

    @Override
    public void handleResult(Object... results) {

    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void chooseFragment() {
        // A missing extra yields 0, which matches no constant, so the default branch adds nothing
        // and an empty transaction is committed. For example, an extra of 3 adds HistoryFragment
        // to the container.
        int type = getIntent().getIntExtra("data_fragment_type", 0);
        android.app.FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        switch (type) {
            // The first five cases and LEAD_BIND_TYPE use add, while the rest use replace. No case
            // calls addToBackStack, so none of these transactions can be popped.
            case NOTICE_TYPE:
                DataNoticeFragment dataNoticeFragment = new DataNoticeFragment();
                ft.add(R.id.datadetal_content, dataNoticeFragment);
                break;
            case MORE_FUNCTION:
                MoreFunctionFragment moreFunctionFragment = new MoreFunctionFragment();
                ft.add(R.id.datadetal_content, moreFunctionFragment);
                break;
            case HISTORY_TYPE:
                HistoryFragment historyFragment = new HistoryFragment();
                ft.add(R.id.datadetal_content, historyFragment);
                break;
            case SETUP_TYPE:
                SetupContentFragment setupFragment = new SetupContentFragment();
                ft.add(R.id.datadetal_content, setupFragment);
                break;
            case MEMBER_LIST:
                MemberListFragment memberListFragment = new MemberListFragment();
                ft.add(R.id.datadetal_content, memberListFragment);
                break;
            case TEST_PAPER_LIST:
                ColorPaperListFragment testPaperListFragment = new ColorPaperListFragment();
                ft.replace(R.id.datadetal_content, testPaperListFragment);
                break;
            case LEAD_BIND_TYPE:
                LeadBindFragment leadBindFragment = new LeadBindFragment();
                ft.add(R.id.datadetal_content, leadBindFragment);
                break;
            case DEVICE_MANAGER:
                DeviceManagerFragment deviceManagerFragment = new DeviceManagerFragment();
                ft.replace(R.id.datadetal_content, deviceManagerFragment);
                break;
            case HELP_CONTENT:
                HelpFragment helpFragment = new HelpFragment();
                ft.replace(R.id.datadetal_content, helpFragment);
                break;
            case FEED_BACK:
                AdviceFeedbackFragment adviceFeedbackFragment = new AdviceFeedbackFragment();
                ft.replace(R.id.datadetal_content, adviceFeedbackFragment);
                break;
            case STATEMENT:
                StatementFragment statementFragment = new StatementFragment();
                ft.replace(R.id.datadetal_content, statementFragment);
                break;
            default:
                break;
        }
        // The single commit applies whichever add or replace was chosen. For example, 8 replaces
        // the container's contents with ColorPaperListFragment.
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Reads a static flag shared with HomePageFragment. While it is true, back always leaves
        // through UiHelper instead of using the fragment stack.
        if (!HomePageFragment.isClickDataMeasure) {
            // popBackStackImmediate returns false when nothing is on the back stack, and then
            // super.onBackPressed closes the activity. That is the case for the transaction made
            // in chooseFragment unless a later one was added with a back-stack entry.
            if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed();
        } else {
            UiHelper.backToTabActivity(ControlActivity.this);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed and returns true to consume it, so
        // super.onKeyDown does no default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
