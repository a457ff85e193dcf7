/*
 * Ties the inherited database helper to the check_list table through the constructor and names
 * that table's recommendation columns. Its onCreate runs no SQL, so this class does not create the
 * table itself.
 */
package com.selrorix.galtenex.persistence.database.databases;

import android.database.sqlite.SQLiteDatabase;

import com.selrorix.galtenex.persistence.database.AbstractDatabase;

public class RecommendDatabase extends AbstractDatabase {

   /**
    * Passed to the base class by the constructor, which binds this helper to check_list.
    */
   private static final String TABLE_NAME = "check_list";

   private static final String COLUMN_ID = "_id";
   private static final String COLUMN_RECOMMEND_ID = "recommend_id";
   private static final String COLUMN_RECOMMEND_TYPE_ID = "recommend_type_id";
   private static final String COLUMN_RECOMMEND_URL = "recommend_url";
   private static final String COLUMN_RECOMMEND_IAMGE_URL = "recommend_image_url";
   private static final String COLUMN_RECOMMEND_LABEL = "recommend_label";
   private static final String COLUMN_RECOMMEND_MESSAGE = "recommend_message";
   private static final String COLUMN_RECOMMEND_TYPE = "recommend_type";
   private static final String COLUMN_RECOMMEND_FID = "recommend_fid";
   private static final String COLUMN_RECOMMEND_IF_SHOW_COLLECTION_BTN = "recommend_if_show_collection_btn";
   private static final String COLUMN_RECOMMEND_IF_SHOW_SHARE_BTN = "recommend_if_show_share_btn";
   private static final String COLUMN_RECOMMEND_SAVE_TIME = "recommend_save_time";
   private static final String COLUMN_RECOMMEND_CREATE_TIME = "recommend_create_time";
   private static final String COLUMN_RECOMMEND_IF_COLLECTION = "recommend_if_collection";

   public RecommendDatabase() {
       super(TABLE_NAME);
   }

    /**
     * Receives the database but executes no statement, so neither check_list nor the columns named
     * above is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
}
