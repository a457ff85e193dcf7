/*
 * Keeps the current member's id as an int under the key "member_id", reading 0 when nothing is
 * stored.
 */
package com.selrorix.galtenex.persistence.preferences;

class CurrentMemberPreferences extends AbstractPreferences<Integer> {
    @Override
    public Integer get() {
        // A stored id of 0 cannot be told apart from no saved member.
        return getPreferences().getInt("member_id", 0);
    }

    @Override
    public boolean put(Integer value) {
        return getPreferences().putInt("member_id", value).commit();
    }

    @Override
    public boolean remove() {
        return getPreferences().remove("member_id");
    }
}
