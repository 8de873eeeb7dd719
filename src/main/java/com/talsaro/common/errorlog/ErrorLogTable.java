/*
 * Defines the yd_error_log table and stores each error entry as one row of time plus JSON text.
 */
package com.talsaro.common.errorlog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class ErrorLogTable {
    private static String[] columns = new String[]{"info", "time"};

    public static long insertEntry(SQLiteDatabase db, ErrorLogEntry entry) {
        ContentValues values = new ContentValues();
        values.put("time", entry.getTime());
        values.put("info", entry.getJson().toString());

        // Returns the new row id, or -1 if the insert fails.
        return db.insert("yd_error_log", null, values);
    }

    public static void createTable(SQLiteDatabase db) {
        // The "if not exists" clause makes repeated calls harmless, and the integer primary key
        // lets SQLite assign _id.
        db.execSQL("create table if not exists yd_error_log(_id integer primary key, time integer, info text not null);");
    }

}
