package com.selrorix.galtenex.model.base;

/**
 * 首页列表model。
 */
public interface IHomeDataModel {

    /**
     * 获的单项或组单项的数据id
     *
     * @return 序号
     */
    String getDataId();

    /**
     * 数据的类型，单项数据或多项数据
     *
     * @return 数据类型
     */
    int getType();

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    int getDeviceType();

    /**
     * 获取单项检测项的id
     *
     * @return 单项id
     */
    String getAbnormalDataItemsId();

    /**
     * 获取检测项的状态文本
     *
     * @return 某一检测项的状态
     */
    String getAbnormalDataItemsText();

    /**
     * 获取测量时间
     *
     * @return 时间戳
     */
    long getTime();


    /**
     * 获取更新时间
     *
     * @return long更新时间
     */
    long getUpdateTime();

    /**
     * 获取分数
     *
     * @return 分数
     */
    int getScore();

    /**
     * 获取异常项总数
     *
     * @return 异常项总数
     */
    int getAbnormalCount();

    /**
     * 获取成员id
     *
     * @return 成员id
     */
    int getMemberId();

    /**
     * 获取疾病id
     *
     * @return 疾病id
     */
    int getIllnessId();

}
