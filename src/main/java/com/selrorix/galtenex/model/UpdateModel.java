/*
 * Holds one update offer as plain fields with getters and setters and no checks. Unlike most
 * models beside it, it does not implement Serializable, so it cannot go into an Intent extra as a
 * Serializable.
 */
package com.selrorix.galtenex.model;

/**
 * A newer app version offered by app_update; force 1 means the update is required.
 */
public class UpdateModel {

    private String url;
    /**
     * Stored as an int flag rather than a boolean, and it reads 0 until setForce is called.
     */
    private int force;
    private String versionName;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
