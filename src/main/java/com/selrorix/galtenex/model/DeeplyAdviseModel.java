/*
 * Holds a parsed advice result: a level stored as type, a description, per-type advice texts keyed
 * by integer type, and a count read from one entry. parser builds it from a JSON object and does
 * not fill the description field.
 */
package com.selrorix.galtenex.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeeplyAdviseModel implements Serializable {
	private static final long serialVersionUID = -8149080228885455912L;
	/**
	 * 健康等级
	 */
	private String type;
	/**
	 * 详细信息描述
	 */
	private String description;
	/**
	 * 各部分的 建议
	 */
	private Map<Integer, String> advises;
	/**
	 * 总的风险数
	 */
	private int abnormalCount;

	public int getAbnormalCount() {
		return abnormalCount;
	}

	public void setAbnormalCount(int abnormalCount) {
		this.abnormalCount = abnormalCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Map<Integer, String> getAdvises() {
		return advises;
	}

	public void setAdvises(Map<Integer, String> advises) {
		this.advises = advises;
	}

	/**
	 * Reads "level" and the "advise" array; a missing key or wrong type throws JSONException, and
	 * an empty array gives an empty map with abnormalCount 0.
	 */
	@SuppressLint("UseSparseArrays")
	public static DeeplyAdviseModel parser(JSONObject result)
			throws JSONException {
		DeeplyAdviseModel deeplyAdviseModel = new DeeplyAdviseModel();
		Map<Integer, String> advise = new HashMap<Integer, String>();

		deeplyAdviseModel.setType(result.getString("level"));
		JSONArray advises = result.getJSONArray("advise");

		for (int i = 0; i < advises.length(); i++) {
			int typeId = advises.getJSONObject(i).getInt("type");
			// Only an entry with type 5 sets abnormalCount, taken from its "size".
			if (typeId == 5) {
				deeplyAdviseModel.setAbnormalCount(advises.getJSONObject(i)
						.getInt("size"));
			}
			// A repeated type overwrites the earlier one: entries {type 5, size 3, "a"} then {type
			// 5, size 1, "b"} leave {5="b"} and abnormalCount 1.
			advise.put(typeId, advises.getJSONObject(i)
					.getString("description"));
		}
		deeplyAdviseModel.setAdvises(advise);
		return deeplyAdviseModel;
	}

	@Override
	public String toString() {
		return "DeeplyAdviseModel [type=" + type + ", description="
				+ description + ", advises=" + advises + "]";
	}

}
