/*
 * Writes error details to a local SQLite table, opening the database lazily on first use and
 * printing any failure instead of passing it to callers.
 */
package com.talsaro.common.errorlog;

import android.database.sqlite.SQLiteDatabase;

import com.talsaro.common.app.AppContext;

public class ErrorLogger {
    /**
     * Shared handle, opened once and reused by every later log call.
     */
    private static SQLiteDatabase database;

    private static void openDatabase() {
        if (database == null) {
            ErrorLogDbHelper dbHelper = new ErrorLogDbHelper(AppContext.getAppContext(),"error_log");
            database = dbHelper.getReadableDatabase();
        }
    }

    public static void log(Object... args) {
        try {
            openDatabase();
            ErrorLogTable.insertEntry(database, new ErrorLogEntry(args));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
