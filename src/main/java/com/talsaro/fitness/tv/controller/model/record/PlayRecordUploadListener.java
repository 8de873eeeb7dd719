/*
 * Single callback that receives the HTTP response of a play record upload.
 */
package com.talsaro.fitness.tv.controller.model.record;

import com.talsaro.common.net.HttpResponse;

public interface PlayRecordUploadListener {
    void onDone(HttpResponse response);
}
