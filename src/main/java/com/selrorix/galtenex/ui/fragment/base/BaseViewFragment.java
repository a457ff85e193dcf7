package com.selrorix.galtenex.ui.fragment.base;

import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseFragment with ButterKnife views and an optional EventBus subscription.
 */
public abstract class BaseViewFragment extends BaseFragment {

    /**
     * Must answer the same in initData and onDestroy, so register and unregister pair up.
     */
    protected abstract boolean initEventBus();

    @Override
    protected void initData() {
        if (initEventBus()) EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.inject(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initEventBus()) EventBus.getDefault().unregister(this);
    }
}
