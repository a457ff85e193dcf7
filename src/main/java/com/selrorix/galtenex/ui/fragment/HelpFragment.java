/*
 * Shows a help menu of four rows. Tapping a row records a statistics event and replaces
 * R.id.content with a HelpContentFragment for page 1 to 4, and the transaction goes on the back
 * stack, so pressing back returns to this menu. onResume and onPause bracket the time spent on the
 * screen under the SettingHelpPage name.
 */
package com.selrorix.galtenex.ui.fragment;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class HelpFragment extends BaseFragment implements View.OnClickListener {

    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.view_titlebar);
        titleBar.setTitle(R.string.help);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // All four rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        RelativeLayout help1 = (RelativeLayout) view.findViewById(R.id.rl_help_1);
        RelativeLayout help2 = (RelativeLayout) view.findViewById(R.id.rl_help_2);
        RelativeLayout help3 = (RelativeLayout) view.findViewById(R.id.rl_help_3);
        RelativeLayout help4 = (RelativeLayout) view.findViewById(R.id.rl_help_4);
        help1.setOnClickListener(this);
        help2.setOnClickListener(this);
        help3.setOnClickListener(this);
        help4.setOnClickListener(this);
        initTitle(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.getInstance().onPageStart("SettingHelpPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("SettingHelpPage");
    }

    @Override
    public void onClick(View v) {
        // Uses the platform fragment manager, so R.id.content has to be a container in the view
        // hierarchy of the hosting activity.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        HelpContentFragment fragment = null;
        switch (v.getId()) {
            case R.id.rl_help_1:
                StatisticsHelper.getInstance().onEvent(getAppContext(), "setup_help_one_scan_click");
                fragment = HelpContentFragment.newInstance(1);
                ft.replace(R.id.content, fragment);
                break;
            case R.id.rl_help_2:
                StatisticsHelper.getInstance().onEvent(getAppContext(), "setup_help_two_scan_click");
                fragment = HelpContentFragment.newInstance(2);
                ft.replace(R.id.content, fragment);
                break;
            case R.id.rl_help_3:
                StatisticsHelper.getInstance().onEvent(getAppContext(), "setup_help_three_scan_click");
                fragment = HelpContentFragment.newInstance(3);
                ft.replace(R.id.content, fragment);
                break;
            case R.id.rl_help_4:
                StatisticsHelper.getInstance().onEvent(getAppContext(), "setup_help_four_scan_click");
                fragment = HelpContentFragment.newInstance(4);
                ft.replace(R.id.content, fragment);
                break;
        }
        // Only the four rows register this listener, so one case always runs. Adding the
        // transaction to the back stack without a name lets back pop the help page and show this
        // menu again.
        ft.addToBackStack(null);
        ft.commit();
    }
}
