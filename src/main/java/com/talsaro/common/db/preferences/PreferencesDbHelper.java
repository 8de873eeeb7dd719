/*
 * Opens the multi-process preferences database at version 1. The table is created in onOpen rather
 * than onCreate, so it is checked on every open. No upgrade steps exist.
 */
package com.talsaro.common.db.preferences;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 多进程偏好设置所用的数据库
 */
class PreferencesDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "mul_process_preference";

    public PreferencesDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        MultiProcessPreferences.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
