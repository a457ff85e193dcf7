/*
 * Saves and reads per-member history data as JSON text files, and writes timestamped debug text
 * files. History files live at HiSTORYCACHE_PATH/memberId/time. Saving and member folder creation
 * run on new threads and return at once. Reading also runs on a new thread and reports to the
 * caller's Handler, with what set to HISTORYCACHE_READ_SUCCESS or HISTORYCACHE_READ_FAIL. Nothing
 * orders these threads against each other, so call order alone does not ensure a folder or file
 * exists before the next step.
 */
package com.selrorix.galtenex.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.FileUtils;
import com.selrorix.galtenex.model.HistoryDataModel;
import com.selrorix.galtenex.model.SerializableList;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 	历史记录缓存的管理工具
 *  提供存取各类历史数据的方法
 */
public class HistoryCacheManager {
	
	
	private static HistoryCacheManager instance;
	private ILogger log = LoggerFactory.getLogger(getClass());
	private boolean ifEncryption;

	/**
	 * Values of Message.what sent by getContent.
	 */
	public static final int HISTORYCACHE_READ_FAIL = 3;//历史结果读取失败的标记
	public static final int HISTORYCACHE_READ_SUCCESS = 4;//历史结果读取成功的标记
	
	private HistoryCacheManager(){
		
	}
	/**
	 * 单例获得实例
	 * @return
	 */
	public static HistoryCacheManager getInstance(){
		if(instance==null){
			instance = new HistoryCacheManager();
		}
		return instance;
	}
	

	/**
	 * 将内容存到以当前时间命名的文件中
	 * @param content
	 */
	public void saveFloderNameWithTime(String content){
		// The directory constant is concatenated directly, so it must end with a separator for the
		// file to land inside it; a time of 1000 ms gives that directory plus "1000.txt".
		String fileName = FileUtils.COLOR_LIST_FOR_TEST+ Calendar.getInstance().getTimeInMillis()+".txt";
		FileUtils.createDirectory(FileUtils.COLOR_LIST_FOR_TEST);
		FileUtils.saveContentInFileIfEmpty(content, fileName);
	}
	
	/**
	 * 将内容存到以当前时间命名的稳定值结果文件中
	 * @param content
	 */
	public void saveFloderNameWithExtra(String content){
		// Same as saveFloderNameWithTime but with a different suffix, so both kinds of file made
		// in the same millisecond get distinct names.
		String fileName = FileUtils.COLOR_LIST_FOR_TEST+ Calendar.getInstance().getTimeInMillis()+"稳定值结果.txt";
		FileUtils.createDirectory(FileUtils.COLOR_LIST_FOR_TEST);
		FileUtils.saveContentInFileIfEmpty(content, fileName);
	}
	
	
	/**
	 * 用于将内容存储到指定的路径下
	 * @param datas
	 * @param memberId
	 * @param time
	 * @param ifEncryption
	 */
	public void saveContent(final JSONObject datas,final int memberId,final long time,final boolean ifEncryption){
		this.ifEncryption = ifEncryption;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(datas!=null){
					// The path uses the same format as getContent, so member 7 and time 1500 give
					// HiSTORYCACHE_PATH + "7/1500" with no extension; a null datas writes nothing
					// and reports nothing.
					FileUtils.saveContentInFileIfEmpty(datas.toString(), String.format("%s%d/%d", FileUtils.HiSTORYCACHE_PATH,memberId,time));					
				}
				
			}
		}).start();
	}
	
	/**
	 * 获得指定时间的历史数据，以结果表中的时间戳为准，结果通过handler返回
	 * @param memberId
	 * @param time
	 * @param handler
	 */
	public void getContent(final int memberId,final long time,final Handler handler){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				log.debug("[HistoryCacheManager]  getContent(. . .)  memberId:{},time:{}", memberId, time);
				
				// Obtaining the message from the handler sets that handler as its target, so
				// sendToTarget delivers it on the handler's thread.
				Message msg = Message.obtain(handler);
				String something = FileUtils.fileToString(new File(String.format("%s%d/%d", FileUtils.HiSTORYCACHE_PATH,memberId,time)));
				log.debug("[HistoryCacheManager]  getContent(. . .)  something:{}", something);
				// A null read counts as failure, and no bundle is attached.
				if(something==null){
					msg.what = HISTORYCACHE_READ_FAIL;
				}else{
					JSONObject jsonObject = stringToJSONObject(something);
					List<HistoryDataModel> historyDataList;
					try {
						historyDataList = HistoryDataModel.parser(jsonObject);
						msg.what = HISTORYCACHE_READ_SUCCESS;
						SerializableList sList = new SerializableList();
						sList.setSeralizableList(historyDataList);
						Bundle b = new Bundle();
						// Receivers must read the list back under the key "historyData" as a
						// SerializableList.
						b.putSerializable("historyData",sList);
						msg.setData(b);
					} catch (JSONException e) {
						log.error(e);
						// A parse error from HistoryDataModel becomes the failure code instead of
						// being thrown.
						msg.what = HISTORYCACHE_READ_FAIL;
					}
				}
				// Sent on every path, so the handler gets exactly one message per call.
				msg.sendToTarget();
			}
		}).start();
		
	}
	
	
	
	/**
	 * 创建对应的用户文件夹，用来存储历史数据
	 * @param memberId
	 */
	public void saveFloderNameWithMemberId(final int memberId){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The trailing "/" makes this the member folder that saveContent writes into.
				FileUtils.createDirectory(String.format("%s%d/", FileUtils.HiSTORYCACHE_PATH,memberId));
			}
		}).start();
		
	}
	
	/**
	 * Returns null when the text is not valid JSON, after logging the error.
	 */
	private JSONObject stringToJSONObject(String stringJSON){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(stringJSON);
		} catch (JSONException e) {
			log.error(e);
			return jsonObject;
		}
		return jsonObject;
	}
	
	
}
