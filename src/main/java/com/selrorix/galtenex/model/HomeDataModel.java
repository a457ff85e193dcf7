/*
 * Holds one home-screen entry, exposed through IHomeDataModel, and builds it from a server
 * "detail" JSON object. getHomeDataModelFromServer unwraps "detail" and hands it to
 * getHomeDataModel. That method copies the raw fields and derives a short display text from the
 * abnormal item ids through getAbnormalDataItemsFromLocalDB and the DataAnalysisManager singleton.
 * Identity rests on dataId alone: equals and hashCode both use it, so two entries with the same
 * dataId collapse in a set or map whatever their other fields hold.
 */
package com.selrorix.galtenex.model;

import android.support.annotation.NonNull;

import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.model.base.IHomeDataModel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 首页模型
 */

public class HomeDataModel implements Serializable,IHomeDataModel{
    /**
     * Values for type. getHomeDataModel sets neither, so entries it builds keep type 0 until
     * setType is called.
     */
    public static final int DATA_TYPE = 1;
    public static final int HEALTH_MANAGER_TYPE = 3;
    private int type;
    private String dataId;
    private int abnormalCount;
    /**
     * Raw abnormal item ids as read from the server; abnormalDataItemsText holds the display text
     * derived from them.
     */
    private String abnormalDataItemsId;
    private int memberId;
    private int illnessId;
    private int score;
    private int _id;
    private long time;//生成时间的时间戳
    private long updateTime;//数据更新时间
    private String abnormalDataItemsText;
    @Deprecated
    private int deviceType;

    public HomeDataModel() {
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @Override
    public int getAbnormalCount() {
        return abnormalCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public void setAbnormalCount(int abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    @Override
    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Deprecated
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    @Deprecated
    public int getDeviceType() {
        return deviceType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getId() {
        return _id;
    }

    public void setId(int _id) {
        this._id = _id;
    }

    @Override
    public int getIllnessId() {
        return illnessId;
    }

    public void setIllnessId(int illnessId) {
        this.illnessId = illnessId;
    }

    @Override
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String getAbnormalDataItemsId() {
        return abnormalDataItemsId;
    }

    public void setAbnormalDataItemsId(String abnormalDataItemsId) {
        this.abnormalDataItemsId = abnormalDataItemsId;
    }

    @Override
    public String getAbnormalDataItemsText() {
        return abnormalDataItemsText;
    }

    public void setAbnormalDataItemsText(String abnormalDataItemsText) {
        this.abnormalDataItemsText = abnormalDataItemsText;
    }

    /**
     * True only when both are non-null, share a type, that type is DATA_TYPE and their dataIds are
     * equal. Entries of any other type never match here, even with the same dataId. The receiver's
     * own fields play no part.
     */
    public boolean isEqualsData(HomeDataModel data1, HomeDataModel data2) {
        return (data1 != null && data2 != null && data1.getType() == data2.getType() && data1.getType() == DATA_TYPE && data1.getDataId().equals(data2.getDataId()));
    }

    /**
     * Compares only dataId, matching hashCode, so entries that differ in score, time or counts
     * still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HomeDataModel){
            HomeDataModel homeDataModel = (HomeDataModel)o;
            if (getDataId().equals(homeDataModel.getDataId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null dataId hashes to 0.
        return dataId != null ? dataId.hashCode() : 0;
    }

    /**
     * Builds a short label from the names DataAnalysisManager returns for the given ids, showing
     * at most two. Names A, B, C give "A、B等"; two names give "A、B"; one gives "A"; none give an
     * empty string.
     */
    public static String getAbnormalDataItemsFromLocalDB(String abnormalDataItemsText){

        List<String> itemNames = DataAnalysisManager.getInstance().getItemNames(abnormalDataItemsText);
        boolean appendEt = false;
        int size = itemNames.size();
        StringBuilder stringBuffer = new StringBuilder();
        if (size>2){
            appendEt = true;
            size = 2;//限制显示最多两项
        }
        for (int j = 0; j < size; j++) {
            stringBuffer.append(itemNames.get(j)).append("、");
        }
        // Drops the trailing separator left by the loop. The length check keeps an empty builder
        // from calling deleteCharAt(-1), which would throw.
        if (stringBuffer.length()!=0){
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
        }
        if (appendEt){
            stringBuffer.append("等");
        }
        return stringBuffer.toString();
    }

    @NonNull
    public static HomeDataModel getHomeDataModelFromServer(JSONObject json) throws JSONException {
        JSONObject detailJsonObject = json.getJSONObject("detail");
        return getHomeDataModel(detailJsonObject);
    }

    /**
     * Every key read here is required, and a missing one throws JSONException. "member_id" arrives
     * as a string, so a non-numeric value makes Integer.parseInt throw NumberFormatException.
     * type, illnessId, score and id are not set and stay 0.
     */
    @NonNull
    public static HomeDataModel getHomeDataModel(JSONObject detailJsonObject) throws JSONException {
        HomeDataModel homeDataModel = new HomeDataModel();
        String data_id = detailJsonObject.getString("data_id");
        String memberId = detailJsonObject.getString("member_id");
        String abnormalItems  = detailJsonObject.getString("abnormal_items");
        int abnormalSize  = detailJsonObject.getInt("abnormal_size");
        long measureTime  = detailJsonObject.getLong("measure_time");
        long updateTime  = detailJsonObject.getLong("update_time");
        homeDataModel.setDataId(data_id);
        homeDataModel.setMemberId(Integer.parseInt(memberId));
        homeDataModel.setAbnormalDataItemsId(abnormalItems);
        // Stores the raw ids and the text derived from them side by side.
        homeDataModel.setAbnormalDataItemsText(getAbnormalDataItemsFromLocalDB(abnormalItems));
        homeDataModel.setAbnormalCount(abnormalSize);
        homeDataModel.setTime(measureTime);
        homeDataModel.setUpdateTime(updateTime);
        return homeDataModel;
    }

    @Override
    public String toString() {
        return "HomeDataModel{" +
                "type=" + type +
                ", dataId='" + dataId + '\'' +
                ", abnormalCount=" + abnormalCount +
                ", abnormalDataItemsId='" + abnormalDataItemsId + '\'' +
                ", memberId=" + memberId +
                ", illnessId=" + illnessId +
                ", score=" + score +
                ", time=" + time +
                ", updateTime=" + updateTime +
                ", abnormalDataItemsText=" + abnormalDataItemsText +
                ", deviceType=" + deviceType +
                '}';
    }
}
