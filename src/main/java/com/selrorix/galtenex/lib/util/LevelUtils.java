/*
 * Turns health numbers into display text. getLevelByScore buckets a score into an integer level,
 * getLevel maps a level to a spaced label, and getIllnessNameByRiskIndex resolves a risk index to
 * a string resource through the given Context. The methods share no state, and inputs outside
 * their cases fall to a default result instead of failing.
 */
package com.selrorix.galtenex.lib.util;

import android.content.Context;

import com.selrorix.galtenex.R;

public class LevelUtils {

    public static String getLevel(int level){
        String result = "";

        // Only 0, 1 and 2 have their own labels. Any other value, including negatives, gets the
        // default label.
        switch (level){
            case 0:
                result = "- 健 康 -";
                break;
            case 1:
                result = "- 亚 健 康 -";
                break;
            case 2:
                result = "- 高 风 险 -";
                break;

            default:
                result = "- 未 检 测 -";
                break;
        }

        return result;
    }

    /**
     * 根据综合指数算出当前健康状况（健康，亚健康，高风险，未测量）
     * @param healthScore
     * @return
     */
    public static int getLevelByScore(int healthScore){

        // Buckets are 0, 1–20, 21–40, 41–80 and 81–100, giving levels 0 to 4. For example, 35
        // passes the first two tests and gives 2. A negative score or one above 100 matches no
        // branch and keeps the initial 0, the same result as a score of exactly 0.
        int level = 0;

        if(healthScore == 0){
            level = 0;
        }else if(healthScore > 0 && healthScore <= 20){
            level = 1;
        }else if(healthScore > 20 && healthScore <= 40){
            level = 2;
        }else if(healthScore > 40 && healthScore <= 80){
            level = 3;
        }else if(healthScore > 80 && healthScore <= 100){
            level = 4;
        }

        return level;
    }

    /**
     * 根据疾病id返回疾病名称
     * @param context
     * @param id
     * @return
     */
    public static  String getIllnessNameByRiskIndex(Context context, int id){
        String illnessName;
        // Indexes 1 to 6 each map to their own string resource. Index 0 and every unknown index
        // share get_data_abnormal, so the returned name cannot tell them apart. A null context
        // throws on getString.
        switch (id){
            case 0:
                illnessName = context.getString(R.string.get_data_abnormal);
                break;
            case 1:
                illnessName = context.getString(R.string.diabetic_risk_index);
                break;
            case 2:
                illnessName = context.getString(R.string.kidney_risk_index);
                break;
            case 3:
                illnessName = context.getString(R.string.hepatopathy_risk_index);
                break;
            case 4:
                illnessName = context.getString(R.string.pee_risk_index);
                break;
            case 5:
                illnessName = context.getString(R.string.stretch_risk_index);
                break;
            case 6:
                illnessName = context.getString(R.string.diet_risk_index);
                break;
            default:
                illnessName = context.getString(R.string.get_data_abnormal);
        }

        return illnessName;
    }
}
