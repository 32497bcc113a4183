/*
 * Static helpers shared by the app's screens: they toggle view visibility, set up a WebView, find
 * and delete local PDF files under FileUtils.getPdfFilesDir() and external storage, turn server
 * colour strings and cover sizes into view settings, and decide prices and download rights for
 * documents. Many document methods read the app-wide database through MyApplication and ask a
 * BillingProvider. The pricing path runs from updateView to setDownloadDelete to updatePrice,
 * which calls hasSubscription, hasAccessTags and fetchDocumentPrice. The Documents_pojo flags that
 * updatePrice writes (downloadable, pricing type, preview button) then decide which buttons are
 * visible. Some static state is shared by all callers: the lazily created image loaders, the
 * pdfDownload_list registry, and screen_width and screen_height, which getScreenSize must refresh
 * before setCoverSize reads them.
 */
package com.fenrivex.showcase.android.global;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.fragments.DocumentsFragment;
import com.fenrivex.showcase.android.fragments.WebFragment;
import com.fenrivex.showcase.android.fragments.WebViewFragment;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.global.utils.ViewUtils;
import com.fenrivex.showcase.android.imageLoader.ImageLoader;
import com.fenrivex.showcase.android.imageLoader.ImageLoader_Document;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.interfaces.NotificationInterface;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.AccessTagsIapPojo;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.CredentialsPojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;
import com.fenrivex.showcase.android.pojo.Elements_pojo;
import com.fenrivex.showcase.android.pojo.InAppPurchasePojo;
import com.fenrivex.showcase.android.pojo.PdfDownloadPojo;
import com.fenrivex.showcase.android.pojo.SectionUiPojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.StyleBackgroundColorPojo;
import com.fenrivex.showcase.android.pojo.Subscription_pojo;
import com.fenrivex.showcase.android.pspdfkit.PsdpdfKit;
import com.fenrivex.showcase.android.sectionHeaders.ItemRecyclerViewAdapter;
import com.fenrivex.showcase.android.sectionHeaders.SectionRecyclerViewAdapter;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.DownloadFileTask;
import com.fenrivex.showcase.android.serverHandler.JsonRequestHandler;
import com.fenrivex.showcase.android.serverHandler.RequestCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Global_function {
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 1002;

    /**
     * Buffer size for downloadFile: 1024 * 1024 = 1,048,576 bytes at most per read.
     */
    private static final int MEGABYTE = (1024 * 1024);
    /**
     * Registry of downloads started through handleDownload, which isPdfDownloading scans by
     * document id. Entries are only appended in this class, and the plain ArrayList is shared by
     * every caller.
     */
    public static List<PdfDownloadPojo> pdfDownload_list = new ArrayList<>();

    /**
     * Only a VISIBLE view changes, so a view that is already INVISIBLE stays INVISIBLE rather than
     * becoming GONE; null is ignored.
     */
    public static void visibilityHide(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as visibilityHide: only VISIBLE becomes INVISIBLE, so a GONE view stays GONE.
     */
    public static void visibilityInvisible(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the two hide helpers there is no null check, so callers must pass a non-null view;
     * both GONE and INVISIBLE become VISIBLE.
     */
    public static void visibilityVisible(View view) {
        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sets the WebView up for a fresh load on every call: JavaScript on, history, form data and
     * cache cleared, caching off, zoom controls on. The link and progress handlers are installed
     * before the load starts on the last line. progressbar, fragment and activity are captured by
     * those handlers, so they must stay valid for as long as the page can report progress or
     * follow links.
     */
    public static void loadUrl(WebView webview, String url, CustomProgress progressbar,
                               Fragment fragment, Activity activity) {
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.clearHistory();
        webview.clearFormData();
        webview.clearCache(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webview.setWebViewClient(new WebViewClient() {
            // Pre-N callbacks arrive here with a string. Both overloads go through handleUri, so
            // links are handled the same way on every API level.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(request.getUrl());
            }

            // Links with the app's own scheme are handed to the system, everything else stays in the WebView
            private boolean handleUri(final Uri uri) {
                // The scheme is the app's visible label followed by "://". contains() matches it
                // anywhere in the URL, not only as a prefix.
                if (!uri.toString().contains(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()+"://")) {
                    webview.loadUrl(uri.toString());
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                // Both branches return true, so the WebView never follows a link on its own.
                // Ordinary links are loaded by the explicit loadUrl call above, which sends later
                // redirects through this same client.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onProgressChanged(WebView view, int progress) {
                // The isProgressShowing check keeps repeated callbacks below 100 from showing the
                // progress dialog more than once per load.
                if (progress < 100 && !progressbar.isProgressShowing()) {
                    progressbar.showProgress(activity);
                }
                if (progress == 100) {
                    progressbar.hideProgress();
                    // Any fragment that is not a WebViewFragment is cast to WebFragment, so
                    // fragment must be one of those two types or null.
                    if(fragment !=null){
                        if(fragment instanceof WebViewFragment) {
                            ((WebViewFragment) fragment).updateCustomIcons();
                        }else{
                            ((WebFragment) fragment).updateCustomIcons();
                        }
                    }
                }
            }
        });
        webview.loadUrl(url);
    }

    /**
     * Returns true below Android 6.0, where permissions are granted at install time. Above that,
     * either the write or the read storage permission is enough.
     */
    public static boolean checkStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) ||
                (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * outputFile must name a file, not a directory. The body is copied in 1 MB
     * chunks. Errors are only logged, and a partly written file may remain.
     */
    public static void downloadFile(String fileURL, File outputFile) {
        try {
            URL url = new URL(fileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Both streams are closed by try-with-resources before the finally block disconnects.
            // The copy loop stops when read returns -1 at the end of the stream.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                int totalSize = urlConnection.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            } finally {
                urlConnection.disconnect();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static JsonRequestHandler getServiceHandler() {
        return MyApplication.getInstance().getServiceRequestInstance();
    }

    /**
     * All values stored under Commons.REGISTERED live here; clearAllSharePref wipes this same
     * file.
     */
    public static SharedPreferences getSharedPrefrences(Context context) {
        return context.getSharedPreferences(Commons.REGISTERED, Context.MODE_PRIVATE);
    }



    /**
     * Returns the string for key, or "" when the key is missing, maps to JSON null or maps to an
     * empty string. A JSONException is logged and also gives "". Non-string values come back in
     * their string form through getString.
     */
    public static  String hasJsonString(JSONObject jsonObj, String key) {
        String value = "";
        try {
            if (jsonObj.has(key)) {
                if (jsonObj.isNull(key)) {
                    return "";
                } else if (jsonObj.getString(key).equals("")) {
                    return "";
                } else {
                    value = jsonObj.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns 0 for a missing key or JSON null. getInt also accepts numeric strings; a value that
     * cannot be read as an int is logged and gives 0.
     */
    public static int hasJsonInt(JSONObject jsonObj, String key) {
        int value = 0;
        try {
            if (jsonObj.has(key)) {
                if (jsonObj.isNull(key)) {
                    return 0;
                } else {
                    value = jsonObj.getInt(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * When nothing has focus, a fresh unattached View is used so the hide call can still be made;
     * its window token is null.
     */
    public static void keyboardClose(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    /**
     * Lazily created loaders shared process-wide by every caller of the two getters below.
     */
    private static ImageLoader imageLoader;
    private static ImageLoader_Document imageLoader_document;


    /**
     * The first caller's context builds the loader; contexts passed on later calls are ignored.
     */
    public static ImageLoader getImageLoader(Context context) {

        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }

        return imageLoader;
    }
    /**
     * Returns the single shared document loader after passing it this caller's position and
     * sectionId, so the loader holds the values from the most recent call.
     */
    public static ImageLoader_Document getImageLoaderDocument(Context context,int position,String sectionId) {

        if (imageLoader_document == null) {
            imageLoader_document = new ImageLoader_Document(context);
        }
        imageLoader_document.updateDocumentViews(position, sectionId);
        return imageLoader_document;
    }


    /**
     * Clears the new badge first, then finds the local path by document id. The viewer opens only
     * when no viewer is marked open and the id is in SectionRecyclerViewAdapter.doc_ids_list. That
     * list is reset and PsdpdfKit.isOpen is set to true before the launch, so a repeated call
     * while isOpen stays true does nothing.
     */
    public static void openPdf(Activity activity, Documents_pojo documents_pojo, int position) {
        updateNotificationBadges(documents_pojo,activity,position);
        documents_pojo.setPdf_path(getPdfAvail(documents_pojo.getDocument_id()));
        if (!PsdpdfKit.isOpen && SectionRecyclerViewAdapter.doc_ids_list.contains(documents_pojo.getDocument_id())) {
                SectionRecyclerViewAdapter.doc_ids_list = new ArrayList<>();
                PsdpdfKit.isOpen=true;
                if (documents_pojo != null) {
                    Intent i = new Intent(activity, PsdpdfKit.class);
                    i.putExtra(Commons.DOCUMENTS, documents_pojo);
                    activity.startActivity(i);
                }
        }

    }
    /**
     * When the document is flagged for reload, the checksum and reload column are updated, the
     * local copy is deleted, and a fresh download starts through the adapter; nothing is opened.
     * Otherwise the same gating as openPdf applies, but the viewer is launched with
     * startActivityForResult and request code 1.
     */
    public static void openPdfHeader(Activity activity, Documents_pojo documents_pojo, int position
            , ProgressBar progressbar, ImageView imageView,
                                     ItemRecyclerViewAdapter itemRecyclerViewAdapter) {
        if(documents_pojo.isReloadVisible()){
            documents_pojo.setReloadVisible(false);
            MyApplication.getInstance().getDatabase().updateChecksum(documents_pojo);
            MyApplication.getInstance().getDatabase().updateDocumentReload(documents_pojo.getDocument_id(), "false");
            File file = getFile(documents_pojo.getPdf_path(),activity);
            // deletePdfsFromLocal accepts null, which getFile returns when the old path is empty
            // or nothing exists there.
            deletePdfsFromLocal(file);
            documents_pojo.setPdf_path(null);
            // The adapter is notified after the path is cleared, so the row redraws without its
            // local-file state before the download begins.
            itemRecyclerViewAdapter.notifyDataSetChanged();
            itemRecyclerViewAdapter.downloadFile(progressbar, documents_pojo, imageView);
        }
        else {
            updateNotificationBadges(documents_pojo,activity,position);
            documents_pojo.setPdf_path(getPdfAvail(documents_pojo.getDocument_id()));
            if (!PsdpdfKit.isOpen && SectionRecyclerViewAdapter.doc_ids_list.contains(documents_pojo.getDocument_id())) {
                        SectionRecyclerViewAdapter.doc_ids_list = new ArrayList<>();
                        PsdpdfKit.isOpen = true;
                        if (documents_pojo != null) {
                            Timber.d("Opening document: "+documents_pojo.getDocument_id());
                            Intent i = new Intent(activity, PsdpdfKit.class);
                            i.putExtra(Commons.DOCUMENTS, documents_pojo);
                            activity.startActivityForResult(i, 1);
                        }
                    }
        }
    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Looks for a file named after the document id directly inside FileUtils.getPdfFilesDir(). A
     * missing or zero-length file gives "", not null.
     */
    public static String getLocalPdfPath(Documents_pojo documents_pojo) {
        File file = getFile(documents_pojo.getDocument_id());
        if (file.exists() && file.length() != 0) {
                return file.toString();
        }
        return "";
    }
    /**
     * Looks for "fenrivex files/<title>/1.pdf" under external storage and sets the path only when it
     * is a non-empty regular file. Otherwise the document is returned unchanged.
     */
    public static Documents_pojo updatePdfPath( Documents_pojo documents_pojo){
        String    root = Environment.getExternalStorageDirectory().toString();
        File fenrivex_files_folder = new File(root, "fenrivex files");
        File myDir = new File(fenrivex_files_folder.getPath(), documents_pojo.getDocument_title());
        if (fenrivex_files_folder.exists()) {
            String path=myDir.getPath() + "/"+1+".pdf";
            File file = new File(path);
            if (file.isFile() && new File(path).length() != 0) {
                documents_pojo.setPdf_path(path);
            }
        }
        return documents_pojo;
    }
    /**
     * Same lookup as updatePdfPath, but on the section's nested document and with the ".pdf_view"
     * suffix, so the path checked is "fenrivex files/<title>/1.pdf_view".
     */
    public static Section_pojo updateSectionPdfPath( Section_pojo section_pojo){
        String    root = Environment.getExternalStorageDirectory().toString();
        File fenrivex_files_folder = new File(root, "fenrivex files");
        File myDir = new File(fenrivex_files_folder.getPath(), section_pojo.documents_pojo.getDocument_title());
        if (fenrivex_files_folder.exists()) {
            String path=myDir.getPath() + "/"+1+".pdf_view";
            File file = new File(path);
            if (file.isFile() && new File(path).length() != 0) {
                section_pojo.documents_pojo.setPdf_path(path);
            }
        }
        return section_pojo;
    }
    public static File getFilePath(){
        return FileUtils.getPdfFilesDir();
    }

    /**
     * filePath is stored as the pdf path. On "internet not available" the downloading flag stays
     * set.
     */
    public static void getPdfFilePath(String filePath, ProgressBar progressbar, Documents_pojo documents_pojo, Activity activity, int  position) {
        if (!filePath.equals("internet not available")){
            documents_pojo.setCurrentlyDownloading(false);
        }
        documents_pojo.setPdf_path(filePath);
        visibilityHide(progressbar);
        // openPdf still applies its own gating, so the viewer opens only if the document id is in
        // doc_ids_list.
        openPdf(activity,documents_pojo, position);
    }

    /**
     * Matches by prefix: each directory entry whose name after "files/" starts with title is
     * looked up in the database and given the path "<entry>/1.pdf_view". An empty title returns an
     * empty list without touching the disk.
     */
    public static List<Documents_pojo> getPdfList(String title, DatabaseHelper databaseHelpers) {
        List<Documents_pojo> matched_list = new ArrayList<>();
        if (!(title.length() == 0)) {
            File dirs = getFilePath();
            if (dirs.exists()) {
                File files[] = dirs.listFiles();
                for (int i = 0; i < files.length; i++) {
                    String[] path1 = files[i].toString().split("files/");
                    if (path1[1].startsWith(title)) {
                        Documents_pojo documents_pojo = databaseHelpers.getDocuments(path1[1]);
                        documents_pojo.setPdf_path(files[i].toString() + "/" + 1 + ".pdf_view");
                        matched_list.add(documents_pojo);

                    }
                }
            }

        }
        return matched_list;
    }

    /**
     * Returns the number of files inside the last directory entry whose name after "files/" starts
     * with title. It returns 0 when title is empty, the directory is missing or nothing matches.
     */
    public static int getDownloadedPdfList(String title) {
        File[] inFiles = new File[0];
        if (!(title.length() == 0)) {
            File dirs = getFilePath();
            if (dirs.exists()) {
                File files[] = dirs.listFiles();
                System.out.println(files);
                for (int i = 0; i < files.length; i++) {
                    String path = files[i].toString();
                    String storePath = path.split("files/")[1];
                    if (storePath.startsWith(title)) {
                        File inner_dir = new File(path);
                        inFiles = inner_dir.listFiles();
                        System.out.println(inFiles);
                    }
                }
            }
        }
        return inFiles.length;
    }

    /**
     * Compares the part of each entry's path after "app_documents/" exactly with documentId and
     * keeps the full path of the last match. The result is never null: it is "" when nothing
     * matches or documentId is empty.
     */
    public static String getPdfAvail(String documentId) {
        String pdfPath = "";
        if (!(documentId.length() == 0)) {

            File dirs = getFilePath();
            if (dirs.exists()) {
                File files[] = dirs.listFiles();
                for (int i = 0; i < files.length; i++) {
                    String path = files[i].toString();
                    String[] storePath = path.split("app_documents/");
                    if (storePath[1].equals(documentId)) {
                        System.out.println(files);
                        pdfPath = path;
                    }
                }
            }
        }
        return pdfPath != null ? pdfPath.length() != 0 ? pdfPath : "" : "";
    }

    /**
     * Returns the file only when path is non-empty and the file exists, null otherwise.
     */
    public static File getPdf(String path, DatabaseHelper databaseHelpers) {

        File file = new File(path);
        if (!(path.length() == 0)) {
                if (file.exists()) {
                    return file;
                }
        }else{
            return null;
        }
        return null;
    }

    /**
     * Goes through getPdf: returns the existing file at path, or null when path is empty or
     * nothing exists there.
     */
    public static File getFile(String path, Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        return getPdf(path,helper);
    }
    /**
     * Sets button visibility from two states. While currentlyDownloading, the progress bar shows,
     * delete hides, and download and preview show only for documents that are not downloadable.
     * Otherwise the progress bar hides and a non-empty pdf path shows delete; with no local file,
     * preview appears only for premium-blurred documents that are not downloadable. Each text view
     * may be null here, and setDownloadDelete re-applies the same decisions with fresh pricing
     * whenever download_text is present.
     */
    public static void updateView(Documents_pojo documents_pojo,ProgressBar progressbar,SansOpenRegularText download_text,SansOpenRegularText preview_text,SansOpenRegularText delete_text,BillingProvider billingProvider){
        if (documents_pojo.isCurrentlyDownloading()) {
            visibilityVisible(progressbar);
            if(download_text !=null) {
                if(documents_pojo.isDownloadable()) {
                    visibilityHide(download_text);
                }else{
                    visibilityVisible(download_text);
                }
            }
            if(preview_text != null){
                if(!documents_pojo.isDownloadable()) {
                    visibilityVisible(preview_text);
                }else{
                    visibilityHide(preview_text);
                }
                // The preview flag is set whenever the preview view exists in the downloading
                // state, even when the view itself is hidden.
                documents_pojo.setPreviewButton(true);
            }
            if(delete_text != null) {
                visibilityHide(delete_text);
            }
        }else{
            visibilityHide(progressbar);
            if(download_text !=null) {
                visibilityVisible(download_text);
            }
            if(getValue(documents_pojo.getPdf_path())){
                if(delete_text !=null) {
                    visibilityVisible(delete_text);
                }
                if(preview_text != null) {
                    visibilityHide(preview_text);
                    documents_pojo.setPreviewButton(false);
                }
            }else{
                if(delete_text != null) {
                    visibilityHide(delete_text);
                }
                if(documents_pojo.isMagazine_premium_blurred()){
                    if(preview_text != null) {
                        if(!documents_pojo.isDownloadable()) {
                            visibilityVisible(preview_text);
                        }else{
                            visibilityHide(preview_text);
                        }
                        documents_pojo.setPreviewButton(true);
                    }
                }else{
                    if(preview_text != null) {
                        visibilityHide(preview_text);
                        documents_pojo.setPreviewButton(false);
                    }
                }
            }
        }
        // setDownloadDelete uses preview_text and delete_text without null checks, so a caller
        // that passes download_text must pass both of them too.
        if(download_text != null) {
            setDownloadDelete(documents_pojo, download_text, preview_text, delete_text,billingProvider);
        }
    }

    /**
     * Styles the preview, delete and download buttons from the section's stored UI colours and
     * radii. It then runs updatePrice so isDownloadable matches the current purchase state before
     * any visibility is decided. With a local file, delete shows and preview hides. Without one,
     * preview is offered only for premium-blurred documents the user has neither subscribed to nor
     * bought.
     */
    public static void setDownloadDelete(Documents_pojo documents_pojo, SansOpenRegularText download_text,
                                         SansOpenRegularText preview_text, SansOpenRegularText delete_text,BillingProvider billingProvider) {
        SectionUiPojo sectionUiPojo = MyApplication.getInstance().getDatabase().getSectionUI(documents_pojo.getSection_id());
        preview_text.setText(getLanguageText("preview"));
        setBackgroundButtonUi(preview_text, getColorByRgb(sectionUiPojo.getSection_publication_button_preview_background_color()),
                getColorByRgb(sectionUiPojo.getSection_publication_button_preview_border_color()),
                sectionUiPojo.getSection_publication_button_preview_radius(),
                getColorByRgb(sectionUiPojo.getSection_publication_button_preview_text_color()));
        delete_text.setText(getLanguageText("delete"));
        setBackgroundButtonUi(delete_text, getColorByRgb(sectionUiPojo.getSection_publication_button_delete_background_color()),
                getColorByRgb(sectionUiPojo.getSection_publication_button_delete_border_color()),
                sectionUiPojo.getSection_publication_button_delete_radius(),
                getColorByRgb(sectionUiPojo.getSection_publication_button_delete_text_color()));
        setBackgroundButtonUi(download_text, getColorByRgb(sectionUiPojo.getSection_publication_button_download_background_color()),
                getColorByRgb(sectionUiPojo.getSection_publication_button_download_border_color()),
                sectionUiPojo.getSection_publication_button_download_radius(),
                getColorByRgb(sectionUiPojo.getSection_publication_button_download_text_color()));
        // Both branches call updatePrice first, because the isDownloadable checks that follow read
        // the flag it has just written.
        if (getValue(documents_pojo.getPdf_path())) {
            updatePrice(documents_pojo, download_text,billingProvider);
            if (documents_pojo.isDownloadable()) {
                visibilityHide(download_text);
            }else{
                visibilityVisible(download_text);
            }
            visibilityVisible(delete_text);
            visibilityHide(preview_text);
            documents_pojo.setPreviewButton(false);
        } else {
            updatePrice(documents_pojo, download_text,billingProvider);
            if(documents_pojo.isCurrentlyDownloading()){
                if(documents_pojo.isDownloadable()) {
                    visibilityHide(download_text);
                }else{
                    visibilityVisible(download_text);
                }
            }else{
                visibilityVisible(download_text);
            }
            visibilityHide(delete_text);
            if (documents_pojo.isMagazine_premium_blurred()) {
                // A matching active subscription, or a direct purchase of the document's product,
                // hides the preview even for blurred documents.
                if(hasSubscription(documents_pojo,MyApplication.getInstance().getDatabase(),billingProvider)||
                        billingProvider.isPurchasedInGooglePLay(documents_pojo.getGp_product_id())){
                    visibilityHide(preview_text);
                    documents_pojo.setPreviewButton(false);
                   }else {
                        if(!documents_pojo.isDownloadable()) {
                            visibilityVisible(preview_text);
                        }else{
                            visibilityHide(preview_text);
                        }
                        documents_pojo.setPreviewButton(true);
                    }
            } else {
                visibilityHide(preview_text);
                documents_pojo.setPreviewButton(false);
            }
        }
    }

    /**
     * Order of preference: the document's own price, then the price of the first of its
     * subscriptions found in the database, then the localized "not applicable" text. An empty
     * string at either level counts as no price.
     */
    public static String fetchDocumentPrice(@NonNull Documents_pojo documents){
        String price_text=documents.getPrice();
        if(price_text!=null && price_text.length()>0){
            return price_text;
        }else{
            if(documents.getSubscriptions_list().size()>0){
                Subscription_pojo subscription_pojo = getSubscriptionForDocument(documents);
                if(subscription_pojo!=null){
                    if(subscription_pojo.getPrice()!=null && subscription_pojo.getPrice().length()>0){
                        return subscription_pojo.getPrice();
                    }
                }
            }
        }
        return getLanguageText(Commons.NOT_APPLICABLE);
    }

    /**
     * radius is parsed with Float.parseFloat, so a non-numeric value throws NumberFormatException.
     * The border is 1 pixel wide.
     */
    public static void setBackgroundButtonUi(TextView textView,
                                             int background_color, int border_color, String radius, int text_color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background_color);
        shape.setCornerRadius(Float.parseFloat(radius));
        shape.setStroke(1, border_color);
        textView.setTextColor(text_color);
        textView.setBackgroundDrawable(shape);
    }

    /**
     * Draws the reload badge as an oval, filled and stroked in the same colour, using the icon
     * name and colours held by the shared StyleBackgroundColorPojo.
     */
    public static void setBackgroundFontawesomeUi(FontAwesome textView, StyleBackgroundColorPojo textbackground) {
        setFontAwesomeText(textView,textbackground.getPublication_reload_badge_icon());
        int background_color = textbackground.getPublication_reload_badge_background_color();
        Log.e("testing backgorund","test cases");
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(background_color);
        shape.setStroke(1, background_color);
        shape.setCornerRadii(new float[] { 8,8,8,8, 0, 0, 0, 0 });
        textView.setTextColor(textbackground.getPublication_reload_badge_text_color());
        textView.setBackgroundDrawable(shape);
    }

    /**
     * Returns "WLAN" only when the active network's type name is "WIFI". Any other active type
     * gives "Mobile Data", connected or not, and no active network gives "".
     */
    public static String checkNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if(activeNetwork.getTypeName().equals("WIFI")){
                return "WLAN";
            }else{
                return "Mobile Data";
            }
        }
        return "";
    }



    /**
     * Runs ten table wipes on a new helper built from the activity. Subscriptions, terms of
     * service and the IAP access tags are not among them and stay in place.
     */
    public static void deleteAllDataFromAllTables(Activity activity) {
        DatabaseHelper databaseHelpers = new DatabaseHelper(activity);
        databaseHelpers.deleteAllDocuments();
        databaseHelpers.deleteAllBookMark();
        databaseHelpers.deleteAllMenus();
        databaseHelpers.deleteAllColors();
        databaseHelpers.deleteAllSectionStyle();
        databaseHelpers.deleteAllSection();
        databaseHelpers.deleteAllCollection();
        databaseHelpers.deleteAllAccessTags();
        databaseHelpers.deleteAllSignedQss();
        databaseHelpers.deleteAllInAppPurchase();
    }

    /**
     * True only for an existing regular file; a directory or a missing path gives false.
     */
    public static boolean getPdfPathInMemory(String path) {
        File file = new File(path);
        if (file.isFile()) {
            return  true;
        } else {
            return false;
        }
    }

    /**
     * Rewrites every "/<digits>x<digits>/" segment of url to the size computed by setCoverSize.
     * With a computed size of 350x525, ".../100x150/cover.jpg" becomes ".../350x525/cover.jpg". A
     * url without such a segment is returned unchanged.
     */
    public static String setCoverSizeUrl(String documentId, Activity activity, String url,
                                         String cover_size, boolean asp) {
        if (documentId.equals("")) {
            System.out.println("");
        }
        String[] size=setCoverSize(documentId,activity,cover_size,asp).split("x");
        int width= Integer.parseInt(size[0]);
        int height=Integer.parseInt(size[1]);
        return url.replaceAll("/\\d+x\\d+/", "/" + width + "x" + height + "/");
    }

    /**
     * Computes the diagonal in inches from the pixel counts and the physical dpi. For 1080 by 1920
     * pixels at 420 dpi on both axes, the sides are about 2.57 and 4.57 inches and the diagonal
     * about 5.24. Any failure falls back to 5 inches.
     */
    @SuppressLint("LongLogTag")
    public static double getDeviceSize(Context context){
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            double x = Math.pow(dm.widthPixels/dm.xdpi,2);
            double y = Math.pow(dm.heightPixels/dm.ydpi,2);
            double screenInches = Math.sqrt(x+y);
            return screenInches;
        } catch(Throwable t) {
            Log.e("Failed to compute screen size", t.toString());
            return 5; //return default minimal screen size on failure;
        }
    }

    /**
     * getScreenSize runs first because the phone branch reads the static screen_width it
     * refreshes. ViewUtils.parseCoverSize turns cover_size into a width and height, which are then
     * scaled. asp covers are multiplied by 4 on devices over 9 inches and by 2.5 otherwise. Phones
     * use 2 below 1080 pixels wide and 3.5 from 1080 up; tablets use 2 over 9 inches and 1.5
     * otherwise. Example: 100x150 on a phone 1080 pixels wide gives 350x525. The int cast
     * truncates, so 101 times 2.5 becomes 252.
     */
    public static String setCoverSize(String documentId, Activity activity, String cover_size,
                                      boolean asp) {
        getScreenSize(activity);
        int width;
        int height;
        String coverSize="";
        int[] array=ViewUtils.parseCoverSize(cover_size);
        width=array[0];
        height=array[1];
        if (asp) {
            if (getDeviceSize(activity)>9.0) {
                width = width * 4;
                height = height*4;
            }else{
                width = (int) (width * 2.5);
                height =  (int)(height* 2.5);
            }
        } else if(!isTablet(activity)){
                if (screen_width < 1080) {
                    width = width * 2;
                    height = height*2;
                } else if (screen_width >= 1080 && screen_width < 1280) {
                    width = (int) (width * 3.5);
                    height = (int) (height * 3.5);
                } else if (screen_width >= 1280 && screen_width < 1920) {
                    width = (int) (width * 3.5);
                    height = (int) (height * 3.5);
                } else if (screen_width >= 1920) {
                    width = (int) (width * 3.5);
                    height = (int) (height * 3.5);
                } else {
                   width = width * 1;
                   height = height*1;
                }
            }else {
                if (getDeviceSize(activity) > 9.0) {
                    width = width * 2;
                    height = height * 2;
                }else{
                    width = (int) (width * 1.5);
                    height = (int) (height * 1.5);
                }
            }
            coverSize=width+"x"+height;
        return coverSize;
    }

    /**
     * Appends "blurred" directly to the document file's path, so ".../<id>" becomes
     * ".../<id>blurred" rather than a file inside that path.
     */
    public static File createBlurredFile(Documents_pojo documents_pojo) {
        return new File(getBlurredPagePath(createFile(documents_pojo).getPath()));
    }
    /**
     * documentPath is resolved relative to FileUtils.getPdfFilesDir(); nothing is created on disk.
     */
    public static File getFile(String documentPath) {
        return new File(FileUtils.getPdfFilesDir(), documentPath);
    }
    public static File createFile(Documents_pojo documents_pojo) {
        return getFile(documents_pojo.getDocument_id());
    }

    /**
     * Creates "fenrivex files/temp_file/abc.pdf" under external storage, making each folder when
     * needed. createNewFile leaves an existing file as it is, so repeated calls reuse the same
     * path. An IOException is logged and the File is still returned.
     */
    public static File createPdfTempFile() {
        String  root = Environment.getExternalStorageDirectory().toString();
        File fenrivex_files_folder = new File(root, "fenrivex files");
        fenrivex_files_folder.mkdir();
        File myDir = new File(fenrivex_files_folder.getPath(), "temp_file");
        myDir.mkdir();
        File pdfFile = new File(myDir, "/abc.pdf");
        try {
            pdfFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pdfFile;
    }


    /**
     * Replaces the view's layout params with a 0 by 0 RelativeLayout size and a 10 pixel top
     * margin.
     */
    public static void setViewSize(String size, ImageView imageView) {
        String[] cover_size = size.split("x");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.setMargins(0, 10, 0, 0);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * For a directory, deletes its direct children and then the directory itself; for a plain
     * file, deletes just the file. It does not recurse, and File.delete leaves a non-empty
     * subdirectory, and therefore its parent, in place. Returns true only for a directory that had
     * at least one child, whether or not the deletes succeeded; null gives false.
     */
    public static boolean deletePdfsFromLocal(File file) {
        boolean status=false;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    new File(file, children[i]).delete();
                    status=true;
                }
            }
            file.delete();
        }
        return status;
    }


    /**
     * Strips "rgba(" and ")" and then reads up to four comma-separated parts. Missing colour parts
     * stay 0, and alpha stays 255 unless a fourth part gives it as a fraction from 0 to 1.
     * Example: "rgba(255, 0, 0, 0.5)" gives red 255 with alpha round(127.5) = 128. Non-numeric
     * parts throw NumberFormatException.
     */
    public static int getColorByRgb(String colorRgb) {
        colorRgb = colorRgb.replace("rgba(", "").replace(")", "");
        String[] rgbArray = colorRgb.split(",");
        int r = 0, g = 0, b = 0, a = 255;
        if (rgbArray.length != 0) {
            if (rgbArray.length == 4) {
                r = Integer.parseInt(rgbArray[0].trim());
                g = Integer.parseInt(rgbArray[1].trim());
                b = Integer.parseInt(rgbArray[2].trim());
                a = Math.round(Float.parseFloat(rgbArray[3].trim())*255);
            } else if (rgbArray.length == 3) {
                r = Integer.parseInt(rgbArray[0].trim());
                g = Integer.parseInt(rgbArray[1].trim());
                b = Integer.parseInt(rgbArray[2].trim());
            } else if (rgbArray.length == 2) {
                r = Integer.parseInt(rgbArray[0].trim());
                g = Integer.parseInt(rgbArray[1].trim());
            } else if (rgbArray.length == 1) {
                r = Integer.parseInt(rgbArray[0].trim());
            }
        }
        return Color.argb(a,r,g,b);
    }

    /**
     * A null colour leaves the background unchanged.
     */
    public static void setbackGroundColor(View view, String colorRgb) {
        if (colorRgb != null) {
            view.setBackgroundColor(getColorByRgb(colorRgb));
        }
    }

    /**
     * Throws NumberFormatException for text that is not an integer.
     */
    public static int covertToInt(String value){
        return Integer.parseInt(value);
    }

    /**
     * Serializes the list as a JSON array; getStringToArray reads it back.
     */
    public static String getArrayToString(List<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
    /**
     * Copies at most the first 20 elements, and only when collectionId equals the one fixed id
     * checked below. Any other id gives the bytes of an empty JSON array. String.getBytes uses the
     * platform default charset.
     */
    public static byte[] getElementArrayToByte(String collectionId,List<Elements_pojo> elements_list) {
        List<Elements_pojo> elements_pojos = new ArrayList<>();
        if(elements_list.size() !=0) {
            for (int j = 0; j < 20 && j < elements_list.size(); j++) {
                if (collectionId.equals("59844328")) {
                    elements_pojos.add(elements_list.get(j));
                }
            }
        }
        Gson gson = new Gson();
        return gson.toJson(elements_pojos).getBytes();
    }

    /**
     * Reads a JSON array of strings such as getArrayToString writes. The TypeToken keeps the
     * element type that erasure would otherwise lose.
     */
    public static List<String> getStringToArray(String json) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * color is a resource id, resolved through the application's resources, not a colour value.
     */
    public static void setTextColorWithResource(TextView textView, int color) {

        textView.setTextColor(MyApplication.getInstance().getResources().getColor(color));
    }

    public static void setTextColor(TextView textView, String colorRgb) {
        if (colorRgb != null) {
            textView.setTextColor(getColorByRgb(colorRgb));
        }

    }

    /**
     * Maps an icon name to a string resource by replacing dashes with underscores and adding the
     * "fa_icon_" prefix, so "arrow-down" looks up fa_icon_arrow_down. A null or empty name, or one
     * with no such resource, shows fa_icon_book. The resource text goes through Html.fromHtml
     * before display.
     */
    public static void setFontAwesomeText(FontAwesome fontawesome,String font_icons) {
        String icon;
        Resources resources;
        if (font_icons != null&&font_icons.length() != 0) {
            icon = "fa_icon_" + font_icons.replace("-", "_");
            resources = MyApplication.getInstance().getResources();
            int text_id = resources.getIdentifier(icon, "string", MyApplication.getInstance().getPackageName());
            if (text_id != 0) {
                fontawesome.setText(Html.fromHtml(resources.getString(text_id)));
            } else {
                resources = MyApplication.getInstance().getResources();
                fontawesome.setText(Html.fromHtml(resources.getString(resources.getIdentifier("fa_icon_book", "string", MyApplication.getInstance().getPackageName()))));
            }
        } else {
            resources = MyApplication.getInstance().getResources();
            fontawesome.setText(Html.fromHtml(resources.getString(resources.getIdentifier("fa_icon_book", "string", MyApplication.getInstance().getPackageName()))));
        }
    }





    /**
     * Separate preference file holding the server URL and kiosk id. saveUrlSharePref writes it and
     * getUpdatedCredentials reads it.
     */
    public static SharedPreferences getDataFromServerHost(Context context) {
        return context.getSharedPreferences("server_url", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the values are on disk when this returns.
     */
    public static void saveUrlSharePref(String url,String kiosk_id) {
        SharedPreferences sharedPreferences = getDataFromServerHost(MyApplication.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Commons.URL, url);
        editor.putString(Commons.KIOSK_ID, kiosk_id);
        editor.commit();
    }
    //clear all saved values
    public static void clearAllSharePref() {
        // Only the Commons.REGISTERED file is cleared; the server host file needs
        // clearServerSharedPref.
        SharedPreferences sharedPreferences = getSharedPrefrences(MyApplication.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearServerSharedPref(){
        SharedPreferences sharedPreferences = getDataFromServerHost(MyApplication.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Downloads the image on the calling thread after replacing that thread's StrictMode policy
     * with one that only logs violations. The new policy stays in place after the method returns.
     * The view then gets layout params equal to the bitmap's width and height in pixels.
     */
    public static void setUpdateImageScaleType(String imageurl, ImageView imageView) {
        try {
            URL imageUrl = new URL(imageurl);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll()
                    .penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
            URLConnection connection = imageUrl.openConnection();
            Bitmap src;
            try (InputStream inputStream = connection.getInputStream()) {
                src = BitmapFactory.decodeStream(inputStream);
            }
            int widthInPx = src.getWidth();
            int heightInPx = src.getHeight();
            System.out.println(widthInPx+heightInPx);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthInPx,
                    heightInPx);

            imageView.setLayoutParams(layoutParams);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The cover chosen depends on getScreenValue(status): the tablet cover on large screens unless
     * status is "cover_title_text", otherwise the phone cover. page_no is parsed as an int only
     * when the document has no matching access tag.
     */
    public static String getCoverFromBlurredImage(String status, Documents_pojo documents_pojo,String page_no) {
        DatabaseHelper database = MyApplication.getInstance().getDatabase();
        String url = getScreenValue(status) ? documents_pojo.getCoverTab() :
                        documents_pojo.getCover();
        if(hasAccessTags(database,documents_pojo)){
            url = getScreenValue(status) ? documents_pojo.getCoverTab() :
                    documents_pojo.getCover();
        }else if(!isSplitBlurredPage(documents_pojo,Integer.parseInt(page_no))){
            url = getScreenValue(status) ? documents_pojo.getCoverTab() :
                    documents_pojo.getCover();
        }
        return url;
    }
    /**
     * Resolves the cover for page "1" and passes R.drawable.ic_thumb to DisplayImage together with
     * the URL.
     */
    public static void setImageView(String status, Documents_pojo documents_pojo,
                                    ImageView imageView, int position, String sectionId) {
        ImageLoader_Document imageLoader_document = getImageLoaderDocument(MyApplication.getInstance().getApplicationContext(),position,sectionId);
        String url = "";
        url = getCoverFromBlurredImage(status, documents_pojo,"1");
        imageLoader_document.DisplayImage(url, imageView, R.drawable.ic_thumb);
    }

    /**
     * Counts as a tablet when the configuration's screen size class is large or xlarge; normal and
     * small screens count as phones.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Removes every entry of the PDF directory, one level deep, through deletePdfsFromLocal.
     * listFiles can return null, which is checked here.
     */
    public static void clearAllDataFromLocal() {
        File dirs = getFilePath();
         if (dirs.exists()) {
            File files[] = dirs.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deletePdfsFromLocal(files[i]);
                }
            }
        }
    }


    /**
     * cover_size has the form "WxH", and a value without "x" is ignored. Grid (attached) covers
     * get no left margin and list covers get 15 pixels; setMargin does the scaling.
     */
    public static void setCoverSmallSize(Documents_pojo documents_pojo, ImageView imageView, float scale) {
        String[] cover_size = documents_pojo.getCover_size().split("x");
        if(cover_size.length > 1) {
            boolean isGrid = documents_pojo.isAttached();
            if (isGrid) {
                setMargin(cover_size, imageView, 0,scale);
            } else {
                setMargin(cover_size, imageView, 15,scale);
            }
        }
    }



    /**
     * Unlike setCoverSmallSize, the left margin is 0 whether or not the document is attached.
     */
    public static void setCoverPdfDialogSmallSize(Documents_pojo documents_pojo, ImageView imageView, float scale) {
        String[] cover_size = documents_pojo.getCover_size().split("x");
        if(cover_size.length > 1) {
            boolean isGrid = documents_pojo.isAttached();
            if (isGrid) {
                setMargin(cover_size, imageView, 0,scale);
            } else {
                setMargin(cover_size, imageView, 0,scale);
            }
        }
    }

    /**
     * Multiplies width and height by scale and truncates to whole pixels, so "120x160" at scale
     * 1.5 gives 180 by 240. Top and bottom margins are fixed at 15 pixels.
     */
    public static void setMargin(String[] cover_size, ImageView imageView, int leftMargin, float scale) {
        float width = (float) Double.parseDouble(cover_size[0])*scale;
        float height = (float) Double.parseDouble(cover_size[1])*scale;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width,
                (int) height);
        layoutParams.setMargins(leftMargin, 15, 0, 15);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the AES key kept Base64-encoded under "key" in the "encryption_key" preferences. The
     * first call generates and stores one; later calls decode the stored bytes. Every caller
     * therefore gets the same key until that preference file is cleared.
     */
    public static SecretKey encryptKey() {
        SecretKeySpec secretKey = null;
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("encryption_key",
                Context.MODE_PRIVATE);
        String saved_key = sharedPreferences.getString("key", "");
        if (saved_key.length() == 0) {
            SecretKey generatedKey = keyGenerator.generateKey();
            sharedPreferences = MyApplication.getInstance().getSharedPreferences("encryption_key",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("key", Base64.encodeToString(generatedKey.getEncoded(), Base64.DEFAULT));
            editor.commit();
            secretKey = new SecretKeySpec(generatedKey.getEncoded(), "AES");
        } else {
            byte[] decodedKey = Base64.decode(saved_key, Base64.DEFAULT);
            secretKey = new SecretKeySpec(decodedKey, 0, decodedKey.length, "AES");
        }
        return secretKey;
    }

    /**
     * Looks up key in the built-in English and German table. German is chosen when the default
     * locale's language displays as "Deutsch", otherwise English. An unknown key throws inside the
     * method, is logged, and gives "".
     */
    public static String getLanguageText(String key) {
        String languageJson = "{\"menu\":{\"en\":\"Menu\",\"de\":\"Menü\"},\"search\":{\"en\":\"Search\"," +
                "\"de\":\"Suche\"},\"subscriptions\":{\"en\":\"Subscriptions\",\"de\":\"Abonnements\"}," +
                "\"restore_purchased_products\":{\"en\":\"Restore Purchases\",\"de\":\"Käufe wiederherstellen\"}," +
                "\"settings\":{\"en\":\"Settings\",\"de\":\"Einstellungen\"},\"synchronize\":{\"en\":\"Synchronize\"" +
                ",\"de\":\"Synchronisieren\"},\"scan_code\":{\"en\":\"Scan code\",\"de\":\"Code scannen\"}," +
                "\"synchronizing\":{\"en\":\"Synchronizing\",\"de\":\"Aktualisieren\"},\"loginNote\":{\"en\"" +
                ":\"Please enter your login credentials and press \\\"Login\\\" to gain access to additional" +
                " content.\",\"de\":\"Bitte geben Sie Ihren Benutzernamen und Ihr Passwort ein um sich anzu" +
                "melden. Durch die Anmeldung erhalten Sie Zugriff auf zusätzliche Inhalte.\"},\"usernamePlac" +
                "eholder\":{\"en\":\"Username\",\"de\":\"Benutzername\"},\"passwordPlaceholder\":{\"en\":\"P" +
                "assword\",\"de\":\"Passwort\"},\"logout\":{\"en\":\"Logout\",\"de\":\"Abmelden\"},\"login\"" +
                ":{\"en\":\"Login\",\"de\":\"Anmelden\"},\"searchPlaceholder\":{\"en\":\"Search device and" +
                " kiosk\",\"de\":\"Gerät und Kiosk durchsuchen\"},\"onTheDevice\":{\"en\":\"On this device\"," +
                "\"de\":\"Auf dem Gerät\"},\"availableDownload\":{\"en\":\"Available for download\",\"de\":\"Z" +
                "um Download verfügbar\"},\"connection\":{\"en\":\"Connection\",\"de\":\"Verbindung\"},\"logge" +
                "dInAs\":{\"en\":\"Logged in as\",\"de\":\"Angemeldet als\"},\"loadedPublications\":{\"en\":\"L" +
                "oaded Publications\",\"de\":\"Geladene Publikationen\"},\"availablePublications\":{\"en\":\"Ava" +
                "ilable Publications\",\"de\":\"Verfügbare Publikationen\"},\"version\":{\"en\":\"Version\",\"de" +
                "\":\"Version\"},\"apnsToken\":{\"en\":\"APNS Token\",\"de\":\"APNS Token\"},\"advanced\":{\"en" +
                "\":\"Advanced ...\",\"de\":\"Erweitert ...\"},\"serverHost\":{\"en\":\"Server Host\",\"de\":\"" +
                "Server Host\"},\"kioskUUID\":{\"en\":\"Kiosk UUID\",\"de\":\"Kiosk UUID\"},\"resetSettings\":" +
                "{\"en\":\"Reset Settings ...\",\"de\":\"Einstellungen zurücksetzen ...\"},\"save\":{\"en\":\"Sa" +
                "ve\",\"de\":\"Sichern\"},\"more\":{\"en\":\"More\",\"de\":\"Mehr\"},\"preview\":{\"en\":\"Previ" +
                "ew\",\"de\":\"Vorschau\"},\"download\":{\"en\":\"Download\",\"de\":\"Herunterladen\"},\"delete" +
                "\":{\"en\":\"Delete\",\"de\":\"Löschen\"},\"internet_connection\":{\"en\":\"Please check your" +
                " WiFi or internet connection.\",\"de\":\"Bitte überprüfen Sie Ihre Wlan oder Internetverbindu" +
                "ng.\"},\"already_subscription\":{\"en\":\"This item has already been purchased.\",\"de\":\"Die" +
                "ser Artikel wurde bereits gekauft.\"},\"access_restriction\":{\"en\":\"Access restricted!\",\"" +
                "de\":\"Zugang eingeschränkt\"},\"accessMessage\":{\"en\":\"The content of this publication is" +
                " available to you after purchase or login.\",\"de\":\"Der Inhalt dieser Publikation steht nach I" +
                "hrem Kauf oder dem Login zur Verfügung.\"},\"blurredPageMessage\":{\"en\":\"To read this conte" +
                "nt, you must buy the publication. Touch the page to continue with the purchase.\",\"de\":\"Um d" +
                "iesen Inhalt zu lesen, müssen Sie die Publication kaufen. Berühren Sie die Seite um mit dem Ka" +
                "uf fortzufahren.\"},\"successfulRestore\":{\"en\":\"You've successfully restored your purchase!\"," +
                "\"de\":\"Sie haben Ihren Einkauf erfolgreich wiederhergestellt!\"},\"successfulPurchase\":{\"en" +
                "\":\"You've successfully purchased!\",\"de\":\"Sie haben erfolgreich gekauft!\"},\"termsOfService" +
                "\":{\"en\":\"Terms of service\",\"de\":\"agb's\"},\"privacyPolicy\":{\"en\":\"privacy policy\",\"" +
                "de\":\"datenschutz\"},\"and\":{\"en\":\"and\",\"de\":\"und\"},\"not_applicable\":{\"en\":\"n.a\"," +
                "\"de\":\"n.v\"},\"deleteTitle\":{\"en\":\"Delete Publication\",\"de\":\"Publikation löschen\"}," +
                "\"deleteMessage\":{\"en\":\"Are you sure you want to delete this publication?\",\"de\":\"Sind S" +
                "ie sicher, dass diese Publikation gelöscht werden soll?\"},\"dismissDelete\":{\"en\":\"Cancel\"" +
                ",\"de\":\"Abbrechen\"},\"load_doc\":{\"en\":\"The document is loading...\",\"de\":\"Das Dokument wird geladen...\"}," +
                "\"please_download\":{\"en\":\"Please download\",\"de\":\"Bitte herunterladen\"}}";

        String lang="en";
        String final_data="";
        try {
            JSONObject languageTable = new JSONObject(languageJson);
            JSONObject texts = languageTable.getJSONObject(key);
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("Deutsch")) {
                lang="de";
                final_data = hasJsonString(texts,lang);
            } else {
                lang="en";
                final_data = hasJsonString(texts,lang);
            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return final_data;
    }

    /**
     * True only for a non-null, non-empty string.
     */
    public static boolean getValue(String value){
        if(value !=null){
            return value.length()!=0;
        }
        return false;
    }
    /**
     * Maps null to "" and returns any other string unchanged.
     */
    public static String setValue(String value){
        if(value !=null){
            return value.length()!=0? value :"";
        }
        return "";
    }

    /**
     * page_range lists pages and spans separated by commas or spaces, so "1-3,7" is split into
     * "1-3" and "7". A single page becomes a span from itself to itself. For page 7, the second
     * span, 7-7, matches and the loop stops. An empty range gives false. Every token must be an
     * integer or a pair of integers joined by a dash.
     */
    public static boolean isSplitBlurredPage(Documents_pojo documents_pojo, int page_no) {
        boolean status = false;
        if (!(documents_pojo.getMagazine_premium_blurred_page_range().length() == 0)) {
            String page_range = documents_pojo.getMagazine_premium_blurred_page_range();
            page_range = page_range.replaceAll(",", " ");
            String[] page_range_array = page_range.split(" ");
            for (int i = 0; i < page_range_array.length; i++) {
                String[] page_no_array = page_range_array[i].split("-");
                if (page_no_array.length == 1) {
                    page_no_array = Arrays.copyOf(page_no_array, 2);
                    page_no_array[1] = page_no_array[0];
                }
                if ((page_no >= Integer.parseInt(page_no_array[0])) && (page_no <= Integer.parseInt(page_no_array[1]))) {
                    status = true;
                    break;
                }
            }
        } else {
            status = false;
        }
        return status;
    }

    /**
     * Reads the registration id stored under "regId" in "ah_firebase"; returns null when none has
     * been saved.
     */
    public static String displayFirebaseRegId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        System.out.println(regId);
         return regId;
    }

    /**
     * Stores the current time in epoch milliseconds. getLastSync treats -1 as never synced and
     * then returns null.
     */
    public static void setLastSync(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        long time= new Date().getTime();
        pref.edit().putLong("LAST_SYNC", time).commit();
    }
    public static Date getLastSync(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        long time= pref.getLong("LAST_SYNC", -1);
        if(time == -1) return null;
        return new Date(time);
    }


    /**
     * Records a running download. Nothing here checks for an existing entry, so a document can
     * appear twice, and isPdfDownloading then returns the later entry.
     */
    public static void handleDownload(ProgressBar progressBar, Documents_pojo documents_pojo, DownloadFileTask downloadFileTask) {
        PdfDownloadPojo pdfDownloadPojo= new PdfDownloadPojo();
        pdfDownloadPojo.setDownloading(true);
        pdfDownloadPojo.setProgressBar(progressBar);
        pdfDownloadPojo.setDocuments_pojo(documents_pojo);
        pdfDownloadPojo.setDownloadFileTask(downloadFileTask);
        pdfDownload_list.add(pdfDownloadPojo);
    }

    /**
     * Scans the whole list and keeps the last entry whose document id matches; returns null when
     * none does.
     */
    public static PdfDownloadPojo isPdfDownloading(String documentId) {
        PdfDownloadPojo pdfDownloadPojo=null;
        for(int i=0;i<pdfDownload_list.size();i++){
            if(documentId.equals(pdfDownload_list.get(i).getDocuments_pojo().getDocument_id())){
                pdfDownloadPojo= pdfDownload_list.get(i);
            }
        }
        return pdfDownloadPojo;
    }

    /**
     * Display size in pixels, cached here; both fields stay 0 until getScreenSize runs.
     */
    public static int screen_height=0;
    public static int screen_width=0;
    /**
     * Refreshes both static fields from the default display and returns the width.
     */
    public static int getScreenSize(Activity activity){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screen_height = displayMetrics.heightPixels;
            screen_width= displayMetrics.widthPixels;
        return screen_width;
    }
    public static void addIaAppPurchase(String productId, String purchaseType, String status) {
        InAppPurchasePojo inAppPurchasePojo= new InAppPurchasePojo();
        inAppPurchasePojo.setProduct_id(productId);
        inAppPurchasePojo.setPurchase_type(purchaseType);
        inAppPurchasePojo.setStatus(status);
        MyApplication.getInstance().getDatabase().addInAppPurchase(inAppPurchasePojo);
    }
    /**
     * True when any stored access tag equals any of the document's tags; either list being empty
     * gives false. The break leaves only the inner loop, but status never goes back to false, so
     * the result does not change.
     */
    public static boolean hasAccessTags(DatabaseHelper database,Documents_pojo documents_pojo) {
        boolean status = false;
        List<String> access_tags = database.getAllAccessTables();
        if(access_tags.size() !=0 && documents_pojo.getAccess_tags_list().size()!=0) {
            for (int i = 0; i < access_tags.size(); i++) {
                for(int j=0;j<documents_pojo.getAccess_tags_list().size();j++){
                    if(access_tags.get(i).equals(documents_pojo.getAccess_tags_list().get(j))){
                        status=true;
                        break;
                    }
                }
            }
        }
        return status;
    }

    /**
     * True when some stored IAP access tag matches one of the document's tags and has iap_disabled
     * equal to "1". Any other flag value never sets it.
     */
    public static boolean hasAccessTagsIap(Documents_pojo documents_pojo) {
        boolean status=false;
        DatabaseHelper database=MyApplication.getInstance().getDatabase();
        List<AccessTagsIapPojo> iapPojoList = database.getAllAccessTagsIapTables();
        for(int i=0;i<iapPojoList.size();i++){
            AccessTagsIapPojo accessTagsIapPojo= iapPojoList.get(i);
            for(int j=0;j<documents_pojo.getAccess_tags_list().size();j++){
                if(accessTagsIapPojo.getId().equals(documents_pojo.getAccess_tags_list().get(j))){
                    if(accessTagsIapPojo.getIap_disabled().equals("1")){
                        status=true;
                    }
                }
            }
        }
        return status;
   }

   /**
    * True only for premium-blurred documents that also have a non-empty page range.
    */
   public static boolean hasBlurredRange(Documents_pojo documents_pojo){
        boolean status = false;
        if(documents_pojo.isMagazine_premium_blurred() &&
                documents_pojo.getMagazine_premium_blurred_page_range().length()!=0){
            status=true;
        }
        return status;
   }

    public static boolean checkPurchase(Documents_pojo documents_pojo,
                                        BillingProvider billingProvider) {
        return billingProvider.isPurchasedInGooglePLay(documents_pojo.getGp_product_id());
    }
    /**
     * Returns true at once when the document is bought, shares an access tag with the device, has
     * a blurred range, or is covered by an active subscription. Failing those, it returns true
     * only when no product id is set, the document has no access tags, and it has either no
     * subscription or a found subscription without a product id. When such a document does have
     * access tags, the access restriction alert is shown. All other paths return false, because
     * isPurchased is false by then.
     */
    public static boolean checkFileAvailableForDownloadOrNot(Documents_pojo document_pojo, Activity activity, BillingProvider billingProvider) {
        boolean isPurchased=false;
        DatabaseHelper database = MyApplication.getInstance().getDatabase();
        isPurchased=checkPurchase(document_pojo,billingProvider);
        if (isPurchased||
                hasAccessTags(database,document_pojo)||hasBlurredRange(document_pojo) ||hasSubscription(document_pojo,database,billingProvider)) {
            return true;
        } else{
            if(document_pojo.getGp_product_id().length()!=0) {
                if(document_pojo.isDownloadable()) {
                    return false;
                }
            }
            else{
                if(document_pojo.getSubscriptions_list().size()>0){
                    Subscription_pojo subscription_pojo = getSubscriptionForDocument(document_pojo);
                    if(subscription_pojo!=null) {
                        if (subscription_pojo.getGp_product_id().length() != 0) {
                            if (getValue(document_pojo.getPricingType())) {
                                if(!document_pojo.getPricingType().equals("not_show")) {
                                    return false;
                                }
                            }
                        } else if (document_pojo.getAccess_tags_list().size() == 0) {
                            return true;
                        } else {
                            AlertDialogs.displayCustomAlertSingle(activity, getLanguageText
                                            ("access_restriction")
                                    , getLanguageText("accessMessage")
                                    , (dialog, which) -> {
                                        dialog.dismiss();
                                    }, "Ok");
                        }
                    }
                }
                else {
                    if (document_pojo.getAccess_tags_list().size() == 0) {
                        return true;
                    }
                    else{
                        AlertDialogs.displayCustomAlertSingle(activity
                                , getLanguageText("access_restriction")
                                , getLanguageText
                                        ("accessMessage")
                                , (dialog, which) -> {
                                    dialog.dismiss();
                        }, "Ok");
                    }
                }
            }
        }
        return isPurchased;
    }

    /**
     * True when any of the document's subscription ids matches a stored subscription whose product
     * the billing provider reports as subscribed. The first true returns at once, so a later
     * inactive match cannot overwrite it.
     */
    public static boolean hasSubscription(Documents_pojo documents_pojo, DatabaseHelper database, BillingProvider billingProvider) {
        boolean status = false;
        if (documents_pojo.getSubscriptions_list().size() != 0) {
            List<Subscription_pojo> subscription_pojoList = database.getAllSubscriptions();
            System.out.println(subscription_pojoList);
            for (int i = 0; i < documents_pojo.getSubscriptions_list().size(); i++) {
                String subscription = documents_pojo.getSubscriptions_list().get(i);
                for (int j = 0; j < subscription_pojoList.size(); j++) {
                    if (subscription.equals(subscription_pojoList.get(j).getSubscriptionId())) {
                        status = billingProvider.isSubscribedInGooglePLay(subscription_pojoList.get(j).getGp_product_id());
                        if(status){
                            return status;
                        }
                    }
                }

            }
        }
        return status;
    }
    /**
     * Returns the stored subscription for the first id in the document's list, in list order, that
     * exists in the database. Returns null when none exists or the list is empty.
     */
    public static Subscription_pojo getSubscriptionForDocument(Documents_pojo documents_pojo) {
        Subscription_pojo subscription_return=null;
        DatabaseHelper database = MyApplication.getInstance().getDatabase();
        if (documents_pojo.getSubscriptions_list().size() != 0) {
            List<Subscription_pojo> subscription_pojoList = database.getAllSubscriptions();
            System.out.println(subscription_pojoList);
            for (int i = 0; i < documents_pojo.getSubscriptions_list().size(); i++) {
                String subscription = documents_pojo.getSubscriptions_list().get(i);
                for (int j = 0; j < subscription_pojoList.size(); j++) {
                    if (subscription.equals(subscription_pojoList.get(j).getSubscriptionId())) {
                        subscription_return= subscription_pojoList.get(j);
                        return subscription_return;
                    }
                }

            }
        }
        return subscription_return;
    }


    /**
     * The success toast is shown first, so it appears even when no push token is stored and
     * nothing is sent. With a token, the device token, "android", the transaction id and the
     * product id are posted as form data to the purchase-update URL.
     */
    public static void updatePurchaseOnServer(Activity activity, String transaction_id,
                                              String google_product_id_value) {
        String device_token= Global_function.displayFirebaseRegId(activity);
        JsonRequestHandler jsonRequestHandler = Global_function.getServiceHandler();
        AlertDialogs.getToastMessage(activity, getLanguageText("successfulPurchase"));
        String token = Global_function.displayFirebaseRegId(activity);
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("device_token", token);
            params.put("app_platform", "android");
            params.put("transaction_id", transaction_id);
            params.put("product_id", google_product_id_value);
            MyApplication.getInstance().getServiceRequestInstance()
                    .updateFormDataRequestOnServer(params, App_Url.updatePurchaseResultOnServer(activity));
        }
    }


    /**
     * Reads the saved kiosk id and server URL back into a CredentialsPojo, using "" for either
     * when it is missing.
     */
    public static CredentialsPojo getUpdatedCredentials(Activity activity) {
        SharedPreferences sharedPreferences =getDataFromServerHost(activity);
        CredentialsPojo oldCredentials = new CredentialsPojo();
        oldCredentials.setKiosk_id(sharedPreferences.getString(Commons.KIOSK_ID,""));
        oldCredentials.setUrl(sharedPreferences.getString(Commons.URL,""));
        return oldCredentials;
    }


    /**
     * Replaces the stored subscriptions. The subscription and terms tables are both wiped before
     * parsing, so a JSONException midway leaves only the rows added before it. The terms and
     * policy URLs come from the "android" object. Each subscription starts with an empty price,
     * which updatePriceOnLocalDb fills in from the billing provider.
     */
    public static void updateSubscriptionOnLocalDb(JSONObject jsonObject, DatabaseHelper databaseHelper, BillingProvider billingProvider) {
        try {
            databaseHelper.deleteAllSubscription();
            databaseHelper.deleteTermsService();
            JSONArray accessTags_array = jsonObject.getJSONArray(Commons.SUBSCRIPTIONS);
            JSONObject subscription_object = jsonObject.getJSONObject("android");
            Subscription_pojo subscription_object1= new Subscription_pojo();
            subscription_object1.setTitle(hasJsonString(subscription_object,"text"));
            subscription_object1.setPolicy_url(hasJsonString(subscription_object,"privacy_url"));
            subscription_object1.setTerms_services(hasJsonString(subscription_object,"terms_of_service_url"));
            databaseHelper.addTermsService(subscription_object1);
            for (int i = 0; i < accessTags_array.length(); i++) {
                JSONObject subscription = accessTags_array.getJSONObject(i);
                Subscription_pojo subscription_pojo = new Subscription_pojo(subscription);
                subscription_pojo.setPrice("");
                databaseHelper.addSubscriptions(subscription_pojo);
            }
            updatePriceOnLocalDb(databaseHelper,billingProvider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the product ids and the rows before asking the billing provider. When the SKU details
     * arrive, each row whose product id equals a returned SKU gets that SKU's formatted price and
     * is written back.
     */
    private static void updatePriceOnLocalDb(DatabaseHelper databaseHelper,
                                             BillingProvider billingProvider) {
        ArrayList<String> list = databaseHelper.getAllSubscriptionsProductIds();
        List<Subscription_pojo> subscription_pojoList = databaseHelper.getAllSubscriptions();
        billingProvider.getProductListDetails(list,
                BillingClient.SkuType.SUBS, skuDetailsList -> {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            for (int i = 0; i < subscription_pojoList.size(); i++) {
                                if (sku.equals(subscription_pojoList.get(i).getGp_product_id())) {
                                    subscription_pojoList.get(i).setPrice(price);
                                    databaseHelper.updateSubscriptions(subscription_pojoList.get(i));
                                }
                            }
                        }
                });
    }

    /**
     * For each collection, loads its document-view documents, refreshes the first one's local path
     * and badge, and checks whether it is visible. The first collection whose first document is
     * not visible is removed from the caller's list and the method returns true. The loop stops
     * right after the removal, so it never meets the shifted indexes.
     */
    public static boolean isTabShowOrNot(List<Collection_pojo> collection_pojos,BillingProvider billingProvider) {
        boolean status=false;
        for(int j=0;j<collection_pojos.size();j++) {
            List<Documents_pojo> documents_pojos =
                    MyApplication.getInstance().getDatabase()
                            .getParticularDocuments(Commons.DOCUMENTVIEW,
                                    collection_pojos.get(j).getCollection_id());
            Documents_pojo fullWidthdocument1 = null;
            if (documents_pojos.size()>0){
                fullWidthdocument1 = documents_pojos.get(0);
                updateDocument(fullWidthdocument1);
                }
            if (fullWidthdocument1 != null) {
            if (!fileVisibleOrNot(fullWidthdocument1,billingProvider)) {
                    collection_pojos.remove(j);
                 status=true;
                   break;
                }
            }
        }
        return status;
    }



    /**
     * A collection of any type other than DOCUMENTVIEW counts as shown. A DOCUMENTVIEW collection
     * needs at least one document, and its first document must pass fileVisibleOrNot.
     */
    public static boolean isTabDoc(Collection_pojo collection_pojo,BillingProvider billingProvider) {
        boolean status=false;
        if(collection_pojo.getCollection_type().equals(Commons.DOCUMENTVIEW)) {
            List<Documents_pojo> documents_pojos =
                    MyApplication.getInstance().getDatabase()
                            .getParticularDocuments(Commons.DOCUMENTVIEW,
                                    collection_pojo.getCollection_id());
            Documents_pojo fullWidthdocument1 = null;
            if (documents_pojos.size()>0){
                fullWidthdocument1 = documents_pojos.get(0);
            }
            if (fullWidthdocument1 != null) {
                if (fileVisibleOrNot(fullWidthdocument1,billingProvider)) {
                    status= true;
                }
            }
        }
        else{
            status= true;
        }
        return status;

    }

    public static boolean fileVisibleOrNot(Documents_pojo fullWidthdocument1,
                                            BillingProvider billingProvider) {
        return true;
    }

    public static void refreshPublications() {
        DocumentsFragment.getInstance1().refreshList();
        DocumentsFragment.getInstance2().refreshList();
        DocumentsFragment.getInstance3().refreshList();
    }

    /**
     * Either view may be null; non-null views get the title and comment colours stored for the
     * section.
     */
    public static void updatePublicationTextColors(TextView head_text, TextView comment_text,
                                                   String section_id) {
        SectionUiPojo sectionUiPojo = MyApplication.getInstance().getDatabase().getSectionUI(section_id);
        if (head_text != null) {
            head_text.setTextColor(getColorByRgb(sectionUiPojo.getSection_publication_title_text_color()));
        }
        if (comment_text != null) {
            comment_text.setTextColor(getColorByRgb(sectionUiPojo.getSection_publication_comment_text_color()));
        }
    }

    /**
     * A collection of type DOCUMENTS is available when at least one of its sections yields tab
     * documents; every other type counts as available.
     */
    public static boolean isCollectionAvailable(DatabaseHelper databaseHelper, String collection_id,
                                                String collection_type, BillingProvider billingProvider) {
        if (collection_type.equals(Commons.DOCUMENTS)) {
            List<Section_pojo> section_pojoList = databaseHelper.getSectionForCollection(collection_id);
            for (int i = 0; i < section_pojoList.size(); i++) {
                if (databaseHelper.getTabsDocuments(collection_id, section_pojoList.get(i).getSection_id(),
                        billingProvider).size() != 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Sets the download button text and the document's downloadable flag and pricing type, checked
     * in this order. A subscription, a purchase, or an access tag with IAP disabled gives
     * "download" and downloadable. A product id gives its price with pricing type "purchase", or
     * "not_show" when no price is known. Subscriptions alone give the subscription price with
     * pricing type Commons.SUBSCRIPTIONS, or "not_show". A free document gives "download" and
     * "download_available". Every paid route leaves downloadable false.
     */
    public static void updatePrice(Documents_pojo documents_pojo, TextView download_text,
                                   BillingProvider billingProvider) {
        DatabaseHelper database = MyApplication.getInstance().getDatabase();
        if (hasSubscription(documents_pojo, database, billingProvider)
                || billingProvider.isPurchasedInGooglePLay(documents_pojo.getGp_product_id())
                || (hasAccessTags(database, documents_pojo) && hasAccessTagsIap(documents_pojo))) {
            documents_pojo.setDownloadable(true);
            if (download_text != null) {
                download_text.setText(getLanguageText("download"));
            }
        } else if (documents_pojo.getGp_product_id().length() != 0) {
            if (download_text != null) {
                download_text.setText(fetchDocumentPrice(documents_pojo));
            }
            // The price is compared with the localized not-applicable text, so that text also
            // serves as the no-price marker.
            if (!fetchDocumentPrice(documents_pojo).equals(getLanguageText(Commons.NOT_APPLICABLE))) {
                documents_pojo.setPricingType("purchase");
                documents_pojo.setDownloadable(false);
            } else {
                documents_pojo.setDownloadable(false);
                documents_pojo.setPricingType("not_show");
            }
        } else if (documents_pojo.getSubscriptions_list().size() > 0) {
            if (getSubscriptionForDocument(documents_pojo) != null) {
                if (download_text != null) {
                    download_text.setText(fetchDocumentPrice(documents_pojo));
                }
                if (!fetchDocumentPrice(documents_pojo).equals(getLanguageText(Commons.NOT_APPLICABLE))) {
                    documents_pojo.setPricingType(Commons.SUBSCRIPTIONS);
                    documents_pojo.setDownloadable(false);
                } else {
                    documents_pojo.setDownloadable(false);
                    documents_pojo.setPricingType("not_show");
                }
            } else {
                documents_pojo.setDownloadable(false);
                documents_pojo.setPricingType("not_show");
                if (download_text != null) {
                    download_text.setText(getLanguageText(Commons.NOT_APPLICABLE));
                }
            }
        } else {
            if (download_text != null) {
                download_text.setText(getLanguageText("download"));
            }
            documents_pojo.setDownloadable(true);
            documents_pojo.setPricingType("download_available");
        }
    }

    /**
     * Same mapping as setValue: null becomes "" and any other string is returned as is.
     */
    public static String setPrice(String price) {
        if (price != null) {
            return price.length() != 0 ? price : "";
        }
        return "";
    }

    /**
     * The reload badge shows only for documents that have a local path and are flagged for reload.
     * The new badge shows the text "1" whenever its flag is set. Positions are rules relative to
     * the cover view R.id.iv_layout1_cover, and "top_left" keeps the current params.
     */
    public static void updateBadgesView(Documents_pojo documents_pojo,
                                        FontAwesome fa_reload,
                                        TextView tv_badge) {
        int centerX = 0;
        int centerY = 0;
        RelativeLayout.LayoutParams layoutParams1 = null;
        StyleBackgroundColorPojo styleBackgroundColorPojo = StyleBackgroundColorPojo.getStyleInstance();
        if (setValue(documents_pojo.getPdf_path()).length() != 0 && documents_pojo.isReloadVisible()) {
            visibilityVisible(fa_reload);
            setBackgroundFontawesomeUi(fa_reload, styleBackgroundColorPojo);
            // These params are changed in place, so rules added by earlier calls on the same view
            // stay on them.
            layoutParams1 = (RelativeLayout.LayoutParams) fa_reload.getLayoutParams();
            switch (styleBackgroundColorPojo.getPublication_reload_badge_position()) {
                case "bottom_left":
                    layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_layout1_cover);
                    break;
                case "bottom_right":
                    layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_layout1_cover);
                    layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_layout1_cover);
                    break;
                case "center":
                    // "center" discards the current params and their rules and places the badge by
                    // margins at half the document size minus 20, so a 200 by 300 document gives
                    // left 80 and top 130.
                    layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    centerY = (int) (documents_pojo.getHeight() / 2);
                    centerX = (int) (documents_pojo.getWidth() / 2);
                    layoutParams1.setMargins(centerX - 20, centerY - 20, 0, 0);
                    break;
                case "top_right":
                    layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_layout1_cover);
                    layoutParams1.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_layout1_cover);
                    break;
                case "top_left":
                    break;
            }
            fa_reload.setLayoutParams(layoutParams1);
        } else{
                visibilityHide(fa_reload);
        }
        if (documents_pojo.isNewBadgeVisible()) {
            visibilityVisible(tv_badge);
            tv_badge.setText("1");
            // Radius "45", with the same colour for fill and border, gives a rounded badge with no
            // visible outline.
            setBackgroundButtonUi(tv_badge, styleBackgroundColorPojo.getBadge_background_color(),
                    styleBackgroundColorPojo.getBadge_background_color(),
                    "45", styleBackgroundColorPojo.getBadge_text_color());
            layoutParams1 = (RelativeLayout.LayoutParams) tv_badge.getLayoutParams();
            switch (styleBackgroundColorPojo.getPublication_badge_position()) {
                case "bottom_left":
                    layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_layout1_cover);
                    break;
                case "bottom_right":
                    layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_layout1_cover);
                    layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_layout1_cover);
                    break;
                case "center":
                    layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    centerY = (int) (documents_pojo.getHeight() / 2);
                    centerX = (int) (documents_pojo.getWidth() / 2);
                    layoutParams1.setMargins(centerX - 20, centerY - 20, 0, 0);
                    break;
                case "top_right":
                    layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_layout1_cover);
                    layoutParams1.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_layout1_cover);
                    break;
                case "top_left":
                    break;
            }
            tv_badge.setLayoutParams(layoutParams1);

        }else{
            visibilityHide(tv_badge);
        }
    }

    /**
     * Sets the path from getLocalPdfPath, which is "" when nothing is on disk. A local file always
     * clears the new badge; otherwise the flag keeps its value.
     */
    public static void updateDocument(Documents_pojo fullWidthdocument) {
        String pdf_available = Global_function.getLocalPdfPath(fullWidthdocument);
        fullWidthdocument.setPdf_path(pdf_available);
        if (!getValue(pdf_available)) {
            if (fullWidthdocument.isNewBadgeVisible()) {
                fullWidthdocument.setNewBadgeVisible(true);
            } else {
                fullWidthdocument.setNewBadgeVisible(false);
            }
        } else {
            fullWidthdocument.setNewBadgeVisible(false);
        }
    }
    /**
     * Counts new-badge documents across every section of the collection after updateDocument has
     * refreshed each one, so documents with a local file are never counted.
     */
    public static int getCountNotificationCount(String collectionId, DatabaseHelper databaseHelper,
                                                BillingProvider billingProvider) {
        int count = 0;
        List<Section_pojo> section_pojoList = databaseHelper.getSectionForCollection(collectionId);
        for (int k = 0; k < section_pojoList.size(); k++) {
            String section_id = section_pojoList.get(k).getSection_id();
            List<Documents_pojo> documents_pojoList = databaseHelper.getTabsDocuments(collectionId, section_id,billingProvider);
            System.out.println(documents_pojoList);
            for (int j = 0; j < documents_pojoList.size(); j++) {
                Documents_pojo fullWidthdocument = documents_pojoList.get(j);
                updateDocument(fullWidthdocument);
                if (fullWidthdocument.isNewBadgeVisible()) {
                    count++;

                }
            }
        }
        return count;
    }

    /**
     * context is cast to NotificationInterface, so it must implement that interface whenever the
     * document shows a new badge. The badge is cleared in memory and the database row updated
     * before the count for position is refreshed.
     */
    public static void updateNotificationBadges(Documents_pojo documents_pojo,Context context,int position) {
        if (documents_pojo.isNewBadgeVisible()) {
            documents_pojo.setNewBadgeVisible(false);
            MyApplication.getInstance().getDatabase().updateDocumentNewBadge(documents_pojo.getDocument_id(), "true");
            ((NotificationInterface)context).updateNotificationCount(position);
        }
    }

    /**
     * The companion path used for a document's blurred pages; createBlurredFile and
     * deleteFileHeader both build it here.
     */
    public static String getBlurredPagePath(String path) {
        return path + "blurred";
    }

    /**
     * Nothing is deleted until the user confirms in the dialog. Then both the PDF and its
     * "blurred" companion are removed, the path is cleared, and the publication lists and both
     * adapters are refreshed.
     */
    public static void deleteFileHeader(Documents_pojo documents_pojo, Activity activity,
                                        ItemRecyclerViewAdapter itemRecyclerViewAdapter,
                                        SectionRecyclerViewAdapter sectionRecyclerViewAdapter) {
        AlertDialogs.displayCustomAlert(activity, getLanguageText("deleteMessage"),
                getLanguageText("deleteTitle"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = getFile(documents_pojo.getPdf_path(),activity);
                        File file_blur = getFile(getBlurredPagePath(documents_pojo.getPdf_path()),activity);
                        deletePdfsFromLocal(file);
                        deletePdfsFromLocal(file_blur);
                        documents_pojo.setPdf_path(null);
                        refreshPublications();
                        itemRecyclerViewAdapter.notifyDataSetChanged();
                        sectionRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }, null, getLanguageText("delete"), getLanguageText("dismissDelete"));
    }

    /**
     * The IAP access-tag table is emptied before parsing, so a JSONException stops the loop and
     * leaves only the tags inserted so far. Each field goes through hasJsonString, so missing
     * values are stored as "".
     */
    public static void addAccessTagsIap(JSONObject jsonObject) {
        DatabaseHelper databaseHelper=MyApplication.getInstance().getDatabase();
        databaseHelper.deleteAllAccessTagsIap();
        try {
            JSONArray accessTags_array = jsonObject.getJSONArray(Commons.ACCESS_TAGS);
            for (int i = 0; i < accessTags_array.length(); i++) {
                JSONObject jsonObject1 = accessTags_array.getJSONObject(i);
                AccessTagsIapPojo accessTagsIapPojo= new AccessTagsIapPojo();
                accessTagsIapPojo.setId(hasJsonString(jsonObject1,Commons.ID));
                accessTagsIapPojo.setDescription(hasJsonString(jsonObject1,Commons.DESCRIPTION));
                accessTagsIapPojo.setDefault_(hasJsonString(jsonObject1,"default_"));
                accessTagsIapPojo.setIap_disabled(hasJsonString(jsonObject1,"iap_disabled"));
                accessTagsIapPojo.setName(hasJsonString(jsonObject1,"name"));
                databaseHelper.addAccessTagsIAP(accessTagsIapPojo);
            }
            System.out.println("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the access-tag list only when the registered flag is set; results go to
     * jsonResultInterface with RequestCode.accessTags.
     */
    public static void accessTagsIapApi( JsonResultInterface jsonResultInterface,
                                         Activity activity) {
        SharedPreferences sharedPreferences=Global_function.getSharedPrefrences(activity);
        boolean isRegisterd=sharedPreferences.getBoolean(Commons.ISREGISTERED,false);
        if(isRegisterd) {
            JsonRequestHandler jsonRequestHandler = Global_function.getServiceHandler();
            jsonRequestHandler.getJsonObjReq(jsonResultInterface, activity, App_Url.accesstagsUrl(activity),
                    RequestCode.accessTags,false, "");
        }
    }

    /**
     * True only on a large or xlarge screen and only when status is not "cover_title_text"; the
     * cover getters use it to pick the tablet cover.
     */
    public static boolean getScreenValue(String status) {
        boolean status_screen=false;
        if(status.equals("cover_title_text")){
            status_screen=false;
        }else{
            if(isTablet(MyApplication.getInstance())){
                status_screen=true;
            }else{
                status_screen=false;
            }
        }
        return status_screen;
    }

    /**
     * Each stored configuration is a JSON object keyed by width, so a widthSeen of 768 reads the
     * array under "768". The first configuration that has that key supplies the elements and ends
     * the loop. One without the key throws, is logged, and the next is tried. If parsing fails
     * partway through an array, the elements already added stay in the list.
     */
    public static List<Elements_pojo> getElementList(int widthSeen, String collection_id) {
        List<ElementsJsonPojo> elements_list=RealmController.getElementsJson(collection_id);
        JSONArray  elements_array = null;
        JSONObject elements_object = null;
        List<Elements_pojo> elements_pojos= new ArrayList<>();
        String configurations="";
        for(ElementsJsonPojo elementsJsonPojo:elements_list){
            configurations= elementsJsonPojo.getJson_result();
            try {
                elements_object = new JSONObject(configurations);
                elements_array= elements_object.getJSONArray(String.valueOf(widthSeen));
                for(int j=0;j<elements_array.length();j++){
                    JSONObject elementObject= elements_array.getJSONObject(j);
                    Elements_pojo elements_pojo= new Elements_pojo(elementObject);
                    elements_pojos.add(elements_pojo);
                }
                break;
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println(elements_pojos);
            }
        }
        return elements_pojos;
    }
    /**
     * Same range rules as isSplitBlurredPage, checked against the document's own page number; an
     * empty range gives false.
     */
    public static boolean isTeaserVisible(Documents_pojo article_pojo){
        boolean status = false;
        if(article_pojo.getMagazine_page_teaser_page_range().length()!=0){
            String page_range=article_pojo.getMagazine_page_teaser_page_range();
            page_range=page_range.replaceAll(","," ");
            String[] page_range_array=page_range.split(" ");
            for(int i=0;i<page_range_array.length;i++){
                String[] page_no_array=page_range_array[i].split("-");
                if(page_no_array.length ==1){
                    page_no_array = Arrays.copyOf(page_no_array,2);
                    page_no_array[1]=page_no_array[0];

                }
                if((article_pojo.getPage_no()>=Integer.parseInt(page_no_array[0]))&&
                        (article_pojo.getPage_no()<=Integer.parseInt(page_no_array[1]))){
                    status=true;
                    break;
                }
            }
        }
        return status;
    }

    public static void setTextSize(TextView textView, Activity activity) {
        // With density 2.0 the size becomes 16 / 2 = 8 sp, which the TextView scales back to about
        // 16 pixels at the default font scale.
        float pixels = 16;
        float scale = activity.getResources().getDisplayMetrics().density;
        // Divided by the density so the resulting size does not scale with the screen density
        textView.setTextSize(pixels/scale);
    }
}
