/*
 * Callback contract that hands the view a list of fetched TIMUserProfile results.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface FriendInfoView {

    void showUserInfo(List<TIMUserProfile> resultList);

}
