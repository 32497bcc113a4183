/*
 * Callback receiving a downloaded PDF's file path together with its document object.
 */
package com.fenrivex.showcase.android.interfaces;

import com.fenrivex.showcase.android.pojo.Documents_pojo;

public interface CurrentPdfDownloadInterface {
    void getPdfDownloadResult(String filePath, Documents_pojo documents_pojo);
}
