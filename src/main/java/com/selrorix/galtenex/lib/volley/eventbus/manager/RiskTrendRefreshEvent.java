/*
 * Event that carries only a result type and adds nothing to the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus.manager;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class RiskTrendRefreshEvent extends AbstractEventProtocolBase {
    public RiskTrendRefreshEvent(int resultType) {
        super(resultType);
    }
}
