/*
 * Groups a Documents_pojo with its download state: a downloading flag, the ProgressBar view
 * showing progress, and the DownloadFileTask doing the work. No method links these fields. Callers
 * set and read each one separately, so keeping the flag in step with the task and the bar is their
 * job.
 */
package com.fenrivex.showcase.android.pojo;

import android.widget.ProgressBar;

import com.fenrivex.showcase.android.serverHandler.DownloadFileTask;

public class PdfDownloadPojo {
    Documents_pojo documents_pojo;
    /**
     * Defaults to false and changes only through setDownloading; the task and the progress bar
     * never update it themselves.
     */
    boolean isDownloading;
    ProgressBar progressBar;
    DownloadFileTask downloadFileTask;


    public Documents_pojo getDocuments_pojo() {
        return documents_pojo;
    }

    public void setDocuments_pojo(Documents_pojo documents_pojo) {
        this.documents_pojo = documents_pojo;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public DownloadFileTask getDownloadFileTask() {
        return downloadFileTask;
    }

    public void setDownloadFileTask(DownloadFileTask downloadFileTask) {
        this.downloadFileTask = downloadFileTask;
    }
}
