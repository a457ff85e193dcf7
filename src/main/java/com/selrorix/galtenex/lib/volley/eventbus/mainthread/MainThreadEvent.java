/*
 * Event pairing a result type with an untyped payload. Receivers must cast the value from
 * getObject to the type they expect, and they must allow for null.
 */
package com.selrorix.galtenex.lib.volley.eventbus.mainthread;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class MainThreadEvent extends AbstractEventProtocolBase {

    private Object object;

    public MainThreadEvent(int resultType, Object object) {
        super(resultType);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
