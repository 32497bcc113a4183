/*
 * Runs pending migrations off the main thread: doInBackground reads the stored version from the
 * private "migration" preferences, builds the list of schemas still needed, runs them, then stores
 * VERSION. An anonymous processor folds each schema's 0..100 progress into one overall percentage
 * and publishes it; onProgressUpdate turns the -1 marker into onMigrationStarted and other values
 * into onMigrationUpdated, and onPostExecute calls onMigrationCompleted. No callback is made when
 * the callback is null or the task has been cancelled.
 */
package com.fenrivex.showcase.android.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MigrationTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Stored in preferences after a run so schemas at or below it are not run again.
     */
    public static final int VERSION = 1; // the latest version

    private final SharedPreferences migrationPreferences;
    private final MigrationTaskCallback callback;

    /**
     * Shared by runMigrationSchemas and the processor it creates; currentMigrationSchemaIndex
     * counts finished schemas so later schemas' progress is offset past them.
     */
    private int totalMigrationProgress = 0;
    private int currentMigrationProgress = 0;
    private int currentMigrationSchemaIndex = 0;

    public MigrationTask(Context context, @Nullable MigrationTaskCallback callback) {
        migrationPreferences = context.getSharedPreferences("migration", Context.MODE_PRIVATE);
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int currentVersion = migrationPreferences.getInt("version", 0);
        List<MigrationSchema> migrationSchemas = new ArrayList<>();

        // A stored version of 0, the default when nothing was saved, means the version 1 schema
        // still has to run.
        if (currentVersion <= 0) {
            migrationSchemas.add(new MigrationSchemaToVersion1());
        }

        if (!migrationSchemas.isEmpty()) {
            runMigrationSchemas(migrationSchemas);
        }

        // The version is written only after the schemas finish, so a run that throws is not
        // recorded as done.
        if (currentVersion != VERSION) {
            migrationPreferences.edit().putInt("version", VERSION).apply();
        }

        return null;
    }

    private void runMigrationSchemas(List<MigrationSchema> migrationSchemas) {
        // -1 signals the start of the migration
        publishProgress(-1);
        final int schemasCount = migrationSchemas.size();
        for (MigrationSchema migrationSchema : migrationSchemas) {
            migrationSchema.migrate(new MigrationSchemaProcessor() {
                private int lastProgress = MigrationSchemaProcessor.MIN_PROGRESS;

                @Override
                public void onMigrationUpdated(int completedProgress) {
                    // Repeated values are dropped, and lastProgress starts at MIN_PROGRESS so a
                    // schema's first 0 is not published.
                    if (completedProgress != lastProgress) {
                        // With 2 schemas and the second at 50, total is 1*100+50=150 and the
                        // published overall value is 150/2=75.
                        totalMigrationProgress = currentMigrationSchemaIndex * MigrationSchemaProcessor.MAX_PROGRESS + completedProgress;
                        currentMigrationProgress = totalMigrationProgress / schemasCount;
                        publishProgress(currentMigrationProgress);
                    }
                    lastProgress = completedProgress;
                }
            });
            ++currentMigrationSchemaIndex;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (callback != null && !isCancelled()) {
            // -1 is the start marker sent by runMigrationSchemas; every other value is an overall
            // percentage.
            if (values[0] == -1) {
                callback.onMigrationStarted();
            } else {
                callback.onMigrationUpdated(values[0]);
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (callback != null && !isCancelled()) {
            callback.onMigrationCompleted();
        }
    }

}
