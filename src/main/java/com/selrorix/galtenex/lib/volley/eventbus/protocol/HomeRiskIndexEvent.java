/*
 * Event carrying an IHomeHeadModel and a result type, which getCheckModel returns. Unlike the
 * other events here, its constructor takes the model before the result type.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IHomeHeadModel;

public class HomeRiskIndexEvent extends AbstractEventProtocolBase {

    private IHomeHeadModel homeHeadModel;

    public HomeRiskIndexEvent(IHomeHeadModel homeHeadModel, int resultType) {
        super(resultType);
        this.homeHeadModel = homeHeadModel;
    }

    public IHomeHeadModel getCheckModel() {
        return homeHeadModel;
    }
}
