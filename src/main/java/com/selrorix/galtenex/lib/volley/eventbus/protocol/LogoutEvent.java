/*
 * Event that carries only a result type and adds nothing else.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class LogoutEvent extends AbstractEventProtocolBase {

    public LogoutEvent(int resultType) {
        super(resultType);
    }
}
