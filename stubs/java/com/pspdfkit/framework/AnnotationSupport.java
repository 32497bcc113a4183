// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationSupport: which annotation features are on, the render scheduler and the bitmap pool.
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.LicenseFeature;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AnnotationSupport {

    private static final AnnotationSupport INSTANCE = new AnnotationSupport();
    private static final RenderSchedulers RENDER_SCHEDULERS = new RenderSchedulers();
    private static final BitmapPool BITMAP_POOL = new BitmapPool();

    private AnnotationSupport() {
    }

    @NonNull
    public static AnnotationSupport getInstance() {
        return INSTANCE;
    }

    @NonNull
    public static RenderSchedulers getRenderSchedulers() {
        return RENDER_SCHEDULERS;
    }

    @NonNull
    public static BitmapPool getBitmapPool() {
        return BITMAP_POOL;
    }

    /**
     * Annotation editing is a licensed feature.
     */
    public boolean isEditingEnabled(@NonNull PdfConfiguration configuration) {
        return PSPDFKit.getLicenseFeatures().contains(LicenseFeature.ANNOTATION_EDITING);
    }

    /**
     * A type the configuration excludes is not shown, so it cannot be edited either.
     */
    public boolean isTypeEditingEnabled(@NonNull PdfConfiguration configuration, @NonNull AnnotationType type) {
        return !configuration.getExcludedAnnotationTypes().contains(type);
    }

    /**
     * Reviews (replies and states) are part of annotation editing.
     */
    public boolean isReviewEnabled(@NonNull PdfConfiguration configuration) {
        return isEditingEnabled(configuration)
                && configuration.getAnnotationReplyFeatures() == AnnotationReplyFeatures.ENABLED;
    }

    public static final class RenderSchedulers {

        /**
         * @return the scheduler pages are rendered on, one page at a time
         */
        @NonNull
        public Scheduler getScheduler() {
            return Schedulers.single();
        }
    }

    /**
     * Keeps a few released bitmaps to hand out again for the same size.
     */
    public static final class BitmapPool {

        private static final int MAX_POOLED = 8;

        private final List<Bitmap> pool = new ArrayList<>();

        @NonNull
        public synchronized Bitmap obtain(int width, int height) {
            Iterator<Bitmap> iterator = pool.iterator();
            while (iterator.hasNext()) {
                Bitmap bitmap = iterator.next();
                if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    iterator.remove();
                    return bitmap;
                }
            }
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        public synchronized void recycle(@Nullable Bitmap bitmap) {
            if (bitmap != null && pool.size() < MAX_POOLED && !pool.contains(bitmap)) {
                pool.add(bitmap);
            }
        }
    }
}
