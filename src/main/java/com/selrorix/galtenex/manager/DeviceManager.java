/*
 * Lazily created singleton that holds the current device and whether one is bound. The constructor
 * loads the saved DeviceModel from device preferences and counts it as bound when its device id is
 * non-empty. setDeviceModel with a non-null model and removeDevice update preferences, while
 * setBinded and exitDevice change only memory.
 */
package com.selrorix.galtenex.manager;

import android.text.TextUtils;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.persistence.preferences.PreferencesFactory;

/** 
 * 	对device的统一管理
 */
public class DeviceManager {
	private ILogger log = LoggerFactory.getLogger(getClass());
	
	private static volatile DeviceManager instance;
	
	private DeviceModel deviceModel;
	private boolean isBinded;
	
	private DeviceManager(){
		/*
		 * 读配置，判断是否绑定过硬件设备 
		 */
		deviceModel = (DeviceModel) PreferencesFactory.getInstance().getDevicePreferences().get();
		// A null or empty device id means unbound.
		isBinded = TextUtils.isEmpty(deviceModel.getDeviceId()) ?false :true;
		
		log.debug("[DeviceManager] isBinded() ----deviceModel:{},isBinded:{}", deviceModel, isBinded);
	}
	
	public static DeviceManager getInstance(){
		if(null == instance){
			synchronized (DeviceManager.class) {
				if(null == instance){
					instance = new DeviceManager();
				}				
			}
		}
		return instance;
	}
	
	/**
	 * 检测设备是否绑定过
	 * @return
	 */
	public boolean isBinded(){
		
		log.debug("[DeviceManager] isBinded() ----isBinded:{}", isBinded);
		
		return isBinded;
	}
	
	
	
	public void setBinded(boolean isBinded) {
		this.isBinded = isBinded;
	}

	public DeviceModel getDeviceModel(){
		// Never returns null: an empty model is created on demand, but it is neither saved nor
		// counted as bound.
		if(deviceModel == null){
			deviceModel = new DeviceModel();
		}
		return deviceModel;
	}
	
	public void setDeviceModel(DeviceModel deviceModel){
		if(null != deviceModel){
			
			this.deviceModel = deviceModel;
			PreferencesFactory.getInstance().getDevicePreferences().put(deviceModel);
			isBinded = true;
			
		}else{
			
			// Clearing with null leaves the saved preferences in place.
			this.deviceModel = null;
			isBinded = false;
		}
		
	}
	
	public void exitDevice() {
		// Unlike removeDevice, this keeps the saved model, so a DeviceManager created in a new
		// process reads it back.
		this.deviceModel = null;
		isBinded = false;
	}
	
	public void removeDevice() {
		PreferencesFactory.getInstance().getDevicePreferences().remove();
		this.deviceModel = null;
		isBinded = false;
	}
	
	

}
