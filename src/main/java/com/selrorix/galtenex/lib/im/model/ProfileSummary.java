/*
 * Display fields of a profile, with the avatar as a URL or resource id, plus a click hook given a
 * Context.
 */
package com.selrorix.galtenex.lib.im.model;

import android.content.Context;

public interface ProfileSummary {

    String getAvatarUrl();

    int getAvatarRes();

    String getName();

    String getIdentify();

    String getDoctorHospital();

    String getSelfSignature();

    String getDoctorType();

    void onClick(Context context);


}
