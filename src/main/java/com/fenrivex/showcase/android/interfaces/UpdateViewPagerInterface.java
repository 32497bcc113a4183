/*
 * Single-method callback that passes one int position to its implementer.
 */
package com.fenrivex.showcase.android.interfaces;

public interface UpdateViewPagerInterface {
    public void updateViewPager(int position);
}
