/*
 * Lets the home presenter give the page its data list and read it back.
 */
package com.selrorix.galtenex.ui.mvp.view.home;

import com.selrorix.galtenex.model.base.IHomeDataModel;

import java.util.List;

public interface IHomeDataView {

    void setHomeData(List<IHomeDataModel> data);

    List<IHomeDataModel> getHomeData();

}
