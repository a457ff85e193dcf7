/*
 * Event with no fields or behaviour of its own beyond the result type in the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus.mainthread;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class MeFragmentLeaderAnimationEvent extends AbstractEventProtocolBase {
    public MeFragmentLeaderAnimationEvent(int resultType) {
        super(resultType);
    }
}
