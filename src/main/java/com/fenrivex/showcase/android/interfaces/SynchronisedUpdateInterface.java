/*
 * Single-method callback that passes one boolean flag to its implementer.
 */
package com.fenrivex.showcase.android.interfaces;

public interface SynchronisedUpdateInterface {
    void isUpdate(boolean isUpdate);
}
