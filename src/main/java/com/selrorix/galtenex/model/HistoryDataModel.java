/*
 * Holds one historical measurement record (member id, timestamp, record id and its list of item
 * results) and parses a page of such records from server JSON. parser walks the "list" array. For
 * each record it builds DataModel entries whose display name and description come from the
 * DataAnalysisManager singleton, looked up by item id and result. Each DataModel is given its
 * parent record's id.
 */
package com.selrorix.galtenex.model;

import com.selrorix.galtenex.manager.DataAnalysisManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录model
 */

public class HistoryDataModel {
    private int memberId;
    private long time;
    private String dataId;
    private List<DataModel> datas;

    public List<DataModel> getDatas() {
        return datas;
    }

    public void setDatas(List<DataModel> datas) {
        this.datas = datas;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @Override
    public String toString() {
        return "HistoryDataModel{" +
                "memberId=" + memberId +
                ", time=" + time +
                ", dataId='" + dataId + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * Returns an empty list, never null, when "size" is 0 or negative, and in that case "list" is
     * not read. When size is positive, the loop runs over the actual length of "list", not over
     * size. Any missing key ("id", "member"."id", "time", "data", "item" or "result") throws
     * JSONException and discards the whole page, not just one record.
     */
    public static List<HistoryDataModel> parser(JSONObject jsonObject) throws JSONException {
        int size = jsonObject.getInt("size");
        List<HistoryDataModel> historyDataList = new ArrayList<>();
        if (size>0){
            JSONArray list = jsonObject.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsono = list.getJSONObject(i);
                String dataId = jsono.getString("id");
                int memberId = jsono.getJSONObject("member").getInt("id");
                HistoryDataModel historyData = new HistoryDataModel();
                historyData.setDataId(dataId);
                historyData.setMemberId(memberId);
                historyData.setTime(jsono.getLong("time"));
                JSONArray data = jsono.getJSONArray("data");
                List<DataModel> datas = new ArrayList<>();
                for (int j = 0; j < data.length(); j++) {
                    JSONObject dataJsonObject = data.getJSONObject(j);
                    DataModel itemData = new DataModel();
                    itemData.setDataId(dataId);
                    int itemId = dataJsonObject.getInt("item");
                    itemData.setItemId(itemId);
                    int result = dataJsonObject.getInt("result");
                    itemData.setResult(result);
                    itemData.setName(DataAnalysisManager.getInstance().getItemName(itemId));
                    itemData.setDescription(DataAnalysisManager.getInstance().getDescriotion(result,itemId));
                    datas.add(itemData);
                }
                historyData.setDatas(datas);
                historyDataList.add(historyData);
            }
        }
        return historyDataList;
    }
}
