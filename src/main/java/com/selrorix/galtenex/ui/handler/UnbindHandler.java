/*
 * Carries out device unbinding after the server replies. Code 1 logs the confirm event and starts
 * a worker thread that removes the device and clears notifications, then posts DELETE_OK back to
 * this handler. Codes 2 and 3 dismiss the dialog and show a failure toast. DELETE_OK dismisses the
 * dialog and finishes the activity.
 */
package com.selrorix.galtenex.ui.handler;

import android.os.Message;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.push.PushHelper;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.manager.DeviceManager;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.application.GaltenexApplication;
import com.selrorix.galtenex.ui.handler.base.BaseHandler;

public class UnbindHandler extends BaseHandler {

	private BaseActivity activity;
	
	/**
	 * This is the code the worker thread sends back. The value 11 keeps it apart from the reply
	 * codes 1 to 3.
	 */
	public static final int DELETE_OK = 11;
	
	public UnbindHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			deleteAllData();
			break;
			
		case 2:
			activity.dismissProgressDialog();
			ToastUtils.doToast(R.string.unbind_failure);
			break;
			
		case 3:
			activity.dismissProgressDialog();
			ToastUtils.doToast(R.string.unbind_failure);
			break;
			
		case DELETE_OK:
			activity.dismissProgressDialog();
			gotoNew();
			break;

		default:
			break;
		}
	}

	private void deleteAllData() {
		StatisticsHelper.getInstance().onEvent(GaltenexApplication.getContext(), "setting_unbind_confirm_click");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DeviceManager.getInstance().removeDevice();
				PushHelper.getInstance().clearAllNotifications(GaltenexApplication.getContext());
				// Obtaining the message with this handler as its target lets the worker thread
				// hand control back to the handler's looper. The 500 ms delay holds off closing
				// the screen by that much.
				Message msg = Message.obtain(UnbindHandler.this);
				msg.what = DELETE_OK;
				sendMessageDelayed(msg, 500);
			}
		}).start();
	}

	private void gotoNew() {
		activity.finish();
	}
}
