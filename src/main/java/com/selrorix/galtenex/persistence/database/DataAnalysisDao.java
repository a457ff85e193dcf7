/*
 * Read-only lookups against the analysis database file at DbInfo.DATA_ANALYSIS_PATH, each using
 * one SQL string from DbInfo. Every method opens its own read-only connection, runs a single
 * rawQuery, copies what it needs out of the cursor, then closes the cursor and the connection, so
 * no state is kept between calls. Single-value lookups read only the first matching row; list
 * lookups read them all. A miss yields an empty string, null, 0, an empty model or an empty list,
 * depending on the method.
 */
package com.selrorix.galtenex.persistence.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selrorix.galtenex.model.MedicineClassModel;
import com.selrorix.galtenex.model.MedicineNameModel;
import com.selrorix.galtenex.model.SingleDataModel;
import com.selrorix.galtenex.model.TrendAdviseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常项详情bean查询类。
 */
public class DataAnalysisDao {

    /**
     * 通过健康评估分类id和数值大小，获取评估说明句。
     *
     * @param itemId 分类id(Item)
     * @param value  数值
     *
     * @return 评估说明句
     */
    public String findDataDescription(int itemId, int value) {
        // Stays "" when no range row matches, so callers get an empty string rather than null.
        String des = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        // Both numbers are bound as strings in placeholder order; e.g. itemId 3 and value 120
        // select rows with item 3 where 120 lies between v_min and v_max, both ends included.
        Cursor cursor = db.rawQuery(DbInfo.DESCRIPTION_FINDER, new String[]{String.valueOf(itemId), String.valueOf
                (value)});
        // The loop breaks after the first row and so acts as an if; any further matching rows are
        // ignored.
        while (cursor.moveToNext()) {
            des = cursor.getString(0);
            break;
        }
        cursor.close();
        db.close();
        return des;
    }

    /**
     * 废弃
     * 通过健康评估分类id和数值大小，获取分析信息列表。
     *
     * @param itemId   分类id(Item)
     * @param valueMin 数值
     *
     * @return 分析信息列表
     */
    @Deprecated
    public List<String> findDataAnalysis(int itemId, int valueMin) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.ANALYSIS_FINDER, new String[]{String.valueOf(itemId), String.valueOf
                (valueMin)});
        // Unlike the single-value lookups, this collects every matching row in cursor order.
        while (cursor.moveToNext()) {
            String content = cursor.getString(0);
            list.add(content);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 通过病症id获取病症名称
     *
     * @param illnessId 病症id
     *
     * @return 病症名称
     */
    public String findIllnessName(int illnessId) {
        // Empty string when the illness id is unknown.
        String name = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.ILLNESS_NAME_FINDER, new String[]{String.valueOf(illnessId)});
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
            break;
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * 通过检测项id或取检测项名称。
     *
     * @param itemId 检测项id
     *
     * @return 名称
     */
    public String findItemNameById(int itemId) {
        // Same first-row pattern as findIllnessName, reading chs_name from analysis_base.
        String name = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.ITEM_NAME_FINDER, new String[]{String.valueOf(itemId)});
        while (cursor.moveToNext()) {
            name = cursor.getString(0);
            break;
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Builds a detail model from the first item_analysis_info row for itemId, reading columns by
     * position; with no row it returns a fresh model with nothing set rather than null.
     */
    public SingleDataModel findSingleDetailById(int itemId) {
        SingleDataModel singleDataModel = new SingleDataModel();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.SINGLE_DETAIL, new String[]{String.valueOf(itemId)});
        while (cursor.moveToNext()) {
            // Positions 1 and 3 to 7 follow the table's column order because the query is select
            // *; columns 0 and 2 are not read.
            singleDataModel.setItemId(cursor.getInt(1));
            singleDataModel.setItemName(cursor.getString(3));
            singleDataModel.setItemNormalRange(cursor.getString(4));
            singleDataModel.setClinicalSignificance(cursor.getString(5));
            singleDataModel.setAttention(cursor.getString(6));
            //----异常范围处理----//
            String abnormal = cursor.getString(7);
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(abnormal)) {
                // Stored abnormal ranges are separated by full-width commas, and each piece goes
                // on its own line, e.g. "A，B，C" becomes "A\nB\nC" with no trailing newline. A null
                // or empty value leaves the range as an empty string.
                String[] aArray = abnormal.split("，");
                for (int i = 0; i < aArray.length; i++) {
                    builder.append(aArray[i]);
                    if (i < aArray.length - 1) {
                        builder.append('\n');
                    }
                }
            }
            singleDataModel.setItemAbnormalRange(builder.toString());
            break;
        }
        cursor.close();
        db.close();
        return singleDataModel;
    }

    /**
     * 通过相应的项的指标值获取判断结果。
     *
     * @param itemId 项id
     * @param value  指标值
     *
     * @return 判断结果
     */
    public int findIsNormal(int itemId, int value) {
        // 0 is returned both when no range contains the value and when the matching row stores 0,
        // so callers cannot tell the two apart.
        int result = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.SINGLE_IS_NORMARL, new String[]{String.valueOf(itemId), String.valueOf
                (value)});
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 通过评估项，异常状态吗，获取对应的建议内容。
     *
     * @param type   异常状态（偏高，偏低）
     * @param itemId 项分类
     *
     * @return 建议内容。
     */
    public String findAdviceItem(int type, int itemId) {
        // Starts as null, so a missing advice row returns null, not an empty string as in
        // findDataDescription.
        String result = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        // Arguments must stay in the order type, then itemId, to match the placeholders in
        // ADVICE_ITEM.
        Cursor cursor = db.rawQuery(DbInfo.ADVICE_ITEM, new String[]{String.valueOf(type), String.valueOf(itemId)});
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 获取症状项内容。
     *
     * @param itemText 项名称。
     *
     * @return 症状项内容。
     */
    public String findSymptom(String itemText) {
        String result = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        // String.valueOf on a null itemText yields the text "null", which is then matched against
        // name.
        Cursor cursor = db.rawQuery(DbInfo.SYMPTOM, new String[]{String.valueOf(itemText)});
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 通过病症id，获取相应病症的趋势分析建议列表。
     *
     * @param illnessId 病症id
     *
     * @return 趋势分析建议列表。
     */
    public List<TrendAdviseModel> findTrendAdvises(int illnessId) {
        // An unknown illnessId leaves the list empty; otherwise it holds exactly four entries.
        List<TrendAdviseModel> result = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.TREND_FINDER, new String[]{String.valueOf(illnessId)});
        while (cursor.moveToNext()) {
            TrendAdviseModel model1 = new TrendAdviseModel();
            // Titles are paired with TREND_FINDER's columns by index: 0 diet, 1 sports, 2 habits,
            // 3 medicine influence. A null column gives a model with null text.
            model1.setTitle("饮食");
            model1.setText(cursor.getString(0));

            TrendAdviseModel model2 = new TrendAdviseModel();
            model2.setTitle("运动");
            model2.setText(cursor.getString(1));

            TrendAdviseModel model3 = new TrendAdviseModel();
            model3.setTitle("生活习惯");
            model3.setText(cursor.getString(2));

            TrendAdviseModel model4 = new TrendAdviseModel();
            model4.setTitle("药物影响");
            model4.setText(cursor.getString(3));

            result.add(model1);
            result.add(model2);
            result.add(model3);
            result.add(model4);
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 通过病症id获取病症正常知识文本。
     *
     * @param illnessId 病症id
     *
     * @return 病症正常知识文本
     */
    public String findTrendAdviseWhenHealth(int illnessId) {
        String result = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.TREND_ANALYSIS_HEALTH, new String[]{String.valueOf(illnessId)});
        while (cursor.moveToNext()) {
            // Reads the column by name rather than by position; the result is null when no row
            // exists for the illness.
            result = cursor.getString(cursor.getColumnIndex("normal"));
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 通过病症id获取病症名称。
     *
     * @param illnessId 病症id
     *
     * @return 病症名称。
     */
    public String findTrendIllnessName(int illnessId) {
        // Reads illness_name from trend_analysis_info and returns null on a miss, whereas
        // findIllnessName reads illness_list and returns "".
        String result = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.TREND_ANALYSIS_DISEASE_NAME, new String[]{String.valueOf(illnessId)});
        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("illness_name"));
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 查询数据库中所有药物类别
     *
     * @return 数据库中药物类别列表
     */
    public List<MedicineClassModel> findAllDrugClass() {
        List<MedicineClassModel> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        // DRUG_CLASS has no placeholders, so selectionArgs is null.
        Cursor cursor = db.rawQuery(DbInfo.DRUG_CLASS, null);
        while (cursor.moveToNext()) {
            int classId = cursor.getInt(cursor.getColumnIndex("class_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            MedicineClassModel model = new MedicineClassModel(classId, name);
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 在指定的药物分类中查询所有药物名称
     *
     * @param classId 指定的药物分类
     *
     * @return 相同分类中所有药物名称
     */
    public List<MedicineNameModel> findAllDrugByClassId(int classId) {
        List<MedicineNameModel> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.DRUG_NAME, new String[]{String.valueOf(classId)});
        while (cursor.moveToNext()) {
            int drugId = cursor.getInt(cursor.getColumnIndex("drug_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // classId comes from the argument, not from the cursor, because the query already
            // filters on it.
            MedicineNameModel model = new MedicineNameModel(drugId, name, classId);
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据关键词模糊查询药物名称
     *
     * @param key 关键词
     *
     * @return 包含关键词所有药物名称
     */
    public List<MedicineNameModel> findSomeDrugByName(String key) {
        List<MedicineNameModel> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        // The key is wrapped as %key%, e.g. "asp" becomes "%asp%", so any name containing it
        // matches; a % or _ inside the key acts as a LIKE wildcard, and a null key becomes
        // "%null%".
        Cursor cursor = db.rawQuery(DbInfo.DRUG_NAME_WITH_KEY_WORD, new String[]{String.format("%%%s%%", key)});
        while (cursor.moveToNext()) {
            int drugId = cursor.getInt(cursor.getColumnIndex("drug_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // Here class_id is read from each row because matches can span several classes.
            int classId = cursor.getInt(cursor.getColumnIndex("class_id"));
            MedicineNameModel model = new MedicineNameModel(drugId, name, classId);
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 查询数据库中所有单位
     *
     * @return 数据库中所有单位
     */
    public ArrayList<String> findAllDrugUnits() {
        // Unit names are returned as a concrete ArrayList in cursor order, and duplicate names in
        // the table are kept.
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DbInfo.DATA_ANALYSIS_PATH, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(DbInfo.DRUG_UNITS, null);
        while (cursor.moveToNext()) {
            String unitName = cursor.getString(cursor.getColumnIndex("unit_name"));
            list.add(unitName);
        }
        cursor.close();
        db.close();
        return list;
    }
}
