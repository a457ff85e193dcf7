/*
 * Declares a toolbar setup call and a check for a member change.
 */
package com.selrorix.galtenex.ui.mvp.view.home;

public interface IHomeToolbar {

    @SuppressWarnings("unused")
    void setToolbar();

    @SuppressWarnings("unused")
    boolean isChangeMember();
}
