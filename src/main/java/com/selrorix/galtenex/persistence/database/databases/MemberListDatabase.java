/*
 * Stores family-member records in a single SQLite table and converts rows to and from MemberModel
 * objects. onCreate and onUpgrade create the schema and add columns. Every read and write goes
 * through the inherited query, insert, update and delete calls, all addressed at getContent_uri().
 * Lookups use two different keys: user_id, the member's own id, and _id, the autoincrement row id.
 * Some lookups also filter on account_id or create_account_id. Readers either turn whole rows into
 * models with parse, which needs every column in COLUMNS, or fetch a single column or aggregate,
 * and each reader closes its cursor in a finally block.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.MemberModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

import java.util.ArrayList;
import java.util.List;

public class MemberListDatabase extends AbstractDatabase {
    /**
     * One static logger shared by all instances and by the static parse method.
     */
    private static ILogger log = LoggerFactory.getLogger(MemberListDatabase.class);

    private static final String TABLE_NAME = "memberlist";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_USER_NAME = "user_name";
    private static final String COLUMN_USER_SEX = "user_sex";
    private static final String COLUMN_USER_AGE = "user_age";
    private static final String COLUMN_USER_HEAD = "user_head";
    private static final String COLUMN_USER_URL = "user_portraitUrl";
    private static final String COLUMN_USER_ILLNESS = "user_illness";
    private static final String COLUMN_USER_BIRTHDAY = "user_birthday";
    private static final String COLUMN_USER_ALLOW_DOCTOR = "allow_flag";
    private static final String COLUMN_ACCOUNT_ID = "account_id";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_CREATE_BY_ACCOUNT_ID = "create_account_id";
    private static final String COLUMN_WEIGHT = "weight";
    private static final String COLUMN_HEIGHT = "height";

    /**
     * Matches the autoincrement row id, not the member id stored in user_id, which
     * WHERE_BY_USER_ID matches.
     */
    private static final String WHERE_BY_ID = COLUMN_ID + " = ?";
    private static final String WHERE_BY_CREATE_ACCOUNT_ID = COLUMN_CREATE_BY_ACCOUNT_ID + " = ?";
    /**
     * A bound value without % or _ makes LIKE compare the whole value, with integers compared by
     * their text form, so "not like '7'" excludes user_id 7 but keeps 17.
     */
    private static final String WHERE_MEMBERID_NOT_LIKE = COLUMN_USER_ID + " not like ?";
    private static final String WHERE_ACCOUNT_ID_AND_MEMBERID_NOT_LIKE = COLUMN_CREATE_BY_ACCOUNT_ID + " = ? and "
            + COLUMN_USER_ID + " not like ?";
    private static final String WHERE_BY_USER_NAME = COLUMN_USER_NAME + " = ?";
    private static final String WHERE_ACCOUNT_ID_AND_MEMBER_ID = COLUMN_CREATE_BY_ACCOUNT_ID + " = ? and "
            + COLUMN_USER_ID + " = ?";
    /**
     * Filters on account_id, whereas WHERE_BY_CREATE_ACCOUNT_ID and the two combined clauses
     * filter on create_account_id. insert and updateAccountId set these two columns independently.
     */
    private static final String WHERE_BY_ACCOUNT_ID = COLUMN_ACCOUNT_ID + " = ?";
    private static final String WHERE_BY_USER_ID = COLUMN_USER_ID + " = ?";

    /**
     * Projection for every full-row read. parse looks columns up by name, so their order here does
     * not matter, but each column parse reads must be present.
     */
    private static final String[] COLUMNS = new String[] {COLUMN_ID, COLUMN_USER_ID, COLUMN_USER_NAME, COLUMN_USER_SEX,
                                                  COLUMN_USER_AGE, COLUMN_USER_HEAD, COLUMN_USER_ILLNESS,
                                                  COLUMN_USER_URL, COLUMN_USER_BIRTHDAY, COLUMN_USER_ALLOW_DOCTOR,
                                                  COLUMN_ACCOUNT_ID, COLUMN_TIME, COLUMN_CREATE_BY_ACCOUNT_ID,
                                                  COLUMN_WEIGHT, COLUMN_HEIGHT};

    /**
     * Fifteen format slots in the same order as COLUMNS. A freshly created table therefore already
     * has create_account_id, weight and height and needs none of the ALTER statements. SQLite does
     * not enforce the varchar(20) length.
     */
    private static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, "
                                                              + "%s integer, %s varchar(20), %s integer, %s integer, "
                                                              + "%s integer, %s text, %s text, %s text, %s integer, "
                                                              + "%s integer, %s integer, %s integer, %s integer, "
                                                              + "%s integer)",
                                                      TABLE_NAME,
                                                      COLUMN_ID,
                                                      COLUMN_USER_ID, COLUMN_USER_NAME, COLUMN_USER_SEX,
                                                      COLUMN_USER_AGE, COLUMN_USER_HEAD, COLUMN_USER_ILLNESS,
                                                      COLUMN_USER_URL, COLUMN_USER_BIRTHDAY, COLUMN_USER_ALLOW_DOCTOR,
                                                      COLUMN_ACCOUNT_ID, COLUMN_TIME, COLUMN_CREATE_BY_ACCOUNT_ID,
                                                      COLUMN_WEIGHT, COLUMN_HEIGHT);

    /**
     * Used only by onUpgrade. SQLite rejects adding a column that already exists, so each ALTER
     * can succeed only once per database.
     */
    private static final String ADD_COLUMN_CREATE_ACCOUNT_ID = String.format("alter table %s add column %s integer",
                                                                            TABLE_NAME,
                                                                            COLUMN_CREATE_BY_ACCOUNT_ID);
    private static final String ADD_COLUMN_WEIGHT = String.format("alter table %s add column %s integer",
                                                                 TABLE_NAME,
                                                                 COLUMN_WEIGHT);
    private static final String ADD_COLUMN_HEIGHT = String.format("alter table %s add column %s integer",
                                                                 TABLE_NAME,
                                                                 COLUMN_HEIGHT);

    public MemberListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The switch is on the old version, and branches do not fall through except 4 into 5. From
        // 1 or 2 all three columns are added; from 3, 4 or 5 only weight and height are added; any
        // other old version changes nothing. newVersion is not consulted.
        switch (oldVersion) {
            case 1:
                db.execSQL(ADD_COLUMN_CREATE_ACCOUNT_ID);
                db.execSQL(ADD_COLUMN_WEIGHT);
                db.execSQL(ADD_COLUMN_HEIGHT);
                break;
            case 2:
                db.execSQL(ADD_COLUMN_CREATE_ACCOUNT_ID);
                db.execSQL(ADD_COLUMN_WEIGHT);
                db.execSQL(ADD_COLUMN_HEIGHT);
                break;
            case 3:
                db.execSQL(ADD_COLUMN_WEIGHT);
                db.execSQL(ADD_COLUMN_HEIGHT);
                break;
            case 4:
            case 5:
                db.execSQL(ADD_COLUMN_WEIGHT);
                db.execSQL(ADD_COLUMN_HEIGHT);
                break;
            default:
                break;
        }
    }


    public long getLastTime() {
        // Stays 0 when the query throws before a row is read.
        long time = 0;

        Cursor cursor = null;
        try {
            // The max() aggregate yields a single row, so the loop reads that row and breaks at
            // once. Any exception is swallowed without logging.
            cursor = query(getContent_uri(), new String[]{String.format("max(%s)", COLUMN_TIME)}, null, null, null);
            while (cursor.moveToNext()) {
                time = cursor.getLong(0);
                break;
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return time;
    }

    public int findMemberListSize() {
        Cursor cursor = null;
        try {
            String[] columns = new String[1];
            // count() over user_id skips rows whose user_id is NULL, so this counts rows that have
            // a member id, not necessarily every row.
            columns[0] = "count(" + COLUMN_USER_ID + ")";

            cursor = query(getContent_uri(), columns, null, null, null);
            while (cursor.moveToNext()) {
                // An aggregate query yields one row, so the method returns on the first pass. 0 is
                // reached only after an error, which is logged.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public List<MemberModel> findAll() {
        List<MemberModel> list = new ArrayList<MemberModel>();

        Cursor cursor = null;
        try {

            // No selection and no sort order, so all rows come back in whatever order SQLite
            // produces.
            cursor = query(getContent_uri(), COLUMNS, null, null, null);

            // If parsing fails partway through, the rows already added stay in the returned list,
            // which can therefore be partial or empty.
            while (cursor.moveToNext()) {
                list.add(MemberListDatabase.parse(cursor));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public boolean isHasUnBindMember() {
        Cursor cursor = null;
        try {
            // Any row with account_id 0 makes this true. One matching row is enough, and a query
            // error is reported as false.
            cursor = query(getContent_uri(), COLUMNS,
                           WHERE_BY_ACCOUNT_ID, new String[]{String.valueOf(0)}, null);

            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public MemberModel findFirstMember() {

        Cursor cursor = null;
        try {

            // Looks up row id 1 rather than a user_id. AUTOINCREMENT never reuses ids of deleted
            // rows, so this returns null once that row has been deleted.
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_ID, new String[]{String.valueOf(1)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                return MemberListDatabase.parse(cursor);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * Returns every member whose user_id is not like the given id, following the LIKE rule on
     * WHERE_MEMBERID_NOT_LIKE. Rows with a NULL user_id are also left out, because NOT LIKE on
     * NULL is not true. Errors are logged, and the list built so far is returned.
     */
    public List<MemberModel> findAllNotIncludeMain(int memberId) {

        Cursor cursor = null;

        List<MemberModel> list = new ArrayList<MemberModel>();

        log.debug("[findById(.)] [userId:{}]", memberId);
        try {

            cursor = query(getContent_uri(), COLUMNS, WHERE_MEMBERID_NOT_LIKE, new String[]{String.valueOf(memberId)},
                           null);

            while (cursor.moveToNext()) {
                list.add(MemberListDatabase.parse(cursor));
            }

            log.debug("[findAllNotIncludeMain list]:[{}]", list);

        } catch (Exception e) {

            log.error(e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return list;
    }

    public String findMemberNameByMemberId(int memberId) {

        Cursor cursor = null;

        try {

            // Only user_name is projected, so parse cannot be used here and the value is read
            // directly by column name.
            String[] names = new String[1];
            names[0] = COLUMN_USER_NAME;


            cursor = query(getContent_uri(), names, WHERE_BY_USER_ID, new String[]{String.valueOf(memberId)},
                           null);

            // Returns the name from the first matching row, or null when no row matches or the
            // query fails.
            if (cursor != null && cursor.moveToFirst()) {

                return cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));

            }

        } catch (Exception e) {

        } finally {


            if (cursor != null) {
                cursor.close();
            }

        }

        return null;

    }

    /**
     * Returns the stored sex value of the first row with this user_id. It returns -1 when no row
     * is found or the query fails, so callers must treat -1 as "not found".
     */
    public int findSexByMemberId(int memberId) {

        Cursor cursor = null;

        try {

            String[] sex = new String[1];
            sex[0] = COLUMN_USER_SEX;


            cursor = query(getContent_uri(), sex, WHERE_BY_USER_ID, new String[]{String.valueOf(memberId)},
                           null);

            if (cursor != null && cursor.moveToFirst()) {
                int num = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SEX));
                return num;
            }

        } catch (Exception e) {

        } finally {


            if (cursor != null) {
                cursor.close();
            }

        }

        return -1;

    }

    public MemberModel findByName(String name) {
        Cursor cursor = null;
        try {

            // Exact, case-sensitive match on user_name. When several members share a name, only
            // the first row in the cursor is parsed.
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_USER_NAME, new String[]{name}, null);

            if (cursor != null && cursor.moveToFirst()) {
                return MemberListDatabase.parse(cursor);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Keyed by user_id, not by the row id _id that findByMainId uses. Returns null when no row
     * matches or on a logged error.
     */
    public MemberModel findById(int userId) {


        Cursor cursor = null;
        log.debug("[findById(.)] [userId:{}]", userId);
        try {

            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_USER_ID, new String[]{String.valueOf(userId)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                return MemberListDatabase.parse(cursor);
            } else {
                log.debug("[findById(.)] [cursor is null]");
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

    /**
     * Scoped by create_account_id, not account_id, and excludes the given member id by the same
     * LIKE rule as findAllNotIncludeMain. Example: accountId 3 and memberId 7 bind '3' and '7',
     * returning members created under account 3 except user_id 7.
     */
    public List<MemberModel> findAllMembersWithAccountIdNotIncludeMainMember(int accountId, int memberId) {

        Cursor cursor = null;

        List<MemberModel> list = new ArrayList<MemberModel>();

        try {

            cursor = query(getContent_uri(), COLUMNS, WHERE_ACCOUNT_ID_AND_MEMBERID_NOT_LIKE,
                           new String[]{String.valueOf(accountId), String.valueOf(memberId)}, null);

            while (cursor.moveToNext()) {
                list.add(MemberListDatabase.parse(cursor));
            }

        } catch (Exception e) {

            log.error(e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return list;
    }

    public List<MemberModel> findAllMembersWithAccountId(int accountId) {

        Cursor cursor = null;

        List<MemberModel> list = new ArrayList<MemberModel>();

        try {

            // Because this filters on create_account_id, a member still appears under the account
            // that created it after updateAccountId changes its account_id.
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_CREATE_ACCOUNT_ID,
                           new String[]{String.valueOf(accountId)}, null);

            while (cursor.moveToNext()) {
                list.add(MemberListDatabase.parse(cursor));
            }

        } catch (Exception e) {

            log.error(e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return list;
    }

    /**
     * Same lookup as findFirstMember, but the row id _id is passed in by the caller.
     */
    public MemberModel findByMainId(int id) {
        Cursor cursor = null;
        try {

            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_ID, new String[]{String.valueOf(id)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                return MemberListDatabase.parse(cursor);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * True when the table holds at least one row. A query error also returns false, so it cannot
     * be told apart from an empty table.
     */
    public boolean isHas() {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), COLUMNS, null, null, null);

            return cursor.moveToNext(); // has data.

        } catch (Exception e) {

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Existence check by user_id, returning false on any error.
     */
    public boolean isHas(int userId) {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_USER_ID, new String[]{String.valueOf(userId)}, null);

            return cursor.moveToNext(); // has data.

        } catch (Exception e) {

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Existence check by exact user_name, the same match that findByName uses.
     */
    public boolean isHas(String userName) {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), COLUMNS, WHERE_BY_USER_NAME, new String[]{String.valueOf(userName)}, null);

            return cursor.moveToNext(); // has data.

        } catch (Exception e) {

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * True when one row carries both this create_account_id and this user_id, meaning the member
     * was created under that account.
     */
    public boolean isHasByAccountId(int accountId, int currentMemberId) {

        Cursor cursor = null;
        try {

            cursor = query(getContent_uri(), COLUMNS, WHERE_ACCOUNT_ID_AND_MEMBER_ID,
                           new String[]{String.valueOf(accountId), String.valueOf(currentMemberId)}, null);

            return cursor.moveToNext(); // has data.

        } catch (Exception e) {

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rewrites the editable fields of every row whose user_id equals the model's member id.
     * user_id, account_id, create_account_id and user_illness are left untouched. Returns the
     * result of the inherited update.
     */
    public int update(MemberModel memberModel) {
        log.debug("update------------member---------------------------");
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_NAME, memberModel.getMemberName());
        values.put(COLUMN_USER_SEX, memberModel.getMemberSex());
        values.put(COLUMN_USER_AGE, memberModel.getMemberAge());
        values.put(COLUMN_USER_HEAD, memberModel.getMemberHeadId());
        values.put(COLUMN_USER_URL, memberModel.getPortraitUrl());
        values.put(COLUMN_USER_BIRTHDAY, memberModel.getMemberBirthday());
        values.put(COLUMN_USER_ALLOW_DOCTOR, memberModel.getAllowTag());
        values.put(COLUMN_TIME, memberModel.getTime());
        values.put(COLUMN_WEIGHT, memberModel.getMemberWeight());
        values.put(COLUMN_HEIGHT, memberModel.getMemberHeight());

        return update(getContent_uri(), values, WHERE_BY_USER_ID, new String[]{String.valueOf(memberModel.getMemberId())});
    }

    /**
     * Changes only account_id and leaves create_account_id as it was written at insert.
     */
    public int updateAccountId(int accountId, int memberId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT_ID, accountId);


        return update(getContent_uri(), values, WHERE_BY_USER_ID, new String[]{String.valueOf(memberId)});
    }

    public int updateAllow(int userId, int allow) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ALLOW_DOCTOR, allow);

        return update(getContent_uri(), values, WHERE_BY_USER_ID,
                      new String[]{String.valueOf(userId)});
    }

    /**
     * Matches on the row id _id rather than user_id, so memberId here must be a row id, such as
     * the value insert returns.
     */
    public int updateTimeByMemberId(int memberId, long time) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TIME, time);

        return update(getContent_uri(), values, WHERE_BY_ID, new String[]{String.valueOf(memberId)});
    }


    /**
     * Builds a MemberModel from the cursor's current row, looking up each column by name.
     * getColumnIndex returns -1 for a column missing from the projection, so the cursor must come
     * from a query over COLUMNS. _id and user_illness are not copied into the model.
     */
    public static MemberModel parse(Cursor cursor) {

        MemberModel m = new MemberModel();

        m.setMemberId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));

        m.setMemberName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME)));

        m.setMemberSex(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_SEX)));

        m.setMemberAge(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_AGE)));

        m.setMemberHeadId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_HEAD)));

        m.setPortraitUrl(cursor.getString(cursor.getColumnIndex(COLUMN_USER_URL)));

        m.setMemberBirthday(cursor.getString(cursor.getColumnIndex(COLUMN_USER_BIRTHDAY)));

        m.setAllowTag(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ALLOW_DOCTOR)));

        m.setAccountId(cursor.getInt(cursor.getColumnIndex(COLUMN_ACCOUNT_ID)));

        m.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));

        m.setCreateAccountId(cursor.getInt(cursor.getColumnIndex(COLUMN_CREATE_BY_ACCOUNT_ID)));

        m.setMemberWeight(cursor.getInt(cursor.getColumnIndex(COLUMN_WEIGHT)));

        m.setMemberHeight(cursor.getInt(cursor.getColumnIndex(COLUMN_HEIGHT)));

        log.debug("[parse()] memberModel:{}", m.toString());

        return m;
    }

    /**
     * Writes every model field except user_illness and lets SQLite assign _id. The last path
     * segment of the returned Uri is parsed as the new row id; a path ending in /12 yields 12,
     * which can be passed to findByMainId or updateTimeByMemberId.
     */
    public Long insert(MemberModel memberModel) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, memberModel.getMemberId());
        values.put(COLUMN_USER_NAME, memberModel.getMemberName());
        values.put(COLUMN_USER_SEX, memberModel.getMemberSex());
        values.put(COLUMN_USER_AGE, memberModel.getMemberAge());
        values.put(COLUMN_USER_HEAD, memberModel.getMemberHeadId());
        values.put(COLUMN_USER_URL, memberModel.getPortraitUrl());
        values.put(COLUMN_USER_BIRTHDAY, memberModel.getMemberBirthday());
        values.put(COLUMN_USER_ALLOW_DOCTOR, memberModel.getAllowTag());
        values.put(COLUMN_ACCOUNT_ID, memberModel.getAccountId());
        values.put(COLUMN_TIME, memberModel.getTime());
        values.put(COLUMN_CREATE_BY_ACCOUNT_ID, memberModel.getCreateAccountId());
        values.put(COLUMN_WEIGHT, memberModel.getMemberWeight());
        values.put(COLUMN_HEIGHT, memberModel.getMemberHeight());

        Uri uri = insert(getContent_uri(), values);

        String path = uri.getPath();
        log.debug("----------------------------------[insert()] [path:{}]", path);

        return Long.valueOf(path.substring(path.lastIndexOf("/") + 1));
    }

    /**
     * Deletes by user_id, so every row sharing that member id is removed. The result of the
     * inherited delete is logged and returned.
     */
    public int delete(int memberId) {
        int i = delete(getContent_uri(), WHERE_BY_USER_ID, new String[]{String.valueOf(memberId)});

        log.debug("[delete()] [delete:{}]", i);

        return i;
    }

    public int deleteAll() {
        log.debug("-------------[deleteAll()]------------");
        // A null selection with null arguments applies the delete to every row in the table.
        return delete(getContent_uri(), null, null);
    }
}
