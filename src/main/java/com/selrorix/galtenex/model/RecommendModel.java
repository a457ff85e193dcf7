/*
 * Describes one recommended item with title, link, summary, image, label, times, and flags for
 * whether it is collected and which buttons to show. Two static factories build it from server
 * JSON with different key sets, one for articles and one for diet entries; NoticeDataModel also
 * builds one by hand for sharing. fid and typeId start at DEFAULT_ID, so whichever of them a
 * factory does not fill keeps -1.
 */
package com.selrorix.galtenex.model;

import com.selrorix.galtenex.model.base.IRecommendModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendModel implements IRecommendModel
{
    /**
     * Marks fid or typeId as not set; a fresh model has both at -1.
     */
    public static final int DEFAULT_ID = -1;
    /**
     * 饮食文章id
     */
    private int id;
    /**
     * 标题
     */
    private String title;
    /**
     * 链接
     */
    private String url;
    /**
     * 推荐信息
     */
    private String recommendMessage;
    /**
     * 图片链接
     */
    private String imageUrl;
    /**
     * 所属文件夹ID
     */
    private int fid = DEFAULT_ID;
    /**
     * 饮食资讯的类型
     */
    private int typeId = DEFAULT_ID;
    /**
     * 是否收藏
     */
    private boolean ifCollection;
    /**
     * 是否显示收藏按钮
     */
    private boolean showCollectionBtn;
    /**
     * 是否显示分享按钮
     */
    private boolean showShareBtn;
    /**
     * 频道标签
     */
    private String recommendLabel;
    /**
     * 收藏时间
     */
    private long recommendSaveTime;
    /**
     * 资讯创建时间
     */
    private long recommendCreateTime;

    @Override
    public int getId()
    {
        return id;
    }

    public void setId(final int id)
    {
        this.id = id;
    }

    @Override
    public int getFid()
    {
        return fid;
    }

    public void setFid(final int fid)
    {
        this.fid = fid;
    }

    @Override
    public int getTypeId()
    {
        return typeId;
    }

    public void setTypeId(final int typeId)
    {
        this.typeId = typeId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    /**
     * The if-prefixed getters are declared by IRecommendModel, while the matching setters use
     * other names such as setCollection and setCollectionBtnShow.
     */
    @Override
    public boolean ifCollection()
    {
        return ifCollection;
    }

    public void setCollection(boolean ifCollection)
    {
        this.ifCollection = ifCollection;
    }

    @Override
    public boolean ifShowCollectionBtn()
    {
        return showCollectionBtn;
    }

    public void setCollectionBtnShow(boolean showCollectionBtn)
    {
        this.showCollectionBtn = showCollectionBtn;
    }

    @Override
    public boolean ifShowShareBtn()
    {
        return showShareBtn;
    }

    @Override
    public long getRecommendSaveTime()
    {
        return recommendSaveTime;
    }

    public void setRecommendSaveTime(long recommendSaveTime)
    {
        this.recommendSaveTime = recommendSaveTime;
    }

    @Override
    public long getRecommendCreateTime()
    {
        return recommendCreateTime;
    }

    public void setRecommendCreateTime(long recommendCreateTime)
    {
        this.recommendCreateTime = recommendCreateTime;
    }

    public void setShareBtnShow(boolean showShareBtn)
    {
        this.showShareBtn = showShareBtn;
    }

    public void setUrl(final String url)
    {
        this.url = url;
    }

    @Override
    public String getRecommendMessage()
    {
        return recommendMessage;
    }

    public void setRecommendMessage(final String recommendMessage)
    {
        this.recommendMessage = recommendMessage;
    }

    @Override
    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getRecommendLabel()
    {
        return recommendLabel;
    }

    public void setRecommendLabel(String recommendLabel)
    {
        this.recommendLabel = recommendLabel;
    }

    @Override
    public String toString()
    {
        return "RecommendModel{" + "id=" + id + ", title='" + title + '\''
                + ", url='" + url + '\'' + ", recommendMessage='" + recommendMessage + '\''
                + ", imageUrl='" + imageUrl + '\'' + ", fid=" + fid + ", typeId=" + typeId + ", ifCollection="
                + ifCollection + ", showCollectionBtn=" + showCollectionBtn + ", showShareBtn="
                + showShareBtn + ", recommendLabel='" + recommendLabel + '\'' + ", recommendSaveTime="
                + recommendSaveTime + ", recommendCreateTime=" + recommendCreateTime + '}';
    }

    /**
     * 
     * 从JSONobject中取得饮食文章
     * 
     * @param querySingleModel
     *            饮食文章的JSONobject
     * @param ifCollection
     *            是否被收藏
     * @throws JSONException
     */
    public static RecommendModel getArticleRecommendModel(final JSONObject querySingleModel, final boolean ifCollection)
            throws JSONException
    {
        RecommendModel recommendModel = new RecommendModel();
        // Flags are set before parsing: both buttons are always shown, and the collection state
        // comes from the caller, not the JSON.
        recommendModel.setCollection(ifCollection);
        recommendModel.setShareBtnShow(true);
        recommendModel.setCollectionBtnShow(true);

        // getInt, getLong and getString throw JSONException for an absent or mistyped key, which
        // propagates to the caller; only the title uses optString, so an absent title becomes an
        // empty string.
        recommendModel.setId(querySingleModel.getInt("id"));
        recommendModel.setFid(querySingleModel.getInt("fid"));
        recommendModel.setTitle(querySingleModel.optString("title"));
        // create_time fills the creation time and time fills the saved time; typeId is not read
        // and stays -1.
        recommendModel.setRecommendCreateTime(querySingleModel.getLong("create_time"));
        recommendModel.setImageUrl(querySingleModel.getString("image"));
        recommendModel.setRecommendMessage(querySingleModel.getString("message"));
        recommendModel.setUrl(querySingleModel.getString("url"));
        recommendModel.setRecommendSaveTime(querySingleModel.getLong("time"));
        return recommendModel;
    }

    public static RecommendModel getDietRecommendModel(final JSONObject querySingleModel, final boolean ifCollection)
            throws JSONException
    {
        RecommendModel recommendModel = new RecommendModel();
        recommendModel.setCollection(ifCollection);
        recommendModel.setShareBtnShow(true);
        recommendModel.setCollectionBtnShow(true);

        // Diet entries read type into typeId and name into title; fid stays -1, and the message
        // and both times are not read, leaving null and 0.
        recommendModel.setId(querySingleModel.getInt("id"));
        recommendModel.setTypeId(querySingleModel.getInt("type"));
        // name and effect_label become empty strings when absent; id, type, image and url must be
        // present or JSONException is thrown.
        recommendModel.setTitle(querySingleModel.optString("name"));
        recommendModel.setRecommendLabel(querySingleModel.optString("effect_label"));
        recommendModel.setImageUrl(querySingleModel.getString("image"));
        recommendModel.setUrl(querySingleModel.getString("url"));
        return recommendModel;
    }
}
