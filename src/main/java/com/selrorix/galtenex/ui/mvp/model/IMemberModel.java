/*
 * A getter and setter contract for a member profile: name, sex, birthday, height, weight, head id,
 * portrait URL and age. Birthday is a String and the other numeric fields are ints.
 */
package com.selrorix.galtenex.ui.mvp.model;

public interface IMemberModel {

	public void setMemberName(String name);

	public void setMemberSex(int sex);

	public int getMemberSex();

	public void setMemberBirthday(String birthday);

	public String getMemberBirthday();

	public void setMemberHeight(int height);

	public int getMemberHeight();

	public void setMemberWeight(int weight);

	public int getMemberWeight();

	public void setMemberHeadId(int id);

	public int getMemberHeadId();

	public String getMemberName();
	
	public String getPortraitUrl();
	
	public void setPortraitUrl(String url);

	public int getMemberAge();
	
	public void setMemberAge(int age);
}
