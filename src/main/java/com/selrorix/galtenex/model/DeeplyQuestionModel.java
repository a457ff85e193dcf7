/*
 * Holds one habit question, an integer id and its description text, and parses a JSON array of
 * such questions into a list.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 深度习惯题的 Model
 * 
 */
public class DeeplyQuestionModel implements Serializable {
	private static final long serialVersionUID = -8822370206278994125L;
	/**
	 * 习惯题Id
	 */
	private int questionId;
	/**
	 * 习惯题描述
	 */
	private String qtDescription;

	@Override
	public String toString() {
		return "DeeplyQuestionModel [questionId=" + questionId
				+ ", qtDescription=" + qtDescription + "]";
	}

	public DeeplyQuestionModel() {
	}

	public DeeplyQuestionModel(int questionId, String qtDescription) {
		this.questionId = questionId;
		this.qtDescription = qtDescription;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public String getQtDescription() {
		return qtDescription;
	}

	public void setQtDescription(String qtDescription) {
		this.qtDescription = qtDescription;
	}

	/**
	 * Builds one model per element in array order; an empty array gives an empty list, and an
	 * element lacking "id" or "description" throws JSONException, so no partial list is returned.
	 */
	public static List<DeeplyQuestionModel> parser(JSONArray questionArray)
			throws JSONException {
		List<DeeplyQuestionModel> questionList = new ArrayList<DeeplyQuestionModel>();

		for (int i = 0; i < questionArray.length(); i++) {
			DeeplyQuestionModel mDeeplyQuestionModel = new DeeplyQuestionModel();
			JSONObject question = questionArray.getJSONObject(i);
			mDeeplyQuestionModel.setQuestionId(question.getInt("id"));
			mDeeplyQuestionModel.setQtDescription(question
					.getString("description"));
			questionList.add(mDeeplyQuestionModel);
		}
		return questionList;
	}

}
