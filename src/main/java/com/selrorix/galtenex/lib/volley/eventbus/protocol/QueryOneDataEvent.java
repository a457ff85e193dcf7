/*
 * Mutable event built with only a result type, then filled with a recommend model, web URL and
 * data id through setters.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IRecommendModel;

public class QueryOneDataEvent extends AbstractEventProtocolBase {

    /**
     * This has the same fields and accessors as QueryMeasureDataEvent but is a separate class, not
     * related by inheritance. Each field stays null until its setter runs.
     */
    private IRecommendModel shareModel;

    private String webUrl;

    private String dataId;

    public QueryOneDataEvent(int resultType) {
        super(resultType);
    }

    public IRecommendModel getIRecommendModel() {
        return shareModel;
    }

    public void setIRecommendModel(IRecommendModel shareModel) {
        this.shareModel = shareModel;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
