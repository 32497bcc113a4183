/*
 * Locates app storage and encrypts files in place with AES in CTR mode. encryptFile opens the file
 * and hands the stream to encryptInputStream. That method writes a 16-byte IV and then the
 * ciphertext to a temporary sibling file, and encryptFile then swaps that file in for the
 * original. The key comes from KeyStoreWrapper. The key lookup and both storage methods need
 * MyApplication.getInstance() to be set, which happens in the application's onCreate.
 */
package com.fenrivex.showcase.android.global.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrivex.showcase.android.encryption.KeyStoreWrapper;
import com.fenrivex.showcase.android.java.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import timber.log.Timber;

public class FileUtils {
    public static final String DOCUMENTS_DIR = "documents";
    /**
     * 1,048,576 bytes, used as the read buffer size, so the input is encrypted in chunks of at
     * most this length.
     */
    public final static int MEGABYTE = 1024 * 1024;
    private static final String GALLERY_EXTENSION = ".gallery";

    private FileUtils() {
    }

    /**
     * Private app directory from Context.getDir, created by Android if it does not exist yet.
     */
    public static File getPdfFilesDir() {
        return MyApplication.getInstance().getDir(DOCUMENTS_DIR, Context.MODE_PRIVATE);
    }

    public static File getGalleryFile(@NonNull String id) {
        File parentDirectory = MyApplication.getInstance().getFilesDir();
        // The timestamp gives distinct names for one id across calls made in different
        // milliseconds, e.g. id "abc" at 12345 ms gives "abc12345.gallery".
        String fileName = id + System.currentTimeMillis() + GALLERY_EXTENSION;
        return new File(parentDirectory, fileName);
    }

    public static void encryptFile(File file, @Nullable ProgressListener progressListener) {
        // The temporary file sits in the same directory as the source, so the final rename never
        // crosses directories.
        File tmpFile = new File(file.getParent(), file.getName() + ".temp");

        try (InputStream inputStream = new FileInputStream(file)) {
            encryptInputStream(file.length(), inputStream, tmpFile, progressListener);
            // Only reached after the whole stream was encrypted, so the original is replaced by
            // complete ciphertext.
            file.delete();
            tmpFile.renameTo(file);
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException |
                BadPaddingException | KeyException | IllegalBlockSizeException e) {
            Timber.e(e);
            //delete the source file and the partly encrypted file
            file.delete();
            tmpFile.delete();
        }
    }

    public static void encryptInputStream(long inputSize, InputStream inputStream,
                                          File outputFile, @Nullable ProgressListener progressListener
    ) throws KeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, BadPaddingException,
            IllegalBlockSizeException {
        // The input stream is not closed here; encryptFile closes it through try-with-resources.
        FileOutputStream outputStream = new FileOutputStream(outputFile);

        // the 16 byte IV is counted as already written
        long totalSize = inputSize + 16;
        // Example: a 2 MiB input gives totalSize 2,097,168; after the first 1 MiB chunk
        // currentSize is 1,048,592, and the progress reported is 50.
        long currentSize = 16;

        byte[] inputBuffer = new byte[MEGABYTE];

        KeyStoreWrapper keyStoreWrapper = new KeyStoreWrapper(MyApplication.getInstance().getApplicationContext());
        SecretKey secretKey = keyStoreWrapper.getAesKey();
        // CTR needs no padding, so the ciphertext is exactly as long as the input and the output
        // file is the input length plus 16 bytes.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // No IV is passed, so the provider generates a random one; it is read back below and
        // stored so decryption can rebuild the counter.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // write IV
        byte[] iv = cipher.getIV();
        outputStream.write(iv, 0, iv.length);

        int len;
        while ((len = inputStream.read(inputBuffer)) >= 0) {
            byte[] encrypted = cipher.update(inputBuffer, 0, len);
            outputStream.write(encrypted);
            currentSize += len;

            if (progressListener != null) {
                //show progress
                progressListener.onProgress((int) (currentSize * 100L / totalSize));
            }
        }

        // doFinal returns any bytes that update has not yet handed out, so its output must still
        // be written before closing.
        byte[] encrypted = cipher.doFinal();
        outputStream.write(encrypted);

        outputStream.close();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
