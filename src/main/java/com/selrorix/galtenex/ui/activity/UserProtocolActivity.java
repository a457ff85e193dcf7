/*
 * Shows the user agreement layout with a toolbar titled 用户协议 whose navigation button closes the
 * screen. The toolbar field is set by the generated ButterKnife injector, which looks up
 * R.id.toolbar_user_protocol and clears the field again on reset.
 */
package com.selrorix.galtenex.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.ui.activity.base.BaseViewActivity;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class UserProtocolActivity extends BaseViewActivity {


    /**
     * Left non-private because the injector in this package assigns it directly.
     */
    @InjectView(R.id.toolbar_user_protocol)
    ToolbarLayout toolbarUserProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    protected void initTitle() {
        // The navigation button calls finish() directly instead of onBackPressed().
        toolbarUserProtocol.setTitle("用户协议");
        toolbarUserProtocol.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
