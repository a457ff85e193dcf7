/*
 * Event that carries only the result type held by the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus;

public class MemberExtendEvent extends AbstractEventProtocolBase {

    public MemberExtendEvent(int resultType) {
        super(resultType);
    }
}
