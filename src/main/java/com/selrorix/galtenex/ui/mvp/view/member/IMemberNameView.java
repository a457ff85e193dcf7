/*
 * Gets and sets the member's nickname on a member page.
 */
package com.selrorix.galtenex.ui.mvp.view.member;

public interface IMemberNameView {

    void setNickName(String name);

    String getNickName();
}
