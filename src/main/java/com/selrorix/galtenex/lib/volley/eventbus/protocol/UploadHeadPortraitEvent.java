/*
 * Event carrying a result type and a portrait URL string, both set in the constructor and read
 * through getters.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;

public class UploadHeadPortraitEvent extends AbstractEventProtocolBase {

    private String portraitUrl;

    public UploadHeadPortraitEvent(int resultType, String portraitUrl) {
        super(resultType);
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
