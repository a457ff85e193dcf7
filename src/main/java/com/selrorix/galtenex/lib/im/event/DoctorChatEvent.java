/*
 * Event that passes only a result type to the event base class.
 */
package com.selrorix.galtenex.lib.im.event;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class DoctorChatEvent extends AbstractEventProtocolBase
{
    public DoctorChatEvent(int resultType)
    {
        super(resultType);
    }
}
