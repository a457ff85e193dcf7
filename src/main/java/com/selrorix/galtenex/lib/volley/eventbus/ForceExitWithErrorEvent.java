/*
 * Event that carries only the result type held by the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus;

public class ForceExitWithErrorEvent extends AbstractEventProtocolBase {

    public ForceExitWithErrorEvent(int resultType) {
        super(resultType);
    }
}
