/*
 * Mutable event built with only a result type; the recommend model, web URL and data id are filled
 * in afterwards through setters.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IRecommendModel;

public class QueryMeasureDataEvent extends AbstractEventProtocolBase {


    /**
     * Each of these three fields stays null until its setter is called, so a receiver may see any
     * mix of set and unset values depending on what the sender filled in.
     */
    private IRecommendModel recommendModel;

    private String webUrl;

    private String dataId;

    public QueryMeasureDataEvent(int resultType) {
        super(resultType);
    }

    public IRecommendModel getIRecommendModel() {
        return recommendModel;
    }

    public void setIRecommendModel(IRecommendModel recommendModel) {
        this.recommendModel = recommendModel;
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
