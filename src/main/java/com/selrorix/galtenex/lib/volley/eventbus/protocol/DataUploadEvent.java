/*
 * Immutable event carrying a result type and a String data id, both fixed at construction.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class DataUploadEvent extends AbstractEventProtocolBase {

    private final String dataId;

    public DataUploadEvent(int resultType, String dataId) {
        super(resultType);
        this.dataId = dataId;
    }

    public String getDataId() {
        return dataId;
    }
}
