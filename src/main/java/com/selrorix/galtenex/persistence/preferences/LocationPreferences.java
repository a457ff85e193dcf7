/*
 * Persists a LocationModel as latitude and longitude strings; unlike the other preference classes,
 * it is handed out as one shared instance, built on first use by getInstance.
 */
package com.selrorix.galtenex.persistence.preferences;

import com.selrorix.galtenex.model.LocationModel;

class LocationPreferences extends AbstractPreferences<LocationModel> {
    private static LocationPreferences instance;

    private LocationPreferences() {
    }

    public static LocationPreferences getInstance() {
        if (instance == null) {
            instance = new LocationPreferences();
        }
        return instance;
    }

    @Override
    public LocationModel get() {
        // Missing coordinates come back as empty strings, not null.
        LocationModel locationModel = new LocationModel();
        locationModel.setLatitude(getPreferences()
                .getString("latitude", ""));
        locationModel.setLongitude(getPreferences()
                .getString("longitude", ""));
        return locationModel;
    }

    @Override
    public boolean put(LocationModel locationModel) {
        String latitude = locationModel.getLatitude();
        String longitude = locationModel.getLongitude();
        // Both strings go into one commit, so they are saved together.
        return getPreferences()
                .putString("latitude", latitude)
                .putString("longitude", longitude)
                .commit();
    }

    @Override
    public boolean remove() {
        // If removing latitude fails, longitude is left untouched.
        return getPreferences().remove("latitude")
                && getPreferences().remove("longitude");
    }

}
