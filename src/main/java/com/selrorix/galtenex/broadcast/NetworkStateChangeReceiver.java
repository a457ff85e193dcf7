/*
 * Broadcast receiver whose onReceive does nothing, so each delivered intent is ignored.
 */
package com.selrorix.galtenex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
