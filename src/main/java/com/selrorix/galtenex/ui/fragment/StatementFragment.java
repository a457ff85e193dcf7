/*
 * Static statement screen: the layout supplies the content, and the code only titles the toolbar,
 * wires its back arrow to the activity's back handling and reports page timing as
 * "SettingStatementPage".
 */
package com.selrorix.galtenex.ui.fragment;

import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class StatementFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statement;
    }

    /**
     * No data needs loading, because all content comes from the layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View rootView) {
        initTitle(rootView);
    }

    private void initTitle(View rootView) {
        ToolbarLayout titleBar = (ToolbarLayout)rootView.findViewById(R.id.view_titlebar);
        titleBar.setTitle(R.string.statement);

        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing starts here and ends in onPause, so each visible period is counted once.
        StatisticsHelper.getInstance().onPageStart("SettingStatementPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SettingStatementPage");
    }


}
