/*
 * Single-method callback with no arguments and no result, used purely as a signal.
 */
package com.fenrivex.showcase.android.interfaces;

public interface UpdateNewViewInterface {
    void updateNewView();
}
