// Stand-in for PSPDFKit's internal com.pspdfkit.framework.PageRenderRequest: what PageRenderer is to draw, and into which bitmap.
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PageRenderRequest {

    @NonNull final DocumentSource documentSource;
    final int pageIndex;
    final int priority;
    @NonNull final PageRenderConfiguration renderConfiguration;
    @Nullable final Bitmap bitmap;
    final int width;
    final int height;
    final int backgroundColor;
    @NonNull final List<AnnotationType> excludedAnnotationTypes;
    @NonNull final List<Drawable> drawables;
    final boolean renderAnnotations;

    PageRenderRequest(@NonNull Builder builder) {
        this.documentSource = builder.documentSource;
        this.pageIndex = builder.pageIndex;
        this.priority = builder.priority;
        this.renderConfiguration = builder.renderConfiguration;
        this.bitmap = builder.bitmap;
        this.width = builder.width;
        this.height = builder.height;
        this.backgroundColor = builder.backgroundColor;
        this.excludedAnnotationTypes = builder.excludedAnnotationTypes;
        this.drawables = builder.drawables;
        this.renderAnnotations = builder.renderAnnotations;
    }

    public static class Builder {

        @NonNull private final DocumentSource documentSource;
        private final int pageIndex;
        private int priority;
        @NonNull private PageRenderConfiguration renderConfiguration = new PageRenderConfiguration();
        @Nullable private Bitmap bitmap;
        private int width;
        private int height;
        private int backgroundColor;
        @NonNull private List<AnnotationType> excludedAnnotationTypes = new ArrayList<>();
        @NonNull private List<Drawable> drawables = new ArrayList<>();
        private boolean renderAnnotations = true;

        public Builder(@NonNull DocumentSource documentSource, int pageIndex) {
            this.documentSource = documentSource;
            this.pageIndex = pageIndex;
        }

        @NonNull
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        @NonNull
        public Builder renderConfiguration(@NonNull PageRenderConfiguration renderConfiguration) {
            this.renderConfiguration = renderConfiguration;
            return this;
        }

        /**
         * @param bitmap the bitmap to draw into; without one, the renderer makes one of width x height
         */
        @NonNull
        public Builder bitmap(@Nullable Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        @NonNull
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        @NonNull
        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        @NonNull
        public Builder excludedAnnotationTypes(@NonNull List<AnnotationType> excludedAnnotationTypes) {
            this.excludedAnnotationTypes = excludedAnnotationTypes;
            return this;
        }

        @NonNull
        public Builder drawables(@NonNull List<Drawable> drawables) {
            this.drawables = drawables;
            return this;
        }

        @NonNull
        public Builder renderAnnotations(boolean renderAnnotations) {
            this.renderAnnotations = renderAnnotations;
            return this;
        }

        @NonNull
        public PageRenderRequest build() {
            return new PageRenderRequest(this);
        }
    }
}
