package com.selrorix.galtenex.model;

/**
 * Holds a refresh level per page. The levels rise from NONE (0) to HIGH (3), so they can be
 * compared numerically. Every page starts at NONE.
 */
public class RefreshPlaceModel
{

    /**
     * 刷新页面等级 无刷新
     */
    public final static int NONE = 0;

    /**
     * 刷新页面等级 轻刷新
     */
    public final static int LOW = 1;

    /**
     * 刷新页面等级 中等刷新
     */
    public final static int MIDDLE = 2;

    /**
     * 刷新页面等级 重刷新
     */
    public final static int HIGH = 3;

    /**
     * 首页刷新级别
     */
    private int homeRefreshLevel;

    /**
     * 风险刷新级别
     */
    private int dangerRefreshLevel;

    /**
     * 我刷新级别
     */
    private int meRefreshLevel;

    /**
     * 会员刷新级别
     */
    private int memberListRefreshLevel;

    /**
     * @return 返回 homeRefreshLevel。
     */
    public int getHomeRefreshLevel()
    {

        return homeRefreshLevel;
    }

    /**
     * @param homeRefreshLevel
     *            设置 homeRefreshLevel 为参数 homeRefreshLevel。
     */
    public void setHomeRefreshLevel(final int homeRefreshLevel)
    {

        // No range check: any int is stored, including values outside NONE to HIGH.
        this.homeRefreshLevel = homeRefreshLevel;
    }

    /**
     * @return 返回 dangerRefreshLevel。
     */
    public int getDangerRefreshLevel()
    {

        return dangerRefreshLevel;
    }

    /**
     * @param dangerRefreshLevel
     *            设置 dangerRefreshLevel 为参数 dangerRefreshLevel。
     */
    public void setDangerRefreshLevel(final int dangerRefreshLevel)
    {

        this.dangerRefreshLevel = dangerRefreshLevel;
    }

    /**
     * @return 返回 meRefreshLevel。
     */
    public int getMeRefreshLevel()
    {

        return meRefreshLevel;
    }

    /**
     * @param meRefreshLevel
     *            设置 meRefreshLevel 为参数 meRefreshLevel。
     */
    public void setMeRefreshLevel(final int meRefreshLevel)
    {

        this.meRefreshLevel = meRefreshLevel;
    }

    /**
     * @return 返回 memberListRefreshLevel。
     */
    public int getMemberListRefreshLevel()
    {

        return memberListRefreshLevel;
    }

    /**
     * @param memberListRefreshLevel
     *            设置 memberListRefreshLevel 为参数 memberListRefreshLevel。
     */
    public void setMemberListRefreshLevel(final int memberListRefreshLevel)
    {

        this.memberListRefreshLevel = memberListRefreshLevel;
    }

    @Override
    public String toString()
    {
        // Lists all four levels in field order.
        return "RefreshPlaceModel{" + "homeRefreshLevel=" + homeRefreshLevel + ", dangerRefreshLevel="
                + dangerRefreshLevel + ", meRefreshLevel=" + meRefreshLevel + ", memberListRefreshLevel="
                + memberListRefreshLevel + '}';
    }

}
