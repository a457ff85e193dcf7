/*
 * Holds one risk-trend result: the illnesses in the red zone, a health level string, a count of
 * abnormal items, doctor advice, and related recommended articles as RecommendModel entries. All
 * fields are plain storage filled by callers.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 基础风险指数模型
 */
public class RiskTrendModel implements Serializable
{

    private static final long serialVersionUID = -4236852440688427247L;
    /**
     * 红色区域列表
     */
    private List<IllnessModel> illnessList;

    /**
     * 健康等级系数
     */
    private String level;

    /**
     * Stored apart from illnessList; setIllnessList does not update it, so nothing here keeps it
     * equal to that list's size.
     */
    private int abnormalSize;

    /**
     * 医生建议
     */
    private String advice;

    /**
     * 风险趋势的相关健康资讯频道推荐列表 galtenex
     */
    private List<RecommendModel> newsList;

    public List<IllnessModel> getIllnessList()
    {
        return illnessList;
    }

    public void setIllnessList(List<IllnessModel> illnessList)
    {
        this.illnessList = illnessList;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public int getAbnormalSize()
    {
        return abnormalSize;
    }

    public void setAbnormalSize(int abnormalSize)
    {
        this.abnormalSize = abnormalSize;
    }

    public String getAdvice()
    {
        return advice;
    }

    public void setAdvice(String advice)
    {
        this.advice = advice;
    }

    public List<RecommendModel> getNewsList()
    {
        return newsList;
    }

    public void setNewsList(List<RecommendModel> newsList)
    {
        this.newsList = newsList;
    }

    @Override
    public String toString()
    {
        return "RiskTrendModel [illnessList=" + illnessList + ", level=" + level + ", abnormalSize=" + abnormalSize
                + ", advice=" + advice + ", newsList=" + newsList + "]";
    }

}
