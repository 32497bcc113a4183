/*
 * Checks that a plain PDF left in the documents folder by an older install is still readable after
 * the app starts. The config swaps in OlderVersionApplication, which writes the file before
 * calling the parent onCreate. The test waits until the migration preference reaches
 * MigrationTask.VERSION, then reads the file through AesDataProvider with the wrapper's key data
 * and expects the original bytes.
 */
package com.fenrivex.showcase.android.migration;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.fenrivex.showcase.android.Kiosk;
import com.fenrivex.showcase.android.encryption.AesDataProvider;
import com.fenrivex.showcase.android.encryption.KeyStoreWrapper;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.java.TestMyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = MigrationTest.OlderVersionApplication.class)
public class MigrationTest {
    private static final byte[] PLAIN_PDF = "%PDF-1.4\n% a document that an older version stored in plain\n%%EOF\n"
            .getBytes(StandardCharsets.US_ASCII);

    /**
     * The app as an older version left it: a plain PDF in the documents folder before the start.
     */
    public static class OlderVersionApplication extends TestMyApplication {
        @Override
        public void onCreate() {
            try (FileOutputStream out = new FileOutputStream(
                    new File(getDir(FileUtils.DOCUMENTS_DIR, Context.MODE_PRIVATE), "doc-old"))) {
                out.write(PLAIN_PDF);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // Called after the write, so the app's start already finds the file in place.
            super.onCreate();
        }
    }

    @Test
    public void plainPdfIsReadableThroughAesDataProviderAfterStart() {
        Context context = RuntimeEnvironment.getApplication();
        // Polled because the version appears only after the migration writes it; getInt returns
        // the default 0 until then.
        Kiosk.waitUntil("the migration", () -> context.getSharedPreferences("migration", Context.MODE_PRIVATE)
                .getInt("version", 0) == MigrationTask.VERSION);
        AesDataProvider provider = new AesDataProvider(new File(FileUtils.getPdfFilesDir(), "doc-old").getPath(),
                new KeyStoreWrapper(context).getAesKeyData());
        // Reads with the file's size and offset 0, so the whole file must come back byte for byte.
        assertArrayEquals(PLAIN_PDF, provider.read(provider.getSize(), 0));
    }
}
