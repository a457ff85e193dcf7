/*
 * Immutable event carrying a result type, an integer operation code and a list of IHomeDataModel,
 * all fixed in the constructor.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IHomeDataModel;

import java.util.List;

public class MemberDataPageEvent extends AbstractEventProtocolBase {

    private final int operation;

    /**
     * The field is final, but the list it points to is the caller's own object and is not copied,
     * so its contents can still change.
     */
    private final List<IHomeDataModel> homeDataModelList;

    public MemberDataPageEvent(int resultType, int operation, List<IHomeDataModel> homeDataModelList) {
        super(resultType);
        this.operation = operation;
        this.homeDataModelList = homeDataModelList;
    }

    public List<IHomeDataModel> getHomeDataModelList() {
        return homeDataModelList;
    }

    public int getOperation() {
        return operation;
    }
}
