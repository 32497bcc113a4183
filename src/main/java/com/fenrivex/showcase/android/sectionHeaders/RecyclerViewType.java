package com.fenrivex.showcase.android.sectionHeaders;

/**
 * How a section lays out its documents: a grid, or one horizontally scrolling row.
 */
public enum RecyclerViewType {
    GRID,
    LINEAR_HORIZONTAL
}
