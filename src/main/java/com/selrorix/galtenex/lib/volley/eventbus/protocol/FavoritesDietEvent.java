/*
 * Event whose recommend-model list is not a constructor argument and must be set afterwards
 * through setRecommendModelList. Until then the getter returns null, so receivers should check for
 * it.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.base.IRecommendModel;

import java.util.List;

public class FavoritesDietEvent extends AbstractEventProtocolBase {

    private List<IRecommendModel> recommendModelList;

    public FavoritesDietEvent(int resultType) {
        super(resultType);
    }

    public List<IRecommendModel> getRecommendModelList() {
        return recommendModelList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setRecommendModelList(List<IRecommendModel> recommendModelList) {
        this.recommendModelList = recommendModelList;
    }
}
