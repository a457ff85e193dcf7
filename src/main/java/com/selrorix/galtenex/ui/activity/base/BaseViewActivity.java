/*
 * Template for activities built from a layout. onCreate inflates getLayoutId, injects views with
 * ButterKnife and registers with the default EventBus when initEventBus allows. It then calls
 * initTitle, initView and initData in that order. onDestroy undoes the EventBus registration and
 * the view injection.
 */
package com.selrorix.galtenex.ui.activity.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseViewActivity<BR>
 * 配置InjectView
 */
public abstract class BaseViewActivity extends BaseActivity {

    protected ILogger log = LoggerFactory.getLogger(getClass());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        // initEventBus is asked again in onDestroy. It must return the same value both times so
        // that registration and unregistration pair up.
        if (initEventBus()) EventBus.getDefault().register(this);
        initTitle();
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void handleResult(Object... objs) {
    }

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract boolean initEventBus();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initEventBus()) EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }
}
