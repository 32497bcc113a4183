// Stand-in for PSPDFKit's internal com.pspdfkit.framework.Preconditions: argument checks and disposal helpers.
package com.pspdfkit.framework;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws NullPointerException naming the argument if value is null
     */
    public static void checkNotNull(@Nullable Object value, String argumentName) {
        if (value == null) {
            throw new NullPointerException(argumentName + " may not be null");
        }
    }

    public static void dispose(@Nullable Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
