/*
 * Callback receiving a file path, the progress bar to update, and the matching document.
 */
package com.fenrivex.showcase.android.interfaces;

import android.widget.ProgressBar;

import com.fenrivex.showcase.android.pojo.Documents_pojo;

public interface DownloadFileInterface {
    void getFilePath(String filePath, ProgressBar progressBar, Documents_pojo documents_pojo);
}
