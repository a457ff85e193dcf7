/*
 * Keeps one shared, lazily created list of activities in the order they were added, and finishes
 * them in groups. Callers register each activity with addActivity and drop it with removeActivity.
 * The finish methods then work on that list and treat index 0 as the bottom activity; most of them
 * walk from the newest entry down. Only some finish methods also remove entries, so the list can
 * still hold activities that are already finishing.
 */
package com.selrorix.galtenex.manager;

import android.app.Activity;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.ui.activity.TabActivity;

import java.util.ArrayList;
import java.util.List;

/** 
 * 	对Activity的统一管理
 */
public class ActivityCollector {
	private static ActivityCollector instance;
	private ILogger log = LoggerFactory.getLogger(ActivityCollector.class);
	
	private List<Activity> activities;

	private ActivityCollector(){
		activities = new ArrayList<Activity>();
	}
	
	/**
	 * 得到ActivityCollector唯一的实例
	 * @return
	 */
	public static ActivityCollector getInstance(){
		// Created on the first call, with no locking; later calls return the same instance.
		if(instance == null){
			instance = new ActivityCollector();
		}
		return instance;
	}
	
	/**
	 * 按照被打开的顺序将activity添加到activities集合中
	 * @param activity
	 */
	public void addActivity(Activity activity){
		if(activities.isEmpty()){
			activities.add(activity);
			log.debug("[ActivityCollector]  addActivity() -- addFirst:{}", activity);
		}else{
			// Only the newest entry is compared, so re-adding the top activity is skipped but an
			// older one is appended again: with [A, B], adding B leaves the list unchanged, while
			// adding A gives [A, B, A].
			if(activities.get(activities.size() -1) == activity){
				log.debug("[ActivityCollector]  addActivity() -- activity_return:{}", activity);
				log.debug("activity_return");
			}else{
				activities.add(activity);
				log.debug("[ActivityCollector]  addActivity() -- add:{}", activity);
			}
		}
	}
	
	/**
	 * 将一个activity从集合中删除
	 * @param activity
	 */
	public void removeActivity(Activity activity){
		log.debug("[ActivityCollector]  removeActivity() -- remove:{}", activity);
		// remove(Object) drops only the first equal entry and returns false when none is found;
		// either way the activity is finished below unless it is already finishing.
		boolean isRemoveSuccess = activities.remove(activity);
		log.debug("[ActivityCollector]  removeActivity() -- isRemoveSuccess:{}", isRemoveSuccess);
		if(!activity.isFinishing()){
			log.debug("[ActivityCollector]  removeActivity() -- not Finishing");
			activity.finish();
		}
	}
	
	public void finishBottomActivity(){
		log.debug("---------->remove start");
		if(!activities.isEmpty()){
			log.debug("remove success");
			// Index 0 is the earliest added activity still in the list.
			activities.get(0).finish();
			activities.remove(0);
		}
	}
	
	/**
	 * 删除所有activity
	 */
	public void finishAllActivity(){

		log.debug("activities:{},size():{}",activities,activities.size());
		// Iterating from the last index down keeps the unvisited lower indexes in place as entries
		// are removed.
		for(int i=activities.size()-1;i>-1;i--){
			Activity activity = activities.get(i);
			boolean isRemove = activities.remove(activity);
			log.debug("isRemove:{}",isRemove);
			if(!activity.isFinishing()){
				activity.finish();		
			}
			log.debug("removed_activity:{},removeCount:{}",activity,i);			
		}
	}
	
	/**
	 * 关闭TabActivity以外的其他Activity
	 */
	public void finishExceptTabActivity(){
		// Entries are only finished here, not removed. The match is on the exact class name, so a
		// subclass of TabActivity is finished too.
		for(int i=activities.size()-1;i>=0;i--){
			Activity activity = activities.get(i);
			if(!activity.isFinishing()&&!activity.getClass().getName().equals(TabActivity.class.getName())){
				activity.finish();	
			}
		}
	}
	
	/**
	 * 删除除了第一个activity之外的所有剩余的activity
	 */
	public void finishAllButFirst(){
		log.debug("activities:{},size():{}",activities,activities.size());
		
		// Stopping at i > 0 keeps the first activity; remove(i) drops by position rather than by
		// equality.
		for(int i=activities.size()-1;i>0;i--){

			Activity activity = activities.get(i);
			boolean isRemove = activities.remove(i) == activity;
			
			log.debug("isRemove:{}",isRemove);
			
			// Skips finishing an entry that is the same instance as the first one, such as the
			// trailing A in [A, B, A].
			if(!activity.isFinishing() && activity != activities.get(0)){
				activity.finish();		
			}
			log.debug("removed_activity:{},removeCount:{}",activity,i);
			
		}
	}
	
	/**
	 * 展示当前正在处于运行状态的acivity
	 */
	public void showCurrentActivities(){
		log.debug("[ActivityCollector]  current activities list:{}", activities);
	}
}
