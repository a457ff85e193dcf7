/*
 * Stores home-feed records in a SQLite table, one row per data item keyed by a data id and tagged
 * with a member id, time, update time, illness id, score, device type and abnormal item info.
 * Reads go through the inherited query helpers, which are passed either the content URI or the
 * table name. parse or parseOneBindDataModel turns each row into a HomeDataModel. Writes go
 * through the inherited insert, update and delete helpers, using ContentValues built from a model.
 * The latest-ten read and the paged read both order rows by time, newest first, in steps of ten
 * rows.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.HomeDataModel;
import com.selrorix.galtenex.model.base.IHomeDataModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Schema work arrives through onCreate and onUpgrade. The constructor passes the table name to
 * AbstractDatabase, and getContent_uri and the query, insert, update and delete helpers used below
 * come from that class.
 */
public class HomeListDatabase extends AbstractDatabase {
    private static ILogger log = LoggerFactory.getLogger(HomeListDatabase.class);

    private static final String TABLE_NAME = "home_list";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DATA_ID = "data_id";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_UPDATE_TIME = "update_time";
    private static final String COLUMN_ILLNESS_ID = "illness_id";
    private static final String COLUMN_SCORE = "score";

    /**
     * These two column names are public, unlike the rest, so code outside this class can refer to
     * them.
     */
    public static final String COLUMN_ABNORMAL_ITEM_ID = "data_item_id";
    public static final String COLUMN_ABNORMAL_COUNT = "data_size";
    private static final String COLUMN_DATA_MEMBER_ID = "data_member_id";

    private static final String COLUMN_DEVICE_TYPE = "device_type";

    /**
     * The deprecated columns stay in CREATE and COLUMNS, and insert still writes type as 1, but
     * parse never reads any of them.
     */
    @Deprecated
    private static final String COLUMN_FLAG = "flag";
    @Deprecated
    private static final String COLUMN_TYPE = "type";
    @Deprecated
    private static final String COLUMN_CONTENT = "content";
    @Deprecated
    private static final String COLUMN_TITLE = "title";
    @Deprecated
    private static final String COLUMN_URL = "url";
    @Deprecated
    private static final String COLUMN_IMAGE_URL = "image_url";


    /**
     * Page size: findBeginTenData returns at most this many rows, and findLoadingData multiplies
     * it by the page count.
     */
    private static final int INIT_DATA_NUM = 10;
    private static final String WHERE_CHECK_TIME = "time>?";
    private static final String WHERE_MEMBER_ID = "data_member_id=?";
    private static final String WHERE_DATA_ID = "data_id=?";
    private static final String WHERE_TIME_EQUAL = "time=?";
    /**
     * Ends in a bare comma so findLoadingData can append a row count, giving an offset of 0 and a
     * limit of loadingCount times ten.
     */
    private static final String ORDER_BY_TIME_DESC_LIMIT_NUM = "time desc limit 0,";
    /**
     * Full projection for parse, in the same order as CREATE. parse looks every column up by name,
     * so this order does not affect reading.
     */
    private static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_TYPE,
            COLUMN_DATA_ID,
            COLUMN_ABNORMAL_COUNT,
            COLUMN_ABNORMAL_ITEM_ID,
            COLUMN_DATA_MEMBER_ID,
            COLUMN_CONTENT,
            COLUMN_TITLE,
            COLUMN_URL,
            COLUMN_IMAGE_URL,
            COLUMN_TIME,
            COLUMN_ILLNESS_ID,
            COLUMN_SCORE,
            COLUMN_FLAG,
            COLUMN_DEVICE_TYPE,
            COLUMN_UPDATE_TIME
    };

    /**
     * Each type here pairs with one name in the argument list, sixteen placeholders after the
     * table name, so a new column must be added to both in step. The type long gives time and
     * update_time NUMERIC affinity in SQLite, so whole-number values are stored as integers.
     */
    private static final String CREATE = String.format(
            "create table %s (" +
                    "%s integer primary key autoincrement, " +
                    "%s integer, " +
                    "%s text, " +
                    "%s integer, " +
                    "%s text, " +
                    "%s integer, " +
                    "%s text, " +
                    "%s text, " +
                    "%s text, " +
                    "%s text, " +
                    "%s long, " +
                    "%s integer, " +
                    "%s integer, " +
                    "%s integer, " +
                    "%s integer, " +
                    "%s long)",
            TABLE_NAME,
            COLUMN_ID,
            COLUMN_TYPE,
            COLUMN_DATA_ID,
            COLUMN_ABNORMAL_COUNT,
            COLUMN_ABNORMAL_ITEM_ID,
            COLUMN_DATA_MEMBER_ID,
            COLUMN_CONTENT,
            COLUMN_TITLE,
            COLUMN_URL,
            COLUMN_IMAGE_URL,
            COLUMN_TIME,
            COLUMN_ILLNESS_ID,
            COLUMN_SCORE,
            COLUMN_FLAG,
            COLUMN_DEVICE_TYPE,
            COLUMN_UPDATE_TIME
    );

    /**
     * Each ALTER statement adds one column that tables from an older schema lack; onUpgrade picks
     * which ones to run from the old version.
     */
    private static final String ADD_COLUMN_ILLNESS_ID = String.format(
            "alter table %s add column %s integer",
            TABLE_NAME,
            COLUMN_ILLNESS_ID
    );

    private static final String ADD_COLUMN_SCORE = String.format(
            "alter table %s add column %s integer",
            TABLE_NAME,
            COLUMN_SCORE
    );

    /**
     * Flag gets a default of 0 so rows that already exist read 0 instead of null after the
     * upgrade.
     */
    private static final String ADD_COLUMN_FLAG = String.format(
            "alter table %s add column %s integer default %s",
            TABLE_NAME,
            COLUMN_FLAG,
            0
    );

    private static final String ADD_COLUMN_DEVICE_TYPE = String.format(
            "alter table %s add column %s integer",
            TABLE_NAME,
            COLUMN_DEVICE_TYPE
    );

    private static final String ADD_COLUMN_UPDATE_TIME = String.format(
            "alter table %s add column %s long",
            TABLE_NAME,
            COLUMN_UPDATE_TIME
    );

    /**
     * Expands to "time desc limit 10", the first page; the locale only affects how %d prints its
     * digits.
     */
    private static final String ORDER_BY_TIME_DESC_LIMIT_ID = String.format(
            Locale.getDefault(),
            "time desc limit %d",
            INIT_DATA_NUM
            );
    private static final String ORDER_BY_TIME_DESC_LIMIT_REMOVE = String.format(
            Locale.getDefault(),
            "time desc limit %d,max",
            INIT_DATA_NUM
    );

    private static final String DROP_TABLE = String.format("DROP TABLE IF EXISTS %s", TABLE_NAME);

    public HomeListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE already holds every column that the ALTER statements add.
        db.execSQL(CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 tables get all five later columns, while versions 2 through 5 only get
        // device_type and update_time. Any other old version matches no case and leaves the table
        // unchanged.
        switch (oldVersion) {
            case 1:
                db.execSQL(ADD_COLUMN_ILLNESS_ID);
                db.execSQL(ADD_COLUMN_SCORE);
                db.execSQL(ADD_COLUMN_FLAG);
                db.execSQL(ADD_COLUMN_DEVICE_TYPE);
                db.execSQL(ADD_COLUMN_UPDATE_TIME);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                db.execSQL(ADD_COLUMN_DEVICE_TYPE);
                db.execSQL(ADD_COLUMN_UPDATE_TIME);
                break;
        }
    }

    /**
     * Returns the highest update_time across all members, or 0 if the query throws. An aggregate
     * with no grouping always yields one row, so an empty table gives a row holding null rather
     * than no row.
     */
    public long getLastTime() {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(),
                    new String[]{String.format("max(%s)", COLUMN_UPDATE_TIME)},null,null,null
            );
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 检查该数据是否已经存在
     */
    public boolean isHas(String dataId) {
        Cursor cursor = null;
        try {
            // True as soon as any row has this data_id; a failing query counts as not found.
            // String.valueOf turns a null dataId into the text "null", which is then matched like
            // any other id.
            cursor = query(
                    getContent_uri(),
                    new String[]{COLUMN_DATA_ID},
                    WHERE_DATA_ID,
                    new String[]{String.valueOf(dataId)},
                    null
            );
            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * 检查该数据是否已经存在
     */
    public boolean isHas(long time) {
        Cursor cursor = null;
        try {
            // Matches the exact time. The value is bound as its decimal string, e.g. 1500 becomes
            // "1500", and the column's numeric affinity makes SQLite compare it as a number.
            cursor = query(
                    getContent_uri(),
                    new String[]{COLUMN_TIME},
                    WHERE_TIME_EQUAL,
                    new String[]{String.valueOf(time)},
                    null
            );
            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查找最近一天内 home-list 中的所有数据Id
     */
    public List<String> findAllDataIds() {
        List<String> dataIds = new ArrayList<String>();
        Cursor cursor = null;
        // 24 * 3600 * 1000 = 86,400,000 ms, one day, which fits in an int before it is widened for
        // the subtraction. Only rows with time strictly after this cutoff match, so a row exactly
        // one day old is left out.
        long time = System.currentTimeMillis() - 24 * 3600 * 1000;
        log.debug("[HomeListDatabase] findAllDataIds()   ----------time:{}", time);
        try {
            cursor = query(
                    TABLE_NAME,
                    new String[]{COLUMN_DATA_ID},
                    WHERE_CHECK_TIME,
                    new String[]{String.valueOf(time)},
                    null
            );
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_DATA_ID));
                dataIds.add(id);
            }
        } catch (Exception e) {
            // On failure the ids gathered before the error are still returned.
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataIds;
    }


    /**
     * 寻找时间最新的10条数据
     */
    public List<IHomeDataModel> findBeginTenData(int memberId) {
        // Holds the member's rows newest first, at most ten; it stays empty when there are none or
        // when the query fails.
        List<IHomeDataModel> homes = new ArrayList<IHomeDataModel>();
        Cursor cursor = null;
        try {
            cursor = query(
                    TABLE_NAME,
                    COLUMNS,
                    WHERE_MEMBER_ID,
                    new String[]{String.valueOf(memberId)},
                    ORDER_BY_TIME_DESC_LIMIT_ID
            );

            while (cursor.moveToNext()) {
                homes.add(parse(cursor));
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return homes;
    }

    /**
     * 寻找loadingCount 的所有统计数据
     */
    public List<IHomeDataModel> findLoadingData(int memberId, int loadingCount) {
        List<IHomeDataModel> homes = new ArrayList<IHomeDataModel>();
        Cursor cursor = null;
        try {
            // The page count sets the limit: loadingCount 3 gives "time desc limit 0,30", so each
            // call returns every row from the newest through the end of that page, not just the
            // new page. A loadingCount of 0 gives limit 0,0 and so no rows.
            cursor = query(
                    TABLE_NAME,
                    COLUMNS,
                    WHERE_MEMBER_ID,
                    new String[]{String.valueOf(memberId)},
                    String.format(Locale.getDefault(), "%s%d",
                            ORDER_BY_TIME_DESC_LIMIT_NUM, loadingCount * INIT_DATA_NUM
                    )
            );
            log.debug("[loadingCount * INIT_DATA_NUM]:[{}]", loadingCount * INIT_DATA_NUM);
            while (cursor.moveToNext()) {
                homes.add(parse(cursor));
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return homes;
    }

    /**
     * Counts the member's rows by stepping through the cursor one at a time. A failure also
     * returns 0, the same result as a member with no rows.
     */
    public int findDataLengthByMemberId(int memberId) {
        Cursor cursor = null;
        try {

            int temp = 0;
            cursor = query(TABLE_NAME,
                    COLUMNS,
                    WHERE_MEMBER_ID,
                    new String[]{String.valueOf(memberId)},
                    null);
            while (cursor.moveToNext()) {
                temp++;
            }
            return temp;
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 如果绑定多个设备的情况，找到最新绑定的设备
     */
    public IHomeDataModel findLatestBindDataModel(int memberId) {
        // With max the result comes from the member's row with the largest update_time.
        return findOneBindDataModelByRule(memberId,"max");
    }

    /**
     * 如果绑定多个设备的情况，找到最早绑定的设备
     */
    public IHomeDataModel findFinalBindDataModel(int memberId) {
        // With min the result comes from the member's row with the smallest update_time.
        return findOneBindDataModelByRule(memberId,"min");
    }

    public IHomeDataModel findOneBindDataModelByRule(int memberId,String rule) {
        Cursor cursor = null;
        try {
            // rule goes unquoted into the projection as a function name, so it must be an SQLite
            // aggregate such as max or min. With a bare max or min, SQLite fills the other columns
            // from the row that holds that extreme. With no matching rows the aggregate still
            // returns one row of nulls, so a model is built from it instead of null being
            // returned.
            cursor = query(TABLE_NAME,
                    new String[]{
                            String.format(
                                    Locale.getDefault(),
                                    "%s(%s)",
                                    rule,
                                    COLUMN_UPDATE_TIME),
                            COLUMN_DATA_ID,
                            COLUMN_DATA_MEMBER_ID,
                            COLUMN_TIME,
                            COLUMN_UPDATE_TIME
                    },
                    WHERE_MEMBER_ID,
                    new String[]{String.valueOf(memberId)},
                    null
            );
            // The loop returns on its first pass; an aggregate without grouping yields at most one
            // row.
            while (cursor.moveToNext()) {
                return parseOneBindDataModel(cursor);
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public IHomeDataModel findHomeDataModelByDataId(String dataId) {
        // Starts as an empty HomeDataModel, so callers get this default object, not null, when no
        // row matches or the query fails. If several rows share the data id, the first row the
        // cursor returns wins.
        IHomeDataModel homeData = new HomeDataModel();
        Cursor cursor = null;
        try {
            cursor = query(TABLE_NAME,
                    COLUMNS,
                    WHERE_DATA_ID,
                    new String[]{dataId},
                    null
            );
            if (cursor.moveToNext()) {
                homeData = parse(cursor);
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return homeData;
    }

    public long insert(IHomeDataModel homeData) {
        ContentValues values = new ContentValues();
        // type is fixed at 1 for every insert. flag is never set, so it takes whatever the column
        // default is.
        values.put(COLUMN_TYPE, 1);
        values.put(COLUMN_DATA_ID, homeData.getDataId());
        values.put(COLUMN_ABNORMAL_COUNT, homeData.getAbnormalCount());
        values.put(COLUMN_DATA_MEMBER_ID, homeData.getMemberId());
        values.put(COLUMN_TIME, homeData.getTime());
        values.put(COLUMN_ILLNESS_ID, homeData.getIllnessId());
        values.put(COLUMN_SCORE, homeData.getScore());
        values.put(COLUMN_DEVICE_TYPE, homeData.getDeviceType());
        values.put(COLUMN_UPDATE_TIME, homeData.getUpdateTime());
        values.put(COLUMN_ABNORMAL_ITEM_ID, homeData.getAbnormalDataItemsId());

        // The base insert returns a URI whose last path segment is the new row id: a path ending
        // in /42 yields 42. A null URI or a segment that is not a number throws here, and the
        // exception reaches the caller.
        Uri uri = insert(getContent_uri(), values);
        String uriPath = uri.getPath();
        return Long.valueOf(uriPath.substring(uriPath.lastIndexOf("/") + 1));
    }

    /**
     * Moves every row with this data id to another member and stamps the given update time.
     * Returns the number of rows changed, 0 if none match.
     */
    public int updateHomeDataMemberIdByDataId(int updateToMemberId,String dataId,long updateTime) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA_MEMBER_ID, updateToMemberId);
        values.put(COLUMN_UPDATE_TIME,updateTime);
        return update(
                getContent_uri(),
                values,
                WHERE_DATA_ID,
                new String[]{
                        dataId
                }
        );
    }

    /**
     * Rewrites every non-deprecated field except _id on rows matching the model's data id; data_id
     * is set to the same value it is matched on.
     */
    public int updateData(IHomeDataModel homeDataModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA_ID, homeDataModel.getDataId());
        values.put(COLUMN_DATA_MEMBER_ID, homeDataModel.getMemberId());
        values.put(COLUMN_ABNORMAL_ITEM_ID, homeDataModel.getAbnormalDataItemsId());
        values.put(COLUMN_TIME, homeDataModel.getTime());
        values.put(COLUMN_ILLNESS_ID, homeDataModel.getIllnessId());
        values.put(COLUMN_SCORE, homeDataModel.getScore());
        values.put(COLUMN_ABNORMAL_COUNT, homeDataModel.getAbnormalCount());
        values.put(COLUMN_DEVICE_TYPE, homeDataModel.getDeviceType());
        values.put(COLUMN_UPDATE_TIME, homeDataModel.getUpdateTime());

        return update(
                getContent_uri(),
                values,
                WHERE_DATA_ID,
                new String[]{
                        homeDataModel.getDataId()
                }
        );
    }

    /**
     * Narrower update that changes only member, illness id, score, time and update time. Abnormal
     * data, abnormal count and device type keep their stored values.
     */
    public int updateWithUpdateProtocol(HomeDataModel homeDataModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA_MEMBER_ID, homeDataModel.getMemberId());
        values.put(COLUMN_ILLNESS_ID, homeDataModel.getIllnessId());
        values.put(COLUMN_SCORE, homeDataModel.getScore());
        values.put(COLUMN_TIME, homeDataModel.getTime());
        values.put(COLUMN_UPDATE_TIME, homeDataModel.getUpdateTime());

        return update(
                getContent_uri(),
                values,
                WHERE_DATA_ID,
                new String[]{
                        homeDataModel.getDataId()
                }
        );
    }

    /**
     * Reads only the columns that findOneBindDataModelByRule selects. The aggregate column is
     * skipped and update_time comes from the plain column.
     */
    public IHomeDataModel parseOneBindDataModel(Cursor cursor) {
        HomeDataModel homeDataModel = new HomeDataModel();
        homeDataModel.setDataId(cursor.getString(cursor.getColumnIndex(COLUMN_DATA_ID)));
        homeDataModel.setUpdateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
        homeDataModel.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        homeDataModel.setMemberId(cursor.getInt(cursor.getColumnIndex(COLUMN_DATA_MEMBER_ID)));
        return homeDataModel;
    }


    /**
     * Looks every column up by name, so the cursor must include each column read here, as COLUMNS
     * does.
     */
    public HomeDataModel parse(Cursor cursor) {
        HomeDataModel homeDataModel = new HomeDataModel();
        homeDataModel.setDataId(cursor.getString(cursor.getColumnIndex(COLUMN_DATA_ID)));
        homeDataModel.setAbnormalCount(cursor.getInt(cursor.getColumnIndex(COLUMN_ABNORMAL_COUNT)));
        String abnormalItemId = cursor.getString(cursor.getColumnIndex(COLUMN_ABNORMAL_ITEM_ID));
        homeDataModel.setAbnormalDataItemsId(abnormalItemId);
        homeDataModel.setMemberId(cursor.getInt(cursor.getColumnIndex(COLUMN_DATA_MEMBER_ID)));
        // The abnormal item text is derived from the stored id string by
        // HomeDataModel.getAbnormalDataItemsFromLocalDB, so parsing each row also calls that
        // helper.
        homeDataModel.setAbnormalDataItemsText(HomeDataModel.getAbnormalDataItemsFromLocalDB(abnormalItemId));
        homeDataModel.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        homeDataModel.setUpdateTime(cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
        homeDataModel.setIllnessId(cursor.getInt(cursor.getColumnIndex(COLUMN_ILLNESS_ID)));
        homeDataModel.setScore(cursor.getInt(cursor.getColumnIndex(COLUMN_SCORE)));
        homeDataModel.setDeviceType(cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_TYPE)));
        return homeDataModel;
    }

    /**
     * Removes all of one member's rows and logs how many were deleted.
     */
    public int delete(int memberId) {
        int delete = delete(getContent_uri(), WHERE_MEMBER_ID, new String[]{String.valueOf(memberId)});
        log.debug("[delete]: [{}]", delete);
        return delete;
    }

    /**
     * A null selection removes every row in the table.
     */
    public int deleteAll() {
        return delete(getContent_uri(), null, null);
    }


}
