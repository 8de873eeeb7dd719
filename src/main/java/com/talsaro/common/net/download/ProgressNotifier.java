/*
 * Runnable that forwards a stored percentage to the FileDownloader's progressListener, passing the
 * downloader itself as the task.
 */
package com.talsaro.common.net.download;

class ProgressNotifier implements Runnable {
    final FileDownloader owner;
    final int progress;

    ProgressNotifier(FileDownloader owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.progressListener.onProgress(owner, progress);
    }

}
