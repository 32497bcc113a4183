/*
 * Passes each file in the PDF directory to FileUtils.encryptFile with a null second argument,
 * reporting progress to the processor first as 0 and then after every file.
 */
package com.fenrivex.showcase.android.migration;

import com.fenrivex.showcase.android.global.utils.FileUtils;

import java.io.File;

public class MigrationSchemaToVersion1 implements MigrationSchema {

    @Override
    public void migrate(MigrationSchemaProcessor schemaProcessor) {
        encryptExistedFiles(schemaProcessor);
    }

    private void encryptExistedFiles(MigrationSchemaProcessor schemaProcessor) {
        schemaProcessor.onMigrationUpdated(MigrationSchemaProcessor.MIN_PROGRESS); // reset progress
        File pdfFilesDir = FileUtils.getPdfFilesDir();
        File[] pdfFiles = pdfFilesDir.listFiles();
        for (int i = 0; i < pdfFiles.length; i++) {
            FileUtils.encryptFile(pdfFiles[i], null);
            // Progress after file i is (i+1)/count scaled to 0..100; with 4 files it reports 25,
            // 50, 75, 100, and with no files only the initial 0 is reported.
            schemaProcessor.onMigrationUpdated((int) (((float) i + 1) / pdfFiles.length * MigrationSchemaProcessor.MAX_PROGRESS));
        }
    }

}
