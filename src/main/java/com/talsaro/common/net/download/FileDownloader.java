/*
 * Downloads a URL into a local file, resuming from a partial "_tmp" file when one exists. start
 * sends a GET through the shared HttpClient, adding a byte-range header when resuming.
 * DownloadResponseHandler writes the data and calls back into notifyProgress and notifyComplete on
 * the main thread. A non-null call marks a download in flight. Completion clears it and notifies
 * each registered listener once.
 */
package com.talsaro.common.net.download;

import android.text.TextUtils;

import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpMethod;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Call;

public class FileDownloader {
    protected File file;
    protected String url;
    /**
     * Forces needsDownload to report true even when the file exists; the response handler clears
     * it after a successful save or a 304.
     */
    boolean stale;
    File tempFile;

    DownloadProgressCallback progressListener;

    Call call;

    private LinkedList<DownloadListener> listeners;

    public FileDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void setProgressListener(DownloadProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    public void addListener(DownloadListener listener) {
        if (this.listeners == null) {
            this.listeners = new LinkedList<DownloadListener>();
        }
        this.listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    public boolean needsDownload() {
        return !this.file.exists() || stale;
    }

    public String getPath() {
        return this.file.getAbsolutePath();
    }

    private File getTempFile() {
        return new File(this.file.getAbsolutePath() + "_tmp");
    }

    public boolean isDownloading() {
        return this.call != null;
    }

    /**
     * Deletes both the partial temp file and the target file, so a cancelled download restarts
     * from zero.
     */
    public void cancel() {
        if (this.call != null) {
            call.cancel();
            call = null;
        }
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
        this.file.delete();
    }

    void notifyProgress(int percent) {
        if (progressListener != null) {
            HttpClient.getInstance().getHandler().post
                    (new ProgressNotifier(this, percent));
        }
    }

    protected void notifyComplete(HttpResponse ret) {
        this.call = null;
        if (listeners != null) {
            // Copies and clears the list before notifying, so listeners that add or remove
            // themselves in onFinished do not disturb the loop. Each listener hears about only one
            // completion.
            LinkedList<DownloadListener> list = new LinkedList<DownloadListener>(listeners);
            listeners.clear();
            for (DownloadListener listener : list) {
                listener.onFinished(this, ret);
            }
        }
    }

    private boolean isInvalidUrl(String url) {
        return TextUtils.isEmpty(url) ||
                !url.startsWith("http://") && !url.startsWith("https://");
    }

    public void start() {
        // Calling start during a running download does nothing; new listeners just wait for the
        // current result.
        if (!isDownloading()) {
            this.tempFile = getTempFile();
            if (!isInvalidUrl(url)) {
                if (this.tempFile.exists()) {
                    long offset = this.tempFile.length();
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Asks the server for the bytes after the partial file. A 1024-byte temp file
                    // gives "bytes=1024-".
                    map.put("RANGE", StringUtils.concat(
                            "bytes=", offset, '-'));
                    this.call = HttpClient.getInstance()
                            .execute(HttpMethod.kHttpGet, url, null, false, map,
                                    new DownloadResponseHandler(this, true));
                } else {
                    this.call = HttpClient.getInstance()
                            .execute(HttpMethod.kHttpGet, url, null, false, null,
                                    new DownloadResponseHandler(this, true));
                }
            } else {
                // Reports the invalid URL through the normal failure path, which posts it to the
                // listeners on the main thread.
                new DownloadResponseHandler(this, false).onFailure(null, new IOException("invalid url : " + url));
            }
        }
    }
}
