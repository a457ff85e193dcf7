package com.selrorix.galtenex.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.galtenex.R;

/**
     * @generated
     */
    @SuppressWarnings("all")
    public class UserProtocolActivity$$ViewInjector implements ButterKnife.Injector<com.selrorix.galtenex.ui.activity.UserProtocolActivity> {
        public void inject(ButterKnife.Finder finder, final com.selrorix.galtenex.ui.activity.UserProtocolActivity target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.toolbar_user_protocol, "field 'toolbarUserProtocol'");
            target.toolbarUserProtocol = (com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout) view;
        }

        public void reset(com.selrorix.galtenex.ui.activity.UserProtocolActivity target) {
            target.toolbarUserProtocol = null;
        }
    }
