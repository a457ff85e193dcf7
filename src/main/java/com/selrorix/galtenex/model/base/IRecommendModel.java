/*
 * Read-only view of a recommendation card: creation and save times, message, title, image and
 * target URLs, label, ids, and flags for the share and collection buttons and for collected state.
 * Extends Serializable so implementations can be serialized.
 */
package com.selrorix.galtenex.model.base;

import java.io.Serializable;

/**
 * 推荐卡片model。
 */
public interface IRecommendModel extends Serializable {

	public long getRecommendCreateTime();

	public String getRecommendMessage();

	public String getTitle();

	public String getImageUrl();

	public String getUrl();

	public String getRecommendLabel();

	public int getFid();

	public int getId();

	public boolean ifShowShareBtn();

	public boolean ifShowCollectionBtn();

	public boolean ifCollection();

	public int getTypeId();

	public long getRecommendSaveTime();
}
