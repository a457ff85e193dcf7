/*
 * A serializable location that keeps latitude and longitude as strings rather than numbers, so any
 * arithmetic needs parsing first.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

public class LocationModel implements Serializable {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Prints both coordinates as stored.
        return "LocationModel{latitude='" + latitude + "', longitude='" + longitude + "'}";
    }
}
