// Stand-in for PSPDFKit's internal com.pspdfkit.framework.views.document.editor.ThumbnailGridRecyclerView: the RecyclerView of the page grid.
package com.pspdfkit.framework.views.document.editor;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ThumbnailGridRecyclerView extends RecyclerView {

    public interface ItemListener {
        void onItemClick(@NonNull View view, int position);
    }

    public ThumbnailGridRecyclerView(@NonNull Context context) {
        super(context);
    }
}
