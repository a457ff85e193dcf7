/*
 * Event carrying a result type and two recommend models, one for articles and one for food, both
 * fixed when the event is constructed.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IRecommendModel;

public class QueryRecommendInfoEvent extends AbstractEventProtocolBase {

    private IRecommendModel articleRecommendModel;

    private IRecommendModel foodRecommendModel;

    public QueryRecommendInfoEvent(int resultType,
                                   IRecommendModel articleRecommendModel,
                                   IRecommendModel foodRecommendModel) {
        super(resultType);
        this.articleRecommendModel = articleRecommendModel;
        this.foodRecommendModel = foodRecommendModel;
    }

    public IRecommendModel getArticleRecommendModel() {
        return articleRecommendModel;
    }

    /**
     * Returns the model passed as foodRecommendModel in the constructor. The getter calls it diet
     * while the field calls it food, but both mean the same value.
     */
    public IRecommendModel getDietRecommendModel() {
        return foodRecommendModel;
    }


}
