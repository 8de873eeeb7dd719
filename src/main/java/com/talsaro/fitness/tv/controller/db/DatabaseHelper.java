/*
 * Opens the app's SQLite database at version 1 and lets RecordDao build its table the first time
 * the database file is created.
 */
package com.talsaro.fitness.tv.controller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    public DatabaseHelper(Context context) {
        super(context, "the_first_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        RecordDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
