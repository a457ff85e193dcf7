/*
 * Lets the connect fragments ask their host to switch steps, passing the WifiModel on to the
 * connecting or failure step, read the update-wifi flag, and register the current fragment.
 */
package com.selrorix.galtenex.ui.fragment.connect;

import com.selrorix.galtenex.model.WifiModel;
import com.selrorix.galtenex.ui.fragment.listener.OnBackPressedListener;

public interface OnBackPressedConnectListener extends OnBackPressedListener {
    void transToStartFragment();
    void transToConnectingFragment(WifiModel wifiModel);
    void transToFailureFragment(WifiModel wifiModel);
    void transToQrFragment();
    boolean getUpdateWifiTag();

    void setSelectedFragment(ConnectBaseFragment selectedFragment);
}
