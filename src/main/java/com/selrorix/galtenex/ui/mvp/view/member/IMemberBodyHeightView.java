/*
 * Gets and sets body height as an int for a member page.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberBodyHeightView {

    void setBodyHeight(int bodyHeight);

    int getBodyHeight();
}
