/*
 * Holds one row of a health assessment (label, numeric value, unit, BMI state and two drawable
 * ids) and builds such rows, plus nutrition rows, from a server JSON object. getHealthReportModels
 * reads the "report" object and emits rows in a fixed order: CKD stage, then BMI, then GFR. Only
 * the BMI row gets a state text, which it takes from getBmiStateText. getNutritionModelList reads
 * the separate "nutrition" object into four NutritionModel rows. Both parsers return null rather
 * than an empty list when their object is absent, so callers must check for null.
 */
package com.selrorix.galtenex.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrorix.galtenex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 健康评估模型
 */
@Deprecated
public class HealthReportModel implements Serializable{

    /**
     * Marks a row that carries no BMI state; the CKD and GFR rows are built with it, and
     * getBmiStateText is never called for them.
     */
    public static final int DEFAULT_BMI_STATE = -1;
    private String  name;//项目类型名
    private float value;//指数
    private String  unit;//单位
    private int     bmiState; //bmi体重状态 1为偏瘦，2为正常，3为超重，4为偏胖，5为肥胖
    private String  bmiStateText;//bmi状态文字
    private int typeDrawableId;//类型图标id
    private int explainDrawableId;//解释说明下面的图标

    public HealthReportModel() {
    }

    public HealthReportModel(String name,float value,String unit,int bmiState){
        this.name = name;
        this.value =value;
        this.unit = unit;
        this.bmiState = bmiState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getBmiState() {
        return bmiState;
    }

    public void setBmiState(int bmiState) {
        this.bmiState = bmiState;
    }

    public int getTypeDrawableId() {
        return typeDrawableId;
    }

    public void setTypeDrawableId(int typeDrawableId) {
        this.typeDrawableId = typeDrawableId;
    }

    public int getExplainDrawableId() {
        return explainDrawableId;
    }

    public void setExplainDrawableId(int explainDrawableId) {
        this.explainDrawableId = explainDrawableId;
    }

    public String getBmiStateText() {
        return bmiStateText;
    }

    public void setBmiStateText(String bmiStateText) {
        this.bmiStateText = bmiStateText;
    }

    /**
     * Maps a BMI state code to its label. Any code outside 1 to 5, DEFAULT_BMI_STATE included,
     * falls to the default branch and gets the same label as code 2.
     */
    @Deprecated
    public static String getBmiStateText(int bmiState) {
        String bmiText;
        switch (bmiState) {
            case 1:
                bmiText = "偏瘦";
                break;
            case 2:
                bmiText = "正常";
                break;
            case 3:
                bmiText = "超重";
                break;
            case 4:
                bmiText = "偏胖";
                break;
            case 5:
                bmiText = "肥胖";
                break;
            default:
                bmiText = "正常";
                break;
        }
        return bmiText;
    }

    /**
     * Returns null when jsonObject has no "report" object. Otherwise the list always holds a BMI
     * row, and the CKD and GFR rows are added only when their values are present.
     */
    @Deprecated
    public static List<HealthReportModel> getHealthReportModels(Context context,JSONObject jsonObject) throws JSONException {
        List<HealthReportModel> healthReportModels = null;
        JSONObject reportJsonObject = jsonObject.optJSONObject("report");
        if (reportJsonObject!=null){

            healthReportModels = new ArrayList<>();
            // optInt with default -1 treats a missing or non-numeric "ckd" as absent, so a stage
            // sent as -1 is dropped the same way. A stage of 3 becomes a row with value 3.0 and
            // unit 期.
            int ckd = reportJsonObject.optInt("ckd", -1);
            if (ckd!=-1){
                HealthReportModel ckdModel = new HealthReportModel(context.getString(R.string.ckd_text),ckd,"期",DEFAULT_BMI_STATE);
                ckdModel.setTypeDrawableId(R.drawable.ckd_icon);
                ckdModel.setExplainDrawableId(R.drawable.ckd_explain);
                healthReportModels.add(ckdModel);
            }
            // BMI is required: getString and getInt throw JSONException if "bmi" or "bmi_status"
            // is missing, and Float.parseFloat throws NumberFormatException if "bmi" is not
            // numeric. Either case aborts the whole list. For example, bmi "22.5" with bmi_status
            // 2 yields value 22.5 and state text 正常.
            String bmi = reportJsonObject.getString("bmi");
            int bmi_status = reportJsonObject.getInt("bmi_status");
            // The BMI row has no unit, so null is passed for it.
            HealthReportModel bmiModel = new HealthReportModel(context.getString(R.string.bmi_text),Float.parseFloat(bmi),null, bmi_status);
            String bmiStateText = getBmiStateText(bmi_status);
            bmiModel.setBmiStateText(bmiStateText);
            bmiModel.setTypeDrawableId(R.drawable.bmi_icon);
            bmiModel.setExplainDrawableId(R.drawable.bmi_explain);
            healthReportModels.add(bmiModel);

            // optString yields an empty string when "gfr" is missing, and the isEmpty check then
            // skips the GFR row. A value that is present but not numeric still throws from
            // parseFloat.
            String gfr = reportJsonObject.optString("gfr");
            if (!TextUtils.isEmpty(gfr)){
                HealthReportModel gfrModel = new HealthReportModel(context.getString(R.string.gfr_text),Float.parseFloat(gfr),"ml/min/1.73㎡",DEFAULT_BMI_STATE);
                gfrModel.setTypeDrawableId(R.drawable.gfr_icon);
                gfrModel.setExplainDrawableId(R.drawable.gfr_explain);
                healthReportModels.add(gfrModel);
            }

        }

        return healthReportModels;
    }

    /**
     * Returns null when jsonObject has no "nutrition" object. All four keys are required
     * (getString throws JSONException otherwise). Their values pass through as strings with no
     * numeric parsing. Rows come out in the order protein, fat, carbohydrates, heat.
     */
    @Deprecated
    public static List<NutritionModel> getNutritionModelList(JSONObject jsonObject) throws JSONException {
        List<NutritionModel> nutritionModelList = null;
        JSONObject nutritionJsonObject = jsonObject.optJSONObject("nutrition");
        if (nutritionJsonObject!=null){
            nutritionModelList = new ArrayList<>();
            String protein = nutritionJsonObject.getString("protein");
            String fat = nutritionJsonObject.getString("fat");
            String carbohydrates = nutritionJsonObject.getString("carbohydrates");
            String heat = nutritionJsonObject.getString("heat");
            NutritionModel proteinNutritionModel = new NutritionModel(protein,"g","蛋白质");
            NutritionModel fatNutritionModel = new NutritionModel(fat,"g","脂肪");
            NutritionModel carbohydratesNutritionModel = new NutritionModel(carbohydrates,"g","碳水化合物");
            NutritionModel heatNutritionModel = new NutritionModel(heat,"kcal","热量");
            nutritionModelList.add(proteinNutritionModel);
            nutritionModelList.add(fatNutritionModel);
            nutritionModelList.add(carbohydratesNutritionModel);
            nutritionModelList.add(heatNutritionModel);
        }
        return nutritionModelList;
    }

    @Override
    public String toString() {
        return "HealthReportModel{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", unit='" + unit + '\'' +
                ", bmiState=" + bmiState +
                ", bmiStateText='" + bmiStateText + '\'' +
                ", typeDrawableId=" + typeDrawableId +
                ", explainDrawableId=" + explainDrawableId +
                '}';
    }

}
