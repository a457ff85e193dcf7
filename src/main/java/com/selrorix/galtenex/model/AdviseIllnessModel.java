/*
 * Holds one illness advice entry: an illness id, a level string, a number of check days, advice
 * text, a list of RiskModel risks and a deprecated list of string ids, each set and read through
 * plain accessors.
 */
package com.selrorix.galtenex.model;

import java.util.List;

public class AdviseIllnessModel {

	private int illnessId;
	private String level;
	private int checkDays;
	private String advise;
	private List<RiskModel> risks;
	@Deprecated
	private List<String> dataIdList;

	@Override
	public String toString() {
		return "AdviseIllnessModel [illnessId=" + illnessId + ", level="
				+ level + ", advise=" + advise + ", risks=" + risks
				+ ", dataIdList=" + dataIdList + "]";
	}

	@Deprecated
	public List<String> getDataIdList() {
		return dataIdList;
	}

	@Deprecated
	public void setDataIdList(List<String> dataIdList) {
		this.dataIdList = dataIdList;
	}

	public int getIllnessId() {
		return illnessId;
	}

	public String getAdvise() {
		return advise;
	}

	public void setIllnessId(int illnessId) {
		this.illnessId = illnessId;
	}

	public void setAdvise(String advise) {
		this.advise = advise;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Returns the held list itself, so changes made by a caller are seen by this model.
	 */
	public List<RiskModel> getRisks() {
		return risks;
	}

	public void setRisks(List<RiskModel> risks) {
		this.risks = risks;
	}

	public int getCheckDays() {
		return checkDays;
	}

	public void setCheckDays(int checkDays) {
		this.checkDays = checkDays;
	}

}
