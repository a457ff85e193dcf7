/*
 * Immutable event carrying a result type, an IHomeDataModel and an isAdd flag, all fixed in the
 * constructor and exposed unchanged through getters.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IHomeDataModel;

public class HomeDataChangeMemberIdEvent extends AbstractEventProtocolBase {

    private final IHomeDataModel homeDataModel;

    /**
     * The flag is passed through untouched, and the receiver decides what true and false lead to.
     */
    private final boolean isAdd;

    public HomeDataChangeMemberIdEvent(int resultType, IHomeDataModel homeDataModel, boolean isAdd) {
        super(resultType);
        this.homeDataModel = homeDataModel;
        this.isAdd = isAdd;
    }

    public IHomeDataModel getHomeDataModel() {
        return homeDataModel;
    }

    public boolean isAdd() {
        return isAdd;
    }

}
