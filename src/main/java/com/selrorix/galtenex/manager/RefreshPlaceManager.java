/*
 * Holds one in-memory RefreshPlaceModel for the process, created lazily by getInstance without
 * locking. Each method sets one of the model's refresh levels to 0.
 */
package com.selrorix.galtenex.manager;

import com.selrorix.galtenex.model.RefreshPlaceModel;

public class RefreshPlaceManager {

    private static RefreshPlaceManager instance;

    private RefreshPlaceModel refreshPlaceModel;

    private RefreshPlaceManager() {
        refreshPlaceModel = new RefreshPlaceModel();
    }

    public static RefreshPlaceManager getInstance() {
        if (instance == null) {
            instance = new RefreshPlaceManager();
        }
        return instance;
    }

    /**
     * Level 0 is the only value these methods write; nothing in this class raises a level again.
     */
    public void closeHomeRefresh() {
        refreshPlaceModel.setHomeRefreshLevel(0);
    }

    public void closeDangerRefresh() {
        refreshPlaceModel.setDangerRefreshLevel(0);
    }

    public void closeMeRefresh() {
        refreshPlaceModel.setMeRefreshLevel(0);
    }

    public void closeMeListRefresh() {
        refreshPlaceModel.setMemberListRefreshLevel(0);
    }

}
