package com.selrorix.galtenex.model;

/**
 * 单个数据节点模型
 */
public class SingleDataModel
{

    /**
     * 数据项目ID
     */
    private int itemId;

    /**
     * 数据项目名称
     */
    private String itemName;

    /**
     * 数据项目的存在重要性
     */
    private String clinicalSignificance;

    /**
     * 日常关注的注意事项
     */
    private String attention;

    /**
     * 数据项目的正常范围
     */
    private String itemNormalRange;

    /**
     * 异常值范围
     */
    private String itemAbnormalRange;

    /**
     * @return 返回 itemId。
     */
    public int getItemId()
    {
        // Defaults to 0 when never set.
        return itemId;
    }

    /**
     * @param itemId
     *            设置 itemId 为参数 itemId。
     */
    public void setItemId(final int itemId)
    {
        this.itemId = itemId;
    }

    /**
     * @return 返回 itemName。
     */
    public String getItemName()
    {
        return itemName;
    }

    /**
     * @param itemName
     *            设置 itemName 为参数 itemName。
     */
    public void setItemName(final String itemName)
    {
        this.itemName = itemName;
    }

    /**
     * @return 返回 itemNormalRange。
     */
    public String getItemNormalRange()
    {
        return itemNormalRange;
    }

    /**
     * @param itemNormalRange
     *            设置 itemNormalRange 为参数 itemNormalRange。
     */
    public void setItemNormalRange(final String itemNormalRange)
    {
        // The range text is stored as given. Nothing here parses or checks it.
        this.itemNormalRange = itemNormalRange;
    }

    /**
     * @return 返回 clinicalSignificance。
     */
    public String getClinicalSignificance()
    {
        return clinicalSignificance;
    }

    /**
     * @param clinicalSignificance
     *            设置 clinicalSignificance 为参数 clinicalSignificance。
     */
    public void setClinicalSignificance(final String clinicalSignificance)
    {
        this.clinicalSignificance = clinicalSignificance;
    }

    /**
     * @return 返回 attention。
     */
    public String getAttention()
    {
        return attention;
    }

    /**
     * @param attention
     *            设置 attention 为参数 attention。
     */
    public void setAttention(final String attention)
    {
        this.attention = attention;
    }

    public String getItemAbnormalRange()
    {
        return itemAbnormalRange;
    }

    public void setItemAbnormalRange(final String itemAbnormalRange)
    {
        // Like the normal range, stored as plain text with no format check.
        this.itemAbnormalRange = itemAbnormalRange;
    }

    @Override
    public String toString()
    {
        // Prints all six fields, with itemNormalRange and itemAbnormalRange together.
        return "SingleDataModel{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", itemNormalRange='" + itemNormalRange + '\'' +
                ", itemAbnormalRange='" + itemAbnormalRange + '\'' +
                ", clinicalSignificance='" + clinicalSignificance + '\'' +
                ", attention='" + attention + '\'' +
                '}';
    }
}
