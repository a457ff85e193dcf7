/*
 * Event that hands only its result type to the shared event protocol base.
 */
package com.selrorix.galtenex.lib.im.event;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class ProfileRefreshEvent extends AbstractEventProtocolBase
{
    public ProfileRefreshEvent(int resultType)
    {
        super(resultType);
    }
}
