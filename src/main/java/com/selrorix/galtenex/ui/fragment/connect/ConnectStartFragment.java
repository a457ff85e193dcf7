/*
 * Shows the first step of Wi-Fi device setup. It pre-fills the connected network's SSID and takes
 * a password, and on confirm it packs SSID, password and access-point BSSID into a WifiModel for
 * the host to switch to the connecting step. The host supplies the update-wifi flag read in
 * initData, and initView uses it to hide or show the bottom link area and its QR listener. Clicks
 * on the confirm button, the QR text or the background area hide the soft keyboard, and back
 * closes the whole activity.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.device.esptouch.wifi.EspWifiAdminSimple;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.model.WifiModel;
import com.selrorix.galtenex.ui.utils.UiHelper;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class ConnectStartFragment extends ConnectBaseFragment implements View.OnClickListener {
    @InjectView(R.id.bt_confirm)
    Button btnStartConnect;
    @InjectView(R.id.et_pwd)
    EditText editWifiPwd;
    @InjectView(R.id.et_ssid)
    EditText editWifiSsid;
    @InjectView(R.id.relative_click)
    View clickRelative;
    @InjectView(R.id.view_titlebar_conect)
    ToolbarLayout titleBar;
    @InjectView(R.id.tv_qr_jump)
    TextView qrJump;
    private boolean isUpdateWifi;

    private ILogger log = LoggerFactory.getLogger(getClass());
    private boolean havJumpButton;
    /**
     * Must run before the fragment initializes, because initData reads have_jump_button straight
     * from the arguments.
     */
    public void setStartArgument(boolean haveJumpButton){
        Bundle b = new Bundle() ;
        b.putBoolean("have_jump_button",haveJumpButton);
        setArguments(b);
    }



    private EspWifiAdminSimple espWifiAdminSimple;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_connect;
    }


    @Override
    protected void initData() {
        super.initData();
        havJumpButton = getArguments().getBoolean("have_jump_button");
        // initView and getWifiInfo both read the connected network through this helper, so it must
        // exist before either runs.
        espWifiAdminSimple = new EspWifiAdminSimple(getAppContext());
        isUpdateWifi = backHandlerInterface.getUpdateWifiTag();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        initTitle();
        //关闭软键盘
        clickRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddSoftInput(v);
            }
        });
        // These locals find the same ids as the injected fields and shadow them for the rest of
        // this method.
        EditText editWifiSsid = (EditText) view.findViewById(R.id.et_ssid);
        EditText editWifiPwd = (EditText) view.findViewById(R.id.et_pwd);
        editWifiPwd.setFocusable(true);
        editWifiSsid.setFocusable(true);
        editWifiPwd.setFocusableInTouchMode(true);
        editWifiSsid.setFocusableInTouchMode(true);
        // Focus is requested on the password first and on the SSID last, so the later request
        // leaves the SSID field focused.
        editWifiPwd.requestFocus();
        editWifiSsid.requestFocus();
        // Pre-fills the SSID of the network the phone is on, so the user normally types only the
        // password.
        editWifiSsid.setText(espWifiAdminSimple.getWifiConnectedSsid());

        LinearLayout lineaBottom = (LinearLayout)view.findViewById(R.id.connect_link_bottom_ll);
        // In update-wifi mode the bottom link area is hidden and the QR text loses its click
        // listener; otherwise both are enabled.
        if (isUpdateWifi){
            lineaBottom.setVisibility(View.GONE);
            qrJump.setOnClickListener(null);
        }else {
            lineaBottom.setVisibility(View.VISIBLE);
            qrJump.setOnClickListener(this);
        }
        btnStartConnect.setOnClickListener(this);
        qrJump.setVisibility(View.INVISIBLE);

    }

    @Override
    protected boolean initEventBus() {
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hiddSoftInput(View v) {
        // Uses the window token of whichever view was clicked; flag 0 adds no extra hide
        // conditions.
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initTitle() {
        titleBar.setTitle(R.string.active_device);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 得到当前网络的ssid和key
     */
    private void getWifiInfo() {
        //判断network是否连接wifi
        if (!NetworkUtils.getNetworkTypeName(getAppContext()).equals("wifi")) {
            // Any network type name other than exactly wifi stops here with a toast and no
            // transition.
            ToastUtils.doToast(R.string.please_makesure_connect_wifi);
        } else {
            StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_enter_click");
            // The SSID is re-read from the adapter and written back into the field, so an SSID
            // typed by the user is replaced and never sent; only the password comes from input.
            String wifiSsid = espWifiAdminSimple.getWifiConnectedSsid();
            editWifiSsid.setText(wifiSsid);
            String wifiPwd = editWifiPwd.getText().toString();
            String apBssid = espWifiAdminSimple.getWifiConnectedBssid();
            WifiModel wifiModel = new WifiModel(wifiSsid, wifiPwd, apBssid);
            log.debug("---------wifiModel{}", wifiModel);
            // The host takes the model and switches to the connecting step, which gets it through
            // setLinkArgument.
            backHandlerInterface.transToConnectingFragment(wifiModel);
        }
    }

    private void bindDeviceByQr() {
        StatisticsHelper.getInstance().onEvent(getAppContext(),"choose_qr_click");
        UiHelper.showLeadBindPage(getAppContext());
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button and the QR text are dispatched, and every click routed here then
        // hides the keyboard.
        switch (v.getId()) {
            case R.id.bt_confirm:
                getWifiInfo();
                break;
            case R.id.tv_qr_jump:
                bindDeviceByQr();
                break;
        }
        hiddSoftInput(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start use the same page name, so the statistics can pair them.
        StatisticsHelper.getInstance().onPageEnd("ChooseBindDevicePage");
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("editWifiPwd isFocusable:{} isFocused:{}", editWifiPwd.isFocusable(), editWifiPwd.isFocused());
        log.debug("editWifiSsid isFocusable:{} isFocused:{}", editWifiSsid.isFocusable(), editWifiSsid.isFocused());
        StatisticsHelper.getInstance().onPageStart("ChooseBindDevicePage");

    }



    @Override
    public void onBackPressed() {
        // Back from this first step finishes the activity instead of returning to an earlier
        // fragment.
        getAppActivity().finish();
    }

}
