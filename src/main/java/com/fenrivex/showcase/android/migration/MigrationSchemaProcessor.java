/*
 * Progress sink a schema calls while migrating, with values expected from MIN_PROGRESS to
 * MAX_PROGRESS.
 */
package com.fenrivex.showcase.android.migration;

public interface MigrationSchemaProcessor {

    int MIN_PROGRESS = 0;
    int MAX_PROGRESS = 100;

    void onMigrationUpdated(int completedProgress);

}
