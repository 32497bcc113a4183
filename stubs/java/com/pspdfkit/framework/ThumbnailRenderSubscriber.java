// Stand-in for PSPDFKit's internal com.pspdfkit.framework.ThumbnailRenderSubscriber: puts a rendered thumbnail into its grid item and starts the next render.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.views.document.editor.ThumbnailGridViewHolder;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * The adapter renders one queued thumbnail at a time; each finished render, successful or not,
 * starts the next one.
 */
public class ThumbnailRenderSubscriber extends DisposableSingleObserver<TransitionBitmapDrawable> {

    @NonNull private final ThumbnailGridAdapter adapter;
    @NonNull private final ThumbnailGridViewHolder holder;
    private final int pageIndex;

    public ThumbnailRenderSubscriber(@NonNull ThumbnailGridAdapter adapter,
                                     @NonNull ThumbnailGridViewHolder holder, int pageIndex) {
        this.adapter = adapter;
        this.holder = holder;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(@NonNull TransitionBitmapDrawable drawable) {
        // A holder rebound to another page meanwhile keeps its new placeholder.
        if (holder.getAdapterPosition() == pageIndex) {
            holder.getItemView().setThumbnailDrawable(drawable);
        }
        adapter.renderNext();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        adapter.renderNext();
    }
}
