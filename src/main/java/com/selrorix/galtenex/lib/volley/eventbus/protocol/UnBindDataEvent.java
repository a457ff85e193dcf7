/*
 * Immutable event carrying a result type, a String data id and an integer size, all fixed in the
 * constructor.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class UnBindDataEvent extends AbstractEventProtocolBase {

    private final String dataId;

    private final int size;

    public UnBindDataEvent(int resultType, String dataId, int size) {
        super(resultType);
        this.dataId = dataId;
        this.size = size;
    }

    public String getDataId() {
        return dataId;
    }

    public int getSize() {
        return size;
    }
}
