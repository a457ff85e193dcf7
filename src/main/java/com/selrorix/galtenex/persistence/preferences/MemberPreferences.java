/*
 * Stores a MemberModel as four keys prefixed "third_member_": tag, name, sex and portrait URL.
 * Reading rebuilds the model and derives a head id from whether a URL is saved. Writing commits
 * all four keys together.
 */
package com.selrorix.galtenex.persistence.preferences;

import android.text.TextUtils;

import com.selrorix.galtenex.model.MemberModel;

class MemberPreferences extends AbstractPreferences<MemberModel> {
    @Override
    public MemberModel get() {
        MemberModel memberModel = new MemberModel();
        memberModel.setMemberTag(getPreferences().getBoolean(
                "third_member_tag", false));
        memberModel.setMemberName(getPreferences().getString(
                "third_member_name", ""));
        // An unset sex reads as -1, an unset name as an empty string and the tag as false.
        memberModel.setMemberSex(getPreferences().getInt(
                "third_member_sex", -1));

        String portraitUrl = getPreferences().getString(
                "third_member_url",
                "");
        // head id 7 marks a portrait loaded from a URL, 0 the default portrait
        if (!TextUtils.isEmpty(portraitUrl)) {
            memberModel.setPortraitUrl(portraitUrl);
            memberModel
                    .setMemberHeadId(7);
        } else {
            // An empty or missing URL leaves the model's portrait URL unset.
            memberModel
                    .setMemberHeadId(0);
        }

        return memberModel;

    }

    @Override
    public boolean put(MemberModel memberModel) {
        return getPreferences().putBoolean("third_member_tag",
                memberModel.isMemberTag())
                .putString("third_member_name", memberModel.getMemberName())
                .putInt("third_member_sex", memberModel.getMemberSex())
                .putString("third_member_url", memberModel.getPortraitUrl())
                .commit();
    }

    @Override
    public boolean remove() {
        // Each key is removed in its own commit; the chain stops at the first failed removal, so
        // later keys stay stored.
        return getPreferences().remove("third_member_tag")
                && getPreferences().remove("third_member_name")
                && getPreferences().remove("third_member_sex")
                && getPreferences().remove("third_member_url");
    }
}
