/*
 * Stores play records in the SQLite table fitness_record, one row per session: start time in st,
 * duration in dt, the owning user in uid, completed as 0 or 1, and the server course id.
 * createTable builds the table. insert writes a new row tagged with the current AppState uid and
 * puts the generated row id back into the record. queryAll reads back only the current user's
 * rows. replace overwrites a row by id, and delete removes one by id. Every method except
 * createTable takes its database from AppState.
 */
package com.talsaro.fitness.tv.controller.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.common.util.Assertions;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.model.record.PlayRecord;

import java.util.LinkedList;

public class RecordDao {
    public static void createTable(SQLiteDatabase db){
        db.execSQL("create table if not exists fitness_record(_id integer primary key," +
                "st integer, dt integer,uid integer,completed integer,course_id integer);");
    }

    /**
     * Returns null rather than an empty list when the cursor is null or has no rows, so callers
     * must check for both cases.
     */
    public static LinkedList<PlayRecord> queryAll(){
        LinkedList<PlayRecord> list = null;

        SQLiteDatabase db = AppState.getDatabase();

        String selection = "uid=" + AppState.getUid();

        Cursor cursor = db.query("fitness_record", null, selection, null,
                null, null, null);
        if(cursor != null){
            if(cursor.moveToFirst()){
                // Column indexes are looked up once, before the loop, and reused for every row.
                int idxId = cursor.getColumnIndex("_id");
                int idxCourseId = cursor.getColumnIndex("course_id");
                int idxStartTime = cursor.getColumnIndex("st");
                int idxDuration = cursor.getColumnIndex("dt");
                int idxCompleted = cursor.getColumnIndex("completed");

                list = new LinkedList<PlayRecord>();
                do{
                    PlayRecord record = new PlayRecord();
                    record.recordId = cursor.getLong(idxId);
                    record.courseId = cursor.getInt(idxCourseId);
                    record.startTimeMillis = cursor.getLong(idxStartTime);
                    record.duration = cursor.getLong(idxDuration);
                    // Any stored value above zero reads back as completed.
                    record.completed = cursor.getInt(idxCompleted) > 0;
                    list.add(record);
                }while(cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /***
     * change user id.
     */
    public static void updateUserId(long oldId, long newId){
        SQLiteDatabase db = AppState.getDatabase();
        // Moves every row owned by oldId to newId, so records made under one user id are picked up
        // by queries for the other.
        String str = "update fitness_record set uid=" + newId + " where uid=" + oldId;
        db.execSQL(str);
    }

    public static void insert(PlayRecord record){
        SQLiteDatabase db = AppState.getDatabase();

        // insert only takes a record that is not yet stored (id zero or below). PlayRecord.save
        // sends records with a positive id to replace instead.
        Assertions.assertTrue(record.recordId <= 0);

        ContentValues cv = new ContentValues();
        cv.put("course_id", record.courseId);
        cv.put("dt", record.duration);
        cv.put("st", record.startTimeMillis);
        cv.put("uid", AppState.getUid());
        cv.put("completed", record.completed ? 1 : 0);

        // SQLiteDatabase.insert returns -1 on failure. The id then stays non-positive, and the
        // next save tries to insert again.
        record.recordId = db.insert("fitness_record", null, cv);
    }

    public static boolean delete(PlayRecord record){
        SQLiteDatabase db = AppState.getDatabase();
        String selection = "_id=" + record.recordId;

        int count = db.delete("fitness_record", selection, null);
        // True only when exactly one row matched. It is false when the id is no longer in the
        // table.
        return count == 1;
    }

    /***
     * only update all item always.
     */
    public static void replace(PlayRecord record){
        SQLiteDatabase db = AppState.getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", record.recordId);
        cv.put("course_id", record.courseId);
        cv.put("dt", record.duration);
        cv.put("completed", record.completed ? 1 : 0);
        cv.put("uid", AppState.getUid());
        cv.put("st", record.startTimeMillis);

        // Every column is rewritten, and uid becomes the current user. If no row has this id,
        // nothing changes.
        db.update("fitness_record", cv, "_id=" + record.recordId, null);
    }
}
