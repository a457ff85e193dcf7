/*
 * Offers a retry of the Wi-Fi link or a switch to QR device scanning. setLinkArgument packs the
 * Wi-Fi model and a flag into the arguments, initData unpacks them, and initView uses the flag to
 * show or hide the scan button. Retry asks the host listener to go to the connecting fragment with
 * the same Wi-Fi model. Back, from the toolbar or the activity, asks the listener for the start
 * fragment.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.model.WifiModel;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class ConnectFailureFragment extends ConnectBaseFragment implements View.OnClickListener {
    @InjectView(R.id.view_titlebar_conect)
    ToolbarLayout toolbarLayout;
    @InjectView(R.id.bt_try_again)
    Button btTryAgain;
    @InjectView(R.id.bt_scanning_device)
    Button btScanningDevice;
    private ILogger log = LoggerFactory.getLogger(getClass());
    private WifiModel wifiModel;
    private boolean havJumpButton;

    /**
     * Must be called before the fragment is shown, because initData reads both keys from
     * getArguments and would fail on a null bundle.
     */
    public void setLinkArgument(WifiModel wifiModel, boolean havJumpButton) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("have_jump_button", havJumpButton);
        bundle.putSerializable("wifi", wifiModel);
        setArguments(bundle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_connect_failure;
    }


    @Override
    protected void initData() {
        super.initData();
        wifiModel = (WifiModel) getArguments().getSerializable("wifi");
        havJumpButton = getArguments().getBoolean("have_jump_button");
        log.debug("---------wifiModel:{}", wifiModel);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle();
        btScanningDevice.setOnClickListener(this);
        btTryAgain.setOnClickListener(this);
        if (havJumpButton) {
            btScanningDevice.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btScanningDevice.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected boolean initEventBus() {
        return false;
    }

    private void initTitle() {
        toolbarLayout.setTitle(R.string.active_device);
        toolbarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.bt_try_again:
                // Retrying is allowed only while the network type name is exactly "wifi"; any
                // other type just shows a toast asking the user to connect.
                if (NetworkUtils.getNetworkTypeName(getAppContext()).equals("wifi")) {
                    backHandlerInterface.transToConnectingFragment(wifiModel);
                } else {
                    ToastUtils.doToast(R.string.please_makesure_connect_wifi);
                }
                break;
            case R.id.bt_scanning_device:
                // Logs a statistics event before opening the bind-guide page; this branch makes no
                // call on the host listener.
                StatisticsHelper.getInstance().onEvent(getAppContext(), "smartLink_failure_to_scanQRCode");
                UiHelper.showLeadBindPage(getAppContext());
                break;

        }

        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        log.error("--------------------------3");
        // Hands navigation to the host listener, asking for the start fragment.
        backHandlerInterface.transToStartFragment();
    }


}
