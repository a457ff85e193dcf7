/*
 * Lets the home presenter give the page its header model and read it back.
 */
package com.selrorix.galtenex.ui.mvp.view.home;

import com.selrorix.galtenex.model.base.IHomeHeadModel;

public interface IHomeHeadView {

    void setHomeHeadView(IHomeHeadModel headModel);

    IHomeHeadModel getHomeHeadModel();

}
