/*
 * Maps a DeviceModel onto "device_id" and "device_type", rebuilding the model on each read and
 * writing both keys in a single commit.
 */
package com.selrorix.galtenex.persistence.preferences;

import com.selrorix.galtenex.model.DeviceModel;

class DevicePreferences extends AbstractPreferences<DeviceModel> {
    @Override
    public DeviceModel get() {
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setDeviceId(getPreferences().getString("device_id", ""));
        // An unset type reads as 2 and an unset id as an empty string.
        deviceModel.setDeviceType(getPreferences().getInt("device_type", 2));
        return deviceModel;
    }

    @Override
    public boolean put(DeviceModel deviceModel) {
        String deviceId = deviceModel.getDeviceId();
        int deviceType = deviceModel.getDeviceType();
        return getPreferences()
                .putString("device_id", deviceId)
                .putInt("device_type", deviceType).commit();
    }

    @Override
    public boolean remove() {
        // Each key is removed in its own commit, and a failed first removal skips the second.
        return getPreferences().remove("device_id") &&
                getPreferences().remove("device_type");
    }
}
