/*
 * Holds one doctor's listing data as a Serializable value object with plain getters and setters.
 * Identity rests on doctorId alone: equals and hashCode ignore every other field, so two instances
 * with the same id match in lists and hash-based collections even when their names, prices or
 * isChecked flags differ.
 */
package com.selrorix.galtenex.lib.im.model;

import android.text.TextUtils;

import java.io.Serializable;

public class DoctorInfoModel implements Serializable {

    private String doctorId;
    private String doctorHeadUrl;
    private String doctorName;
    private String doctorLevel;
    private String doctorHospital;
    private String doctorGoodAt;
    /**
     * Price and purchase count are plain ints, so they read 0 until set.
     */
    private int doctorPrice;
    private int purchaseNum;
    private String doctorType;
    /**
     * Selection state for the model. Its accessors are named isChecked and setChecked, and it has
     * no effect on equality.
     */
    private boolean isChecked;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorHeadUrl() {
        return doctorHeadUrl;
    }

    public void setDoctorHeadUrl(String doctorHeadUrl) {
        this.doctorHeadUrl = doctorHeadUrl;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    public String getDoctorGoodAt() {
        return doctorGoodAt;
    }

    public void setDoctorGoodAt(String doctorGoodAt) {
        this.doctorGoodAt = doctorGoodAt;
    }

    public int getDoctorPrice() {
        return doctorPrice;
    }

    public void setDoctorPrice(int doctorPrice) {
        this.doctorPrice = doctorPrice;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DoctorInfoModel) {
            DoctorInfoModel mode = (DoctorInfoModel) obj;
            return !TextUtils.isEmpty(mode.getDoctorId()) && (mode.getDoctorId()).equals(doctorId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only doctorId, which keeps it consistent with equals. A null id yields 0, so the
        // call never throws.
        return doctorId == null ? 0 : doctorId.hashCode();
    }

    @Override
    public String toString() {
        // Lists every field for logging and debugging, including the isChecked flag.
        return "DoctorInfoModel{" +
                "doctorId='" + doctorId + '\'' +
                ", doctorHeadUrl='" + doctorHeadUrl + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", doctorHospital='" + doctorHospital + '\'' +
                ", doctorGoodAt='" + doctorGoodAt + '\'' +
                ", doctorPrice=" + doctorPrice +
                ", purchaseNum='" + purchaseNum + '\'' +
                ", doctorType='" + doctorType + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
