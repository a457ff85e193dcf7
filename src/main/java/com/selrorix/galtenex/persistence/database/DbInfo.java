/*
 * Holds the location of the analysis database file and the SQL strings that DataAnalysisDao runs
 * against it. Each ? is bound by position from the String array the DAO passes to rawQuery, so the
 * order of the placeholders must match the order of the arguments.
 */
package com.selrorix.galtenex.persistence.database;

import com.selrorix.galtenex.ui.application.GaltenexApplication;

/**
 * 数据查询sql语句类。
 */
public final class DbInfo {

    /**
     * Resolved when this class first loads, so GaltenexApplication's context must already be
     * available at that point. The file lives under the app's private files directory.
     */
    public static final String DATA_ANALYSIS_PATH = GaltenexApplication.getContext().getFilesDir().getPath() + "/galtenex_db_analysis.db";
    public static final String ILLNESS_FINDER = "select id,illness_name,illness_type from illness_list";
    public static final String ILLNESS_FINDER_BY_TYPE = "select id,illness_name from illness_list where illness_type = ?";
    /**
     * BETWEEN includes both v_min and v_max, and the DAO takes only the first match, so
     * overlapping ranges resolve to whichever row SQLite returns first.
     */
    public static final String DESCRIPTION_FINDER = "select describe from value_describe where item=? and ? between v_min and v_max";
    public static final String ANALYSIS_FINDER = "select content from item_analysis_info where item=? and ? between v_min and v_max";
    public static final String ILLNESS_NAME_FINDER = "select illness_name from illness_list where id=?";
    public static final String ITEM_NAME_FINDER = "select chs_name from analysis_base where item=?";
    /**
     * findSingleDetailById reads this select * by column position (1, 3, 4, 5, 6, 7), so
     * reordering the columns of item_analysis_info changes what each field receives.
     */
    public static final String SINGLE_DETAIL = "select * from item_analysis_info where item=?";
    public static final String SINGLE_IS_NORMARL = "select is_normal from value_describe where item=? and ? between v_min and v_max";
    public static final String SYMPTOM = "select symptom from item_analysis_info where name = ?";
    public static final String ADVICE_ITEM = "select advice_content from analysis_item_advice where type = ? and item_id = ?";
    /**
     * This column order fixes which title each text gets in findTrendAdvises: diet, sports,
     * habits, then medicine influence.
     */
    public static final String TREND_FINDER = "select diet, sports, habits, medicine_influence from trend_analysis_info where illness_id=?";
    public static final String TREND_ANALYSIS_HEALTH = "select normal from trend_analysis_info where illness_id = ?";
    public static final String TREND_ANALYSIS_DISEASE_NAME = "select illness_name from trend_analysis_info where illness_id = ?";
    public static final String DRUG_CLASS = "select class_id, name from drug_class_info";
    public static final String DRUG_NAME = "select drug_id, name from drug_info where class_id = ?";
    /**
     * The caller must wrap the pattern in % itself.
     */
    public static final String DRUG_NAME_WITH_KEY_WORD = "select drug_id, name, class_id from drug_info where name like ?";
    public static final String DRUG_UNITS = "select unit_name from drug_unit_info";

}
