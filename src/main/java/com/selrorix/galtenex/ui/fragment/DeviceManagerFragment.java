/*
 * Runs a device settings screen with two rows, one to unbind the current device and one to change
 * its Wi-Fi. initView finds and labels the rows, fills the unbind row from DeviceManager's current
 * device model, and routes both clicks to onClick, which picks an action by view id. Unbinding
 * asks for confirmation, shows the last six characters of the device id, and posts the unbind
 * request with an UnbindHandler that receives the result. Changing Wi-Fi asks for confirmation and
 * opens SmartLinkActivity only while the phone is on Wi-Fi.
 */
package com.selrorix.galtenex.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.lib.util.NetworkUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.device.RemoveMobileBindVolleyHandler;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.ui.activity.SmartLinkActivity;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.handler.UnbindHandler;
import com.selrorix.galtenex.ui.view.SetupLayout;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

public class DeviceManagerFragment extends BaseFragment implements View.OnClickListener {
    private SetupLayout unBind;
    private SetupLayout updateWifi;


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup_device;
    }

    /**
     * Type 2 and any unlisted type get the device_1 text and facility icon, while types 3, 5 and 6
     * get device_2 and the stick icon. A null model leaves the row as the layout defined it.
     */
    private void showDevice(DeviceModel deviceModel){
        if(deviceModel !=null){
            if(deviceModel.getDeviceType() ==2) {
                unBind.setContextText(R.string.device_1);
                unBind.setPic(R.drawable.icon_facility);
            }else if(deviceModel.getDeviceType() ==3) {//杖
                unBind.setContextText(R.string.device_2);
                unBind.setPic(R.drawable.icon_stick);
            }else if(deviceModel.getDeviceType() ==5 || deviceModel.getDeviceType() ==6){//杖
                unBind.setContextText(R.string.device_2);
                unBind.setPic(R.drawable.icon_stick);
            }else{
                unBind.setContextText(R.string.device_1);
                unBind.setPic(R.drawable.icon_facility);
            }
        }
    }

    private void clickEvent(){
        unBind.setOnClickListener(this);
        updateWifi.setOnClickListener(this);
    }

    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.view_titlebar);
        titleBar.setTitle(R.string.device_manager);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        unBind = (SetupLayout) view.findViewById(R.id.view_unbind);
        updateWifi = (SetupLayout) view.findViewById(R.id.view_update_device_wifi);
        unBind.setText(R.string.unbind);
        updateWifi.setText(R.string.update_wifi);
        // showDevice and clickEvent run only after both rows are found, since both use unBind and
        // updateWifi.
        showDevice(DeviceManager.getInstance().getDeviceModel());
        clickEvent();
    }

    /**解绑设备*/
    private void unBind(){
        // Each click creates a fresh UnbindHandler tied to the activity, and that handler receives
        // the outcome of the unbind request.
        UnbindHandler handler = new UnbindHandler(getAppActivity());
        startUnbindDevice(handler);
    }

    /**修改设备wifi*/
    private void updateWifi(){
        // A click that isFastDoubleClick reports as too quick does nothing, so a double tap does
        // not stack two dialogs.
        if (!CommonUtils.isFastDoubleClick()) {
            final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
            dialog.setCancelable(true);
            dialog.setTitle(R.string.warnging_title);
            dialog.setMsg(getResources().getString(R.string.tip_to_change_device_wifi));
            dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setPositiveButton(getResources().getString(R.string.enter_update_wifi), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Proceeds only when the network type name is exactly "wifi". On any other
                    // type the dialog stays open and a toast is shown.
                    if (NetworkUtils.getNetworkTypeName(getAppContext()).equals("wifi")) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(getAppActivity(), SmartLinkActivity.class);
                        intent.putExtra("update_wifi", true);
                        startActivity(intent);
                        StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_wifi_change_click");//智能配置事件：点击修改Wifi
                    } else {
                        ToastUtils.doToast( R.string.please_makesure_connect_wifi);
                    }
                }
            });
            dialog.show();
        }
    }

    public void startUnbindDevice(final UnbindHandler mHandler) {
        final Context context = getAppActivity();
        final CommonAlertDialog dialog = new CommonAlertDialog(context).builder();
        dialog.setCancelable(true);
        dialog.setMsg(context.getResources().getString(R.string.setup_unbind));
        DeviceModel deviceModel = DeviceManager.getInstance().getDeviceModel();
        // A missing model or an empty id leaves showDeviceString null, and that null is what gets
        // passed to setMsg1.
        String deviceId = deviceModel != null ? deviceModel.getDeviceId() : null;
        String showDeviceString = null;

        if(!TextUtils.isEmpty(deviceId)){
            int length = deviceId.length();
            // The id needs at least six characters, and its last six are uppercased; for example,
            // "a1b2c3d4" becomes "B2C3D4". Type 2 uses the galtenex_device_id_1 format and every
            // other type uses _2, unlike showDevice, which treats unlisted types like type 2.
            if(deviceModel.getDeviceType()==2){
                showDeviceString = String.format(context.getResources().getString(R.string.galtenex_device_id_1), deviceId.substring(length - 6).toUpperCase());
            }else{
                showDeviceString = String.format(context.getResources().getString(R.string.galtenex_device_id_2), deviceId.substring(length - 6).toUpperCase());
            }
        }
        dialog.setMsg1(showDeviceString);
        dialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.getInstance().onEvent(context, "setting_unbind_cancel_click");
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(context.getResources().getString(R.string.enter), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, a toast is shown and the dialog is closed without sending anything.
                // Online, the request is posted first, and the activity's progress dialog is shown
                // after the dialog closes.
                if (NetworkUtils.isNetworkConnected(context)) {
                    VolleyFactory.getInstance(context).postRequest(new RemoveMobileBindVolleyHandler(context, mHandler));
                    dialog.dismiss();
                    getAppActivity().showProgressDialog();
                }else{
                    ToastUtils.doToast(R.string.connect_timeout);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the two rows register this listener, so one of the cases always matches.
        switch (v.getId()){
            case R.id.view_unbind:
                unBind();
                break;
            case R.id.view_update_device_wifi:
                updateWifi();
                break;
        }
    }


}
