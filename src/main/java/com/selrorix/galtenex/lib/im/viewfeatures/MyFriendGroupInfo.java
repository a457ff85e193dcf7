/*
 * MvpView contract that shows friend groups and, per group name, its member profiles.
 */
package com.selrorix.galtenex.lib.im.viewfeatures;

import com.tencent.TIMFriendGroup;
import com.tencent.TIMUserProfile;

import java.util.List;

public interface MyFriendGroupInfo extends MvpView {

    void showMyGroupList(List<TIMFriendGroup> myGroupList);

    void showGroupMember(String groupName, List<TIMUserProfile> resultList);
}
