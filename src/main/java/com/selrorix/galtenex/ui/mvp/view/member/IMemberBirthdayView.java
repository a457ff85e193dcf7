/*
 * Gets and sets the birthday text and the age on the member page.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberBirthdayView {

    void setBirthday(String birthday);

    String getBirthday();

    void setAge(int age);

    int getAge();
}
