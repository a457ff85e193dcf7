/*
 * Lists the literal key strings for member fields, nutrition values and reports. Only the string
 * values matter to whatever reads or writes these keys, so changing a value changes the data key,
 * while renaming a constant does not. Most values are snake_case, but the two portrait keys are
 * camelCase and must be kept exactly as written. MEMBER_ID has the same value, "id", as
 * SessionConstant.SESSION_ID.
 */
package com.selrorix.galtenex.lib.constants;

public class MemberConstant {
    public static final String MEMBER = "member";
    public static final String MEMBER_ID = "id";
    public static final String MEMBER_ACCOUNT_ID = "account_id";
    public static final String MEMBER_NAME = "name";
    public static final String MEMBER_BIRTHDAY = "birthday";
    public static final String MEMBER_HEIGHT = "height";
    public static final String MEMBER_WEIGHT = "weight";
    public static final String MEMBER_FAT = "fat";
    public static final String MEMBER_SEX = "sex";
    public static final String MEMBER_CKD = "ckd";
    public static final String MEMBER_ILLNESS = "illness";
    public static final String MEMBER_BMI = "bmi";
    public static final String MEMBER_GFR = "gfr";
    public static final String MEMBER_CREATININE = "creatinine";
    public static final String MEMBER_HEALTH_STATE = "health_state";
    public static final String MEMBER_BMI_STATUS = "bmi_status";
    public static final String MEMBER_FINISH_TEST = "is_finish_test";
    public static final String MEMBER_HEAD_URL = "portraitUrl";
    public static final String MEMBER_HEAD_ID = "portraitId";
    public static final String MEMBER_PERMISSION = "permission";
    public static final String MEMBER_NUTRITION = "nutrition";
    public static final String MEMBER_HEAT = "heat";
    public static final String MEMBER_CARBOHYDRATES = "carbohydrates";
    public static final String MEMBER_PROTEIN = "protein";
    public static final String MEMBER_REPORT = "report";

}
