/*
 * Holds the home page's header model and a growing list of data models, and hands them to an
 * IHomePageView when asked. The save methods only store state, the load methods only push the
 * stored state to the view, and the saveAndShow methods do both in that order. The data list is
 * created once in the constructor and is never reassigned, only appended to or cleared. The view
 * is given the presenter's own list object, not a copy.
 */
package com.selrorix.galtenex.ui.mvp.presenter;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.model.base.IHomeHeadModel;
import com.selrorix.galtenex.ui.mvp.view.home.IHomePageView;

import java.util.ArrayList;
import java.util.List;

public class HomePagePresenter {

    private IHomePageView iHomePageView;

    private List<IHomeDataModel> dataModelList;

    private IHomeHeadModel checkModel;

    private ILogger log = LoggerFactory.getLogger(getClass());

    public HomePagePresenter(IHomePageView iHomePageView) {
        this.iHomePageView = iHomePageView;
        this.dataModelList = new ArrayList<>();
    }

    public void saveHomeHead(IHomeHeadModel checkModel) {
        this.checkModel = checkModel;
    }

    public void saveHomeData(List<IHomeDataModel> dataModelList) {
        if (dataModelList == null) {
            log.warn("[----------HomeDataModelList is Null!!!!!!---------------]");
        } else {
            // addAll appends rather than replaces, so calls with 3 and then 2 models leave 5 in
            // the list; call clearHomeDataList first to start fresh.
            this.dataModelList.addAll(dataModelList);
            log.debug("[HomeDataModelList is ]:[{}]", this.dataModelList);
        }
    }

    public void loadHomeHeadView() {
        // checkModel is null until saveHomeHead has been called, and the view receives that null
        // as is.
        iHomePageView.setHomeHeadView(checkModel);
    }

    public void loadHomeDataView() {
        iHomePageView.setHomeData(dataModelList);
    }

    public void saveAndShowHeadView(IHomeHeadModel checkModel) {
        saveHomeHead(checkModel);
        loadHomeHeadView();
    }

    public void saveAndShowDataListView(List<IHomeDataModel> dataModelList) {
        saveHomeData(dataModelList);
        loadHomeDataView();
    }

    public List<IHomeDataModel> getHomeDataList() {
        if(dataModelList == null){
            log.warn("[---------getHomeDataList is NULL!!!---------]");
        }
        return dataModelList;
    }

    public void clearHomeDataList(){
        // Clears only a non-empty list; an already empty list is left alone and only produces a
        // warning.
        if(dataModelList != null && !dataModelList.isEmpty()){
            dataModelList.clear();
        }else if(dataModelList == null){
            log.warn("[---------Clear HomeDataModelList FAIL!!! HomeDataModelList is NULL---------]");
        }else if(dataModelList.isEmpty()){
            log.warn("[---------Clear HomeDataModelList FAIL!!!  HomeDataModelList is Empty---------]");
        }
    }

    @SuppressWarnings("unused")
    public IHomeHeadModel getCheckModel() {
        return checkModel;
    }
}
