/*
 * Caches the current member's home header model and measurement list. initHomeHealthStateData
 * loads the header from the risk-index database, falling back to a new HomeHeadModel so it is not
 * null afterwards. initHomeMeasureListData pulls the list through TestHomeDataManager. clearAll
 * drops both caches and the singleton itself.
 */
package com.selrorix.galtenex.manager.home;

import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.HomeHeadModel;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.model.base.IHomeHeadModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;

import java.util.List;

public class TestHomeListInitManager {
    private static volatile TestHomeListInitManager instance;
    private IHomeHeadModel homeHeadModel;
    private List<IHomeDataModel> homeMeasureList;

    private TestHomeListInitManager() {

    }

    public static TestHomeListInitManager getInstance() {
        if (instance == null) {
            synchronized (TestHomeListInitManager.class) {
                if (instance == null) {
                    instance = new TestHomeListInitManager();
                }
            }
        }
        return instance;
    }

    public void initHomeHealthStateData() {
        homeHeadModel = DatabaseFactory.getInstance()
                .getHomeRiskIndexDatabase().findHomeHeadModel(MemberManager.getInstance().getCurrentMemberId());
        if (homeHeadModel == null) {
            homeHeadModel = new HomeHeadModel();
        }
    }

    public void initHomeMeasureListData() {
        homeMeasureList = TestHomeDataManager.getInstance().getHomeListFromDatabase();
    }

    /**
     * Loads the header lazily if it has not been loaded yet or was cleared.
     */
    public IHomeHeadModel getHomeHeadModel() {
        if (homeHeadModel == null) {
            initHomeHealthStateData();
        }
        return homeHeadModel;
    }

    /**
     * Null until initHomeMeasureListData runs, or after clearAll; it is not loaded lazily.
     */
    public List<IHomeDataModel> getHomeMeasureList() {
        return homeMeasureList;
    }

    public void clearAll() {
        if (homeMeasureList != null) {
            // Empties the list object itself, so callers still holding it from getHomeMeasureList
            // see it empty.
            homeMeasureList.clear();
            homeMeasureList = null;
        }
        homeHeadModel = null;
        // The next getInstance builds a fresh manager with empty caches.
        instance = null;
    }
}
