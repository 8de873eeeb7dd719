/*
 * Exposes the shared preferences table to other processes through a content provider, backed by
 * the database that MultiProcessPreferences opens. onCreate sets the app context if needed and
 * registers one URI, the table name under the configured authority, as match code 1. query, update
 * and delete act only on that URI, and any other URI throws UnsupportedOperationException. A
 * database error is swallowed and reported as null or -1, which MultiProcessPreferences takes as
 * the cue to use the database directly. insert and getType always throw.
 */
package com.talsaro.common.db.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talsaro.common.AppResources;
import com.talsaro.common.app.AppContext;

public class MulProcessPreferencesContentProvider extends ContentProvider {
    private MultiProcessPreferences prefs;
    private UriMatcher matcher;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 is what the caller sees if the database call throws.
        int rst = -1;
        try {
            switch (matcher.match(uri)) {
                case 1:
                    SQLiteDatabase db = prefs.getDatabase();
                    rst = db.delete(MultiProcessPreferences.TAG_TABLE_NAME, selection, selectionArgs);
                    return rst;
                default:
                    break;
            }
        } catch (Throwable e) {
            return rst;
        }
        // Reached only when the URI did not match.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate() {
        // Fills the shared context from the provider's own when none is set yet, since the
        // MultiProcessPreferences constructor reads it.
        if (AppContext.getContext() == null) {
            AppContext.setContext(getContext());
        }
        prefs = (MultiProcessPreferences) MultiProcessPreferences.getInstance();
        String auth = getContext().getString(AppResources.mul_process_preferences_auth);
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the only case that query, update and delete accept.
        matcher.addURI(auth, MultiProcessPreferences.TAG_TABLE_NAME, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // null is what the caller sees if the query throws, the same as a provider that cannot
        // answer.
        Cursor rst = null;
        try {
            switch (matcher.match(uri)) {
                case 1:
                    SQLiteDatabase db = prefs.getDatabase();
                    rst = db.query(MultiProcessPreferences.TAG_TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                    return rst;
                default:
                    break;
            }
        } catch (Throwable e) {
            return rst;
        }
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rst = -1;
        try {
            switch (matcher.match(uri)) {
                case 1:
                    SQLiteDatabase db = prefs.getDatabase();
                    // Ignores selection and writes values with replace, so the row for the key in
                    // values is inserted or overwritten. The result is 1 on success and -1 when
                    // replace fails, not a row count.
                    rst = db.replace(MultiProcessPreferences.TAG_TABLE_NAME, null, values) == -1 ? -1 : 1;
                    return rst;
                default:
                    break;
            }
        } catch (Throwable e) {
            return rst;
        }
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
