/*
 * Gets and sets the blood value as a float for a member page.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberBloodView {

    void setBloodNumber(float bloodNumber);

    float getBloodNumber();
}
