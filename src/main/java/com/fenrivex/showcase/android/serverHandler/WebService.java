/*
 * Downloads the file at a given URL into a temporary PDF file, encrypting the bytes with AES in
 * CTR mode as they are read, and reports the outcome to a JsonResultInterface tagged with the
 * caller's RequestCode. onPreExecute can show a horizontal progress dialog, and doInBackground
 * streams and encrypts the body while updating the dialog's percentage. onPostExecute closes the
 * dialog and wraps the returned string under "result". The dialog is created only when isLoader is
 * true, and each use of it checks that flag first.
 */
package com.fenrivex.showcase.android.serverHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class WebService extends AsyncTask<String, Void, String> {
    private Context mContext;
    private JsonResultInterface jsonResultInterface;
    private ProgressDialog pDialog;
    boolean isLoader;
    String url;
    RequestCode requestCode;
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * The key is fetched once at construction and used for the whole download.
     */
    private final SecretKey skey;


    public WebService(Context mContextMain, JsonResultInterface jsonResultInterface, boolean isLoader, RequestCode requestCode, String url) {
        this.mContext = mContextMain;
        this.jsonResultInterface = jsonResultInterface;
        this.isLoader = isLoader;
        this.url = url;
        this.requestCode = requestCode;
        skey = Global_function.encryptKey();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //show progress bar
        if (isLoader) {
            pDialog = new ProgressDialog(mContext);
            pDialog.setCancelable(false);
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMax(100);
            pDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... args) {
        // Without a network, no file is created, and the returned text is passed on like a path,
        // so it reaches JsonResultSuccess because it is not null.
        if (Global_function.isNetworkAvailable(mContext)) {
            File file = Global_function.createPdfTempFile();
            try {
                URL url = new URL(this.url);
                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                conexion.connect();
                InputStream input = conexion.getInputStream();
                FileOutputStream output = new FileOutputStream(file);
                int lenghtOfFile = conexion.getContentLength();
                final Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");

                // Initialize the cipher for encryption; the provider picks the IV, which the file
                // starts with, as in FileUtils.encryptInputStream
                cipher.init(Cipher.ENCRYPT_MODE, skey);
                // The IV is written first, so the stored file is the IV followed by the
                // ciphertext, and a reader needs those leading bytes to set up decryption.
                output.write(cipher.getIV());

                CipherInputStream cipherInputStream = new CipherInputStream(input, cipher);
                byte data[] = new byte[MEGABYTE];
                long total = 0;
                int count = 0;
                // Reading through CipherInputStream yields ciphertext for each chunk of up to one
                // megabyte, so plain bytes never reach the file; the loop ends when read returns
                // -1 at the end of the stream.
                while ((count = cipherInputStream.read(data)) > 0) {
                    // total is a long, so total * 100 cannot overflow; for example, 524288 bytes
                    // of a 2097152-byte body gives 25 percent. getContentLength returns -1 when
                    // the length is unknown, and progress is then skipped.
                    total += count;
                    output.write(data, 0, count);
                    // publishing the progress, when the server gave the length....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }
                output.close();
                cipherInputStream.close();
                conexion.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure, including a connection or cipher error, yields null, which
                // onPostExecute reports through JsonResultError.
                return null;
            }
            return file.getPath();
        } else {
            return "internet not available";
        }
    }


    /**
     * This overload takes the percentage as text and parses it back to an int for the dialog.
     */
    private void publishProgress(String progress) {
        if (isLoader) {
            pDialog.setProgress(Integer.parseInt(progress));
        }
    }

    @Override
    protected void onPostExecute(String response) {

        //dismiss progress bar
        if (isLoader) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", response);

            //callback interface; a failed download (null) is reported as an error
            if (response == null)
                jsonResultInterface.JsonResultError(jsonObject, requestCode);
            else
                jsonResultInterface.JsonResultSuccess(jsonObject, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
