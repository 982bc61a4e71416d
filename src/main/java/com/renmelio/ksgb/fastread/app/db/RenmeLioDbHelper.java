package com.renmelio.ksgb.fastread.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库。每个用户的消息表 (message_ + userId) 由 MessageDao 在首次使用时 CREATE TABLE IF NOT EXISTS，
 * 所以这里建库时不建表。
 */
public class RenmeLioDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "renmelio_message.db";
    private static final int DB_VERSION = 1;

    public RenmeLioDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
