/*
 * Sets a health state and illness id together; each can also be read back on its own.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberIllnessView {

    void setMemberIllness(int healthState, String illnessId);

    int getMemberHealthState();

    String getMemberIllnessId();
}
