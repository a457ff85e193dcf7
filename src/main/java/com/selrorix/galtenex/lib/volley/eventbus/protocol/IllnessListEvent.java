/*
 * Event that carries only a result type and adds nothing to the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class IllnessListEvent extends AbstractEventProtocolBase {

    public IllnessListEvent(int resultType) {
        super(resultType);
    }
}
