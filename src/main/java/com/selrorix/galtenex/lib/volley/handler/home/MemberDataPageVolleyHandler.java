/*
 * Fetches one page of the current member's home list, either newer or older than what is stored
 * locally, and publishes the result as a MemberDataPageEvent. The constructor fixes the direction
 * as +1 or -1. onCreateJsonRequest uses that direction to choose which locally stored record's
 * update time anchors the page. onResponseSuccess uses it again to pick among four success codes.
 * Each callback (success, non-success code, Volley error) posts one event carrying the same
 * operation value.
 */
package com.selrorix.galtenex.lib.volley.handler.home;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.ResponseCode;
import com.selrorix.galtenex.lib.volley.VolleyRequestType;
import com.selrorix.galtenex.lib.volley.VolleyRequestVersion;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.MemberDataPageEvent;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.manager.SessionManager;
import com.selrorix.galtenex.model.HomeDataModel;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.utils.HomePullDataOperation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:拉取首页列表数据的网络数据请求
 */
public class MemberDataPageVolleyHandler extends AbstractVolleyHandler {


	/**
	 * Direction values sent as page.operation and echoed back in each posted MemberDataPageEvent.
	 */
	public final static int PULL_NEW_DATA_OPERATION = 1;
	public final static int PULL_OLD_DATA_OPERATION = -1;

	/**
	 * Result codes placed in MemberDataPageEvent; FAILURE is also the value left when parsing
	 * stops early.
	 */
	public final static int PULL_HOME_DATA_FAILURE = 0x1F;

	public final static int PULL_HOME_NEW_DATA_SUCCESS = 0x1E;
	public final static int PULL_HOME_NEW_DATA_SUCCESS_BUT_EMPTY = 0x22;

	public final static int PULL_HOME_OLD_DATA_SUCCESS = 0x20;
	public final static int PULL_HOME_OLD_DATA_SUCCESS_BUT_EMPTY = 0x21;

	private ILogger log = LoggerFactory.getLogger(getClass());

	private final int operation;

	public MemberDataPageVolleyHandler(Context ctx,
	                                   HomePullDataOperation operation
	) {
		super(ctx);
		// Only PULL_ONLY_OLD_HOME_MEASURE maps to the older direction; every other
		// HomePullDataOperation value requests newer data.
		switch (operation) {
			case PULL_ONLY_OLD_HOME_MEASURE:
				this.operation = PULL_OLD_DATA_OPERATION;
				break;
			default:
				this.operation = PULL_NEW_DATA_OPERATION;
				break;
		}
	}

	@Override
	public JSONObject onCreateJsonRequest() {
		JSONObject data = new JSONObject();
		JSONObject session = new JSONObject();
		JSONObject page = new JSONObject();


		int memberId = MemberManager.getInstance().getCurrentMemberId();
		try {
			session.put("id", SessionManager.getInstance().getSession());

			// 寻找最新的DataModel的时间与最旧的日期

			long timePull = 0;
			// Because operation is always +1 or -1, one branch always runs. timePull then takes
			// the update time from findFinalBindDataModel for an older pull, or from
			// findLatestBindDataModel for a newer one.
			if (this.operation == MemberDataPageVolleyHandler.PULL_OLD_DATA_OPERATION) {
				timePull = DatabaseFactory.getInstance().getHomeListDatabase().findFinalBindDataModel(memberId)
						.getUpdateTime();
			} else if (this.operation == MemberDataPageVolleyHandler.PULL_NEW_DATA_OPERATION) {
				timePull = DatabaseFactory.getInstance().getHomeListDatabase().findLatestBindDataModel(memberId)
						.getUpdateTime();
			}
			// Resulting body:
			// {"page":{"time":t,"operation":±1},"member_id":id,"session":{"id":s}}.
			page.put("time", timePull);
			page.put("operation", this.operation);
			data.put("page", page);
			data.put("member_id", memberId);
			data.put("session", session);
		} catch (JSONException e) {
			log.error(e);
		}
		return data;
	}

	@Override
	public void onResponseSuccess(JSONObject data) {
		List<IHomeDataModel> homeDataModels = null;
		// Stays PULL_HOME_DATA_FAILURE unless the whole list parses. A JSONException mid-loop
		// keeps the models already added: if the second of three items lacks abnormal_size, the
		// event carries FAILURE and a one-item list. If "list" itself is missing, the list posted
		// is null.
		int resultType = PULL_HOME_DATA_FAILURE;
		try {
			JSONArray list = data.getJSONArray("list");
			homeDataModels = new ArrayList<IHomeDataModel>();
			JSONObject temp = null;
			HomeDataModel homeDataModel = null;
			final int size = list.length();
			for (int i = 0; i < size; i++) {
				temp = list.getJSONObject(i);
				homeDataModel = new HomeDataModel();
				homeDataModel.setDataId(temp.getString("data_id"));
				homeDataModel.setMemberId(temp.getInt("member_id"));
				homeDataModel.setAbnormalDataItemsId(temp.getString("abnormal_items"));
				homeDataModel.setAbnormalCount(temp.getInt("abnormal_size"));
				homeDataModel.setTime(temp.getLong("measure_time"));
				homeDataModel.setUpdateTime(temp.getLong("update_time"));
				homeDataModels.add(homeDataModel);
			}
			// Example: an older pull that returns an empty list yields
			// PULL_HOME_OLD_DATA_SUCCESS_BUT_EMPTY, while a newer pull with items yields
			// PULL_HOME_NEW_DATA_SUCCESS.
			if (this.operation == PULL_OLD_DATA_OPERATION) {
				if (!homeDataModels.isEmpty()) {
					resultType = PULL_HOME_OLD_DATA_SUCCESS;
				} else {
					resultType = PULL_HOME_OLD_DATA_SUCCESS_BUT_EMPTY;
				}
			} else {
				if (!homeDataModels.isEmpty()) {
					resultType = PULL_HOME_NEW_DATA_SUCCESS;
				} else {
					resultType = PULL_HOME_NEW_DATA_SUCCESS_BUT_EMPTY;
				}
			}


		} catch (JSONException e) {
			log.error(e);
		}


		EventBus.getDefault().post(new MemberDataPageEvent(resultType, this.operation, homeDataModels));

	}

	@Override
	public void onResponseElse(ResponseCode type, String msg) {
		// Any non-success response is reported with a literal code and a null list; type and msg
		// are ignored.
		EventBus.getDefault().post(new MemberDataPageEvent(69907, this.operation, null));
	}

	@Override
	public void onVolleyError(VolleyError volleyError) {
		// Volley errors of any kind map to CONNECTION_TIMEOUT with a null list.
		EventBus.getDefault().post(new MemberDataPageEvent(CONNECTION_TIMEOUT, this.operation, null));
	}

	@Override
	public VolleyRequestType getType() {
		return VolleyRequestType.member_data_page;
	}

	@Override
	public VolleyRequestVersion getRequestVersion() {
		return VolleyRequestVersion.member_data_page;
	}
}
