/*
 * Opens the named SQLite database at schema version 1 and builds the error log table when the
 * database file is first created.
 */
package com.talsaro.common.errorlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ErrorLogDbHelper extends SQLiteOpenHelper {

    public ErrorLogDbHelper(Context context, String name) {
        // A null cursor factory selects the default one.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ErrorLogTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
