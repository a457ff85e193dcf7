/*
 * Stores asked questions in the SQLite table question_list through AbstractDatabase's content-URI
 * insert and delete. onCreate builds the table from CREATE, and onUpgrade leaves the table
 * unchanged. insert flattens an IMQuestionModel into columns and returns the new row id, which it
 * parses from the returned URI. removeAll clears every row.
 */
package com.selrorix.galtenex.lib.im;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selrorix.galtenex.model.IMQuestionModel;
import com.selrorix.galtenex.persistence.database.AbstractDatabase;

import java.util.List;

public class QuestionListDatabase extends AbstractDatabase {
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_QUESTION_ID = "question_id";
    private static final String COLUMN_SEX = "question_sex";
    private static final String COLUMN_AGE = "question_age";
    private static final String COLUMN_ILLNESS_INFO = "question_illness_info";
    private static final String COLUMN_PICTURE_PATH = "question_picture_path";

    private static final String TABLE_NAME = "question_list";

    public static final String[] COLUMNS = new String[]{
            COLUMN_ID,
            COLUMN_QUESTION_ID,
            COLUMN_SEX,
            COLUMN_AGE,
            COLUMN_ILLNESS_INFO,
            COLUMN_PICTURE_PATH};

    /**
     * Schema: _id is autoincrement, question_id and age are integers, and sex, illness text and
     * picture paths are text.
     */
    public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s integer, %s text, %s integer, %s text, %s text)",
            TABLE_NAME,
            COLUMN_ID,
            COLUMN_QUESTION_ID,
            COLUMN_SEX,
            COLUMN_AGE,
            COLUMN_ILLNESS_INFO,
            COLUMN_PICTURE_PATH);

    public QuestionListDatabase() {
        super(TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void findTargetByUserId() {

    }

    public long insert(IMQuestionModel imQuestion) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_QUESTION_ID, imQuestion.getQuestionIdentifier());
        values.put(COLUMN_SEX, imQuestion.getSex());
        values.put(COLUMN_AGE, imQuestion.getAge());
        values.put(COLUMN_ILLNESS_INFO, imQuestion.getQuestionDescription());
        List<String> urlList = imQuestion.getPicUrlList();
        // Joins the picture URLs with commas, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". An empty
        // list stores "", and a null list leaves the column unset.
        if (urlList != null) {
            StringBuilder sb = new StringBuilder();
            int size = urlList.size();
            for (int i = 0; i < size; i++) {
                sb.append(urlList.get(i)).append(",");
            }
            // Removes the trailing comma that the loop adds after the last URL.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            values.put(COLUMN_PICTURE_PATH, sb.toString());
        }

        // The id is the last path segment of the returned URI, so a path ending in "/7" gives 7. A
        // non-numeric segment makes Long.valueOf throw NumberFormatException.
        Uri uri = insert(getContent_uri(), values);
        String idStr = uri.getPath();
        return Long.valueOf(idStr.substring(idStr.lastIndexOf("/") + 1));
    }

    public void removeAll() {
        // A null selection matches all rows.
        delete(getContent_uri(), null, null);
    }
}
