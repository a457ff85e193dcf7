/*
 * Runs the timed search step of device setup. It starts an Esptouch task with the chosen Wi-Fi
 * credentials, opens a UDP socket that broadcasts and listens for device replies, and counts down
 * 60 one-second ticks on a progress ring. Socket callbacks decode each reply into a DeviceModel
 * and post it to a weakly held Handler, which adds one radio button per new device; the same
 * Handler drives the ticks. The connect button stops the search and then either posts a bind
 * request or, in update-wifi mode, checks the chosen device against the current one. A timeout
 * with no device sends the WifiModel on to the failure step.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.device.esptouch.link.EsptouchLink;
import com.selrorix.galtenex.device.socket.SocketCallbackListener;
import com.selrorix.galtenex.device.socket.SocketManager;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.device.DeviceBindVolleyHandler;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.manager.SmartLinkDecodeManager;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.model.WifiModel;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.handler.BindDeviceHandler;
import com.selrorix.galtenex.ui.view.RoundProgressBar;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.util.HashMap;
import java.util.Map;

public class ConnectingFragment extends ConnectBaseFragment implements View.OnClickListener {
    /**
     * Message code for one countdown tick; each tick posts the next one a second later.
     */
    private static final int PROGRESS_OPENING = 1;
    /**
     * Message code for a decoded device carried in the message data under the key device_add.
     */
    public static final int MSG_WHAT_DEVICE_ADD = 2;
    /**
     * Seconds left; startConnect resets it to 60 and each tick subtracts one.
     */
    private int countDown = 60;
    @InjectView(R.id.pb_linking)
    RoundProgressBar timePross;
    @InjectView(R.id.tv_show_time)
    TextView mTextViewShowTime;
    @InjectView(R.id.connect_device_tips)
    TextView tipsTextView;
    @InjectView(R.id.rg_devices_list)
    RadioGroup devicesRadioGroup;
    @InjectView(R.id.bt_connect_device_1)
    Button devicesConnectButton;
    @InjectView(R.id.view_titlebar_conect)
    ToolbarLayout toolbarLayout;

    private WifiModel wifiModel;

    private SocketManager socketManager;
    private EsptouchLink esptouchLink;
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * Receive buffer handed to the socket manager for UDP replies; onReceive passes the decoder
     * only the packet's length in bytes.
     */
    private byte[] buffer = new byte[100];

    /**
     * Devices found so far, keyed by DeviceModel.hashCode(). The same value is each radio button's
     * tag, so a selection maps back here. Stays null until the first device arrives.
     */
    private Map<Integer, DeviceModel> devicesMac;
    private boolean isUpdateWifi;
    /**
     * Built at field initialization, so it runs on the looper of the thread that creates the
     * fragment; socket callbacks reach the views only through it.
     */
    private ConnectingHandler handler = new ConnectingHandler(this);

    /**
     * Stores the model under wifi; initData reads it back and startConnect uses its SSID, BSSID
     * and password.
     */
    public void setLinkArgument(WifiModel wifiModel){
        Bundle b = new Bundle() ;
        b.putSerializable("wifi",wifiModel);
        setArguments(b);
    }

    /**
     * stop the countdown and close the socket and esptouch link
     */
    private void closeConnect() {
        timePross.setProgress(0);
        // Removing pending ticks breaks the self-rescheduling chain, so connecting is not called
        // again after a bind, a back press or a timeout.
        handler.removeMessages(PROGRESS_OPENING);
        stopSearch();
    }

    /**
     * The socket and Esptouch link are stopped only while the socket is open. A second call, for
     * example at timeout and then at bind, does nothing.
     */
    private void stopSearch() {
        if (!SocketManager.getInstance().isClosed()) {
            SocketManager.getInstance().closeSocket();
            EsptouchLink.getInstance().interrupt();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_connecting;
    }

    @Override
    protected void initData() {
        super.initData();
        wifiModel = (WifiModel) getArguments().getSerializable("wifi") ;
        isUpdateWifi = backHandlerInterface.getUpdateWifiTag();

        log.debug("-----------------onCreate,wifiModel:{}",wifiModel);
        try {
            // When the model is missing, the throw skips fetching both singletons and the error is
            // only logged.
            if (wifiModel == null) {
                throw new NullPointerException("wifiModel can not null");
            }
            socketManager = SocketManager.getInstance();
            esptouchLink = EsptouchLink.getInstance();
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle();
        initContentView(view);
        // startConnect comes last because it fills the radio group and countdown text set up by
        // initContentView.
        startConnect();
    }


    @Override
    protected boolean initEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending tick and device message, so none is handled after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Stops a search that is still running, without touching views.
        stopSearch();
        super.onDestroy();
    }

    private void initContentView(View view) {

        // Re-finds by id the same views that injection binds to these fields.
        mTextViewShowTime = (TextView) view.findViewById(R.id.tv_show_time);
        tipsTextView = (TextView) view.findViewById(R.id.connect_device_tips);
        devicesConnectButton = (Button) view.findViewById(R.id.bt_connect_device_1);
        // The button reads as a link action in normal mode and as an update-wifi action in update
        // mode.
        if (!isUpdateWifi){
            devicesConnectButton.setText(R.string.link1);
        }else {
            devicesConnectButton.setText(R.string.update_wifi);
        }
        devicesRadioGroup = (RadioGroup) view.findViewById(R.id.rg_devices_list);
        timePross = (RoundProgressBar) view.findViewById(R.id.pb_linking);

        devicesConnectButton.setOnClickListener(this);

        // Checking any device enables the connect button; nothing in this class disables it again.
        devicesRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                devicesConnectButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown and the search before the host switches back to the start step.
        closeConnect();
        StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_quit_click");
        backHandlerInterface.transToStartFragment();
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

    /**
     * 开始联网
     */
    private void startConnect() {
        log.debug("[ConnectingFragment] startConnect()   onStart,wifiModel:{}", wifiModel);
       // Clears buttons left from an earlier run and restarts the count at 60.
       devicesRadioGroup.removeAllViews();
        countDown =60;
        mTextViewShowTime.setText(String.valueOf(countDown));
        esptouchLink.initEsptouchTask(wifiModel.getWifiSsid(), wifiModel.getWifiBssid(), wifiModel.getWifiPwd(), false, getAppContext());
        esptouchLink.executeForResults(2);
        // The first tick is posted one second after start, matching the spacing of later ticks.
        handler.sendMessageDelayed(Message.obtain(handler, PROGRESS_OPENING), 1000);
        final SmartLinkDecodeManager smartLinkDecodeManager = SmartLinkDecodeManager.getInstance();
        SocketCallbackListener listener = new SocketCallbackListener() {
            @Override
            public void onReceive(DatagramPacket udpReceivePacket) {
                // InetAddress.toString() gives host/address, and with no host name that is
                // /address, so substring(1) drops the slash; the result is only logged.
                String response = udpReceivePacket.getAddress().toString().substring(1);
                log.debug("[ConnectingFragment] startConnect()   response:{}", response);
                byte[] getDatas = udpReceivePacket.getData();
                int size = udpReceivePacket.getLength();
                log.debug("[ConnectingFragment] startConnect()   size:{}", size);
                // The buffer may hold leftovers from longer packets, so the packet length goes to
                // the decoder with the data.
                smartLinkDecodeManager.setDatas(getDatas, size);
                DeviceModel deviceModel = smartLinkDecodeManager.getDeviceMessage();
                log.debug("[ConnectingFragment] startConnect()   deviceModel:{}",deviceModel);
                // A reply that does not decode to a device is dropped; a decoded one goes to the
                // handler instead of touching views from this callback.
                if (deviceModel != null) {
                    Message msg = Message.obtain(handler);
                    Bundle b = new Bundle();
                    b.putSerializable("device_add", deviceModel);
                    msg.setData(b);
                    msg.what = MSG_WHAT_DEVICE_ADD;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(Exception e) {
                log.error(e);
            }
        };
        // The socket is opened before the broadcast is sent and the receive loop is started, and
        // both use the same listener.
        socketManager.initSocket();
        socketManager.udpBroastSend(listener);
        socketManager.udpBroadcastReceive(buffer, listener);
    }

    /**
     * Bind Device
     */
    private void smartLinkBindDevice() {
        // Stops the countdown and search first, so no timeout fires while the bind or check is in
        // progress.
        closeConnect();
        RadioButton radioButton = (RadioButton) devicesRadioGroup.findViewById(devicesRadioGroup.getCheckedRadioButtonId());
        // The tag holds the Integer hash key set in showDeviceButtonView, and the cast unboxes it.
        int hashcode = (int) radioButton.getTag();
        final DeviceModel deviceModel = devicesMac.get(hashcode);
        try {
            // A missing device, or any exception below, is logged and reported with the
            // device_null toast.
            if (deviceModel == null) {
                throw new NullPointerException("Device is null");
            }
            if (!isUpdateWifi){
                // In normal mode this shows a progress dialog and posts the bind request for
                // BindDeviceHandler to answer. The success event is recorded when the request is
                // posted, not when it returns.
                showProgressDialog();
                BindDeviceHandler bindHandler = new BindDeviceHandler(getAppActivity());
                VolleyFactory.getInstance(getAppContext()).postRequest(new DeviceBindVolleyHandler(getAppContext(), bindHandler,deviceModel,1));
                StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_success");
            }else {
                DeviceModel deviceModelAllReady = DeviceManager.getInstance().getDeviceModel();
                // Update mode compares device ids with the device DeviceManager holds. Equal ids
                // count as success and other ids as failure, and the activity finishes either way.
                if (TextUtils.equals(deviceModel.getDeviceId(),deviceModelAllReady.getDeviceId())){
                    ToastUtils.doToast(R.string.upwifi_success);
                    getAppActivity().finish();
                    StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_device_wifi_change_successful");
                }else {
                    ToastUtils.doToast(R.string.upwifi_error);
                    getAppActivity().finish();
                    StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_wifi_change_failure");
                }
            }

        } catch (Exception e) {
            log.error(e);
            ToastUtils.doToast(getString(R.string.device_null));
        }
    }

    private void connecting() {
        // For example, at countDown 57 the elapsed time is 3 and the progress is 18; progress
        // climbs by 6 per tick and reaches 360 at zero.
        countDown--;
        mTextViewShowTime.setText(String.valueOf(countDown));
        int time = 60 - countDown;
        timePross.setProgress(time * 6);
        // The next tick is scheduled only while seconds remain, so the tick that reaches zero
        // schedules none.
        if (countDown > 0) {
            Message message = handler.obtainMessage(PROGRESS_OPENING);
            handler.sendMessageDelayed(message, 1000);
        } else {
            log.error("----------------");
            closeConnect();
            // At timeout, if devices were found the user stays here with a prompt to pick one.
            // With none, the failure event is logged and the host moves to the failure step.
            if (devicesMac != null && !devicesMac.isEmpty()) {
                ToastUtils.doToast(getString(R.string.connecting_message));
            } else {
                sbTongJi();
                backHandlerInterface.transToFailureFragment(wifiModel);
            }
        }
    }

    private void sbTongJi() {
        // The failure event name depends on the mode.
        if (isUpdateWifi){
            StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_wifi_change_failure");
        }else {
            StatisticsHelper.getInstance().onEvent(getAppContext(), "smartlink_failure");
        }
    }

    /**
     * 将搜索到的设备名称保存
     */
    private void addDeviceMac(Message msg) {
        // The first device creates the map and switches the page from waiting to selection by
        // changing the tip and showing the radio group.
        if (devicesMac == null) {
            devicesMac = new ArrayMap<>();
            tipsTextView.setText(R.string.select_device);
            devicesRadioGroup.setVisibility(View.VISIBLE);
        }
        Bundle b = msg.getData();
        DeviceModel dev = (DeviceModel) b.get("device_add");
        if (dev != null) {
            int hashcode = dev.hashCode();
            // Repeated replies from the same device give the same key and are ignored, so each
            // device gets one button and one duration event.
            if (!devicesMac.containsKey(hashcode)) {
                showDeviceButtonView(dev, hashcode);
                devicesMac.put(hashcode, dev);
                Map<String,String> smartLinkMap = new HashMap<String, String>();
                smartLinkMap.put(getResources().getString(R.string.deviceid),dev.getDeviceId());
                // Records the seconds since the search began; a device first seen at countDown 48
                // reports 12.
                StatisticsHelper.getInstance().onEventValue(getAppContext(),"smartlink_success_duration",smartLinkMap,60-countDown);
            }
        }
    }

    private void showDeviceButtonView(DeviceModel dev, int hashCode) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixel values, not scaled for screen density.
        layoutParams.setMargins(16, 10, 16, 10);
        RadioButton radioButton = new RadioButton(getAppContext());
        radioButton.setBackgroundResource(R.drawable.radio_device_select_bg);
        radioButton.setPadding(20, 20, 20, 20);
        radioButton.setCompoundDrawablePadding(20);
        radioButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.text_input));

        // Type 2 gets the device list selector, types 3, 5 and 6 share the sticker selector, and
        // other types keep the default radio drawable.
        if (dev.getDeviceType() == 2){
            radioButton.setButtonDrawable(R.drawable.device_list_item_drawable_selector);
        }else if (dev.getDeviceType() == 3){
            radioButton.setButtonDrawable(R.drawable.device_sticker_list_item_drawable_selector);
        }else if (dev.getDeviceType() == 5 || dev.getDeviceType() == 6){
            radioButton.setButtonDrawable(R.drawable.device_sticker_list_item_drawable_selector);
        }
        radioButton.setTag(hashCode);
        // The view id is made positive by negating a negative hash, while the tag keeps the signed
        // hash, which is the map key.
        if (hashCode < 0) {
            radioButton.setId(-hashCode);
        } else {
            radioButton.setId(hashCode);
        }
        radioButton.setText(dev.getShowMessage());
        devicesRadioGroup.addView(radioButton, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Only the connect button is routed through this listener.
        switch (v.getId()) {
            case R.id.bt_connect_device_1:
                smartLinkBindDevice();
                break;
        }
    }

    /**
     * Holds the fragment weakly so queued delayed ticks do not keep it alive; messages that arrive
     * after it has been collected are dropped.
     */
    private static class ConnectingHandler extends Handler {

        private final WeakReference<BaseFragment> fragmentWeakReference;

        public ConnectingHandler(BaseFragment fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_OPENING:
                    // The cast expects a ConnectingFragment, and the only construction here passes
                    // this.
                    if (!isNull()) {
                        ((ConnectingFragment) fragmentWeakReference.get()).connecting();
                    }
                    break;

                case MSG_WHAT_DEVICE_ADD:
                    if (!isNull()) {
                        ((ConnectingFragment) fragmentWeakReference.get()).addDeviceMac(msg);
                    }
                    break;
            }

        }

        private boolean isNull() {
            return fragmentWeakReference.get() == null;
        }
    }
}
