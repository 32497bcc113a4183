// Stand-in for PSPDFKit's com.pspdfkit.ui.drawable.PdfDrawableProvider: supplies the drawables laid over each page.
package com.pspdfkit.ui.drawable;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.DocumentSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PdfDrawableProvider {

    /**
     * Told when the provider's drawables change, so that the pages are drawn again.
     */
    public interface DrawableProviderObserver {
        void onDrawablesChanged(@NonNull PdfDrawableProvider provider);
    }

    private final List<DrawableProviderObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * @return the drawables for the page, or null if there are none
     */
    @Nullable
    public abstract List<? extends PdfDrawable> getDrawablesForPage(@NonNull Context context,
            @NonNull PdfDocument document, int pageIndex);

    @Nullable
    public final List<? extends PdfDrawable> getDrawablesForPage(@NonNull Context context,
            @NonNull DocumentSource documentSource, int pageIndex) {
        return getDrawablesForPage(context, documentSource.getDocument(), pageIndex);
    }

    public void notifyDrawablesChanged() {
        for (DrawableProviderObserver observer : observers) {
            observer.onDrawablesChanged(this);
        }
    }

    public void registerDrawableProviderObserver(@NonNull DrawableProviderObserver observer) {
        observers.add(observer);
    }
}
