package com.talsaro.common.db.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.talsaro.common.AppResources;
import com.talsaro.common.app.AppContext;
import com.talsaro.common.util.Assertions;

/**
 * 多个进程共享的偏好设置,经 ContentProvider 读写,失败时直接访问数据库
 */
public class MultiProcessPreferences implements PreferenceStore {
    static final String TAG_TABLE_NAME = "table_mul_process_preferences";
    private final Uri uri;
    /**
     * Only the value column is read, so in every cursor it sits at index 0.
     */
    private static final String[] columns = {"value",};
    private ContentResolver resolver;
    private SQLiteDatabase database;
    private static PreferenceStore instance;

    MultiProcessPreferences() {
        uri = Uri.parse("content://"+ AppContext.getContext().getString(AppResources.mul_process_preferences_auth)+ "/" + TAG_TABLE_NAME);
        resolver = AppContext.getContext().getContentResolver();
    }

    public static PreferenceStore getInstance(){
        if(instance == null){
            instance = new MultiProcessPreferences();
        }
        return instance;
    }


    /**
     * Runs on every open through PreferencesDbHelper.onOpen, and "if not exists" makes repeat
     * calls harmless. key is the primary key, so replace overwrites an existing entry.
     */
    static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists "+ TAG_TABLE_NAME +"(key text primary key,value text not null);");
    }


    @Override
    public String getString(String key, String defaultValue) {
        String rst = defaultValue;
        String selection = "key=?";
        String[] selectionArgs = {key};
        Cursor cur = resolver.query(uri, columns, selection, selectionArgs, null);
        // A null cursor means the provider could not answer; fall back to the local database, or
        // return the default if it cannot be opened.
        if (cur == null) {
            if (getDatabase() == null) {
                return rst;
            }
            cur = getDatabase().query(TAG_TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        }
        if (cur != null) {
            // No row for the key keeps the default value.
            if (cur.moveToFirst()) {
                rst = cur.getString(0);
            }
            cur.close();
        }
        return rst;
    }

    /**
     * Opens the database once and caches it; on failure database stays null and the next call
     * tries again.
     */
    SQLiteDatabase getDatabase() {
        if (database == null) {
            try {
                PreferencesDbHelper helper = new PreferencesDbHelper(AppContext.getContext());
                database = helper.getReadableDatabase();
            } catch (Throwable e) {
                // 打开失败时返回 null
            }
        }
        return database;
    }

    @Override
    public PreferenceStore putString(String key, String value) {
        // An empty key or value stores nothing, so an empty string cannot be saved this way.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            int rst = resolver.update(uri, values, null, null);
            // The provider returns -1 for a failed replace and for any error; writing directly
            // still keeps the value.
            if (rst < 0 && getDatabase() != null) {
                getDatabase().replace(TAG_TABLE_NAME, null, values);
            }
        } else {
            Assertions.assertTrue(false);
        }
        return this;
    }
}
