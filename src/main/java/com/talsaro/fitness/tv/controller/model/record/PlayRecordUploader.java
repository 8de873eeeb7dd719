/*
 * Uploads stored play records one at a time to report_course_4tv, deleting each row only after the
 * server accepts it. upload starts a run only when the user is logged in and no run is active.
 * loadPending reads the current user's rows, sendNext posts the head of the queue, and onResponse
 * deletes it and moves on, or stops on failure. The listener gets one onDone per run: success when
 * the queue empties, or the failing response.
 */
package com.talsaro.fitness.tv.controller.model.record;

import com.talsaro.common.net.HttpCallback;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.db.RecordDao;
import com.talsaro.fitness.tv.controller.net.ApiConfig;
import com.talsaro.fitness.tv.controller.net.ApiParams;

import java.util.LinkedList;

import okhttp3.Call;

public class PlayRecordUploader implements HttpCallback {
    private PlayRecordUploadListener listener;
    private Call request;
    private LinkedList<PlayRecord> pending;
    private PlayRecord current;
    /**
     * Set for the whole run, so an upload call during a run does not start a second queue.
     */
    private boolean running = false;

    public PlayRecordUploader(){

    }

    private void loadPending(){
        pending = RecordDao.queryAll();
        if(pending == null || pending.isEmpty()){
            finish();
        }else{
            sendNext();
        }
    }

    private void finish(){
        running = false;
        pending = null;

        if(listener != null){
            listener.onDone(HttpResponse.success());
        }

        listener = null;
    }

    private void sendNext(){
        // pending is null after a finish or a failure, so a late call does nothing.
        if(pending == null){
            return;
        }

        // The head is only peeked here. It is removed in onResponse after a successful upload, so
        // a failed record stays first in the table.
        current = pending.peekFirst();
        if(current == null){
            finish();
            return;
        }

        RequestParams params = new RequestParams();
        current.fillParams(params);

        String url = ApiConfig.getBaseUrl() + "report_course_4tv";
        request = ApiParams.getInstance().post(url, params, this);
    }

    @Override
    public void onResponse(HttpResponse response) {
        request = null;

        if(response.isSuccess()){
            RecordDao.delete(current);
            current = null;
        }else{
            // the failed record and those after it stay for the next upload
            running = false;
            pending = null;
            if(listener != null){
                listener.onDone(response);
            }
            listener = null;
            return;
        }

        // Removing the head only after success keeps the queue in step with the rows deleted from
        // the database.
        pending.removeFirst();
        sendNext();
    }

    public void upload(PlayRecordUploadListener l){
        // The listener is replaced even when nothing starts. During an active run, the new
        // listener receives that run's result. When logged out, no callback comes.
        listener = l;

        if(AppState.getAccountManager().isLoggedIn()){
            if(!running) {
                running = true;
                loadPending();
            }
        }
    }
}
