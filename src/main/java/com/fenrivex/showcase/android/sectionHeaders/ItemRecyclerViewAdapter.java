/*
 * Shows one section's visible documents as cards in a RecyclerView and turns taps on those cards
 * into opening, downloading, deleting or buying a PDF. The section's layout group string picks one
 * of three cell layouts, and binding sizes each card from the screen metrics and the document's
 * cover size. Click handlers capture the document and its views at bind time and route through
 * downloadFunctionality, openOrDownloadPdf and downloadFile; a DownloadFileTask later calls
 * getFilePath, which refreshes the fragment and both adapters. Purchases run in two steps:
 * lastProductToBuyId is set before getProductDetails, and productDetailsListener buys the matching
 * SKU and clears it. Each document's currently-downloading flag keeps a second tap from starting a
 * second download of the same document.
 */
package com.fenrivex.showcase.android.sectionHeaders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.fragments.DocumentsFragment;
import com.fenrivex.showcase.android.global.AlertDialogs;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.utils.ViewUtils;
import com.fenrivex.showcase.android.imageLoader.Utils;
import com.fenrivex.showcase.android.interfaces.CurrentPdfDownloadInterface;
import com.fenrivex.showcase.android.interfaces.DownloadFileInterface;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.Subscription_pojo;
import com.fenrivex.showcase.android.serverHandler.DownloadFileTask;

import java.util.List;

/**
 * Adapter for the documents of one section, nested inside a SectionRecyclerViewAdapter row; it is
 * also the download callback target for the tasks it starts, through both implemented interfaces.
 */
@SuppressLint("RestrictedApi")
public class ItemRecyclerViewAdapter extends RecyclerView.Adapter implements DownloadFileInterface, CurrentPdfDownloadInterface {

    /**
     * View type codes returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder; the three values must stay distinct.
     */
    final public int COVER_ONLY = 1;
    final public int COVER_TITLE = 2;
    final public int COVER_TITLE_TEXT = 3;
    SectionRecyclerViewAdapter sectionRecyclerViewAdapter;
    private BillingProvider billingProvider;
    /**
     * Product id whose SKU details are awaited; set right before each getProductDetails call and
     * reset to null by productDetailsListener once a matching SKU starts a purchase.
     */
    private String lastProductToBuyId;
    Context context;
    Activity activity;
    DocumentsFragment documentFragment;
    AutofitRecyclerView autofitRecyclerView;
    Section_pojo section_pojo;
    /**
     * Passed on to Global_function.getPdfFilePath when a download finishes.
     */
    int pos;
    /**
     * Static, so it is shared by every adapter instance and holds only the task started most
     * recently; each new download overwrites it.
     */
    public static DownloadFileTask downloadFileTask;


    /**
     * section_pojo supplies both the layout group that picks the cell type and the
     * visible-document list that the adapter binds.
     */
    public ItemRecyclerViewAdapter(Activity activity, Context context, DocumentsFragment documentFragment, Section_pojo section_pojo, BillingProvider billingProvider, SectionRecyclerViewAdapter sectionRecyclerViewAdapter, AutofitRecyclerView autofitRecyclerView, int pos) {
        this.context = context;
        this.activity = activity;
        this.section_pojo = section_pojo;
        this.autofitRecyclerView = autofitRecyclerView;
        this.sectionRecyclerViewAdapter = sectionRecyclerViewAdapter;
        this.documentFragment = documentFragment;
        this.pos = pos;
        this.billingProvider = billingProvider;
    }


    /**
     * The type depends only on the section, so every position in this adapter gets the same type.
     * An unknown group, for example "grid", is rewritten to "cover_only" and gives 1, so the later
     * string checks in layoutContainerView, layoutCoverView and setImageView see the same group
     * the cell was built for.
     */
    @Override
    public int getItemViewType(int position) {
        switch (section_pojo.getLayout_group()) {
            case "cover_title":
                return COVER_TITLE;
            case "cover_title_text":
                return COVER_TITLE_TEXT;
            case "cover_only":
                return COVER_ONLY;
            default:
                section_pojo.setLayout_group("cover_only");
                return COVER_ONLY;
        }
    }

    /**
     * The default branch cannot be reached with the values getItemViewType returns, but it falls
     * back to the title-and-text layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case COVER_ONLY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_only_view, parent, false);
                return new CoverOnlyCellViewHolder(view);
            case COVER_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_title_view, parent, false);
                return new CoverTitleCellViewHolder(view);
            case COVER_TITLE_TEXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_title_text_view, parent, false);
                return new CoverTitleTextCellViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_title_text_view, parent, false);
                return new CoverTitleTextCellViewHolder(view);
        }
    }

    /**
     * Reads the document from getVisibleDocuments, the same list getItemCount sizes, so position
     * is always in range while that list is unchanged. A null entry leaves the holder showing
     * whatever it was last bound to. The view locals start as null because each layout holds only
     * some of the views; the shared calls after the switch then receive null for those the layout
     * lacks, for example tv_title in the cover-only cell.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Documents_pojo documents_pojo = section_pojo.getVisibleDocuments().get(position);
        if (documents_pojo != null) {
            ImageView iv_pdf = null;
            ProgressBar progressBar = null;
            SansOpenBold tv_title = null;
            SansOpenRegularText tv_download_delete = null;
            SansOpenRegularText tv_download_preview = null;
            SansOpenRegularText tv_description = null;
            FontAwesome fa_reload = null;
            SansOpenRegularText tv_notification = null;
            SansOpenRegularText tv_delete = null;
            RelativeLayout ll_width = null;
            LinearLayout ll_buttons = null;
            // The holder casts below rely on the holder having been created by onCreateViewHolder
            // for this same view type.
            switch (getItemViewType(position)) {
                case COVER_ONLY:
                    final CoverOnlyCellViewHolder coverOnlyHolder = (CoverOnlyCellViewHolder) holder;
                    iv_pdf = coverOnlyHolder.iv_pdf;
                    progressBar = coverOnlyHolder.progressBar;
                    tv_notification = coverOnlyHolder.tv_notification;
                    fa_reload = coverOnlyHolder.fa_reload;
                    ll_width = coverOnlyHolder.ll_width;
                    // Cover-only cells have no price text, so null is passed where the other
                    // layouts would pass a view.
                    Global_function.updatePrice(documents_pojo, null, billingProvider);
                    // A new listener is made on every bind so a recycled holder never keeps the
                    // document of its previous position.
                    iv_pdf.setOnClickListener(new CoverOnlyEventHandler(documents_pojo, coverOnlyHolder.progressBar, iv_pdf));
                    Global_function.updateView(documents_pojo, progressBar, null, null, null, billingProvider);
                    Global_function.setImageView(section_pojo.getLayout_group(), documents_pojo, iv_pdf, 0, "cover_only");
                    // Runs after updateView so the width set on the progress bar here is the last
                    // layout change it gets during binding.
                    updateCoverOnlyViews(documents_pojo, progressBar);
                    break;
                case COVER_TITLE:
                    final CoverTitleCellViewHolder coverTitleHolder = (CoverTitleCellViewHolder) holder;
                    tv_title = coverTitleHolder.tv_title;
                    iv_pdf = coverTitleHolder.iv_pdf;
                    progressBar = coverTitleHolder.progressBar;
                    tv_download_delete = coverTitleHolder.tv_download_delete;
                    tv_download_preview = coverTitleHolder.tv_download_preview;
                    tv_delete = coverTitleHolder.tv_delete;
                    fa_reload = coverTitleHolder.fa_reload;
                    tv_notification = coverTitleHolder.tv_notification;
                    ll_width = coverTitleHolder.ll_width;
                    ll_buttons = coverTitleHolder.ll_buttons_view;
                    // All four handlers share the same views and differ in the action code: 0 for
                    // a cover tap, 1 download, 2 preview, 3 delete. The preview flag is the
                    // document's own for the cover, true for the preview button and false for the
                    // rest; a true flag sends the click straight into the seven-argument
                    // downloadFunctionality.
                    iv_pdf.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 0, iv_pdf, tv_download_delete, documents_pojo.isPreviewButton(), tv_download_preview, tv_delete));
                    tv_download_delete.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 1, iv_pdf, tv_download_delete, false, tv_download_preview, tv_delete));
                    tv_download_preview.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 2, iv_pdf, tv_download_delete, true, tv_download_preview, tv_delete));
                    tv_delete.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 3, iv_pdf, tv_download_delete, false, tv_download_preview, tv_delete));
                    Global_function.setImageView(section_pojo.getLayout_group(), documents_pojo, iv_pdf, R.id.tv_layout_title, "cover_title");
                    // updateView must run before updateViews, because updateViews counts buttons
                    // by their current visibility; in the other order the weights would come from
                    // the previous binding's visibilities.
                    Global_function.updateView(documents_pojo, progressBar, tv_download_delete, tv_download_preview, tv_delete, billingProvider);
                    tv_title.setText(documents_pojo.getDocument_title());
                    updateViews(documents_pojo, ll_buttons, progressBar, tv_download_delete, tv_delete, tv_download_preview);
                    break;
                case COVER_TITLE_TEXT:
                    final CoverTitleTextCellViewHolder coverTitleTextHolder = (CoverTitleTextCellViewHolder) holder;
                    iv_pdf = coverTitleTextHolder.iv_pdf;
                    tv_download_delete = coverTitleTextHolder.tv_download_delete;
                    tv_download_preview = coverTitleTextHolder.tv_download_preview;
                    progressBar = coverTitleTextHolder.progressBar;
                    tv_title = coverTitleTextHolder.tv_title;
                    tv_delete = coverTitleTextHolder.tv_delete;
                    tv_description = coverTitleTextHolder.tv_description;
                    tv_notification = coverTitleTextHolder.tv_notification;
                    fa_reload = coverTitleTextHolder.fa_reload;
                    ll_width = coverTitleTextHolder.ll_width;
                    ll_buttons = coverTitleTextHolder.ll_download_button;
                    tv_title.setText(documents_pojo.getDocument_title());
                    tv_description.setText(documents_pojo.getDocument_description());
                    // Same handler wiring as the cover-and-title cell, so both layouts react to
                    // taps in the same way.
                    iv_pdf.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 0, iv_pdf, tv_download_delete, documents_pojo.isPreviewButton(), tv_download_preview, tv_delete));
                    tv_download_delete.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 1, iv_pdf, tv_download_delete, false, tv_download_preview, tv_delete));
                    tv_download_preview.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 2, iv_pdf, tv_download_delete, true, tv_download_preview, tv_delete));
                    tv_delete.setOnClickListener(new CoverTitleEventHandler(documents_pojo, progressBar, 3, iv_pdf, tv_download_delete, false, tv_download_preview, tv_delete));
                    Global_function.updateView(documents_pojo, progressBar, tv_download_delete, tv_download_preview, tv_delete, billingProvider);
                    Global_function.setImageView(section_pojo.getLayout_group(), documents_pojo, iv_pdf, R.id.tv_layout_title, "cover_title_text");
                    // Lets a long description scroll inside its fixed-height card instead of being
                    // cut off.
                    tv_description.setVerticalScrollBarEnabled(true);
                    tv_description.setMovementMethod(new ScrollingMovementMethod());
                    // Keep the parent list from stealing drags while an overflowing description is scrolled
                    tv_description.setOnTouchListener((v, event) -> {
                        boolean isTextOverflowing = false;
                        TextView textView = (TextView) v;
                        // Overflow is estimated as line count times line height against the view
                        // height; for example 8 lines of 40 px give 320, which is more than a 200
                        // px view, so the text counts as overflowing.
                        if ((textView.getLineCount() * textView.getLineHeight()) > v.getHeight()) {
                            isTextOverflowing = true;
                        }
                        // Only a drag over overflowing text keeps the parent list from
                        // intercepting; on any other event interception is allowed again, so the
                        // list still scrolls when the touch starts on a short description.
                        if (event.getAction() == MotionEvent.ACTION_MOVE && isTextOverflowing) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // Returning false leaves the event to the movement method, which does the
                        // actual text scrolling.
                        return false;
                    });
                    break;
            }
            // These steps run for every layout after the per-type setup; tv_title is null here for
            // cover-only cells.
            Global_function.updatePublicationTextColors(tv_title, null, section_pojo.getSection_id());
            Global_function.updateBadgesView(documents_pojo, fa_reload, tv_notification);
            // The container width is set first, then the cover size inside it.
            layoutContainerView(section_pojo, ll_width, documents_pojo);
            layoutCoverView(iv_pdf, documents_pojo);
        }
    }

    /**
     * setCoverSize returns a "WxH" string and only the width part is used; for "240x320" the
     * progress bar becomes 240 px wide. The progress bar must sit in a RelativeLayout, because its
     * layout params are cast to that type.
     */
    private void updateCoverOnlyViews(Documents_pojo documents_POJO, ProgressBar
            progressBar) {
        boolean screenValue = Global_function.getScreenValue(section_pojo.getLayout_group());
        String[] split = Global_function.setCoverSize(documents_POJO.getDocument_id(), this.activity, documents_POJO.getCover_size(), screenValue).split("x");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = Integer.parseInt(split[0]);
        progressBar.setLayoutParams(params);
    }

    /**
     * Sets the button row's weight sum to the number of visible buttons so each one gets an equal
     * share; with two visible the sum is 2 and each weight-1 button gets half. With none visible
     * the sum is 0, which LinearLayout treats as the total of its children's weights.
     */
    private void updateViews(Documents_pojo documents_POJO, LinearLayout
            linearLayout, ProgressBar progressBar, SansOpenRegularText
                                     tv_download, SansOpenRegularText tv_delete, SansOpenRegularText
                                     tv_preview) {
        boolean screenValue = Global_function.getScreenValue(section_pojo.getLayout_group());
        String[] split = Global_function.setCoverSize(documents_POJO.getDocument_id(), this.activity, documents_POJO.getCover_size(), screenValue).split("x");
        int coverWidth = Integer.parseInt(split[0]);
        int visibleButtons = 0;
        if (tv_download.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (tv_delete.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (tv_preview.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // The row fills the cell before the weights split it.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayout.setWeightSum(visibleButtons);
        linearLayout.setLayoutParams(params);
        // Zero width with weight 1 is the usual LinearLayout pattern for widths taken from the
        // weights rather than from the content.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(buttonParams);
        // downloadParams is a copy, so only the download button gets the 10 px right margin.
        downloadParams.rightMargin = 10;
        tv_download.setLayoutParams(downloadParams);
        tv_preview.setLayoutParams(buttonParams);
        tv_delete.setLayoutParams(buttonParams);
        // The progress bar is made as wide as the cover, using the width parsed from setCoverSize
        // above.
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        progressParams.width = coverWidth;
        progressBar.setLayoutParams(progressParams);
    }

    /**
     * Click handler for the cover and the three buttons of the titled layouts; it holds the views
     * and the document captured when the cell was bound, and downloadOpen is the action code (0
     * cover, 1 download, 2 preview, 3 delete).
     */
    private class CoverTitleEventHandler implements View.OnClickListener {
        Documents_pojo documents_pojo;
        int downloadOpen;
        ImageView imageView;
        ProgressBar progressBar;
        SansOpenRegularText tv_download_delete, tv_download_preview, tv_delete;
        boolean isPreviewButton;

        public CoverTitleEventHandler(Documents_pojo documents_pojo, ProgressBar progressBar, int downloadOpen, ImageView imageView, SansOpenRegularText tv_download_delete, boolean isPreviewButton, SansOpenRegularText tv_download_preview, SansOpenRegularText tv_delete) {
            this.documents_pojo = documents_pojo;
            this.progressBar = progressBar;
            this.downloadOpen = downloadOpen;
            this.imageView = imageView;
            this.tv_download_delete = tv_download_delete;
            this.isPreviewButton = isPreviewButton;
            this.tv_download_preview = tv_download_preview;
            this.tv_delete = tv_delete;
        }

        @Override
        public void onClick(View view) {
            // A set preview flag skips the availability checks and passes the text views on, so
            // the download path can change their visibility.
            if (isPreviewButton)
                downloadFunctionality(documents_pojo, progressBar, downloadOpen, imageView, tv_download_delete, tv_download_preview, tv_download_delete);
            else if (!documents_pojo.isPreviewButton() && downloadOpen == 0) {
                if (Global_function.checkFileAvailableForDownloadOrNot(documents_pojo, activity, billingProvider)) {
                    if (documents_pojo.isDownloadable()) {
                        downloadFunctionality(documents_pojo, progressBar, downloadOpen, imageView);
                    } else {
                        if (Global_function.getValue(documents_pojo.getPdf_path())) {
                            downloadFunctionality(documents_pojo, progressBar, downloadOpen, imageView);
                        } else if (documents_pojo.getPricingType() != null) {
                            lastProductToBuyId = documents_pojo.getGp_product_id();
                            billingProvider.getProductDetails(lastProductToBuyId, Utils.getProductType(documents_pojo.getPricingType(), documents_pojo.getGp_product_id()), productDetailsListener);
                        }
                    }
                } else if ((documents_pojo.getPricingType() != null) && (documents_pojo.getPricingType().equals(Commons.SUBSCRIPTIONS))) {
                    openOrDownloadPdf(documents_pojo, progressBar, imageView, null, null, null);
                } else if ((documents_pojo.getPricingType() != null) && (documents_pojo.getPricingType().equals("purchase"))) {
                    lastProductToBuyId = documents_pojo.getGp_product_id();
                    billingProvider.getProductDetails(lastProductToBuyId, Utils.getProductType(documents_pojo.getPricingType(), documents_pojo.getGp_product_id()), productDetailsListener);
                }
            } else {
                if (Global_function.checkFileAvailableForDownloadOrNot(documents_pojo, activity, billingProvider))
                    downloadFunctionality(documents_pojo, progressBar, downloadOpen, imageView);
                else {
                    tryToPurchase(documents_pojo);
                }
            }
        }
    }

    /**
     * Records the product id first so productDetailsListener can match the reply. A priced
     * "purchase" document asks for its own id; a subscription document whose id is null or empty
     * uses the id of its subscription instead. Any other pricing type sends no request, although
     * lastProductToBuyId is still set.
     */
    private void tryToPurchase(Documents_pojo mDocumentsPOJO) {
        lastProductToBuyId = mDocumentsPOJO.getGp_product_id();
        if ((mDocumentsPOJO.getPrice() != null && mDocumentsPOJO.getPricingType().equals("purchase"))) {
            String mGooglePlay_product_idPurchase;
            mGooglePlay_product_idPurchase = lastProductToBuyId;
            billingProvider.getProductDetails(mGooglePlay_product_idPurchase,Utils.getProductType(mDocumentsPOJO.getPricingType(),mDocumentsPOJO.getGp_product_id()), productDetailsListener);
        } else if ((mDocumentsPOJO.getPricingType().equals(Commons.SUBSCRIPTIONS))) {
            if (lastProductToBuyId == null || lastProductToBuyId.length() == 0) {
                Subscription_pojo mSubscriptionPOJO = Global_function.getSubscriptionForDocument(mDocumentsPOJO);
                lastProductToBuyId = mSubscriptionPOJO.getGp_product_id();
            }
            // The product type is still derived from the document's own product id, even when
            // lastProductToBuyId came from the subscription.
            billingProvider.getProductDetails(lastProductToBuyId, Utils.getProductType(mDocumentsPOJO.getPricingType(), mDocumentsPOJO.getGp_product_id()), productDetailsListener);
        }
    }

    /**
     * The document id goes into the shared doc_ids_list on every call, even when a running
     * download makes the rest a no-op. Code 1 opens or downloads only if the product is bought,
     * subscribed (by the document's id, or else by its subscription's id) or has a pricing type
     * that allows downloading, and otherwise tries to purchase; code 2 always downloads; code 3
     * deletes only when a PDF path is set.
     */
    private void downloadFunctionality(Documents_pojo documents_pojo, ProgressBar progressBar, int downloadOpen, ImageView imageView, SansOpenRegularText tv_download, SansOpenRegularText tv_preview, SansOpenRegularText tv_delete) {
        SectionRecyclerViewAdapter.doc_ids_list.add(documents_pojo.getDocument_id());
        if (!documents_pojo.isCurrentlyDownloading()) {
            switch (downloadOpen) {
                case 0:
                    openOrDownloadPdf(documents_pojo, progressBar, imageView, tv_download, tv_preview, tv_delete);
                    break;
                case 1:
                    boolean isPurchased = billingProvider.isPurchasedInGooglePLay(documents_pojo.getGp_product_id());
                    boolean isSubscribed = false;
                    if ((documents_pojo.getGp_product_id() != null) && (documents_pojo.getGp_product_id().length() != 0)) {
                        isSubscribed = billingProvider.isSubscribedInGooglePLay(documents_pojo.getGp_product_id());
                    } else {
                        Subscription_pojo subscriptionFroDocument = Global_function.getSubscriptionForDocument(documents_pojo);
                        if (subscriptionFroDocument != null) {
                            isSubscribed = billingProvider.isSubscribedInGooglePLay(subscriptionFroDocument.getGp_product_id());
                        }
                    }
                    if (isPurchased || isSubscribed || documents_pojo.hasDownloadAvailablePricingType()) {
                        openOrDownloadPdf(documents_pojo, progressBar, imageView, tv_download, tv_preview, tv_delete);
                    } else {
                        tryToPurchase(documents_pojo);
                    }
                    break;
                case 2:
                    downloadFile(progressBar, documents_pojo, imageView, tv_download, tv_preview, tv_delete);
                    break;
                case 3:
                    if ((documents_pojo.getPdf_path() != null) && (documents_pojo.getPdf_path().length() != 0))
                        Global_function.deleteFileHeader(documents_pojo, activity, this, sectionRecyclerViewAdapter);
                    break;
            }
        }
    }

    /**
     * A local PDF, as judged by getValue on its path, is opened; otherwise it is downloaded. The
     * last three arguments are used by position: callers pass the download, preview and delete
     * views, and they reach downloadFile in that same order whatever the parameter names say. The
     * button-updating download is used only when all three are non-null.
     */
    private void openOrDownloadPdf(@NonNull Documents_pojo document, @NonNull ProgressBar status,
                                   @NonNull ImageView image,
                                   @Nullable SansOpenRegularText download,
                                   @Nullable SansOpenRegularText delete,
                                   @Nullable SansOpenRegularText open) {
        if (Global_function.getValue(document.getPdf_path()))
            openPdf(document, status, image);
        else {
            if (download != null && delete != null && open != null)
                downloadFile(status, document, image, download, delete, open);
            else
                downloadFile(status, document, image);
        }
    }

    /**
     * Passes this adapter as the callback object for the opened PDF.
     */
    private void openPdf(@NonNull Documents_pojo document, @Nullable ProgressBar status, @NonNull ImageView image) {
        Global_function.openPdfHeader(this.activity, document, 0, status, image, this);
    }

    /**
     * The network check comes first and the downloading flag is set before the task starts, so a
     * second tap during a download starts nothing. The thread pool executor lets several documents
     * download at once instead of queuing on AsyncTask's default serial executor. Download and
     * preview views are hidden for downloadable documents and shown otherwise. If both preview and
     * delete views are given, the preview view ends up hidden and the document's preview flag ends
     * up false, because the delete branch runs last.
     */
    private void downloadFile(ProgressBar mProgessBar, Documents_pojo mDocumentPOJO,
                              ImageView mImageView, SansOpenRegularText tv_download, SansOpenRegularText tv_preview, SansOpenRegularText tv_delete) {
        if (Global_function.isNetworkAvailable(activity)) {
            if (!mDocumentPOJO.isCurrentlyDownloading()) {
                mDocumentPOJO.setCurrentlyDownloading(true);
                downloadFileTask = new DownloadFileTask(activity, this, mProgessBar, mDocumentPOJO, mImageView, this);
                downloadFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Global_function.visibilityVisible(mProgessBar);
                if (tv_download != null) {
                    if (mDocumentPOJO.isDownloadable()){
                        Global_function.visibilityHide(tv_download);
                    }else {
                        Global_function.visibilityVisible(tv_download);
                    }
                }
                if (tv_preview != null) {
                    if (mDocumentPOJO.isDownloadable())
                        Global_function.visibilityHide(tv_preview);
                    else
                        Global_function.visibilityVisible(tv_preview);
                    mDocumentPOJO.setPreviewButton(true);
                }
                if (tv_delete != null) {
                    Global_function.visibilityHide(tv_preview);
                    mDocumentPOJO.setPreviewButton(false);
                }
            }
        } else {
            // Without a network only a localized toast is shown; no flag or view is changed, so
            // the user can tap again.
            AlertDialogs.getToastMessage(activity, Global_function.getLanguageText("internet_connection"));
        }
    }

    /**
     * Click handler for cover-only cells, which have no buttons, so the cover tap alone must
     * choose between opening, downloading and buying.
     */
    public class CoverOnlyEventHandler implements View.OnClickListener {
        Documents_pojo documents_pojo;
        ProgressBar pb_normals;
        ImageView iv_pdf;

        public CoverOnlyEventHandler(Documents_pojo documents_pojo, ProgressBar pb_normals, ImageView iv_pdf) {
            this.documents_pojo = documents_pojo;
            this.pb_normals = pb_normals;
            this.iv_pdf = iv_pdf;
        }

        @Override
        public void onClick(View view) {
            // Recorded in the shared list before any check, even when the tap ends up doing
            // nothing.
            SectionRecyclerViewAdapter.doc_ids_list.add(documents_pojo.getDocument_id());
            if (Global_function.checkFileAvailableForDownloadOrNot(documents_pojo, activity, billingProvider)) {
                if (!documents_pojo.isCurrentlyDownloading()) {
                    if (Global_function.getValue(documents_pojo.getPdf_path())) {
                        openPdf(documents_pojo, pb_normals, iv_pdf);
                    } else if (documents_pojo.isDownloadable()) {
                        // The cover is made unclickable only when a network is present, because
                        // only then does downloadFile start a task; without one it shows a toast
                        // and the cover stays tappable for a retry.
                        if (Global_function.isNetworkAvailable(activity))
                            iv_pdf.setClickable(false);
                        downloadFile(pb_normals, documents_pojo, iv_pdf);
                    } else {
                        // A document that is neither downloadable nor stored locally starts a
                        // purchase only for the "purchase" pricing type; other types do nothing.
                        if (documents_pojo.getPricingType().equals("purchase")) {
                            lastProductToBuyId = documents_pojo.getGp_product_id();
                            billingProvider.getProductDetails(lastProductToBuyId, Utils.getProductType(documents_pojo.getPricingType(), documents_pojo.getGp_product_id()), productDetailsListener);
                        }
                    }
                }
            } else {
                // When the file is not available, product details are requested for the document's
                // own id with no pricing-type check.
                lastProductToBuyId = documents_pojo.getGp_product_id();
                billingProvider.getProductDetails(lastProductToBuyId, Utils.getProductType(documents_pojo.getPricingType(), documents_pojo.getGp_product_id()), productDetailsListener);
            }
        }
    }

    /**
     * Same action codes and entitlement rules as the seven-argument version, but it never touches
     * the buttons; openOrDownloadPdf receives null views and so uses the three-argument
     * downloadFile.
     */
    private void downloadFunctionality(Documents_pojo documents_pojo, ProgressBar
            progressBar, int downloadOpen, ImageView imageView) {
        SectionRecyclerViewAdapter.doc_ids_list.add(documents_pojo.getDocument_id());
        if (!documents_pojo.isCurrentlyDownloading()) {
            switch (downloadOpen) {
                case 0:
                    openOrDownloadPdf(documents_pojo, progressBar, imageView, null, null, null);
                    break;
                case 1:
                    boolean isPurchased = false;
                    boolean isSubscribed = false;

                    isPurchased = billingProvider.isPurchasedInGooglePLay(documents_pojo.getGp_product_id());

                    if ((documents_pojo.getGp_product_id() != null) && (documents_pojo.getGp_product_id().length() != 0)) {
                        isSubscribed = billingProvider.isSubscribedInGooglePLay(documents_pojo.getGp_product_id());
                    } else {
                        Subscription_pojo subscriptionFroDocument = Global_function.getSubscriptionForDocument(documents_pojo);
                        if (subscriptionFroDocument != null) {
                            isSubscribed = billingProvider.isSubscribedInGooglePLay(subscriptionFroDocument.getGp_product_id());
                        }
                    }
                    if (isPurchased || isSubscribed || documents_pojo.hasDownloadAvailablePricingType()) {
                        openOrDownloadPdf(documents_pojo, progressBar, imageView, null, null, null);
                    } else {
                        tryToPurchase(documents_pojo);
                    }
                    break;
                case 2:
                    downloadFile(progressBar, documents_pojo, imageView);

                    break;
                case 3:
                    if ((documents_pojo.getPdf_path() != null) && (documents_pojo.getPdf_path().length() != 0))
                        Global_function.deleteFileHeader(documents_pojo, activity, this, sectionRecyclerViewAdapter);

                    break;
            }
        }

    }

    /**
     * Same guard as the six-argument downloadFile, minus the button changes; public, unlike that
     * variant.
     */
    public void downloadFile(ProgressBar mProgessBar, Documents_pojo mDocumentPOJO,
                             ImageView mImageView) {
        if (Global_function.isNetworkAvailable(activity)) {
            if (!mDocumentPOJO.isCurrentlyDownloading()) {
                mDocumentPOJO.setCurrentlyDownloading(true);
                downloadFileTask = new DownloadFileTask(activity, this, mProgessBar, mDocumentPOJO, mImageView, this);
                downloadFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Global_function.visibilityVisible(mProgessBar);
            }
        } else {
            AlertDialogs.getToastMessage(activity, Global_function.getLanguageText("internet_connection"));
        }
    }

    /**
     * Width rules: cover_title and cover_only cells take a third of the window on tablets or in
     * landscape (1080 px / 3 = 360 px) and wrap their content on a phone in portrait; every other
     * group takes half the window on a tablet and the full width on a phone. Fresh params give
     * end, top and bottom margins of item_margin and no start margin.
     */
    private void layoutContainerView(Section_pojo section_pojo, RelativeLayout layout, Documents_pojo
            document) {
        boolean isTablet = Global_function.isTablet(context);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int width;
        if (section_pojo.getLayout_group().equals("cover_title")) {
            if (isTablet || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                width = screenWidth / 3;
            else
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (section_pojo.getLayout_group().equals("cover_only")) {
            if (isTablet || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                width = screenWidth / 3;
            else
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (isTablet)
                width = screenWidth / 2;
            else
                width = screenWidth;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd((int) context.getResources().getDimension(R.dimen.item_margin));
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.item_margin);
        layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.item_margin);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * The cover size is turned into a "WxH" string, and each part is parsed and converted with
     * toPx. The maximum width is a quarter of the window on tablets, and on phones half the window
     * minus two item margins; for a 1080 px phone with a 16 px margin that is 540 − 32 = 508. The
     * maximum height is 300 converted with toPx.
     */
    private void layoutCoverView(@NonNull ImageView imageView, @NonNull Documents_pojo document) {
        boolean isTablet = Global_function.isTablet(context);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String coverSize = ViewUtils.convertCoverSizeToPx(document.getCover_size());

        String[] sizes = coverSize.split("x");
        int coverX = ViewUtils.toPx(Integer.parseInt(sizes[0]));
        int coverY = ViewUtils.toPx(Integer.parseInt(sizes[1]));
        // Fresh params on every bind, so a BELOW rule added for a cover_title cell cannot carry
        // over when a view is reused.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int[] sizeAfterCalculating = ViewUtils.calculateAspectRatio(isTablet ? metrics.widthPixels / 4 : metrics.widthPixels / 2 - (int) (2.f * context.getResources().getDimension(R.dimen.item_margin)), ViewUtils.toPx(300), coverX, coverY);
        // calculateAspectRatio returns its result as an array whose first entry is the width and
        // whose second is the height.
        params.width = sizeAfterCalculating[0];
        params.height = sizeAfterCalculating[1];
        // Only cover_title cells place the cover below the title view and clear its margins.
        if (section_pojo.getLayout_group().equals("cover_title")) {
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.BELOW, R.id.tv_layout_title);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        imageView.setLayoutParams(params);

    }

    /**
     * Counts the same visible-document list that onBindViewHolder indexes.
     */
    @Override
    public int getItemCount() {
        return section_pojo.getVisibleDocuments().size();
    }

    /**
     * Called by the DownloadFileTask when a download finishes. The path is handed to
     * Global_function first, together with this adapter's pos, before the fragment list, the
     * section adapter, this adapter and the fragment instance are refreshed.
     */
    @Override
    public void getFilePath(String mFilePath, ProgressBar status, Documents_pojo document) {
        Global_function.getPdfFilePath(mFilePath, status, document, activity, pos);
        documentFragment.updateList();
        sectionRecyclerViewAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
        DocumentsFragment.getInstance1().refreshList();
    }

    /**
     * Does nothing in this adapter; finished downloads are handled through getFilePath.
     */
    @Override
    public void getPdfDownloadResult(String mPdfPath, Documents_pojo mDocumentsPOJO) {
    }

    /**
     * The view lookups in the field initializers are valid because Java runs field initializers
     * after super(itemView) has set itemView.
     */
    private class CoverOnlyCellViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pdf = itemView.findViewById(R.id.iv_layout1_cover);
        ProgressBar progressBar = itemView.findViewById(R.id.pb_normal);
        FontAwesome fa_reload = itemView.findViewById(R.id.fa_layout1_reload_notification);
        SansOpenRegularText tv_notification = itemView.findViewById(R.id.tv_layout1_notification);
        RelativeLayout ll_width = itemView.findViewById(R.id.ll_view_width);

        public CoverOnlyCellViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class CoverTitleCellViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pdf = itemView.findViewById(R.id.iv_layout1_cover);
        /**
         * This layout's progress bar id is pb_normals, while the other two layouts use pb_normal.
         */
        ProgressBar progressBar = itemView.findViewById(R.id.pb_normals);
        SansOpenBold tv_title = itemView.findViewById(R.id.tv_layout_title);
        SansOpenRegularText tv_download_delete = itemView.findViewById(R.id.tv_layout_download);
        SansOpenRegularText tv_download_preview = itemView.findViewById(R.id.tv_layout_preview);
        SansOpenRegularText tv_delete = itemView.findViewById(R.id.tv_layouts_delete);
        FontAwesome fa_reload = itemView.findViewById(R.id.fa_layout1_reload_notification);
        SansOpenRegularText tv_notification = itemView.findViewById(R.id.tv_layout1_notification);
        RelativeLayout ll_width = itemView.findViewById(R.id.ll_view_width);
        LinearLayout ll_buttons_view = itemView.findViewById(R.id.ll_download_view);

        public CoverTitleCellViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class CoverTitleTextCellViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pdf = itemView.findViewById(R.id.iv_layout1_cover);
        ProgressBar progressBar = itemView.findViewById(R.id.pb_normal);
        SansOpenBold tv_title = itemView.findViewById(R.id.tv_layout_title);
        SansOpenRegularText tv_description = itemView.findViewById(R.id.tv_layout_description);
        SansOpenRegularText tv_download_delete = itemView.findViewById(R.id.tv_layout_download);
        SansOpenRegularText tv_download_preview = itemView.findViewById(R.id.tv_layout_preview);
        FontAwesome fa_reload = itemView.findViewById(R.id.fa_layout1_reload_notification);
        SansOpenRegularText tv_notification = itemView.findViewById(R.id.tv_layout1_notification);
        SansOpenRegularText tv_delete = itemView.findViewById(R.id.tv_layout_delete);
        /**
         * This layout's container id is rl_view_ and its delete button is tv_layout_delete, unlike
         * the cover-and-title cell.
         */
        RelativeLayout ll_width = itemView.findViewById(R.id.rl_view_);
        LinearLayout ll_download_button = itemView.findViewById(R.id.ll_download_buttons);

        public CoverTitleTextCellViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Ignores replies while no purchase is pending. The first SKU that matches lastProductToBuyId
     * starts the purchase and clears the id, so no later entry can match and each request buys at
     * most one product. If nothing matches, the id stays set for the next reply.
     */
    private BillingProvider.ProductDetailsListener productDetailsListener = new BillingProvider.ProductDetailsListener() {
        @Override
        public void onSkuDetailsReady(List<SkuDetails> skuDetails) {
            if (lastProductToBuyId != null) {
                for (SkuDetails details : skuDetails
                ) {
                    if (details.getSku().equals(lastProductToBuyId)) {
                        billingProvider.buyProduct(details.getOriginalJson(), activity);
                        lastProductToBuyId = null;
                    }
                }

            }
        }
    };
}
