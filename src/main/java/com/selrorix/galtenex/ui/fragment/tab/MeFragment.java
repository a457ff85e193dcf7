/*
 * Shows the current family member's name and portrait at the top of the "me" tab, plus five menu
 * rows (members, device, check records, buy test paper, settings) that open other pages or a
 * dialog. initData registers with EventBus and reads the current member, and initView then finds
 * the views, paints that member and wires every row to the single onClick switch. The member is
 * refreshed in two ways: onResume compares the stored member id with MemberManager's current id,
 * and MemberManagerEvent results 9 or 8 repaint unconditionally. onDestroy undoes the EventBus
 * registration made in initData.
 */
package com.selrorix.galtenex.ui.fragment.tab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.volley.eventbus.manager.MemberManagerEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.IllnessListEvent;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.CircleImageView;
import com.selrorix.galtenex.ui.view.SetupContentLayout;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息fragment 显示基本信息,设置等操作
 */
public class MeFragment extends BaseTabFragment implements View.OnClickListener {
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Row views from the layout, labelled and iconed in initContentView; deviceManager's label is
     * set separately on every resume because it depends on binding state.
     */
    private SetupContentLayout memberCenter, deviceManager, settingLayout, measureMessageLayout, buyPaperLayout;
    private LinearLayout enterEditMemberLinear;
    private CircleImageView headImage;
    private TextView memberName;
    /**
     * Member shown in the header and handed to the edit page when the header is clicked; it can be
     * replaced by the event handler, by exchangeMemberRefresh or by initData.
     */
    private MemberModel memberModel;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Id of the member last painted by exchangeMemberRefresh; it starts at 0, so the first resume
     * repaints only when MemberManager reports a non-zero id.
     */
    private int currentMemberId;

    /**
     * Delivered on the main thread, so the views can be touched directly; result types 9 and 8
     * both lead to the same full repaint, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MemberManagerEvent event) {
        int resultType = event.getResultType();
        if (9 == resultType) {
            updateMemberAfterMemberChange();
        } else if (8 == resultType) {
            updateMemberAfterMemberChange();
        }
    }

    /**
     * Any IllnessListEvent only closes the progress dialog, which pullIllness opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IllnessListEvent event) {
        dismissProgressDialog();
    }

    /**
     * Re-reads the current member from MemberManager and repaints the portrait and name; unlike
     * exchangeMemberRefresh it neither checks nor updates currentMemberId.
     */
    private void updateMemberAfterMemberChange() {
        memberModel = MemberManager.getInstance().getCurrentMember();
        initPhoto(memberModel);
        memberName.setText(memberModel.getMemberName());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("MePage");
        // Repaints only when the member changed while the tab was away, for example with stored id
        // 3 and MemberManager now reporting 5.
        exchangeMemberRefresh();
        // The device label is refreshed on every resume; any exception from it is logged instead
        // of crashing the page.
        try {
            deviceText();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    public void handleKeyBack() {
        // Back on this tab leaves the app instead of popping a page.
        exitApp();
    }

    private void exchangeMemberRefresh() {
        int tempCurrentMemberId = MemberManager.getInstance().getCurrentMemberId();
        if (currentMemberId != tempCurrentMemberId) {
            currentMemberId = tempCurrentMemberId;
            memberModel = MemberManager.getInstance().getCurrentMember();
            initPhoto(memberModel);
            memberName.setText(memberModel.getMemberName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("MePage");
    }

    @Override
    public void onDestroy() {
        // Clears anything queued on the main-thread handler and drops the EventBus registration
        // before the base teardown, so no event reaches views that are already destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_new;
    }

    @Override
    protected void initData() {
        log.debug("initData()");
        // Registration must happen before events can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        memberModel = MemberManager.getInstance().getCurrentMember();
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        initContentView(view);
        clickEvent();
    }

    private void pullIllness() {
        // pullIllness opens the progress dialog only the first time, while the stored flag is
        // false, and then stores true; a failed write is only logged, so the dialog would appear
        // again next time.
        boolean isIllnessInit = (Boolean) PreferencesFactory.getInstance().getIllnessIsInitPreferences().get();
        if (!isIllnessInit) {
            showProgressDialog();
            boolean put = PreferencesFactory.getInstance().getIllnessIsInitPreferences().put(true);
            if (!put) {
                log.warn("[put value into IllnessIsInitPreferences failed]");
            }
        }
    }

    private void initContentView(View view) {
        memberCenter = (SetupContentLayout) view.findViewById(R.id.view_members);
        deviceManager = (SetupContentLayout) view.findViewById(R.id.view_bind);
        measureMessageLayout = (SetupContentLayout) view.findViewById(R.id.test_message_setup_layout);
        settingLayout = (SetupContentLayout) view.findViewById(R.id.view_setting);
        buyPaperLayout = (SetupContentLayout) view.findViewById(R.id.view_buy_paper);

        memberCenter.setText(R.string.setup_our_family);
        memberCenter.setImageSrc(R.drawable.icon_user_number);
        deviceManager.setImageSrc(R.drawable.icon_user_shebei);
        measureMessageLayout.setText(R.string.me_check_record);
        measureMessageLayout.setImageSrc(R.drawable.more_icon_measure_message);
        buyPaperLayout.setText(R.string.buy_paper);
        buyPaperLayout.setImageSrc(R.drawable.icon_buy_paper);
        settingLayout.setText(R.string.title_setup);
        settingLayout.setImageSrc(R.drawable.me_setup);

        //相片信息
        headImage = (CircleImageView) view.findViewById(R.id.view_setup_head);
        enterEditMemberLinear = (LinearLayout) view.findViewById(R.id.linear_enter_edit_member_page);
        memberName = (TextView) view.findViewById(R.id.tv_setup_username);

        // Uses the memberModel read in initData; a null model is handled inside initMember.
        initMember(memberModel);
    }

    private void deviceText() {
        // The row reads as device management once a device is bound, and as add device otherwise.
        if (DeviceManager.getInstance().isBinded()) {
            deviceManager.setText(R.string.device_manager);
        } else {
            deviceManager.setText(R.string.device_add);
        }
    }

    private void initMember(MemberModel memberModel) {
        // A null model is replaced by an empty one so constructMember has something to read; only
        // the parameter changes, and the memberModel field keeps its value.
        if (null == memberModel) {
            memberModel = new MemberModel();
            log.error("MemberModel is null");
        }
        constructMember(memberModel);
    }

    private void initPhoto(MemberModel memberModel) {
        // A non-empty portrait URL is loaded through ImageLoaderManager; otherwise a bundled
        // drawable is picked from the member's head id.
        if (!TextUtils.isEmpty(memberModel.getPortraitUrl())) {
            ImageLoaderManager.getInstance(getAppContext()).displayImage(headImage, memberModel.getPortraitUrl());
        } else {
            headImage.setImageResource(MemberModel.getMemberHeadPhoto(memberModel.getMemberHeadId()));
        }

    }

    private void initTitle(View view) {
        ToolbarLayout toolbar = (ToolbarLayout) view.findViewById(R.id.view_titlebar);
        toolbar.setTitle(R.string.title_user_center);
        toolbar.setTextColor(R.color.white);
        // The tab has no back arrow, which matches handleKeyBack exiting the app.
        toolbar.setBackDisable();
        toolbar.setShadowLineLight();

    }


    private void clickEvent() {
        memberCenter.setOnClickListener(this);
        deviceManager.setOnClickListener(this);
        measureMessageLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        // All six targets share this fragment as listener and are told apart by view id in
        // onClick.
        enterEditMemberLinear.setOnClickListener(this);
        buyPaperLayout.setOnClickListener(this);
    }

    private void constructMember(MemberModel memberModel) {
        memberName.setText(memberModel.getMemberName());
        initPhoto(memberModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_enter_edit_member_page:
                // Passes the memberModel field, which may be older than MemberManager's current
                // member if no refresh has run since.
                UiHelper.showMemberEditPage(getAppActivity(), memberModel);
                break;
            case R.id.view_members:
                // 点击 设置-成员与我
                StatisticsHelper.getInstance().onEvent(getAppContext(), "me_family_and_i_click");
                UiHelper.showMemberListPage(getAppActivity());
                break;
            case R.id.view_bind:
                // The false flag is passed on to UiHelper.showDeviceWherePage unchanged.
                UiHelper.showDeviceWherePage(getAppActivity(), false);
                break;
            case R.id.test_message_setup_layout:
                UiHelper.showDataNoticePage(getAppActivity());
                break;
            case R.id.view_buy_paper:
                showTestPaperDialog(getAppActivity());
                break;
            case R.id.view_setting:
                gotoSetup();
                break;
            default:
                break;
        }

    }

    /**
     * Information-only dialog: the single negative button just dismisses it, and
     * setCancelable(true) also lets back or an outside touch close it.
     */
    private void showTestPaperDialog(Activity activity) {
        final CommonAlertDialog dialog = new CommonAlertDialog(activity).builder();
        dialog.setTitle(R.string.buy_paper);
        dialog.setMsgUpdate(getResources().getString(R.string.buy_paper_content));
        dialog.setNegativeButton(getResources().getString(R.string.wx_knows), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void gotoSetup() {
        // 点击 设置-设置
        StatisticsHelper.getInstance().onEvent(getAppContext(), "me_setting_click");
        UiHelper.showSetupPage(getAppActivity());
    }

}
