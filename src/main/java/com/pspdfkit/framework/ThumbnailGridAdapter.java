/*
 * Turns the pages of a document, or of an attached native document editor, into thumbnail items
 * for a RecyclerView. Each bind sizes the item from its page size, shows a paper-colored
 * placeholder and adds a PendingThumbnail to a queue ordered by page index. A Handler runs
 * renderNext 100 ms after the latest bind. renderNext renders one queued page on the render
 * scheduler and hands a TransitionBitmapDrawable to ThumbnailRenderSubscriber on the main thread.
 * Whether documentEditor is set decides the page count, page sizes, labels, highlighting and which
 * render request type is built.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.framework.jni.NativeDocumentEditor;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridItemStyle;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridItemView;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridRecyclerView;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridViewHolder;
import com.pspdfkit.framework.views.document.editor.ThumbnailManager;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.utils.Size;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

/**
 * Item ids are plain positions. The render queue and the Handler are shared by binding and
 * rendering, so queue access stays on the thread that owns the Handler.
 */
public class ThumbnailGridAdapter extends RecyclerView.Adapter {
    /**
     * Layout width of every thumbnail. Heights are derived from each page's aspect ratio in
     * onBindViewHolder.
     */
    private final int thumbnailWidth;
    /**
     * Copied from the configuration at construction and passed to both kinds of render request.
     */
    private final ArrayList<AnnotationType> excludedAnnotationTypes;
    /**
     * Only read outside edit mode. Changing it does not rebind, so items already bound keep their
     * current text.
     */
    private boolean usePageLabels;
    private boolean renderAnnotations;

    /**
     * One queued render: the holder to fill, its page and the bitmap size computed at bind time.
     */
    private static final class PendingThumbnail {

        final ThumbnailGridViewHolder holder;
        final int pageIndex;
        final int thumbWidth;
        final int thumbHeight;

        PendingThumbnail(ThumbnailGridViewHolder holder, int pageIndex, int thumbWidth, int thumbHeight) {
            this.holder = holder;
            this.pageIndex = pageIndex;
            this.thumbWidth = thumbWidth;
            this.thumbHeight = thumbHeight;
        }
    }

    private final DocumentSource documentSource;
    private final ThumbnailGridItemStyle itemStyle;
    /**
     * Non-null means edit mode: page count and rotated sizes come from the editor, highlighting is
     * off and sequential numbers replace labels.
     */
    @Nullable
    private NativeDocumentEditor documentEditor;
    private final ThumbnailManager thumbnailManager;
    @NonNull
    private PageRenderConfiguration renderConfig;
    @NonNull
    private final Context context;
    @Nullable
    private final ThumbnailGridRecyclerView.ItemListener itemListener;
    // Pending thumbnails, rendered in ascending page order.
    @NonNull
    private final PriorityQueue<PendingThumbnail> renderQueue = new PriorityQueue<>(15,
            (first, second) -> {
                // Entries for the same page compare as 0, so their polling order is unspecified.
                // Entries belonging to a rebound holder are removed in onBindViewHolder.
                if (first.pageIndex < second.pageIndex) {
                    return -1;
                } else if (first.pageIndex == second.pageIndex) {
                    return 0;
                }
                return 1;
            });

    /**
     * Bound to the looper of the thread that constructs the adapter. It is used to delay and batch
     * calls to renderNext.
     */
    @NonNull
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so that removeCallbacks in onBindViewHolder can cancel the earlier
     * post.
     */
    @NonNull private final Runnable queueRunnable = this::renderNext;

    /**
     * Its contents are replaced in place by setDrawableProviders. It is queried per page only for
     * renders outside edit mode.
     */
    private List<PdfDrawableProvider> drawableProviders = new ArrayList<>();

    /**
     * NO_POSITION (-1) while nothing is highlighted.
     */
    private int highlightedPosition = RecyclerView.NO_POSITION;

    /**
     * Runs on the Handler's thread. It starts at most one render per call and does nothing when
     * the queue is empty.
     */
    final void renderNext() {
        // Take the pending thumbnail with the lowest page index and start rendering it.
        final PendingThumbnail pendingThumb = renderQueue.poll();
        if (pendingThumb != null) {
            final ThumbnailGridViewHolder currentHolder = pendingThumb.holder;
            final int pageIndex = pendingThumb.pageIndex;
            final int thumbWidth = pendingThumb.thumbWidth;
            final int thumbHeight = pendingThumb.thumbHeight;

            // Take existing thumbnail if it is set
            final Drawable itemImg = currentHolder.getItemView().getThumbnailDrawable();
            // Taken before rendering so createPageDrawable can measure how long the render took.
            final long renderStartTime = SystemClock.uptimeMillis();

            // Stored on the holder so a rebind can dispose an unfinished render. Single.defer
            // delays renderThumbnail, and with it the bitmap pool access, until subscription on
            // the render scheduler.
            currentHolder.renderDisposable =
                    //render the page
                    Single.defer(createRenderTask(currentHolder, pageIndex, thumbWidth, thumbHeight))
                    //wrap in drawable
                    .map(toPageMapper(itemImg, renderStartTime))
                    .subscribeOn(AnnotationSupport.getRenderSchedulers().getScheduler())
                    //move back to main thread to paint UI.
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ThumbnailRenderSubscriber(this, currentHolder, pageIndex));
        }
    }

    /**
     * Leaves edit mode. The full rebind takes count, sizes and labels from the document source
     * again, and the kept highlightedPosition is shown again on rebind.
     */
    public void clearDocumentEditor() {
        this.documentEditor = null;
        notifyDataSetChanged();
    }

    /**
     * renderConfig is derived once here, so later changes to the configuration do not reach this
     * adapter.
     */
    @SuppressWarnings("WeakerAccess")
    public ThumbnailGridAdapter(@NonNull Context context, @NonNull DocumentSource documentSource, @NonNull ThumbnailGridItemStyle itemStyle,
                                @Nullable ThumbnailGridRecyclerView.ItemListener listener,
                                @NonNull ThumbnailManager thumbnailManager,
                                @NonNull PdfConfiguration configuration,
                                int thumbnailWidth, boolean usePageLabels, boolean renderAnnotations) {
        this.context = context;
        this.documentSource = documentSource;
        this.itemStyle = itemStyle;
        this.renderConfig = ViewUpdater.createRenderConfiguration(configuration, documentSource);
        this.usePageLabels = usePageLabels;

        this.itemListener = listener;
        this.thumbnailManager = thumbnailManager;
        this.thumbnailWidth = thumbnailWidth;
        this.excludedAnnotationTypes = new ArrayList<>(configuration.getExcludedAnnotationTypes());
        this.renderAnnotations = renderAnnotations;
    }

    @Override
    public int getItemCount() {
        // Follows the editor while editing, so inserted or removed pages change the count.
        return documentEditor == null ? documentSource.getPageCount() : documentEditor.getPageCount();
    }

    @Override
    public long getItemId(int position) {
        // An id is the position itself, so it does not follow a page whose position changes.
        return position;
    }

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailGridViewHolder thumbGridHolder = (ThumbnailGridViewHolder) holder;

        //don't continue drawing this item
        Iterator<PendingThumbnail> iterator = renderQueue.iterator();
        while (iterator.hasNext()) {
            final PendingThumbnail next = iterator.next();
            final ThumbnailGridViewHolder itemHolder = next.holder;
            if (itemHolder == thumbGridHolder) {
                iterator.remove();
            }
        }
        // Also stops a render already subscribed for this holder, then clears the field.
        Preconditions.dispose(thumbGridHolder.renderDisposable);
        thumbGridHolder.renderDisposable = null;

        ThumbnailGridItemView itemView = thumbGridHolder.getItemView();
        final boolean isEditing = this.documentEditor != null;

        // Shows the 1-based position, so position 0 shows "1".
        if (isEditing || !usePageLabels) {
            itemView.setItemLabelText(String.valueOf(position + 1));
        } else {
            final String text = documentSource.getPageLabel(position, true);
            itemView.setItemLabelText(text);
        }
        itemView.setItemLabelStyle(itemStyle.itemLabelStyle);
        itemView.setItemLabelBackground(itemStyle.itemLabelBackground);
        // Highlighting appears only outside edit mode.
        itemView.setHighlighted(!isEditing && position == this.highlightedPosition);

        // In edit mode the editor's rotated page size is used instead of the source page size.
        final Size pageSize = isEditing ? documentEditor.getRotatedPageSize(position) : documentSource.getPageSize(position);
        //some pages may not be dimensioned
        if (pageSize.width == 0 || pageSize.height == 0) {
            // Such pages get a plain white drawable. They are not queued for rendering, and their
            // layout params stay as they are.
            itemView.setThumbnailDrawable(new ColorDrawable(Color.WHITE));
        } else {
            // Fit the page to the thumbnail width.
            int thumbWidth = thumbnailWidth;
            // For a 600 by 800 page and thumbnailWidth 150: fittedHeight = 800 / 600 * 150 = 200.
            int fittedHeight = (int) (pageSize.height / pageSize.width * thumbnailWidth);
            int thumbHeight;

            // The cast in fittedHeight can truncate. For a 612 by 792 page it gives 194, so 194 /
            // 792 < 150 / 612 and the width is recomputed as 194 / 792 * 612 = 149.9, giving
            // thumbWidth 149 and thumbHeight 194. For the 600 by 800 page both ratios are 0.25, so
            // the else branch gives thumbHeight 200 and thumbWidth stays 150.
            if ((fittedHeight / pageSize.height) < (thumbnailWidth / pageSize.width)) {
                // Keep the fitted height and adjust the width to it.
                thumbWidth = (int) ((double) fittedHeight / pageSize.height * pageSize.width);
                thumbHeight = fittedHeight;
            } else {
                thumbHeight = (int) ((double) thumbnailWidth / pageSize.width * pageSize.height);
            }

            //have to spec exact size
            final ViewGroup.LayoutParams layoutParams = itemView.getThumbnailView().getLayoutParams();

            // Layout is changed only when it differs from the computed bitmap size. The view
            // itself is always sized thumbnailWidth by fittedHeight, while the bitmap later uses
            // thumbWidth by thumbHeight.
            if (layoutParams.width != thumbWidth || layoutParams.height != thumbHeight) {
                // Always set width to thumbnailWidth to work with RecyclerViews scroll bar,
                // and for animated scrolling ( calls computeHorizontalScrollExtent() ).
                layoutParams.width = thumbnailWidth;
                layoutParams.height = fittedHeight;
                itemView.getThumbnailView().setLayoutParams(layoutParams);
            }

            // Show the paper color as a placeholder until the page is rendered.
            final int paperColor = renderConfig.invertColors ? ViewUpdater.invertColor(renderConfig.paperColor) : renderConfig.paperColor;
            // Placeholder sized to the view. The paper color is inverted whenever renderConfig
            // inverts colors.
            itemView.setThumbnailDrawable(new PlaceholderDrawable(paperColor, thumbnailWidth, fittedHeight));
            // Accessibility text uses the 1-based page number.
            final String pageText = ViewUpdater.getString(context, R.string.pspdf__page_with_number, itemView, position + 1);

            itemView.setContentDescription(pageText);
            // Tags the item view with its position.
            itemView.setTag(position);

            //queue a new item
            renderQueue.add(new PendingThumbnail(thumbGridHolder, position, thumbWidth, thumbHeight));

            // Restart the delayed render so that rapid rebinds while scrolling are batched.
            this.handler.removeCallbacks(queueRunnable);
            // renderNext only runs once 100 ms pass with no further bind.
            this.handler.postDelayed(queueRunnable, 100);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same view type. The listener and thumbnailManager are passed to each
        // holder.
        ThumbnailGridItemView itemView = new ThumbnailGridItemView(context);
        return new ThumbnailGridViewHolder(itemView, itemListener, thumbnailManager);
    }


    /**
     * Stops any animation on the item view when it leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        //stop animation
        holder.itemView.clearAnimation();
    }

    /**
     * Wrapped in a Callable so Single.defer calls renderThumbnail only at subscription, on the
     * render scheduler.
     */
    @NonNull
    private Callable<SingleSource<? extends Bitmap>> createRenderTask(final ThumbnailGridViewHolder currentHolder, final int pageIndex, final int thumbWidth, final int thumbHeight) {
        return () -> renderThumbnail(currentHolder, thumbWidth, thumbHeight, pageIndex);
    }

    /**
     * Marks a page (with the specified page index) as "active", i.e. highlighted.
     *
     * @param pageIndex The index of the page to highlight.
     */
    public void highlightPage(@IntRange(from = 0) int pageIndex, @NonNull RecyclerView parent) {
        // The highlight index is still updated by no call here while editing, so the earlier
        // highlight is kept for after edit mode.
        if (this.documentEditor != null) {
            //don't allow highlighting in edit mode
            return;
        }
        boolean refresh = true;
        // Highlighting the page that is already highlighted does nothing; NO_POSITION means no highlight.
        if (this.highlightedPosition > RecyclerView.NO_POSITION && pageIndex == this.highlightedPosition) {
            refresh = false;
        }

        // Only visible children at the new or the old position are updated directly. Items bound
        // later read highlightedPosition in onBindViewHolder. Moving from 3 to 5 unhighlights
        // child 3 and highlights child 5.
        if (refresh) {
            final int oldHighlighted = this.highlightedPosition;
            this.highlightedPosition = pageIndex;

            for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
                View childView = parent.getChildAt(i);
                int childAdapterPosition = parent.getChildAdapterPosition(childView);
                if (childAdapterPosition == pageIndex || childAdapterPosition == oldHighlighted) {
                    ThumbnailGridViewHolder viewHolder = (ThumbnailGridViewHolder) parent.getChildViewHolder(childView);
                    viewHolder.getItemView().setHighlighted(childAdapterPosition == pageIndex);
                }
            }
        }
    }


    /**
     * Set to {@code true} to display page labels in the grid, {@code false} to display 1-based sequential page numbers.
     */
    public void setUsePageLabels(boolean shouldUsePageLabels) {
        // No rebind is issued, so the new setting shows only as items are bound again.
        usePageLabels = shouldUsePageLabels;
    }

    /**
     * Enters edit mode without notifying the adapter, so items show editor data once they are
     * rebound. highlightedPosition itself is kept, so clearDocumentEditor restores the highlight.
     */
    public void setDocumentEditor(@NonNull NativeDocumentEditor documentEditor, @NonNull RecyclerView parent) {
        this.documentEditor = documentEditor;
        // Highlighting is disabled while editing, so clear the current highlight.
        if (highlightedPosition > RecyclerView.NO_POSITION) {
            // Only a holder currently laid out at that position is reachable. Other items get the
            // unhighlighted state when bound in edit mode.
            final ThumbnailGridViewHolder viewHolder = (ThumbnailGridViewHolder) parent.findViewHolderForLayoutPosition(highlightedPosition);
            if (viewHolder != null) {
                viewHolder.getItemView().setHighlighted(false);
            }
        }
    }

    /**
     * Runs on the render scheduler after rendering. itemImg is the drawable shown before the
     * render and is passed on with the new bitmap.
     */
    @NonNull
    private Function<Bitmap, TransitionBitmapDrawable> toPageMapper(final Drawable itemImg, final long renderStartTime) {
        return bitmap -> createPageDrawable(renderStartTime, itemImg, bitmap);
    }

    private TransitionBitmapDrawable createPageDrawable(long renderStartTime, Drawable itemImg, Bitmap bitmap) throws Exception {
        // A render taking more than 50 ms after renderNext started it is flagged as slow. The flag
        // and the previous drawable go to TransitionBitmapDrawable.
        final boolean isSlowRendering = SystemClock.uptimeMillis() - renderStartTime > 50;
        return new TransitionBitmapDrawable(context.getResources(), bitmap, itemImg, isSlowRendering);
    }


    /**
     * Recycles the holder's previous bitmap and renders the page into a new one.
     */
    @SuppressWarnings("RedundantThrows")
    private SingleSource renderThumbnail(ThumbnailGridViewHolder holder, int thumbWidth, int thumbHeight, int pageIndex) throws Exception
    {
        // The holder's previous bitmap returns to the pool before a new one is obtained at the
        // size chosen in onBindViewHolder.
        AnnotationSupport.getBitmapPool().recycle(holder.bitmap);
        holder.bitmap = AnnotationSupport.getBitmapPool().obtain(thumbWidth, thumbHeight);
        // Read once so the null check and the request use the same editor even if the field
        // changes meanwhile.
        final NativeDocumentEditor editor = this.documentEditor;
        // Edit mode builds an EditedPageRenderRequest with priority 10, with no overlay drawables
        // and no background color.
        if (editor == null) {
            // Outside edit mode the request uses priority 5, a transparent background and overlay
            // drawables from the providers.
            PageRenderRequest.Builder builder = new PageRenderRequest.Builder(documentSource, pageIndex)
                    .priority(5)
                    .renderConfiguration(renderConfig)
                    .bitmap(holder.bitmap)
                    .width(holder.bitmap.getWidth())
                    .height(holder.bitmap.getHeight())
                    .backgroundColor(Color.TRANSPARENT)
                    .excludedAnnotationTypes(excludedAnnotationTypes);
            // Add overlay drawables
            builder.drawables(getDrawables(pageIndex)).renderAnnotations(renderAnnotations);

            return PageRenderer.render(builder.build());
        } else {
            // In edit mode, render through the native document editor.
            return PageRenderer.render(new EditedPageRenderRequest.Builder(documentSource, pageIndex, editor)
                    .priority(10)
                    .renderConfiguration(renderConfig)
                    .bitmap(holder.bitmap)
                    .width(holder.bitmap.getWidth())
                    .height(holder.bitmap.getHeight())
                    .excludedAnnotationTypes(excludedAnnotationTypes)
                    .renderAnnotations(renderAnnotations).build());
        }
    }

    /**
     * Collects each provider's drawables for the page in provider order. Null or empty results are
     * skipped, and the list is empty when there are no providers.
     */
    private List<Drawable> getDrawables(int pageIndex) {
        List<Drawable> drawables = new ArrayList<>();
        if (documentSource != null) {
            for (PdfDrawableProvider provider : drawableProviders) {
                final List currentDrawables = provider.getDrawablesForPage(context, documentSource, pageIndex);
                if (currentDrawables != null && !currentDrawables.isEmpty()) {
                    drawables.addAll(currentDrawables);
                }
            }
        }
        return drawables;
    }

    /**
     * @return whether the adapter is rendering page annotations.
     */
    public boolean getRenderAnnotations() {
        return renderAnnotations;
    }

    /**
     * Sets whether the adapter is rendering page annotations.
     * @param renderAnnotations Whether to use the page annotations in rendering.
     */
    public void setRenderAnnotations(boolean renderAnnotations) {
        // Applies to renders started after the call, and no rebind is issued.
        this.renderAnnotations = renderAnnotations;
    }

    /**
     * Copies the new providers into the existing list, then rebinds every item so their overlays
     * are rendered.
     */
    public void setDrawableProviders(@NonNull List<PdfDrawableProvider> drawableProviders) {
        this.drawableProviders.clear();
        this.drawableProviders.addAll(drawableProviders);
        notifyDataSetChanged();
    }

}
