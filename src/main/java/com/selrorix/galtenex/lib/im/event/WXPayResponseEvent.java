/*
 * Event that passes only a result type to the event protocol base class.
 */
package com.selrorix.galtenex.lib.im.event;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class WXPayResponseEvent extends AbstractEventProtocolBase
{
    public WXPayResponseEvent(int resultType)
    {
        super(resultType);
    }
}
