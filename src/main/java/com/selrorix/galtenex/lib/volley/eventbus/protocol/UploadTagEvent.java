/*
 * Event that carries only a result type and adds nothing to the base class.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class UploadTagEvent extends AbstractEventProtocolBase {

    public UploadTagEvent(int resultType) {
        super(resultType);
    }
}
