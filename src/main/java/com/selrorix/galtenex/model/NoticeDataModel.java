/*
 * Carries one data-refresh notice: which data item changed, when, and the member it belongs to
 * with that member's name and avatar. getNoticeDataModelWithMember fills a notice from the member
 * that MemberManager reports as current. postQueryMeasureDataEvent reads a page URL and its share
 * block from JSON, wraps the share details in a RecommendModel, and posts either a home-page or a
 * general query event on the default EventBus.
 */
package com.selrorix.galtenex.model;

import com.selrorix.galtenex.lib.volley.eventbus.protocol.QueryMeasureDataEvent;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.QueryMeasureDataForHomePageEvent;
import com.selrorix.galtenex.manager.MemberManager;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T_REFRESH_NOTICE模型类
 */
public class NoticeDataModel implements Serializable
{

    private static final long serialVersionUID = 1530886762412600474L;

	/**
	 * Values for deleteFlag; this class only stores and prints the flag and never acts on it.
	 */
	public static final int NOT_DELETE_FLAG = 0;

	public static final int DELETE_FLAG = 1;

	/**
     * 数据ID
     */
    private String dataId;

    /**
     * 消息时间戳
     */
    private long timestamp;

    /**
     * 会员ID
     */
    private int memberId;

    /**
     * 会员名称
     */
    private String memberName;

    /**
     * 会员头像URL
     */
    private String headUrl;

    /**
     * 会员头像ID
     */
    private int headId;

    /**
     * 新添加的会员ID
     */
    private int newBindMemberId;

    /**
     * 删除标志
     */
    private int deleteFlag;

    /**
     * 数据更新指示
     */
    private int updateTime;

    /**
     * @return 返回 deleteFlag。
     */
	public int getDeleteFlag()
	{

	    return deleteFlag;
	}

    /**
     * @param deleteFlag
     *            设置 deleteFlag 为参数 deleteFlag。
     */
    public void setDeleteFlag(int deleteFlag)
    {

	    this.deleteFlag = deleteFlag;
    }

    /**
     * @return 返回 dataId。
     */
    public String getDataId()
    {

        return dataId;
    }

    /**
     * @param dataId
     *            设置 dataId 为参数 dataId。
     */
    public void setDataId(final String dataId)
    {

        this.dataId = dataId;
    }

    /**
     * @return 返回 timestamp。
     */
    public long getTimestamp()
    {

        return timestamp;
    }

    /**
     * @param timestamp
     *            设置 timestamp 为参数 timestamp。
     */
    public void setTimestamp(final long timestamp)
    {

        this.timestamp = timestamp;
    }

    /**
     * @return 返回 memberId。
     */
    public int getMemberId()
    {

        return memberId;
    }

    /**
     * @param memberId
     *            设置 memberId 为参数 memberId。
     */
    public void setMemberId(final int memberId) {

		this.memberId = memberId;
	}

    /**
     * @return 返回 memberName。
     */
    public String getMemberName()
    {

        return memberName;
    }

    /**
     * @param memberName
     *            设置 memberName 为参数 memberName。
     */
    public void setMemberName(final String memberName)
    {

        this.memberName = memberName;
    }

    /**
     * @return 返回 headUrl。
     */
    public String getHeadUrl()
    {

        return headUrl;
    }

    /**
     * @param headUrl
     *            设置 headUrl 为参数 headUrl。
     */
    public void setHeadUrl(final String headUrl)
    {

        this.headUrl = headUrl;

	}

    /**
     * @return 返回 headId。
     */
    public int getHeadId()
    {

        return headId;
    }

    /**
     * @param headId
     *            设置 headId 为参数 headId。
     */
    public void setHeadId(final int headId)
    {

        this.headId = headId;
    }

    /**
     * @return 返回 newBindMemberId。
     */
    public int getNewBindMemberId()
    {

        return newBindMemberId;
    }

    /**
     * @param newBindMemberId
     *            设置 newBindMemberId 为参数 newBindMemberId。
     */
    public void setNewBindMemberId(int newBindMemberId)
    {

        this.newBindMemberId = newBindMemberId;
    }

    /**
     * 根据刷新数据Id和时间戳，根据当前的会员信息，生成提示模型
     * 
     * @param dataId    数据Id
     * @param timestamp    时间戳
     * @return    NoticeData 刷新数据提示模型
     */
    public static NoticeDataModel getNoticeDataModelWithMember(String dataId, long timestamp)
    {

        MemberManager memberManager = MemberManager.getInstance();
        // The current member is read at call time, so the notice reflects whoever is current then;
        // headUrl may be null when that member has no custom avatar.
        MemberModel member = memberManager.getCurrentMember();
        int memberId = member.getMemberId();
        NoticeDataModel noticeData = new NoticeDataModel();
        noticeData.setHeadId(member.getMemberHeadId());
        noticeData.setMemberName(member.getMemberName());
        noticeData.setHeadUrl(member.getPortraitUrl());
        noticeData.setMemberId(memberId);
        noticeData.setDataId(dataId);
        noticeData.setTimestamp(timestamp);
        // The new-bind id gets the same current member id, so both id fields match on notices
        // built here.
        noticeData.setNewBindMemberId(memberId);
        return noticeData;
    }

    public static void postQueryMeasureDataEvent(JSONObject implData, int eventState, boolean isHome) throws JSONException
    {
        // Every value is read with get methods, so an absent "url", "share", or share title,
        // description or url throws JSONException before any event is posted.
        String url = implData.getString("url");
        JSONObject jsonObject = implData.getJSONObject("share");
        String shareTitle = jsonObject.getString("title");
        String shareContent = jsonObject.getString("description");
        String shareUrl = jsonObject.getString("url");
        RecommendModel model = new RecommendModel();
        model.setTitle(shareTitle);
        model.setUrl(shareUrl);
        model.setRecommendMessage(shareContent);
        // The share button is switched on; the collection button and the collection state stay
        // false.
        model.setShareBtnShow(true);

        // isHome only picks the event class; both branches carry the same web URL, model and
        // state. Example: isHome false posts a QueryMeasureDataEvent.
        if (isHome)
        {
            QueryMeasureDataForHomePageEvent event = new QueryMeasureDataForHomePageEvent(eventState);
            event.setWebUrl(url);
            event.setIRecommendModel(model);
            EventBus.getDefault().post(event);
        } else
        {
            QueryMeasureDataEvent event = new QueryMeasureDataEvent(eventState);
            event.setWebUrl(url);
            event.setIRecommendModel(model);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public String toString()
    {
        return "NoticeDataModel{" +
                "dataId='" + dataId + '\'' +
                ", timestamp=" + timestamp +
                ", memberId=" + memberId +
                ", memberName='" + memberName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", headId=" + headId +
                ", newBindMemberId=" + newBindMemberId +
                ", deleteFlag=" + deleteFlag +
                '}';
    }
}
