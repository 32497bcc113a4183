package com.fenrivex.showcase.android.imageLoader;

import android.content.Context;

/**
 * The loader for document covers. Global_function keeps one instance and, before each
 * DisplayImage, records with updateDocumentViews which cell position and layout group the cover
 * is for.
 */
public class ImageLoader_Document extends ImageLoader {
    int position;
    String sectionId;

    public ImageLoader_Document(Context context) {
        super(context);
    }

    public void updateDocumentViews(int position, String sectionId) {
        this.position = position;
        this.sectionId = sectionId;
    }
}
