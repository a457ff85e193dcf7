/*
 * Gets and sets the member's sex as an int on a member page.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberGenderView {

    void setSex(int sex);

    int getSex();
}
