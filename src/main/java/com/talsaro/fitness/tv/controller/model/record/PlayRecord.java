/*
 * Describes one playback session of a server course. save stores it through RecordDao only if it
 * has a start time and lasted at least ten seconds. A positive recordId means the row already
 * exists and is updated; otherwise a new row is inserted. fillParams turns the record into upload
 * fields in whole seconds.
 */
package com.talsaro.fitness.tv.controller.model.record;

import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.db.RecordDao;

public class PlayRecord {
    public long duration;
    public boolean completed;

    /***
     * this record start timestamp(MILL_SECOND)
     */
    public long startTimeMillis;

    /***
     * the courseId is server id
     */
    public int courseId;

    public long recordId;

    public PlayRecord(){
        completed = false;
        startTimeMillis = System.currentTimeMillis();
    }

    public void save(){
        // Durations are in milliseconds: 9,999 is not stored, while 10,000 is.
        if(this.startTimeMillis > 0 && this.duration >= 10 * 1000) {
            if (this.recordId > 0) {
                RecordDao.replace(this);
            } else {
                RecordDao.insert(this);
            }
        }
    }

    public void fillParams(RequestParams params){
        params.put("course_id", courseId);
        // Integer division drops the remainder, so 90,500 ms is sent as 90.
        params.put("start_time", startTimeMillis / 1000);
        params.put("time_of_duration", duration / 1000);
        params.put("if_complete", completed ? 1 : 0);
    }
}
