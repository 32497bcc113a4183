package com.fenrivex.showcase.android.serverHandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.interfaces.CurrentPdfDownloadInterface;
import com.fenrivex.showcase.android.interfaces.DownloadFileInterface;
import com.fenrivex.showcase.android.pojo.Documents_pojo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Downloads a document's PDF (full_pdf, or pdf when there is no full_pdf) encrypted to
 * Global_function.createFile, and for a premium-blurred document also its pdf to the blurred
 * copy. Progress goes to the ProgressBar and, as a percentage string, to getPdfDownloadResult.
 * The result is the file's path, or "internet not available" when offline or when the download
 * failed.
 */
public class DownloadFileTask extends AsyncTask<Void, Integer, String> {
    private static final String INTERNET_NOT_AVAILABLE = "internet not available";

    private Activity activity;
    private DownloadFileInterface downloadFileInterface;
    private ProgressBar progressBar;
    private Documents_pojo documents_pojo;
    private ImageView imageView;
    private boolean isReader;
    private CurrentPdfDownloadInterface currentPdfDownloadInterface;

    /**
     * From a list cell: the cover, made unclickable while downloading, is made clickable again at
     * the end.
     */
    public DownloadFileTask(Activity activity, DownloadFileInterface downloadFileInterface, ProgressBar progressBar,
                            Documents_pojo documents_pojo, ImageView imageView,
                            CurrentPdfDownloadInterface currentPdfDownloadInterface) {
        this.activity = activity;
        this.downloadFileInterface = downloadFileInterface;
        this.progressBar = progressBar;
        this.documents_pojo = documents_pojo;
        this.imageView = imageView;
        this.currentPdfDownloadInterface = currentPdfDownloadInterface;
    }

    /**
     * From the reader (isReader true): it reloads the document from its pdf path, so the
     * downloaded path is stored in the document before getFilePath is called.
     */
    public DownloadFileTask(Activity activity, DownloadFileInterface downloadFileInterface, ProgressBar progressBar,
                            Documents_pojo documents_pojo, boolean isReader,
                            CurrentPdfDownloadInterface currentPdfDownloadInterface) {
        this(activity, downloadFileInterface, progressBar, documents_pojo, null, currentPdfDownloadInterface);
        this.isReader = isReader;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (!Global_function.isNetworkAvailable(activity)) {
            return INTERNET_NOT_AVAILABLE;
        }
        String url = documents_pojo.getFull_pdf_url();
        if (url == null || url.length() == 0) {
            url = documents_pojo.getPdf_url();
        }
        File file = Global_function.createFile(documents_pojo);
        File blurredFile = Global_function.createBlurredFile(documents_pojo);
        try {
            download(url, file, true);
            if (Global_function.hasBlurredRange(documents_pojo)) {
                download(documents_pojo.getPdf_url(), blurredFile, false);
            }
            return file.getPath();
        } catch (Exception e) {
            Timber.e(e);
            file.delete();
            blurredFile.delete();
            return INTERNET_NOT_AVAILABLE;
        }
    }

    private void download(String url, File outputFile, boolean showProgress) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream inputStream = connection.getInputStream();
            FileUtils.encryptInputStream(connection.getContentLengthLong(), inputStream, outputFile,
                    showProgress ? new FileUtils.ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            publishProgress(progress);
                        }
                    } : null);
            inputStream.close();
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
        currentPdfDownloadInterface.getPdfDownloadResult(String.valueOf(values[0]), documents_pojo);
    }

    @Override
    protected void onPostExecute(String path) {
        if (isReader && !path.equals(INTERNET_NOT_AVAILABLE)) {
            documents_pojo.setPdf_path(path);
        }
        if (imageView != null) {
            imageView.setClickable(true);
        }
        downloadFileInterface.getFilePath(path, progressBar, documents_pojo);
    }
}
