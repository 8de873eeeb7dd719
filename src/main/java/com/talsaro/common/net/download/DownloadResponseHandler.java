/*
 * Receives the OkHttp response for one FileDownloader run. It streams the body into the
 * downloader's temp file, appending only on a resumed 206 response. It then moves the temp file
 * over the target file and posts the outcome to the main-thread handler through notifier
 * runnables. Progress includes bytes already on disk from an earlier partial download.
 */
package com.talsaro.common.net.download;

import com.talsaro.common.errorlog.ErrorLogger;
import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.util.FileUtils;
import com.talsaro.common.util.ProgressListener;
import com.talsaro.common.util.StringUtils;
import com.talsaro.common.util.TalsaroLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadResponseHandler implements Callback {
    final FileDownloader owner;

    int startOffset;
    int maxPercent;

    private boolean resume;

    DownloadResponseHandler(FileDownloader owner, boolean resume) {
        this.owner = owner;
        this.startOffset = 0;
        this.maxPercent = 0;
        this.resume = resume;

        if (resume) {
            // File.length gives 0 when the temp file is missing, so resuming without a partial
            // file starts from offset zero. The int cast truncates sizes above Integer.MAX_VALUE.
            this.startOffset = (int) this.owner.tempFile.length();
        }
    }

    public void onProgress(long written, long total) {
        TalsaroLog.debug(StringUtils.concat("onProgress written:", written, ", total:", total));
        // Counts the bytes saved earlier in both numerator and denominator. With startOffset 500,
        // written 250 and total 500, this is 750/1000, giving 75.
        float ratio = 1.0F * (this.startOffset + written)
                / (this.startOffset + total);
        int percent = (int) (100.0F * ratio);
        if (percent > this.maxPercent) {
            this.maxPercent = percent;
        }
        this.owner.notifyProgress(percent);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // not modified: the existing file is still valid
        if (response.code() == 304 && this.owner.file.exists()) {
            this.owner.stale = false;
            HttpClient.getInstance()
                    .getHandler().post(new NotModifiedNotifier(this));
            return;
        }

        // fail
        if (!response.isSuccessful()) {
            HttpClient.getInstance()
                    .getHandler().post(
                    new ServerErrorNotifier(this, response));
            return;
        }

        // success and try to save
        InputStream in = null;
        HttpResponse result;
        try {
            in = response.body().byteStream();
            long total = response.body().contentLength();
            ProgressListener listener = null;
            if (this.owner.progressListener != null) {
                listener = new DownloadProgressListener(this, total);
            }

            // Appends only for a resumed 206; any other successful status rewrites the temp file
            // from the start.
            FileOutputStream out = new FileOutputStream(this.owner.tempFile, resume && response.code() == 206);
            boolean success = FileUtils.copy(in, out, listener);
            if (success) {
                FileUtils.delete(this.owner.file);
                // The old file is deleted before the rename. contentLength is -1 when unknown,
                // which passes the size check. A short file or a failed rename yields code -100.
                if (total <= this.owner.tempFile.length() && this.owner.tempFile.renameTo(this.owner.file)) {
                    this.owner.stale = false;
                    result = HttpResponse.success();
                } else {
                    ErrorLogger.log("src", this.owner.tempFile.getAbsolutePath(),
                            "dest", this.owner.file.getAbsolutePath());
                    result = new HttpResponse(-100);
                }
            } else {
                result = new HttpResponse(-52);
            }
        } catch (IOException e) {
            result = new HttpResponse(-52);
        } finally {
            if (in != null) {
                in.close();
            }

            // Closes the response body whether copying succeeded or not, releasing the connection.
            response.body().close();
        }
        HttpClient.getInstance()
                .getHandler().post(new DownloadResultNotifier(this, result));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cleared before the post, so isDownloading is false as soon as the failure is seen. start
        // also calls this directly with a null Call for invalid URLs.
        this.owner.call = null;
        HttpResponse result = HttpResponse.fromIOException(e);
        HttpClient.getInstance()
                .getHandler().post(new DownloadFailNotifier(this, result));
    }
}
