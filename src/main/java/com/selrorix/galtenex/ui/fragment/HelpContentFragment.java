/*
 * Shows one of four help pages, chosen by an integer argument. newInstance stores that integer in
 * the fragment's arguments, and initData copies it into mParam1, which getLayoutId reads to pick
 * the layout.
 */
package com.selrorix.galtenex.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;

public class HelpContentFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private int mParam1;
    private ILogger log = LoggerFactory.getLogger(getClass());


    public static HelpContentFragment newInstance(int param1) {
        HelpContentFragment fragment = new HelpContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Values 1 to 4 map to the matching help layout. Any other value returns 0, including the
        // default 0 that mParam1 holds before initData has read the argument.
        int id = 0;
        switch (mParam1) {
            case 1:
                id = R.layout.fragment_help1;
                break;
            case 2:
                id = R.layout.fragment_help2;
                break;
            case 3:
                id = R.layout.fragment_help3;
                break;
            case 4:
                id = R.layout.fragment_help4;
                break;
        }
        return id;
    }

    @Override
    protected void initData() {
        // Without arguments, mParam1 stays 0 and getLayoutId yields 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    protected void initView(View view) {

    }
}
