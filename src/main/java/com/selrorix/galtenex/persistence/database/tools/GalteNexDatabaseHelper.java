/*
 * Subclasses DBHelper to supply the concrete table objects for the app's database. DatabaseFactory
 * constructs it with the file name and version. buildDatabaseList then adds one object per table
 * to the list it is given. Each of those objects builds its own table in onCreate and handles its
 * own onUpgrade. Registering a new table means adding an instance here and a matching getter in
 * DatabaseFactory.
 */
package com.selrorix.galtenex.persistence.database.tools;

import android.content.Context;

import com.selrorix.galtenex.persistence.database.DBHelper;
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

import java.util.List;

public class GalteNexDatabaseHelper extends DBHelper {

    public GalteNexDatabaseHelper(Context context, String db_name, int db_version) {
        super(context, db_name, db_version);
    }

    /**
     * The number of database is subject to change.
     * Add database in this method.
     */
    @Override
    protected void buildDatabaseList(List<Database> list) {
        //设备表
        list.add(new DevicesListDatabase());

        list.add(new MemberListDatabase());

        list.add(new HistoryTimeListDatabase());

        //更新表
        list.add(new RefreshTimeDataBase());

        //家庭表
        list.add(new HomeListDatabase());

        list.add(new MessageListDatabase());

        list.add(new DeviceMemberListDatabase());

        list.add(new HomeRiskIndexDatabase());

        list.add(new TestPaperListDatabase());
    }
}
