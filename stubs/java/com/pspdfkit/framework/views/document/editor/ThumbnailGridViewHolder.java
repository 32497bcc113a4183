// Stand-in for PSPDFKit's internal com.pspdfkit.framework.views.document.editor.ThumbnailGridViewHolder: holds a page grid item, its pending render and its bitmap.
package com.pspdfkit.framework.views.document.editor;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

public class ThumbnailGridViewHolder extends RecyclerView.ViewHolder {

    /** The render in progress for this item, if any. */
    @Nullable public Disposable renderDisposable;
    /** The bitmap this item's thumbnail is rendered into. */
    @Nullable public Bitmap bitmap;

    /**
     * A tap on the item reports its position to listener.
     */
    public ThumbnailGridViewHolder(@NonNull ThumbnailGridItemView itemView,
                                   @Nullable ThumbnailGridRecyclerView.ItemListener listener,
                                   @NonNull ThumbnailManager thumbnailManager) {
        super(itemView);
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position);
            }
        });
    }

    @NonNull
    public ThumbnailGridItemView getItemView() {
        return (ThumbnailGridItemView) itemView;
    }
}
