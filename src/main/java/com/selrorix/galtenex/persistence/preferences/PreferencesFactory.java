/*
 * Hands out typed IPreferences views, one per stored setting, over the single shared preference
 * file. Most getters build a new object on each call, and every such object uses the same
 * GaltenexPreferences instance. The location store is the exception and is reused. Callers work
 * through the IPreferences interface, since most concrete classes are package-private.
 */
package com.selrorix.galtenex.persistence.preferences;

import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.model.LocationModel;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.model.UploadBugStateModel;

public class PreferencesFactory {
    private static PreferencesFactory instance;

    private PreferencesFactory() {
    }

    /**
     * Creates the factory on the first call and returns the stored instance afterwards.
     */
    public static PreferencesFactory getInstance() {
        if (instance == null) {
            synchronized (PreferencesFactory.class) {
                instance = new PreferencesFactory();
            }
        }
        return instance;
    }

    /**
     * Each call returns a fresh DevicePreferences; the values live in the file, so any two
     * instances see the same data.
     */
    public IPreferences<DeviceModel> getDevicePreferences() {
        return new DevicePreferences();
    }

    public IPreferences<Integer> getAccountPreferences() {
        return new AccountPreferences();
    }

    public IPreferences<String> getSessionPreferences() {
        return new SessionPreferences();
    }

    public IPreferences<Integer> getMainMemberPreferences() {
        return new MainMemberPreferences();
    }

    /**
     * Returns the store for the "new_user_id" string, which is separate from the integer kept by
     * getAccountPreferences.
     */
    public IPreferences<String> getUserPreferences() {
        return new UserPreferences();
    }

    public IPreferences<Integer> getCurrentMemberPreferences() {
        return new CurrentMemberPreferences();
    }

    public IPreferences<MemberModel> getMemberPreferences() {
        return new MemberPreferences();
    }

    public IPreferences<String> getMobilePreferences() {
        return new MobilePreferences();
    }
    public IPreferences<String> getUserPassPreference(){
        return new UserPassPreference();
    }
    public IPreferences<Integer> getFirstInIPreferences(){
        return new FirstIntoAppPreferences();
    }
    public IPreferences<LocationModel> getLocationPreferences() {
        // Returns the same shared object on every call, unlike the getters around it.
        return LocationPreferences.getInstance();
    }
    /**
     * Two integer version stores exist: this one uses "assest_database_version_code", defaulting
     * to 0, while getAppVersionCodePreferences uses "app_ver_code", defaulting to 1.
     */
    public IPreferences<Integer> getVersionCodePreferences() {
        return new VersionPreference();
    }
    public IPreferences<UploadBugStateModel> getCrashStatePreferences(){
    	return new CrashStatePreferences();
    }
    
    public IPreferences<Integer> getAppVersionCodePreferences() {
        return new AppVersionCodePreference();
    }
    
    public IPreferences<Boolean> getAliasStatePreferences(){
        return new AliasStatePreferences();
    }
    
    public IPreferences<Integer> getIsUploadPreferences(){
        return new IsUploadPreferences();
    }
    
    public IPreferences<Boolean> getIllnessIsInitPreferences() {
        return new IllnessIsInitPreferences();
    }
    
    public IPreferences<Boolean> getFirstRegisterPreference() {
        return new FirstRegisterPreference();
    }
    public IPreferences<Boolean> getPayOrFreePreference(){
        return new PayOrFreePreference();
    }
    public IPreferences<String> getDataIdPreference(){
        return new DataIdPreference();
    }
    public IPreferences<Long> getUnBindTimePreference(){
        return new UnBindTimePreference();
    }
}
