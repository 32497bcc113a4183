package com.fenrivex.showcase.android.serverHandler;

public enum WriteMode {
    /**
     * Force the file to be overwritten if it already exists.
     */
    REWRITE_FILE,

    /**
     * Force the new content to be appended to the file if it already exists.
     */
    APPEND_TO_FILE
}
