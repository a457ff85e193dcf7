/*
 * Gets and sets the member's weight as an int on a member page.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberWeightView {

    void setMemberWeight(int weight);

    int getMemberWeight();
}
