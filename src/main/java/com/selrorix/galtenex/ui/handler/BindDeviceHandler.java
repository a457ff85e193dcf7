/*
 * Sends the user to the next screen once a device-binding request has been answered. On the 201
 * success code it opens ControlActivity with data_fragment_type 14 when
 * HomePageFragment.isClickDataMeasure is set, and TabActivity otherwise. On 211 it shows the
 * bind-failure toast and opens ControlActivity only under that same flag.
 */
package com.selrorix.galtenex.ui.handler;

import android.content.Intent;
import android.os.Message;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.ui.activity.ControlActivity;
import com.selrorix.galtenex.ui.activity.TabActivity;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.fragment.tab.HomePageFragment;
import com.selrorix.galtenex.ui.handler.base.BaseHandler;

public class BindDeviceHandler extends BaseHandler {
	
	private BaseActivity activity;
	
	public BindDeviceHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:
			//成功
			Intent i = new Intent();
			if (HomePageFragment.isClickDataMeasure) {
				i.setClass(activity, ControlActivity.class);
				i.putExtra("data_fragment_type", 14);
			} else {
				i.setClass(activity, TabActivity.class);
			}
			activity.startActivity(i);
			break;

		case 211:
			ToastUtils.doToast(R.string.bind_device_failure);
			if (HomePageFragment.isClickDataMeasure) {
				Intent j = new Intent();
				j.setClass(activity, ControlActivity.class);
				j.putExtra("data_fragment_type", 14);
				activity.startActivity(j);
			}
			break;

		default:
			break;
		}
		
		// This runs after every case, including the default, so any message, known or not, closes
		// the activity.
		activity.finish();
	}
}
