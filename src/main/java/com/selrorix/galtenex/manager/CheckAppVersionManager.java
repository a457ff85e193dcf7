/*
 * Singleton that requests the latest app version through Volley and forwards the outcome to one
 * registered listener. checkLastVersion hands an internal response listener to
 * AppUpdateVolleyHandler. Its callbacks record a status code and, when an update is available, the
 * UpdateModel, then call the registered listener. isHasNewVersion and getUpdateModel read that
 * recorded state back after a check.
 */
package com.selrorix.galtenex.manager;

import android.content.Context;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.AppUpdateVolleyHandler;
import com.selrorix.galtenex.model.UpdateModel;

public class CheckAppVersionManager {
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	private static CheckAppVersionManager instance;
	
	/**
	 * Set only when an update is reported; other outcomes keep the previous value, which is null
	 * until then.
	 */
	private UpdateModel mUpdateModel;
	
	private OnCheckLastestVersionListener onCheckLastestVersionListener;
	
	
	private CheckAppVersionManager() {
		
	}
	
	public static CheckAppVersionManager getInstance(){
		if(null == instance){
			instance = new CheckAppVersionManager();
		}
		return instance;
	}

	
	/**
	 * Must be set before a check completes, because each callback calls this listener without a
	 * null check.
	 */
	public void setOnCheckLastestVersionListener(OnCheckLastestVersionListener listener){
		onCheckLastestVersionListener = listener;
	}
	
	
	/**
	 * 检查最新版本，结果通过OnCheckLastestVersionListener回调
	 */
	public void checkLastVersion(Context context){
		// A new handler is made for each call, but all of them share the single response listener
		// field and its status.
		VolleyFactory.getInstance(context).postRequest(new AppUpdateVolleyHandler(context,listener));
	}
	
	public UpdateModel getUpdateModel(){
		return mUpdateModel;
	}
	
	
	/**
	 * Status of the last check: 0 before any result, 1 failure, 2 already latest, 3 normal update,
	 * 4 forced update, -2 Volley error.
	 */
	private int checkVersionFlag = 0;
	private AppUpdateVolleyHandler.AppUpdateVolleyResponseListener listener = new AppUpdateVolleyHandler.AppUpdateVolleyResponseListener(){

		@Override
		public void onUpdateForce(UpdateModel updateModel) {
			checkVersionFlag = 4;
			mUpdateModel = updateModel;
			onCheckLastestVersionListener.onSuccessWithForce(updateModel);
		}

		@Override
		public void onUpdateNormal(UpdateModel updateModel) {
			checkVersionFlag = 3;
			mUpdateModel = updateModel;
			onCheckLastestVersionListener.onSuccessWithNormal(updateModel);
		}

		@Override
		public void onUpdateAlreadyLastestVersion() {
			checkVersionFlag = 2;
			onCheckLastestVersionListener.onSuccessWithAlreadyLatest();
		}

		@Override
		public void onUpdateFailure() {
			checkVersionFlag = 1;
			onCheckLastestVersionListener.onFailure();
		}

		@Override
		public void onUpdateVolleyError() {
			checkVersionFlag = -2;
			onCheckLastestVersionListener.onFailure();
		}
		
	};
	
	
	/**
	 * Only 3 and 4 yield true. The value 0 falls to default and keeps false, and after
	 * onUpdateVolleyError the flag is -2, which also gives false.
	 */
	public boolean isHasNewVersion(){
		boolean flag = false;
		switch (checkVersionFlag) {
		case -2://失败
		case -1:
		case 1:
			flag = false;
			break;
		case 2://已经最新版本
			flag = false;
			break;
		case 3://有新版本
		case 4://有新版本然后强制升级
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}
	
	
	public interface OnCheckLastestVersionListener{
		public void onSuccessWithForce(UpdateModel updateModel);
		public void onSuccessWithNormal(UpdateModel updateModel);
		public void onSuccessWithAlreadyLatest();
		public void onFailure();
	}
	
	

}
