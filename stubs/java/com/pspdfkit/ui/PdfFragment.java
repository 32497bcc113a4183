// Stand-in for PSPDFKit's com.pspdfkit.ui.PdfFragment: shows a document read through a DataProvider and parsed by Apache PDFBox; the page view is a plain sketch (page number and text), not a renderer.
package com.pspdfkit.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.OnDocumentLongPressListener;
import com.pspdfkit.ui.drawable.PdfDrawable;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.utils.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The document is read and parsed when the fragment's view has been created, on the main thread;
 * the listeners then get onDocumentLoaded and onPageChanged for the first page, or
 * onDocumentLoadFailed if the bytes are no PDF. One page is shown at a time: a tap maps to PDF
 * coordinates and goes to onPageClick with the link annotation under it, a fling turns the page.
 */
public class PdfFragment extends Fragment {

    private static final int READ_CHUNK_SIZE = 1024 * 1024;

    @Nullable private DataProvider dataProvider;
    @Nullable private String password;
    @Nullable private PdfConfiguration configuration;
    @Nullable private PdfDocument document;
    private int pageIndex = -1;
    private boolean pageChangeReported;
    private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    @Nullable private OnDocumentLongPressListener longPressListener;
    private final List<PdfDrawableProvider> drawableProviders = new CopyOnWriteArrayList<>();
    private final List<AnnotationProvider.OnAnnotationUpdatedListener> pendingAnnotationListeners = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationCreationModeChangeListener> creationModeListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable private PageView pageView;
    private int backgroundColor = Color.LTGRAY;

    /**
     * @param password the document's password, or null if it has none
     */
    @NonNull
    public static PdfFragment newInstance(@NonNull DataProvider dataProvider, @Nullable String password,
                                          @NonNull PdfConfiguration configuration) {
        PdfFragment fragment = new PdfFragment();
        fragment.dataProvider = dataProvider;
        fragment.password = password;
        // Only getConfiguration reads the configuration back; none of its settings change how
        // pages are shown or scrolled here, whereas PSPDFKit's fragment lays out and renders pages
        // according to it.
        fragment.configuration = configuration;
        return fragment;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        pageView = new PageView(requireContext());
        pageView.setBackgroundColor(backgroundColor);
        return pageView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment recreated from saved state has no data provider; its host opens it again.
        if (document == null && dataProvider != null) {
            // Loading here blocks until the whole document is read and parsed, whereas PSPDFKit's
            // fragment opens documents asynchronously and calls onDocumentLoaded once loading is
            // done.
            loadDocument(dataProvider);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (document != null) {
            document.close();
        }
    }

    /**
     * Reads the whole document through the data provider into memory; no plain copy goes to disk.
     */
    private void loadDocument(@NonNull DataProvider provider) {
        PdfDocument loaded;
        try {
            long size = provider.getSize();
            if (size <= 0 || size > Integer.MAX_VALUE) {
                throw new IOException("Unusable document size " + size);
            }
            byte[] data = new byte[(int) size];
            int offset = 0;
            while (offset < size) {
                byte[] chunk = provider.read(Math.min(READ_CHUNK_SIZE, size - offset), offset);
                if (chunk.length == 0) {
                    throw new IOException("Could not read the document at offset " + offset);
                }
                int length = Math.min(chunk.length, data.length - offset);
                System.arraycopy(chunk, 0, data, offset, length);
                offset += length;
            }
            loaded = new PdfDocument(data, password);
        } catch (IOException | RuntimeException e) {
            for (DocumentListener listener : documentListeners) {
                listener.onDocumentLoadFailed(e);
            }
            return;
        }
        document = loaded;
        pageIndex = 0;
        AnnotationProvider annotationProvider = loaded.getAnnotationProvider();
        annotationProvider.addOnAnnotationUpdatedListener(pageUpdater);
        for (AnnotationProvider.OnAnnotationUpdatedListener listener : pendingAnnotationListeners) {
            annotationProvider.addOnAnnotationUpdatedListener(listener);
        }
        pendingAnnotationListeners.clear();
        invalidatePage();
        for (DocumentListener listener : documentListeners) {
            listener.onDocumentLoaded(loaded);
        }
        // The first page shown counts as a page change, unless a listener already moved on.
        if (!pageChangeReported) {
            reportPageChanged();
        }
    }

    /**
     * Annotations may change on any thread; the page is drawn again and onPageUpdated is called
     * on the main thread.
     */
    private final AnnotationProvider.OnAnnotationUpdatedListener pageUpdater = new AnnotationProvider.OnAnnotationUpdatedListener() {
        @Override
        public void onAnnotationCreated(@NonNull Annotation annotation) {
            postPageUpdated(annotation.getPageIndex());
        }

        @Override
        public void onAnnotationUpdated(@NonNull Annotation annotation) {
            postPageUpdated(annotation.getPageIndex());
        }

        @Override
        public void onAnnotationRemoved(@NonNull Annotation annotation) {
            postPageUpdated(annotation.getPageIndex());
        }

        @Override
        public void onAnnotationZOrderChanged(int pageIndex, @NonNull List<Annotation> oldOrder,
                                              @NonNull List<Annotation> newOrder) {
            postPageUpdated(pageIndex);
        }
    };

    private void postPageUpdated(int updatedPage) {
        mainHandler.post(() -> {
            invalidatePage();
            if (document != null) {
                for (DocumentListener listener : documentListeners) {
                    listener.onPageUpdated(document, updatedPage);
                }
            }
        });
    }

    private void invalidatePage() {
        if (pageView != null) {
            pageView.postInvalidate();
        }
    }

    @Nullable
    public PdfConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * @return the loaded document, or null while none is loaded
     */
    @Nullable
    public PdfDocument getDocument() {
        return document;
    }

    /**
     * @return the shown page, or -1 while no document is loaded
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        setPageIndex(pageIndex, false);
    }

    /**
     * Indexes outside the document, and the page already shown, change nothing.
     */
    public void setPageIndex(int pageIndex, boolean animated) {
        if (document == null || pageIndex < 0 || pageIndex >= document.getPageCount()
                || pageIndex == this.pageIndex) {
            return;
        }
        this.pageIndex = pageIndex;
        invalidatePage();
        reportPageChanged();
    }

    private void reportPageChanged() {
        pageChangeReported = true;
        for (DocumentListener listener : documentListeners) {
            listener.onPageChanged(document, pageIndex);
        }
    }

    /**
     * The stand-in does not zoom: it shows the page that holds rect.
     */
    public void scrollTo(@NonNull RectF rect, int pageIndex, long duration, boolean zoom) {
        setPageIndex(pageIndex, duration > 0);
    }

    public void addDocumentListener(@NonNull DocumentListener listener) {
        documentListeners.add(listener);
    }

    public void setOnDocumentLongPressListener(@Nullable OnDocumentLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void addDrawableProvider(@NonNull PdfDrawableProvider provider) {
        drawableProviders.add(provider);
        provider.registerDrawableProviderObserver(changed -> invalidatePage());
        invalidatePage();
    }

    public void addOnAnnotationUpdatedListener(@NonNull AnnotationProvider.OnAnnotationUpdatedListener listener) {
        if (document != null) {
            document.getAnnotationProvider().addOnAnnotationUpdatedListener(listener);
        } else {
            pendingAnnotationListeners.add(listener);
        }
    }

    /**
     * Adds the annotation to the loaded document's page.
     *
     * @param selectAnnotation ignored: the stand-in has no annotation selection
     */
    public void addAnnotationToPage(@NonNull Annotation annotation, boolean selectAnnotation) {
        if (document != null) {
            document.getAnnotationProvider().addAnnotationToPage(annotation);
        }
    }

    public void addOnAnnotationCreationModeChangeListener(
            @NonNull AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        creationModeListeners.add(listener);
    }

    /**
     * The stand-in offers no annotation creation or editing mode, so there is none to leave.
     */
    public void exitCurrentlyActiveMode() {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        if (pageView != null) {
            pageView.setBackgroundColor(color);
        }
    }

    private void onPageTap(@NonNull MotionEvent event, @Nullable PointF pagePoint) {
        if (document == null) {
            return;
        }
        if (pagePoint == null) {
            dispatchDocumentClick();
            return;
        }
        Annotation annotation = linkAt(pagePoint);
        for (DocumentListener listener : documentListeners) {
            if (listener.onPageClick(document, pageIndex, event, pagePoint, annotation)) {
                return;
            }
        }
        if (annotation != null) {
            runAction(((LinkAnnotation) annotation).getAction());
        } else {
            dispatchDocumentClick();
        }
    }

    private void onPageLongPress(@NonNull MotionEvent event, @Nullable PointF pagePoint) {
        if (document != null && longPressListener != null) {
            longPressListener.onDocumentLongPress(document, pageIndex, event, pagePoint,
                    pagePoint != null ? linkAt(pagePoint) : null);
        }
    }

    private void dispatchDocumentClick() {
        for (DocumentListener listener : documentListeners) {
            if (listener.onDocumentClick()) {
                return;
            }
        }
    }

    /**
     * @return the link annotation added last whose bounding box holds the point, or null
     */
    @Nullable
    private Annotation linkAt(@NonNull PointF pagePoint) {
        List<Annotation> annotations = document.getAnnotationProvider().getAnnotations(pageIndex);
        for (int i = annotations.size() - 1; i >= 0; i--) {
            Annotation annotation = annotations.get(i);
            RectF box = annotation.getBoundingBox();
            box.sort();
            // Only link annotations are matched, so a tap on any other kind of annotation passes
            // null to onPageClick and onDocumentLongPress; PSPDFKit's fragment passes whichever
            // annotation was tapped.
            if (annotation instanceof LinkAnnotation && box.contains(pagePoint.x, pagePoint.y)) {
                return annotation;
            }
        }
        return null;
    }

    private void runAction(@Nullable Action action) {
        // Only go-to-page and URI actions do anything here; every other action type is silently
        // ignored, whereas PSPDFKit's fragment also runs other kinds of link actions.
        if (action instanceof GoToAction) {
            setPageIndex(((GoToAction) action).getPageIndex(), true);
        } else if (action instanceof UriAction && ((UriAction) action).getUri() != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((UriAction) action).getUri())));
            } catch (ActivityNotFoundException e) {
                // No app on the device opens this kind of link.
            }
        }
    }

    /**
     * Draws the shown page as a white sheet of the page's proportions with its number and text,
     * then the drawable providers' drawables for it.
     */
    private class PageView extends View {

        private final float margin;
        private final Matrix pdfToView = new Matrix();
        private final Matrix viewToPdf = new Matrix();
        private final RectF pageRect = new RectF();
        private final Paint sheetPaint = new Paint();
        private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestureDetector;
        private int textPageIndex = -1;
        @Nullable private StaticLayout textLayout;

        PageView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            margin = 16 * density;
            sheetPaint.setColor(Color.WHITE);
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(12 * density);
            // This detector handles taps, long presses and flings but neither pinch nor double-tap
            // zoom, so onDocumentZoomed never reaches the listeners; PSPDFKit's fragment lets
            // users zoom pages and reports it through that callback.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onPageTap(e, toPagePoint(e));
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    onPageLongPress(e, toPagePoint(e));
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        setPageIndex(pageIndex + (velocityX < 0 ? 1 : -1), true);
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * @return the event's point in PDF coordinates, or null if it lies outside the page
         */
        @Nullable
        private PointF toPagePoint(MotionEvent event) {
            if (!updatePageRect() || !pageRect.contains(event.getX(), event.getY())) {
                return null;
            }
            float[] point = {event.getX(), event.getY()};
            viewToPdf.mapPoints(point);
            return new PointF(point[0], point[1]);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        /**
         * Fits the shown page into the view and sets the matrices between PDF and view
         * coordinates.
         *
         * @return false if there is no page to show
         */
        private boolean updatePageRect() {
            if (document == null || getWidth() <= 2 * margin || getHeight() <= 2 * margin) {
                pageRect.setEmpty();
                return false;
            }
            Size pageSize = document.getPageSize(pageIndex);
            float scale = Math.min((getWidth() - 2 * margin) / pageSize.width,
                    (getHeight() - 2 * margin) / pageSize.height);
            float left = (getWidth() - pageSize.width * scale) / 2;
            float top = (getHeight() - pageSize.height * scale) / 2;
            pageRect.set(left, top, left + pageSize.width * scale, top + pageSize.height * scale);
            // PDF y grows upwards from the bottom of the page.
            pdfToView.setScale(scale, -scale);
            pdfToView.postTranslate(left, pageRect.bottom);
            pdfToView.invert(viewToPdf);
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!updatePageRect()) {
                return;
            }
            canvas.drawRect(pageRect, sheetPaint);
            drawPageText(canvas);
            for (PdfDrawableProvider provider : drawableProviders) {
                List<? extends PdfDrawable> drawables = provider.getDrawablesForPage(getContext(), document, pageIndex);
                if (drawables == null) {
                    continue;
                }
                for (PdfDrawable drawable : new ArrayList<>(drawables)) {
                    drawable.setCallback(this);
                    drawable.updatePdfToViewTransformation(pdfToView);
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(canvas);
                }
            }
        }

        private void drawPageText(Canvas canvas) {
            int width = (int) (pageRect.width() - 2 * margin);
            if (width <= 0) {
                return;
            }
            if (textLayout == null || textPageIndex != pageIndex || textLayout.getWidth() != width) {
                String text = "Page " + (pageIndex + 1) + " of " + document.getPageCount() + "\n\n"
                        + document.getPageText(pageIndex).trim();
                textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
                textPageIndex = pageIndex;
            }
            canvas.save();
            canvas.clipRect(pageRect);
            canvas.translate(pageRect.left + margin, pageRect.top + margin);
            textLayout.draw(canvas);
            canvas.restore();
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            invalidate();
        }
    }
}
