/*
 * Holds the outcome of uploading crash data: whether the upload succeeded and the crash time kept
 * as a plain string. It is a mutable bean with no validation, and toString prints both fields.
 */
package com.selrorix.galtenex.model;

/**
 * 上传异常数据的结果
 */
public class UploadBugStateModel {
    private boolean isUploadSuccess;
    private String crashTime;

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    @Override
    public String toString() {
        return "UploadBugStateModel{" +
                "isUploadSuccess=" + isUploadSuccess +
                ", crashTime='" + crashTime + '\'' +
                '}';
    }
}
