package com.selrorix.galtenex.model.base;

/**
 * 健康状态信息。
 */
public interface IHomeHeadModel {

    /**
     * 获取下次测量时间
     *
     * @return 时间戳
     */
    long getNextTime();

    /**
     * 获取整体健康评分
     *
     * @return 评分
     */
    int getScore();

    /**
     * 获取健康状态
     *
     * @return 健康状态
     */
    int getHealthState();
}
