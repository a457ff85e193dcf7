/*
 * Event that carries only a result type and adds nothing to the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class MemberDeleteEvent extends AbstractEventProtocolBase {

    public MemberDeleteEvent(int resultType) {
        super(resultType);
    }

}
