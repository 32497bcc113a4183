/*
 * Receives the start, overall percentage progress and completion of a MigrationTask, on the main
 * thread.
 */
package com.fenrivex.showcase.android.migration;

public interface MigrationTaskCallback {
    void onMigrationStarted();

    void onMigrationCompleted();

    void onMigrationUpdated(int completedProgress);
}
