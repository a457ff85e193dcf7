/*
 * Handles replies to linking a third-party account. Codes 1, 2, 3 and
 * AbstractVolleyHandler.CONNECTION_TIMEOUT each clear ThirdBindActivity's flag. Only code 1 passes
 * msg.obj on to the activity's handleResult.
 */
package com.selrorix.galtenex.ui.handler;

import android.os.Message;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.ui.activity.ThirdBindActivity;
import com.selrorix.galtenex.ui.activity.base.BaseActivity;
import com.selrorix.galtenex.ui.handler.base.BaseHandler;

import java.lang.ref.WeakReference;

public class LinkThirdHandler extends BaseHandler {
	
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * The activity is held weakly, so a queued message does not keep a destroyed activity alive.
	 * Because get() can return null, each use is checked first.
	 */
	private WeakReference<BaseActivity> context;
	
	public LinkThirdHandler(BaseActivity context) {
		this.context = new WeakReference<BaseActivity>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ThirdBindActivity.setFlag(false);
			ToastUtils.doToast(R.string.bind_third_ok);
			log.debug("context:{},nickName:{}", context, msg.obj);
			if (null != context && null != context.get()) {
				context.get().handleResult(msg.obj);
			}
			log.debug("LINK_THIRD_OK");
			break;

		case 2:
			ThirdBindActivity.setFlag(false);
			log.debug("LINK_THIRD_FAILURE");
			break;
			
		case 3:
			ThirdBindActivity.setFlag(false);
			ToastUtils.doToast("该账号已被别的用户绑定");
			break;
			
		case AbstractVolleyHandler.CONNECTION_TIMEOUT:
			ThirdBindActivity.setFlag(false);
			log.debug("CONNECTION_TIMEOUT");
			break;

		default:
			break;
		}
		
		// This runs for every code, unknown ones included, as long as the activity has not been
		// collected.
		if (null != context && null != context.get()) {
			context.get().dismissProgressDialog();
		}
	}
}
