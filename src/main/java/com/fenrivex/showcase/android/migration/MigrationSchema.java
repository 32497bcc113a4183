/*
 * One migration step; migrate does its work and reports progress through the given processor.
 */
package com.fenrivex.showcase.android.migration;

public interface MigrationSchema {
    void migrate(MigrationSchemaProcessor processor);
}
