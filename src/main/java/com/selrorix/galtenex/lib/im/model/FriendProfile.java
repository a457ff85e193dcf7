/*
 * Wraps a TIM user profile so that it can be shown through the ProfileSummary interface. The
 * display name falls back from remark to nickname to a fixed label. The avatar comes from a
 * bundled drawable and the profile's face URL. Doctor type and hospital are read by parsing the
 * profile's self-signature as JSON. A selection flag is also carried for list UIs.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;

import com.tencent.TIMUserProfile;
import com.selrorix.galtenex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendProfile implements ProfileSummary {
    private TIMUserProfile profile;

    private boolean isSelected;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public String getName() {
        // Returns the first non-empty of remark and then nickname. When both are empty, it returns
        // a fixed placeholder text.
        if (!profile.getRemark().equals("")) {
            return profile.getRemark();
        } else if (!profile.getNickName().equals(""))
            return profile.getNickName();
        else
            return "等待医生接入";
    }

    @Override
    public void onClick(Context context) {

    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String getSelfSignature() {
        return profile.getSelfSignature();
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }
    @Override
    public String getDoctorType() {
        // Parses the signature afresh on each call and reads "doctor_class". If the signature
        // isn't valid JSON or lacks that key, the exception is printed and null is returned.
        String doctorType=null;
        try {
            JSONObject jsonObject=new JSONObject(profile.getSelfSignature());
            doctorType=jsonObject.getString("doctor_class");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doctorType;
    }
    @Override
    public String getDoctorHospital() {
        // Works the same way as getDoctorType but reads the "hospital" key, and also returns null
        // on any parse failure.
        String doctorHospital=null;
        try {
            JSONObject jsonObject=new JSONObject(profile.getSelfSignature());
            doctorHospital=jsonObject.getString("hospital");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doctorHospital;
    }
}
