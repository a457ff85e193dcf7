/*
 * Ask-doctor tab. Two entries open the question page and the conversation list through UiHelper,
 * and a red dot shows unread messages. The unread state is kept in hasUnread, so a call to
 * addOrRemoveRedPoint made before initView takes effect once the view exists. Resume and pause
 * report the page to StatisticsHelper, and back exits the app.
 */
package com.selrorix.galtenex.ui.fragment.tab;

import android.view.View;
import android.widget.ImageView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

/**
 * 问医生 tab：提问入口和我的问诊会话列表入口
 */
public class AskDoctorFragment extends BaseTabFragment implements View.OnClickListener {

    private ImageView redPoint;
    private boolean hasUnread;

    public AskDoctorFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_doctor;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        ToolbarLayout toolbar = (ToolbarLayout) view.findViewById(R.id.toolbar_ask_doctor);
        toolbar.setTitle(R.string.tab_doctor);
        toolbar.setBackDisable();
        redPoint = (ImageView) view.findViewById(R.id.iv_conversation_red_point);
        view.findViewById(R.id.bt_ask_doctor).setOnClickListener(this);
        view.findViewById(R.id.rl_my_conversation).setOnClickListener(this);
        addOrRemoveRedPoint(hasUnread);
    }

    /**
     * 有未读的医生消息时显示“我的问诊”上的红点
     */
    public void addOrRemoveRedPoint(boolean show) {
        hasUnread = show;
        // redPoint is null before initView runs, so at that point only the flag changes.
        if (redPoint != null) {
            redPoint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ask_doctor:
                UiHelper.showFullAskInfoPage(getAppActivity(), null, 0, 0);
                break;
            case R.id.rl_my_conversation:
                UiHelper.showDoctorConversationList(getAppActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of the tab is reported once.
        StatisticsHelper.getInstance().onPageStart("AskDoctorPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("AskDoctorPage");
    }

    @Override
    public void handleKeyBack() {
        exitApp();
    }
}
