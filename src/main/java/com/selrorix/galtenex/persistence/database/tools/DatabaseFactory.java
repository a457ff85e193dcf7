/*
 * Gives the whole process one shared entry point to the app's table objects for the database file
 * "galtenex.db". The single instance, built lazily, creates a GalteNexDatabaseHelper with this
 * name and VERSION. It then hands the helper the class-keyed map that every getter reads from.
 * Each getter is a cast lookup into that map, so it returns null for any class the map does not
 * hold.
 */
package com.selrorix.galtenex.persistence.database.tools;

import com.selrorix.galtenex.persistence.database.Database;
import com.selrorix.galtenex.persistence.database.databases.DeviceMemberListDatabase;
import com.selrorix.galtenex.persistence.database.databases.DevicesListDatabase;
import com.selrorix.galtenex.persistence.database.databases.HistoryTimeListDatabase;
import com.selrorix.galtenex.persistence.database.databases.HomeListDatabase;
import com.selrorix.galtenex.persistence.database.databases.HomeRiskIndexDatabase;
import com.selrorix.galtenex.persistence.database.databases.MemberListDatabase;
import com.selrorix.galtenex.persistence.database.databases.MessageListDatabase;
import com.selrorix.galtenex.persistence.database.databases.RefreshTimeDataBase;
import com.selrorix.galtenex.persistence.database.databases.TestPaperListDatabase;
import com.selrorix.galtenex.ui.application.GaltenexApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseFactory {

    public static final int VERSION = 8;
    /*database name*/
    public static final String DB_NAME = "galtenex.db";
    /* store all Database objects*/
    private Map<Class<? extends Database>, Database> map = new ConcurrentHashMap<>();
    /* singleton mode */
    private static volatile DatabaseFactory instance = null;

    public static DatabaseFactory getInstance() {

        // The outer check skips locking once the factory exists; the inner check stops two threads
        // that both saw null from each building a factory and a helper.
        if(instance == null) {
            synchronized(DatabaseFactory.class) {
                if(instance == null) {
                    instance = new DatabaseFactory();
                }
            }
        }
        return instance;
    }

    private DatabaseFactory() {
        GalteNexDatabaseHelper helper = new GalteNexDatabaseHelper(GaltenexApplication.getContext(), DB_NAME, VERSION);
        // The helper gets this factory's own map, so the getters below see exactly what ends up in
        // it.
        helper.setDBMap(map);
    }

    /**
     * 从内存中获取设备列表
     */
    public DevicesListDatabase getDevicesListDatabase() {
        return (DevicesListDatabase) map.get(DevicesListDatabase.class);
    }

    /**
     * 从内存中获取历史时间列表
     */
    public HistoryTimeListDatabase getHistoryTimeListDatabase() {
        return (HistoryTimeListDatabase) map.get(HistoryTimeListDatabase.class);
    }

    /**
     * 从内存中获取成员列表
     */
    public MemberListDatabase getMemberListDatabase() {
        return (MemberListDatabase) map.get(MemberListDatabase.class);
    }

    /**
     * 从内存中获取 "refresh_time"表
     */
    public RefreshTimeDataBase getRefreshTimeDataBase() {
        return (RefreshTimeDataBase) map.get(RefreshTimeDataBase.class);
    }

    /**
     * 从内存中获取家庭列表
     */
    public HomeListDatabase getHomeListDatabase() {
        return (HomeListDatabase) map.get(HomeListDatabase.class);
    }

    /**
     * 从内存中获取消息列表
     */
    public MessageListDatabase getMessageListDatabase() {
        return (MessageListDatabase) map.get(MessageListDatabase.class);
    }

    /**
     * 从内存中获取设备成员列表
     */
    public DeviceMemberListDatabase getDeviceMemberListDatabase() {
        return (DeviceMemberListDatabase) map.get(DeviceMemberListDatabase.class);
    }

    /**
     * 从内存中获取首页风险指数
     */
    public HomeRiskIndexDatabase getHomeRiskIndexDatabase() {
        return (HomeRiskIndexDatabase) map.get(HomeRiskIndexDatabase.class);
    }

    /**
     * 从内存中获取 "test_paper_list"表
     */
    public TestPaperListDatabase getTestPaperListDatabase() {
        return (TestPaperListDatabase) map.get(TestPaperListDatabase.class);
    }
}
