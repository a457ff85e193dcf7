/*
 * Immutable event bundling a result type with two lists, one of HealthReportModel and one of
 * NutritionModel, all set together in the constructor.
 */
package com.selrorix.galtenex.lib.volley.eventbus.protocol;

import com.selrorix.galtenex.lib.volley.eventbus.AbstractEventProtocolBase;
import com.selrorix.galtenex.model.HealthReportModel;
import com.selrorix.galtenex.model.NutritionModel;

import java.util.List;

public class MemberUpdateEvent extends AbstractEventProtocolBase {

    /**
     * Both list fields keep the references passed in, not copies. The constructor accepts null for
     * either list, so a receiver that needs only one list must still handle the other being null.
     */
    private final List<HealthReportModel> reportModelList;

    private final List<NutritionModel> nutritionModelList;

    public MemberUpdateEvent(int resultType, List<HealthReportModel> reportModelList,
                             List<NutritionModel> nutritionModelList) {
        super(resultType);
        this.reportModelList = reportModelList;
        this.nutritionModelList = nutritionModelList;
    }

    public List<HealthReportModel> getReportModelList() {
        return reportModelList;
    }

    public List<NutritionModel> getNutritionModelList() {
        return nutritionModelList;
    }
}
