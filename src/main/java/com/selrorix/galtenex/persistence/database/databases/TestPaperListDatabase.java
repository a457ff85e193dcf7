/*
 * Keeps a local list of test papers in "test_paper_list", one row per paper, built from ColorModel
 * objects plus a background colour string. Writes pass through parseContentValues to the inherited
 * content-URI insert, update and delete, all keyed on test_paper_id. findAllTestPaper rebuilds the
 * ColorModel objects and splits the stored colour text on commas into three ints. isHas tells
 * whether a paper id is stored, and getLastTime gives the newest stored time. Read methods catch
 * exceptions and return 0, false or null instead.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.model.ColorModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

import java.util.ArrayList;
import java.util.List;

public class TestPaperListDatabase extends AbstractDatabase{

    private static final String TABLE_NAME = "test_paper_list";

    private static final String COLUMN_ID = "_id";
    private static final String TEST_PAPER_ID = "test_paper_id";
    private static final String TEST_PAPER_NAME = "test_paper_name";
    private static final String TEST_PAPER_ITEM_NUMBER = "test_paper_item_number";
    private static final String TEST_PAPER_LOGO_URL = "test_paper_logo_url";
    private static final String TEST_PAPER_BGCOLOR_RGB = "test_paper_bgcolor_rgb";
    private static final String TEST_PAPER_TIME = "test_paper_time";
    private static final String WHERE_TEST_PAPER_ID = String.format("%s=?", TEST_PAPER_ID);

    /**
     * test_paper_id is a plain integer with no unique constraint, so inserting the same paper
     * twice keeps both rows; isHas can check first.
     */
    private static final String CREATE_TEST_PAPER_TABLE = String.format(
            "create table %s(" +
                    "%s integer primary key autoincrement," +
                    "%s integer," +
                    "%s text," +
                    "%s integer," +
                    "%s text," +
                    "%s text," +
                    "%s integer)",
            TABLE_NAME, COLUMN_ID, TEST_PAPER_ID, TEST_PAPER_NAME, TEST_PAPER_ITEM_NUMBER, TEST_PAPER_LOGO_URL, TEST_PAPER_BGCOLOR_RGB, TEST_PAPER_TIME);

    public TestPaperListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TEST_PAPER_TABLE);
    }

    /**
     * The table is created only when upgrading from version 1, 2, 3 or 4, and other old versions leave
     * it untouched. A plain create table fails if the table already exists, so onCreate must run
     * only where it is missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            // Cases 1 to 3 fall through to one onCreate call, and case 4 does the same separately,
            // so all four old versions get the same result.
            case 1:
            case 2:
            case 3:
                onCreate(db);
                break;
            case 4:
                onCreate(db);
                break;
        }
    }

    public Long insert(ColorModel testPaper, String bgColorRGB) {
        ContentValues values = parseContentValues(testPaper, bgColorRGB);
        Uri uri = insert(getContent_uri(), values);
        String string = uri.getPath();
        // Takes the new row id from the last path segment of the returned URI; a non-numeric
        // segment throws NumberFormatException.
        string = string.substring(string.lastIndexOf("/") + 1);
        return Long.valueOf(string);
    }

    public int updateTestPaperList(ColorModel testPaper, String bgColorRGB) {
        ContentValues values = parseContentValues(testPaper, bgColorRGB);
        // Matches on the model's id, which parseContentValues also writes into test_paper_id, so
        // the key column is rewritten with the same value.
        int update = update(getContent_uri(), values, WHERE_TEST_PAPER_ID, new String[] {String.valueOf(testPaper.getId())});
        return update;
    }

    public int delete(int testPaperId) {
        // Removes every row with this id, duplicates included, and returns how many went; 0 means
        // none matched.
        int delete = delete(getContent_uri(), WHERE_TEST_PAPER_ID, new String[] {String.valueOf(testPaperId)});
        return delete;
    }

    public long getLastTime() {
        Cursor cursor = null;
        long lastTime = 0;
        try {
            // No selection, so this is the newest time across all papers; an empty table yields
            // one row holding NULL.
            cursor = query(getContent_uri(), new String[] {String.format("max(%s)", TEST_PAPER_TIME)},null,null,null);
            while (cursor.moveToNext()) {
                lastTime = cursor.getLong(0);
                return lastTime;
            }
        } catch (Exception e) {
            return lastTime = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastTime;
    }

    public boolean isHas(int testPaperId) {
        Cursor cursor = null;
        try {
            cursor = query(getContent_uri(), new String[] {TEST_PAPER_ID},
                    WHERE_TEST_PAPER_ID, new String[] {String.valueOf(testPaperId)}, null);
            // Only the existence of at least one row matters; its value is not read.
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            // An exception is reported the same as an absent paper.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public List<ColorModel> findAllTestPaper() {
        Cursor cursor = null;
        List<ColorModel> colorList = null;
        try {
            // A null projection returns every column, which the getColumnIndex lookups below need.
            cursor = query(getContent_uri(), null, null, null,null);
            colorList = new ArrayList<ColorModel>();
            while(cursor.moveToNext()) {
                int testPaperId = cursor.getInt(cursor.getColumnIndex(TEST_PAPER_ID));
                long dateLine = cursor.getLong(cursor.getColumnIndex(TEST_PAPER_TIME));
                String testPaperName = cursor.getString(cursor.getColumnIndex(TEST_PAPER_NAME));
                int itemNum = cursor.getInt(cursor.getColumnIndex(TEST_PAPER_ITEM_NUMBER));
                String logoUrl = cursor.getString(cursor.getColumnIndex(TEST_PAPER_LOGO_URL));
                String rgb = cursor.getString(cursor.getColumnIndex(TEST_PAPER_BGCOLOR_RGB));
                // The stored colour must be comma-separated integers, e.g. "255,128,0" gives
                // {255,128,0}. Fewer parts leave the rest of rgbs at 0. More than three parts, a
                // non-number or a null column throws, and the catch below then drops the whole
                // list.
                String[] colors = rgb.split(",");
                int[] rgbs = new int[3];
                int size = colors.length;
                for (int i = 0; i < size; i++) {
                    rgbs[i] = Integer.parseInt(colors[i]);
                }
                colorList.add(new ColorModel(testPaperId, testPaperName, itemNum, logoUrl, rgbs, dateLine));
            }
        } catch (Exception e) {
            // One bad row discards every row read so far: callers get null, not a partial list,
            // and must handle null as well as an empty list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return colorList;
    }

    private static ContentValues parseContentValues(ColorModel testPaper, String bgColorRGB) {
        ContentValues values = new ContentValues();
        values.put(TEST_PAPER_ID, testPaper.getId());
        values.put(TEST_PAPER_NAME, testPaper.getPaperName());
        values.put(TEST_PAPER_ITEM_NUMBER, testPaper.getItemNum());
        values.put(TEST_PAPER_LOGO_URL, testPaper.getLogoUrl());
        // The colour is stored exactly as the caller passes it, not taken from the model;
        // findAllTestPaper later expects it in comma-separated form.
        values.put(TEST_PAPER_BGCOLOR_RGB, bgColorRGB);
        values.put(TEST_PAPER_TIME, testPaper.getTime());
        return values;
    }


}
