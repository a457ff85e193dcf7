/*
 * A crash report in which only time and bug are stored. The other getters read their values from
 * Build, CommonUtils, MemberManager and the application context at the moment each is called, not
 * at the moment of the crash.
 */
package com.selrorix.galtenex.model;

import android.os.Build;

import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

/**
 * A crash report for upload_bug; everything but time and bug text is read from the device and app.
 */
public class CrashModel {

    private long time;
    private String bug;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBug() {
        return bug;
    }

    public void setBug(String bug) {
        this.bug = bug;
    }

    public String getMobileName() {
        return Build.MODEL;
    }

    public String getOS() {
        // A constant, not read from the device.
        return "android";
    }

    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceId() {
        return CommonUtils.getMobileId();
    }

    /**
     * Whoever is the current member when this is read.
     */
    public int getMemberId() {
        return MemberManager.getInstance().getCurrentMemberId();
    }

    public String getAppVersion() {
        return CommonUtils.getVersionName(GaltenexApplication.getContext());
    }

    @Override
    public String toString() {
        // Shows only the two stored fields; the device and app values are left out.
        return "CrashModel{time=" + time + ", bug='" + bug + "'}";
    }
}
