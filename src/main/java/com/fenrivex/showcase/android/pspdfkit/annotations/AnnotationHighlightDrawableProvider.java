package com.fenrivex.showcase.android.pspdfkit.annotations;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Annotation highlight drawable provider. It is used to give hotspots and annotations special
 * highlight animations.
 * <p>
 * Calling {@link #addDrawableForAnnotation(Annotation)} to register drawable and {@link
 * #highlightDrawablesOnPage(int)} to start highlight animation.
 */
public class AnnotationHighlightDrawableProvider extends PdfDrawableProvider {

    /**
     * Each highlight fades the drawable's alpha from 255 down to 0 over 1.2 seconds.
     */
    private static final long HIGHLIGHT_DURATION_MS = 1200;
    /**
     * Keyed by zero-based page index. Each list keeps drawables in the order their annotations
     * were added. Adding the same annotation twice gives two drawables.
     */
    private Map<Integer, List<AnnotationHighlightDrawable>> drawableMap = new HashMap<>();

    private Context context;

    public AnnotationHighlightDrawableProvider(Context context) {
        super();
        this.context = context;
    }

    /**
     * Adds drawable to annotation.
     *
     * @param annotation annotation to which drawable should be bound
     */
    public void addDrawableForAnnotation(@NonNull Annotation annotation) {
        int pageIndex = annotation.getPageIndex();
        List<AnnotationHighlightDrawable> annotationHighlightDrawables =
                drawableMap.get(pageIndex);

        // The first drawable for a page creates its list. For later ones, put stores the same list
        // again.
        if (annotationHighlightDrawables == null) {
            annotationHighlightDrawables = new ArrayList<>();
        }

        annotationHighlightDrawables.add(new AnnotationHighlightDrawable(annotation, context));
        drawableMap.put(pageIndex, annotationHighlightDrawables);
        // Only link annotations with custom data trigger a redraw. Other drawables are stored and
        // picked up the next time the page asks for drawables.
        notifyDrawablesChangedIfSupported(annotation);
    }

    /**
     * Starts highlight animations on all registered drawables of a specific page.
     *
     * @param pageIndex Page to which animation should be added
     */
    public void highlightDrawablesOnPage(int pageIndex) {
        List<AnnotationHighlightDrawable> annotationHighlightDrawables =
                drawableMap.get(pageIndex);

        if (annotationHighlightDrawables != null) {
            highlightDrawablesAnimation(annotationHighlightDrawables);
        }
    }

    @Nullable
    @Override
    public List<AnnotationHighlightDrawable> getDrawablesForPage(@NonNull Context context,
            @NonNull PdfDocument document, @IntRange(from = 0) int pageIndex) {
        // Returns null for pages with no registered drawables, and the stored list itself
        // otherwise.
        return drawableMap.get(pageIndex);
    }

    private void highlightDrawablesAnimation(
            @NonNull List<AnnotationHighlightDrawable> annotationHighlightDrawables) {
        for (AnnotationHighlightDrawable drawable : annotationHighlightDrawables) {
            // The drawable starts fully opaque before the animator fades it out.
            drawable.setHighlighted(true, 255);

            // ObjectAnimator looks up the setter from the property name, so "alpha" must match an
            // int alpha setter on the drawable.
            PropertyValuesHolder alphaProperty =
                    PropertyValuesHolder.ofInt("alpha", 255, 0);

            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(drawable, alphaProperty);
            oa.setTarget(drawable);
            oa.setDuration(HIGHLIGHT_DURATION_MS);
            // Each call starts a new animator per drawable. All drawables of a page fade in
            // parallel.
            oa.start();
        }
    }

    /**
     * Notifies that drawables changed, but only for {@link AnnotationType#LINK} annotations that
     * have custom data set.
     *
     * @param annotation to check if supports change
     */
    public void notifyDrawablesChangedIfSupported(@NonNull Annotation annotation) {
        if (annotation.getType() == AnnotationType.LINK) {
            if (annotation.getCustomData() != null) {
                notifyDrawablesChanged();
            }
        }
    }
}
