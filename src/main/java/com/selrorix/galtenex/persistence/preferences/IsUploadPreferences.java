/*
 * Keeps an integer under "upload_num" that reads as 0 when absent; put commits the new value and
 * remove deletes the key.
 */
package com.selrorix.galtenex.persistence.preferences;

class IsUploadPreferences extends AbstractPreferences<Integer> {

    @Override
    public Integer get() {
        return getPreferences().getInt("upload_num", 0);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("upload_num", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("upload_num");
    }
}
