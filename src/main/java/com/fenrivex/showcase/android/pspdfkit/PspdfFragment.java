/*
 * Shows a locally stored, encrypted PDF in a PSPDFKit PdfFragment and adds search, an outline, a
 * thumbnail bar and grid, bookmarks and a paywall over premium pages. onCreateView reads the
 * document from the arguments, asks the server for the document's elements and builds the views.
 * handleView then picks the file to open, and loadPdf creates a new child PdfFragment each time
 * the file or the layout changes. When the document has loaded, onDocumentLoaded connects the
 * helper views, updates the paywall overlay and, off the main thread, replaces the page
 * annotations with link and media annotations built from stored elements. The shared hasPurchased
 * flag decides which file opens and whether the blur overlay shows, and billing callbacks set it
 * and reload the full file.
 */
package com.fenrivex.showcase.android.pspdfkit;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.analytics.AnalyticsClient;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.activity.ThumbnailBarMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.OnDocumentLongPressListener;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfOutlineView;
import com.pspdfkit.ui.PdfThumbnailBar;
import com.pspdfkit.ui.PdfThumbnailGrid;
import com.pspdfkit.ui.outline.DefaultBookmarkAdapter;
import com.pspdfkit.ui.outline.DefaultOutlineViewListener;
import com.pspdfkit.ui.search.PdfSearchViewModular;
import com.pspdfkit.ui.search.SearchResultHighlighter;
import com.pspdfkit.ui.search.SimpleSearchResultListener;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolbar;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.pspdfkit.utils.PdfUtils;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.encryption.AesDataProvider;
import com.fenrivex.showcase.android.encryption.KeyStoreWrapper;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.font.SansOpenBoldButton;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.global.AlertDialogs;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.storage.KioskPreferences;
import com.fenrivex.showcase.android.imageLoader.ImageLoader;
import com.fenrivex.showcase.android.imageLoader.Utils;
import com.fenrivex.showcase.android.interfaces.CurrentPdfDownloadInterface;
import com.fenrivex.showcase.android.interfaces.DownloadFileInterface;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.Elements_pojo;
import com.fenrivex.showcase.android.pojo.StyleBackgroundColorPojo;
import com.fenrivex.showcase.android.pojo.Subscription_pojo;
import com.fenrivex.showcase.android.pspdfkit.annotations.AnnotationHighlightDrawableProvider;
import com.fenrivex.showcase.android.pspdfkit.annotations.AnnotationUtils;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.DownloadFileTask;
import com.fenrivex.showcase.android.serverHandler.JsonRequestHandler;
import com.fenrivex.showcase.android.serverHandler.RequestCode;
import com.fenrivex.showcase.android.serverHandler.UpdateDocumentExtrasTask;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DefaultSubscriber;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Listens to its own child PdfFragment for document, page, click and annotation-mode events. It
 * also receives download progress, JSON responses and the end of the document-extras update, so
 * most of its flow runs in these callbacks rather than in direct calls.
 */
public class PspdfFragment extends Fragment implements AnnotationManager.OnAnnotationCreationModeChangeListener, AnnotationManager.OnAnnotationEditingModeChangeListener, View.OnClickListener, DocumentListener,
        OnDocumentLongPressListener, DownloadFileInterface, CurrentPdfDownloadInterface, JsonResultInterface, UpdateDocumentExtrasTask.AfterDocumentUpdateHandler {
    /**
     * Set until the first onPageChanged, which uses it to force page index 0 once and then clears
     * it.
     */
    boolean isStart = true;
    View view;
    boolean isResponseReady;
    /**
     * Becomes true when getPdfPrepared lands on a paywalled or teaser page without a purchase, and
     * false when a purchase is confirmed.
     */
    boolean isBillingRequired = false;
    public PdfFragment fragment;
    private PdfConfiguration configuration;
    private PdfOutlineView pdfOutlineView;
    /**
     * Product id of the last subscription that hasPurchased matched in the local database, whether
     * or not it was active. The price button and blank-page taps fall back to it when the document
     * has no product id of its own.
     */
    private String PRODUCT_ID;
    /**
     * Product chosen for the pending purchase. productDetailsListener buys only a SKU with this id
     * and then clears it, so a repeated details callback does not start a second purchase.
     */
    private String lastProductToBuyId;
    /**
     * True only while handleView has opened the blurred-page copy. Every close and back path
     * resets it to false.
     */
    boolean isUpdate = false;
    /**
     * True from the start of DownloadPdf until getFilePath reports the finished file.
     */
    public boolean isCurrentlyDownloading;
    private boolean annotationCreationActive;
    private ToolbarCoordinatorLayout toolbarCoordinatorLayout;
    private PdfThumbnailBar thumbnailBar;
    private PdfSearchViewModular modularSearchView;
    private FrameLayout container;
    private JsonRequestHandler requestHandler;
    /**
     * Blur radius passed to createBlurView for the overlay that covers paywalled pages.
     */
    private static float DEFAULT_BLUR_RADIUS = 13f;
    BlurView blurView;
    Documents_pojo documents_pojo;
    boolean isHome;
    CustomProgress progressDialog;
    int landscapeSearchToggles = 0;
    // Xml views
    public static PspdfFragment pdfFragment, pdfFragment_pspdf;
    ProgressBar pspdf_progress;
    RelativeLayout rl_progress_view;
    LinearLayout ll_blurred;
    LinearLayout ll_thumb_view;
    PdfThumbnailGrid thumbnailGrid;
    ImageView imageView;
    public RelativeLayout rl_upper_view;
    RelativeLayout rl_footer_view;
    FontAwesome fa_cross;
    AppCompatImageButton fa_bookmark_list;
    FontAwesome fa_bookmark;
    FontAwesome fa_pdf_text;
    FontAwesome fa_search;
    FontAwesome fa_dialog_view;
    FontAwesome fa_close;
    FontAwesome fa_back;
    SansOpenBold tv_footer_title;
    SansOpenRegularText tv_restore_purchase_view;
    /**
     * Result of the last paywall check in getPdfPrepared: the page is in the blurred split, or a
     * teaser is visible.
     */
    boolean isBlurredPageRange;
    String[] range_split;
    DownloadFileTask downloadFileTask;
    private Animation slideUpAnimation, slideDownAnimation, slideFooterUp, sliderFooterDown;
    /**
     * Shared purchase state that handleView, getPdfPrepared and updatePageChangeListener read.
     * hasPurchased(...), updatePurchase and the billing listener write it.
     */
    private boolean hasPurchased;
    boolean isPageBookmark;
    private BillingProvider billingProvider;
    AnnotationCreationToolbar annotationCreationToolbar;
    DatabaseHelper databaseHelper;
    private SearchResultHighlighter highlighter;
    /**
     * Handle for the annotation setup started in onDocumentLoaded. onDestroy disposes it so that
     * work stops with the fragment.
     */
    private Disposable addAnnotationsDisposable = null;
    private UpdateDocumentExtrasTask updateDocumentExtrasTask = null;
    /**
     * Stays null until a document loads with the annotations feature enabled. The highlight
     * methods and the update listener depend on the null checks, or on being registered only after
     * this field is set.
     */
    private AnnotationHighlightDrawableProvider annotationHighlightDrawableProvider = null;

    /**
     * Creates the instance on first call and returns the same one afterwards, until setInstanceTab
     * clears it.
     */
    public static PspdfFragment getInstanceTab() {
        pdfFragment = pdfFragment == null ? new PspdfFragment() : pdfFragment;
        return pdfFragment;
    }

    /**
     * Same lazy caching as getInstanceTab, kept in its own slot so the two uses never share an
     * instance.
     */
    public static PspdfFragment getInstancePspdf() {
        pdfFragment_pspdf = pdfFragment_pspdf == null ? new PspdfFragment() : pdfFragment_pspdf;
        return pdfFragment_pspdf;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (!(drawable instanceof VectorDrawable)) {
            throw new IllegalArgumentException("unsupported drawable type");
        }
        return getBitmap((VectorDrawable) drawable);
    }

    private static Bitmap getBitmap(VectorDrawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Clears the cached slot and always returns null. The close buttons call it so the next
     * getInstancePspdf creates a new fragment.
     */
    public static PspdfFragment setInstancePspdf() {
        pdfFragment_pspdf = null;
        return pdfFragment_pspdf;
    }

    public static PspdfFragment setInstanceTab() {
        pdfFragment = null;
        return pdfFragment;
    }

    /**
     * A null bundle leaves documents_pojo and isHome unchanged. The document is read under
     * Commons.OBJECT and the home flag under "home".
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            documents_pojo = bundle.getParcelable(Commons.OBJECT);
            isHome = bundle.getBoolean("home");
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("PspdfFragment onCreateView");
        // The inflated view is kept in a field, so setup runs once per instance. Later calls, such
        // as after the view is recreated, return the cached view and skip billing, network and
        // document setup.
        if (view == null) {
            billingProvider = AppBillingProvider.getInstance(getContext());
            // The listener added here is removed again in onStop.
            billingProvider.addListener(billingProviderListener);
            // A document set on the instance before this call wins over the arguments. The bundle
            // is read only when none is present.
            if (documents_pojo == null) {
                readBundle(getArguments());
            }
            view = inflater.inflate(R.layout.pspdf_layout, container, false);
            progressDialog = CustomProgress.getInstance();
            progressDialog.showProgress(getActivity());
            // Must follow readBundle, because the request url is built from documents_pojo's
            // collection, section and document ids.
            callFullDocumentApi();
            // Finds the views and starts loading the PDF. The two calls below need the header,
            // footer and icons it assigns, so they must come after it.
            updateViewInstance(view);
            // Header and footer backgrounds and icon colors come from the shared style instance.
            updatePublicationMenuColor();
            showTextExtractionButton(shouldShowTextExtractionButton());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on start and removed in onDestroyView. Bookmark events from PSPDFKit only
        // reach pdfAnalyticsClient while the view exists.
        PSPDFKit.addAnalyticsClient(pdfAnalyticsClient);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PSPDFKit.removeAnalyticsClient(pdfAnalyticsClient);
    }

    private void updatePublicationMenuColor() {
        StyleBackgroundColorPojo styleBackgroundColorPojo = StyleBackgroundColorPojo.getStyleInstanceStart();
        rl_upper_view.setBackgroundColor(styleBackgroundColorPojo.getPublication_menu_background_color());
        rl_footer_view.setBackgroundColor(styleBackgroundColorPojo.getPublication_menu_background_color());
        fa_pdf_text.setTextColor(styleBackgroundColorPojo.getPublication_menu_icon_color());
        fa_search.setTextColor(styleBackgroundColorPojo.getPublication_menu_icon_color());
        fa_dialog_view.setTextColor(styleBackgroundColorPojo.getPublication_menu_icon_color());
        fa_cross.setTextColor(styleBackgroundColorPojo.getPublication_menu_icon_color());
        fa_bookmark_list.setColorFilter(styleBackgroundColorPojo.getPublication_menu_icon_color());
    }

    private boolean shouldShowTextExtractionButton() {
        KioskPreferences kioskPreferences = KioskPreferences.getInstance();
        // The text-extraction icon is shown only when the kiosk's publication menu items contain
        // "notes".
        return kioskPreferences.getPublicationMenuItems().contains("notes");
    }

    private void showTextExtractionButton(boolean showButton) {
        fa_pdf_text.setVisibility(showButton ? View.VISIBLE : View.GONE);
    }

    /**
     * fragment is assigned inside initialiseView through loadPdf, so the listener registration
     * below must come after it. The purchase state is computed again at the end, and
     * updatePurchase hides the paywall views when the document is already bought.
     */
    private void updateViewInstance(View view) {
        toolbarCoordinatorLayout = view.findViewById(R.id.annotation_creation);
        databaseHelper = MyApplication.getInstance().getDatabase();
        // Uses databaseHelper, so it has to run after the line above.
        checkPurchaseRequiredOrNot(documents_pojo);
        initialiseView(view);
        annotationCreationToolbar = new AnnotationCreationToolbar(getActivity());
        // The annotation creation toolbar is set up before the listener is added, so
        // onEnterAnnotationCreationMode always has a toolbar to bind.
        fragment.addOnAnnotationCreationModeChangeListener(this);
        isResponseReady = true;
        // isServer is false and orderId null here, so updatePurchase only changes local views and
        // state and sends nothing to the server.
        hasPurchased = hasPurchased(documents_pojo, billingProvider);
        updatePurchase(false, hasPurchased, null, null);
    }

    /**
     * Runs only for documents with a premium blurred page range, before the file is chosen.
     * hasPurchased is set early enough for handleView to open the full file for buyers. Non-buyers
     * leave every flag as it was.
     */
    private void checkPurchaseRequiredOrNot(Documents_pojo documents_pojo) {
        if (documents_pojo.getMagazine_premium_blurred_page_range().length() != 0) {
            hasPurchased = hasPurchased(documents_pojo, billingProvider);
            if (hasPurchased) {
                documents_pojo.setRestorePurchaseRequired(false);
                isBillingRequired = false;
            }
        }
    }

    @Override
    public void onEnterAnnotationCreationMode(@NonNull AnnotationCreationController controller) {
        annotationCreationToolbar.bindController(controller);
        annotationCreationActive = true;
        toolbarCoordinatorLayout.displayContextualToolbar(annotationCreationToolbar, true);
    }

    @Override
    public void onChangeAnnotationCreationMode(@NonNull AnnotationCreationController controller) {
        System.out.println("");
    }

    @Override
    public void onExitAnnotationCreationMode(@NonNull AnnotationCreationController controller) {
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationCreationToolbar.unbindController();
        annotationCreationActive = false;
        fragment.exitCurrentlyActiveMode();
    }

    @Override
    public void onEnterAnnotationEditingMode(@NonNull AnnotationEditingController controller) {
        System.out.println("");
    }

    @Override
    public void onChangeAnnotationEditingMode(@NonNull AnnotationEditingController controller) {
        System.out.println("");
    }

    @Override
    public void onExitAnnotationEditingMode(@NonNull AnnotationEditingController controller) {
        System.out.println("");
    }

    /**
     * The views must be found before loadPdf runs, because loadPdf sets their click listeners and
     * connects the thumbnail, outline and search views. The first load uses AUTO page layout.
     * landscape and portrait later replace it with DOUBLE or SINGLE.
     */
    private void initialiseView(View view) {
        setupBookmarkListView(view);
        container = (FrameLayout) view.findViewById(R.id.fragmentcontainer);
        blurView = createBlurView(container, DEFAULT_BLUR_RADIUS);
        imageView = view.findViewById(R.id.tv_view);
        rl_upper_view = view.findViewById(R.id.rl_pdf_header_view);
        fa_cross = view.findViewById(R.id.fa_pdf_cross);
        fa_bookmark = view.findViewById(R.id.fa_pdf_bookmark);
        fa_pdf_text = view.findViewById(R.id.fa_pdf_text);
        fa_dialog_view = view.findViewById(R.id.fa_pdf_menu);
        fa_search = view.findViewById(R.id.fa_pdf_search);
        fa_close = view.findViewById(R.id.fa_thumbnail_close);
        fa_back = view.findViewById(R.id.fa_thumbnail_back);
        pspdf_progress = view.findViewById(R.id.pspdf_progress);
        rl_progress_view = view.findViewById(R.id.ll_progress_view);
        ll_blurred = view.findViewById(R.id.ll_blurred);
        ll_thumb_view = view.findViewById(R.id.ll_thumb_view);
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideFooterUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
        sliderFooterDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        rl_footer_view = view.findViewById(R.id.rl_pdf_footer_view);
        tv_footer_title = view.findViewById(R.id.tv_pspdf_title);
        // On the home screen the close button is hidden, because finishing the activity there is
        // not wanted. Otherwise it stays visible.
        if (isHome) {
            Global_function.visibilityHide(fa_cross);
        } else {
            Global_function.visibilityVisible(fa_cross);
        }
        tv_restore_purchase_view = view.findViewById(R.id.tv_restore_purchase_view);
        configuration = newDefaultPdfConfigurationBuilder()
                .layoutMode(PageLayoutMode.AUTO)
                .build();
        tv_footer_title.setText(documents_pojo.getDocument_title());
        // handleView decides between the blurred copy and the full file before the PdfFragment is
        // created.
        loadPdf(handleView());
    }

    private void setupBookmarkListView(View view) {
        fa_bookmark_list = view.findViewById(R.id.fa_pdf_bookmark_list);
        // The bookmark list button is only made visible when the feature flag is on. Otherwise it
        // keeps its visibility from the layout.
        if (MyApplication.ENABLE_BOOKMARKS_FEATURE) {
            fa_bookmark_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every configuration in this class starts from this builder, so the first page always stays
     * single and multithreaded rendering stays off. Only the layout mode changes.
     */
    private PdfConfiguration.Builder newDefaultPdfConfigurationBuilder() {
        return new PdfConfiguration.Builder()
                // Enable the first page to be always rendered on its own, instead of a shared page with the second page.
                .firstPageAlwaysSingle(true)
                .setMultithreadedRenderingEnabled(false);
    }

    /**
     * The BlurView is inflated without a parent and blurs whatever is drawn in the given
     * container, here the PdfFragment's container. The window background is drawn first as the
     * frame clear drawable, and RenderScript does the blurring.
     */
    private BlurView createBlurView(ViewGroup container, final float radius) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        Drawable windowBackground = getActivity().getWindow().getDecorView().getBackground();
        BlurView blurView = (BlurView) inflater.inflate(R.layout.blurred_view, null);
        blurView.setLayoutParams(params);
        // A fixed transformation matrix is set, so the blur assumes the view does not move or
        // scale relative to its source.
        blurView.setupWith(container)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getContext()))
                .setBlurRadius(radius)
                .setHasFixedTransformationMatrix(true);
        return blurView;

    }

    /**
     * Picks the file to open. Example: with a non-empty blurred range and no purchase, a blurred
     * copy that exists with non-zero length is opened and isUpdate becomes true. A missing or
     * empty copy, a purchase, or an empty range opens the original pdf_path.
     */
    private File handleView() {
        File file;
        File file_extra;
        // A null path becomes an empty string, so the File constructors below never get null.
        documents_pojo.setPdf_path(documents_pojo.getPdf_path() != null ? documents_pojo.getPdf_path() : "");
        if (documents_pojo.getMagazine_premium_blurred_page_range().length() != 0) {
            if (!hasPurchased) {
                file_extra = new File(Global_function.getBlurredPagePath(documents_pojo.getPdf_path()));
                if (file_extra.exists() && file_extra.length() != 0) {
                    file_extra.length();
                    isUpdate = true;
                    file = new File(Global_function.getBlurredPagePath(documents_pojo.getPdf_path()));
                } else {
                    file = new File(documents_pojo.getPdf_path());
                }
            } else {
                file = new File(documents_pojo.getPdf_path());
            }
        } else {
            file = new File(documents_pojo.getPdf_path());
        }
        return file;
    }

    /**
     * Creates a new PdfFragment each time it is called and replaces the one in the container. The
     * search, outline, thumbnail bar and grid views are then connected to this new fragment.
     */
    private void loadPdf(final File file) {
        Timber.d("Loading document");
        fragment = (PdfFragment) getChildFragmentManager().findFragmentById(R.id.fragmentcontainer);
        KeyStoreWrapper keyStoreWrapper = new KeyStoreWrapper(requireContext());
        // The file is read through an AesDataProvider with a key from the Android keystore
        // wrapper, so the file on disk is expected to be encrypted with that key.
        fragment = PdfFragment.newInstance(new AesDataProvider(file.getAbsolutePath(), keyStoreWrapper.getAesKeyData()), null, configuration);
        // The commit is asynchronous, so the document is not loaded on return. onDocumentLoaded
        // reports when it is ready.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, fragment).commit();
        // These init methods use fragment and set the fields registered as document listeners
        // below, so they must run first.
        initModularSearchViewAndButton(view);
        initOutlineViewAndButton(view);
        initThumbnailBar(view);
        initThumbnailGridAndButton(view);
        // The search view, thumbnail bar and grid are registered as document listeners too, so
        // they follow document events alongside this class.
        fragment.addDocumentListener(this);
        fragment.addDocumentListener(modularSearchView);
        fragment.addDocumentListener(thumbnailBar.getDocumentListener());
        fragment.addDocumentListener(thumbnailGrid);
        fragment.setOnDocumentLongPressListener(this);
        fa_cross.setOnClickListener(this);
        fa_bookmark_list.setOnClickListener(this);
        fa_pdf_text.setOnClickListener(this);
        fa_dialog_view.setOnClickListener(this);
        fa_search.setOnClickListener(this);
        fa_close.setOnClickListener(this);
        fa_back.setOnClickListener(this);
    }

    /**
     * page is 1-based. onDocumentLoaded passes 1 and onPageChanged passes pageIndex + 1. Nothing
     * changes without a local path, without any paywall ranges, or after a purchase.
     */
    public void getPdfPrepared(int page) {
        if (Global_function.getValue(documents_pojo.getPdf_path())) {
            documents_pojo.setPage_no(page);
            if (documents_pojo.getMagazine_premium_blurred_page_range().length() != 0 || documents_pojo.getMagazine_page_teaser_page_range().length() != 0) {
                if (!hasPurchased) {
                    // The page counts as locked when it falls in the blurred split. If it does
                    // not, a visible teaser also locks it.
                    isBlurredPageRange = Global_function.isSplitBlurredPage(documents_pojo, page);
                    if (!isBlurredPageRange) {
                        // Example: page 3 outside the blurred split, but with a visible teaser,
                        // still sets restore-purchase-required to true.
                        isBlurredPageRange = Global_function.isTeaserVisible(documents_pojo);
                    }
                    if (isBlurredPageRange) {
                        if (isBlurredPageRange) {
                            isBillingRequired = true;
                            documents_pojo.setRestorePurchaseRequired(true);
                        } else {
                            documents_pojo.setRestorePurchaseRequired(false);
                        }
                    } else {
                        documents_pojo.setRestorePurchaseRequired(false);
                        Global_function.visibilityHide(tv_restore_purchase_view);

                    }
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first success. First come access tags, which must pass
     * both the database check and the in-app check. Then comes the document's own Play product id.
     * Then each of its subscriptions is matched against the local subscription table and checked
     * on Play.
     */
    private boolean hasPurchased(Documents_pojo documents_pojo, BillingProvider billingProvider) {
        boolean hasPurchase = false;
        // Both tag checks must pass. Either one alone does not grant access.
        boolean isTagNotExpired = Global_function.hasAccessTags(databaseHelper, documents_pojo) && Global_function.hasAccessTagsIap(documents_pojo);
        if (isTagNotExpired) {
            hasPurchase = true;
            return hasPurchase;
        }
        // An empty product id skips the Play purchase check instead of querying it.
        if (documents_pojo.getGp_product_id().length() != 0) {
            hasPurchase = billingProvider.isPurchasedInGooglePLay(documents_pojo.getGp_product_id());
            if (hasPurchase) {
                return hasPurchase;
            }
        }
        // Example: the document lists "s1" and "s2", and the database maps "s2" to product "p2".
        // PRODUCT_ID becomes "p2". If "p2" is not subscribed, the loops go on and the method
        // returns false with PRODUCT_ID still "p2".
        if (documents_pojo.getSubscriptions_list().size() != 0) {
            List<Subscription_pojo> subscription_pojoList = databaseHelper.getAllSubscriptions();
            System.out.println(subscription_pojoList);
            for (int i = 0; i < documents_pojo.getSubscriptions_list().size(); i++) {
                String subscription_id = documents_pojo.getSubscriptions_list().get(i);
                for (int j = 0; j < subscription_pojoList.size(); j++) {
                    if (subscription_id.equals(subscription_pojoList.get(j).getSubscriptionId())) {
                        // Overwritten on every match, so PRODUCT_ID ends at the last matched
                        // subscription when none is active.
                        PRODUCT_ID = subscription_pojoList.get(j).getGp_product_id();
                        hasPurchase = billingProvider.isSubscribedInGooglePLay(PRODUCT_ID);
                        if (hasPurchase) {
                            return hasPurchase;
                        }
                    }
                }
            }
        }

        return hasPurchase;
    }

    /**
     * Does nothing unless the document has a price or hasPurchased found a matching subscription
     * and set PRODUCT_ID. A priced document buys its own product id with the type from
     * Utils.getProductType; otherwise the subscription is bought as SUBS. The purchase itself starts in productDetailsListener.
     */
    private final View.OnClickListener priceButtonListener = v -> {
        if (Global_function.getValue(documents_pojo.getPrice()) || Global_function.getValue(PRODUCT_ID)) {
            String productType = Utils.getProductType(documents_pojo.getPricingType(), documents_pojo.getGp_product_id());
            if (Global_function.getValue(documents_pojo.getPrice())) {
                lastProductToBuyId = documents_pojo.getGp_product_id();
            } else {
                lastProductToBuyId = PRODUCT_ID;
                productType = BillingClient.SkuType.SUBS;
            }
            billingProvider.getProductDetails(lastProductToBuyId, productType, this.productDetailsListener);
        }
    };

    @Override
    public void onClick(View view) {
        // Read before the switch for the text-extraction case. Index -1 is treated as the first
        // page.
        int page = this.fragment.getPageIndex();
        switch (view.getId()) {
            case R.id.fa_pdf_text:
                // Only the text of the current page is passed to the extraction screen, not the
                // whole document.
                String text = fragment.getDocument().getPageText(page == -1 ? 0 : page);
                Intent in = new Intent(MyApplication.getInstance(), PdfTextExtraction.class);
                in.putExtra(Commons.TITLE, documents_pojo.getDocument_title());
                in.putExtra(Commons.PDF, text);
                startActivity(in);
                break;
            case R.id.fa_pdf_bookmark_list:
                pdfOutlineView.show();
                break;
            case R.id.fa_pdf_cross:
                isUpdate = false;
                // Clearing the cached instance before finishing makes the next getInstancePspdf
                // build a new viewer instead of reusing this one.
                setInstancePspdf();
                getActivity().finish();
                break;
            case R.id.fa_pdf_menu:
                Global_function.visibilityVisible(ll_thumb_view);
                handleHeaderFooterViews();
                thumbnailGrid.show();
                break;
            case R.id.fa_pdf_search:
                modularSearchView.show();
                break;
            case R.id.fa_thumbnail_close:
                isUpdate = false;
                setInstancePspdf();
                getActivity().finish();
                // Same as the cross button, but with the activity exit transition turned off.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.fa_thumbnail_back:
                Global_function.visibilityHide(ll_thumb_view);
                if (thumbnailGrid.isDisplayed())
                    thumbnailGrid.hide();
                break;
        }
    }

    /**
     * The loop marks the icon unselected for each bookmark until one matches pageIndex, then marks
     * it selected and stops. So the icon ends selected only if some bookmark is on the page. An
     * empty list, or the flag off, leaves it unselected or unchanged.
     */
    private void updateBookmark(int pageIndex) {
        if (MyApplication.ENABLE_BOOKMARKS_FEATURE) {
            List<Bookmark> bookmarks = fragment.getDocument().getBookmarkProvider().getBookmarks();
            if (bookmarks.size() != 0) {
                for (int i = 0; i < bookmarks.size(); i++) {
                    if (bookmarks.get(i).getPageIndex() == pageIndex) {
                        showSelectedBookmark();
                        break;
                    } else {
                        showUnselectedBookmark();
                    }
                }

            } else {
                showUnselectedBookmark();
            }

        }
    }

    private void initThumbnailGridAndButton(View view) {
        thumbnailGrid = view.findViewById(R.id.thumbnailGrid);
        if (thumbnailGrid == null) {
            throw new IllegalStateException("Error while loading" +
                    " CustomFragmentActivity. The example layout was missing the thumbnail grid view.");
        }
        // Tapping a grid page jumps there and closes both the grid and its container view.
        thumbnailGrid.setOnPageClickListener((grid, pageIndex) -> {
            // Must run before setPageIndex. It only highlights when pageIndex differs from the
            // current index, and after the jump the two would be equal.
            highlightAnnotationsOnNextPage(pageIndex);
            fragment.setPageIndex(pageIndex);
            Global_function.visibilityHide(ll_thumb_view);
            grid.hide();
        });
    }

    @NonNull
    private Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }


    private void initThumbnailBar(View view) {
        thumbnailBar = view.findViewById(R.id.thumbnailBar);
        if (thumbnailBar != null) {
            thumbnailBar.setThumbnailBarMode(ThumbnailBarMode.THUMBNAIL_BAR_MODE_SCROLLABLE);
            // Same order as the grid: highlight first, while the target still differs from the
            // current page, then move.
            thumbnailBar.setOnPageChangedListener((controller, pageIndex) -> {
                highlightAnnotationsOnNextPage(pageIndex);
                fragment.setPageIndex(pageIndex);
            });
        } else {
            throw new IllegalStateException("Error while loading" +
                    " CustomFragmentActivity. The example layout was missing thumbnail bar view.");
        }
    }

    private void initOutlineViewAndButton(View view) {
        pdfOutlineView = view.findViewById(R.id.outlineView);
        if (pdfOutlineView != null) {
            // Only the outline and bookmark lists stay available. The annotation list and document
            // info tabs are turned off.
            pdfOutlineView.setAnnotationListViewEnabled(false);
            pdfOutlineView.setDocumentInfoViewEnabled(false);
            // One default listener handles both annotation and outline-element taps by moving the
            // given PdfFragment.
            DefaultOutlineViewListener outlineViewListener = new DefaultOutlineViewListener(fragment);
            pdfOutlineView.setOnAnnotationTapListener(outlineViewListener);
            pdfOutlineView.setOnOutlineElementTapListener(outlineViewListener);
            pdfOutlineView.setBookmarkAdapter(new DefaultBookmarkAdapter(fragment));
            ImageView outlineButton = view.findViewById(R.id.openOutlineButton);
            outlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdfOutlineView.show();
                }
            });

            Drawable sourceDrawable = outlineButton.getDrawable();
            // The outline button icon is tinted white. The same is done for the search button.
            Drawable tintedDrawable = tintDrawable(sourceDrawable, ContextCompat.getColor(getActivity(), R.color.pspdf__color_white));
            outlineButton.setImageDrawable(tintedDrawable);
        } else {
            throw new IllegalStateException("Error while loading" +
                    " CustomFragmentActivity. The example layout was missing the outline view.");
        }
    }

    private void initModularSearchViewAndButton(View view) {
        highlighter = new SearchResultHighlighter(getActivity());
        // The highlighter is added as a drawable provider on the current fragment, so search hits
        // are drawn over its pages. The results are fed to it by the listener below.
        fragment.addDrawableProvider(highlighter);
        modularSearchView = view.findViewById(R.id.modularSearchView);

        if (modularSearchView != null) {
            modularSearchView.setSearchViewListener(new SimpleSearchResultListener() {
                @Override
                public void onMoreSearchResults(@NonNull List<SearchResult> searchResults) {
                    highlighter.addSearchResults(searchResults);
                }

                @Override
                public void onSearchCleared() {
                    highlighter.clearSearchResults();
                }

                @Override
                public void onSearchResultSelected(@Nullable SearchResult searchResult) {
                    highlighter.setSelectedSearchResult(searchResult);
                    if (searchResult == null) {
                        return;
                    }
                    // Scrolls to the union of the hit's text rectangles on its page over 250 ms. A
                    // null selection only clears the highlight and does not scroll.
                    fragment.scrollTo(PdfUtils.createPdfRectUnion(searchResult.textBlock.pageRects), searchResult.pageIndex, 250, false);
                }

            });
        } else {
            throw new IllegalStateException("Error while loading" +
                    " CustomFragmentActivity. The example layout was missing the search view.");
        }

        // Set up Search button.
        ImageView searchButton = view.findViewById(R.id.openSearchButton);

        Drawable sourceDrawable = searchButton.getDrawable();
        Drawable tintedDrawable = tintDrawable(sourceDrawable,
                ContextCompat.getColor(getActivity(), R.color.pspdf__color_white));
        searchButton.setImageDrawable(tintedDrawable);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modularSearchView.show();
            }
        });


    }

    /**
     * Called for each load, including the reloads from landscape, portrait, downloads and
     * purchases. It connects the helper views to the new document, starts on page 0 and refreshes
     * the paywall state for page 1.
     */
    @Override
    public void onDocumentLoaded(@NonNull PdfDocument document) {
        Timber.d("Document loaded");
        thumbnailBar.setDocument(document, configuration);
        modularSearchView.setDocument(document, configuration);
        pdfOutlineView.setDocument(document, configuration);
        thumbnailGrid.setDocument(document, configuration);
        // Jumps to the first page and updates the bookmark icon for it.
        fragment.setPageIndex(0, true);
        updateBookmark(fragment.getPageIndex());
        Handler handler = new Handler();
        // After 2 seconds the header, thumbnail bar and footer are each toggled once. Views that
        // are visible are hidden with a slide animation.
        handler.postDelayed(() -> {
            handleHeaderFooterViews();
        }, 2000);
        // The background color and keyboard close are applied 10 ms later instead of at once.
        handler.postDelayed(() -> {
                    fragment.setBackgroundColor(getActivity().getResources().getColor(R.color.pdf_back_color));
                    Global_function.keyboardClose(getActivity());
                }
                , 10);
        // In landscape the search view is shown and hidden once on the first load.
        // landscapeSearchToggles is raised so later loads in this instance skip this.
        if (landscapeSearchToggles == 0) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeSearchToggles++;
                modularSearchView.show();
                modularSearchView.hide();
            }
        }
        thumbnailGrid.setBackgroundColor(getResources().getColor(R.color.white));
        Global_function.keyboardClose(getActivity());
        // Page 1 is the 1-based number of page index 0, so the paywall check matches the page
        // opened just above.
        getPdfPrepared(1);
        updatePageChangeListener();

        // With the feature off, no annotations are added and no highlight provider is set. The
        // highlight methods then do nothing because the provider stays null.
        if (AnnotationUtils.isAnnotationsFeatureEnabled()) {
            annotationHighlightDrawableProvider = new AnnotationHighlightDrawableProvider(
                    fragment.requireContext());
            fragment.addDrawableProvider(annotationHighlightDrawableProvider);
            fragment.addOnAnnotationUpdatedListener(annotationUpdatedListener);
            // The completable only starts work when it is subscribed here. When it completes, the
            // progress dialog is hidden if it is still showing. Errors become completion in
            // setupAnnotations, so the dialog is hidden either way.
            addAnnotationsDisposable = setupAnnotations(documents_pojo.getDocument_id(),
                    document.getPageCount(), document, annotationHighlightDrawableProvider)
                    .subscribe(() -> {
                        if (progressDialog.isProgressShowing()) {
                            progressDialog.hideProgress();
                        }
                    });
        }

    }

    /**
     * A file that cannot be opened is treated as corrupt. Both the original and the blurred copy
     * are deleted and a new download starts, with its progress shown until getFilePath reloads the
     * document.
     */
    @Override
    public void onDocumentLoadFailed(@NonNull Throwable throwable) {
        Global_function.visibilityVisible(pspdf_progress);
        Global_function.visibilityVisible(rl_progress_view);
        Global_function.deletePdfsFromLocal(new File(documents_pojo.getPdf_path()));
        Global_function.deletePdfsFromLocal(new File(Global_function.getBlurredPagePath(documents_pojo.getPdf_path())));
        DownloadPdf();

    }

    @Override
    public boolean onDocumentClick() {
        return false;
    }

    /**
     * onPageChanged updates the bookmark icon, the paywall check and overlay, and the highlights
     * for the new page.
     */
    @Override
    public void onPageChanged(@NonNull PdfDocument document, int pageIndex) {
        // On the first page change after creation, the view is forced back to index 0 once. Later
        // changes keep their index.
        if (isStart) {
            isStart = false;
            fragment.setPageIndex(0);
        }
        updateBookmark(pageIndex);
        // Converts the 0-based index to the 1-based number getPdfPrepared expects. Example:
        // pageIndex 4 becomes page 5.
        int page = pageIndex;
        ++page;
        getPdfPrepared(page);
        updatePageChangeListener();
        highlightAnnotationsOnNextPage(pageIndex);
    }

    @Override
    public void onDocumentSaved(@NonNull PdfDocument document) {
        System.out.println("");
    }

    /**
     * Returning true consumes every long press, so PdfFragment does nothing of its own on a long
     * press.
     */
    @Override
    public boolean onDocumentLongPress(@NonNull PdfDocument document, int pageIndex, @Nullable MotionEvent event, @Nullable PointF pointF, @Nullable Annotation annotation) {
        return true;
    }

    @Override
    public void onDocumentSaveFailed(@NonNull PdfDocument document, @NonNull Throwable exception) {

    }

    @Override
    public void onDocumentSaveCancelled(PdfDocument document) {

    }


    /**
     * Returning true lets every save go ahead.
     */
    @Override
    public boolean onDocumentSave(@NonNull PdfDocument document, @NonNull DocumentSaveOptions options) {
        return true;

    }

    @Override

    public void onDocumentZoomed(@NonNull PdfDocument document, int pageIndex, float scaleFactor) {

    }


    /**
     * Next and previous page link annotations are handled here by moving one page, if there is
     * one. Other link annotations return false so PdfFragment applies its own link handling. A tap
     * on a blank area may start a purchase and always toggles the header and footer. A tap on any
     * other annotation type is consumed without action.
     */
    @Override
    public boolean onPageClick(@NonNull PdfDocument document, int pageIndex, @Nullable MotionEvent clickEvent, @Nullable PointF pagePosition, @Nullable Annotation clickedAnnotation) {
        if (clickedAnnotation instanceof LinkAnnotation) {
            if (AnnotationUtils.isAnnotationActionPageNext(clickedAnnotation)) {
                // Moves forward only when a next page exists. Example: on index 9 of 10 pages, 10
                // is not below 10, so the page stays. The tap is still consumed.
                if (fragment.getPageIndex() + 1 < document.getPageCount()) {
                    fragment.setPageIndex(fragment.getPageIndex() + 1);
                }
                return true;
            } else if (AnnotationUtils.isAnnotationActionPagePrevious(clickedAnnotation)) {
                // Index 0 has no previous page, so the tap is consumed without moving.
                if (fragment.getPageIndex() > 0) {
                    fragment.setPageIndex(fragment.getPageIndex() - 1);
                }
                return true;
            } else {
                return false;
            }
        } else if (clickedAnnotation == null) {
            // A blank tap only looks for a product when the document has a price and the current
            // page needs a purchase. The document's own product id is preferred over the
            // subscription id in PRODUCT_ID.
            if (Global_function.getValue(documents_pojo.getPrice())) {
                if (documents_pojo.isRestorePurchaseRequired()) {
                    if (Global_function.getValue(documents_pojo.getGp_product_id())) {
                        lastProductToBuyId = documents_pojo.getGp_product_id();
                    } else if (Global_function.getValue(PRODUCT_ID)) {
                        lastProductToBuyId = PRODUCT_ID;
                    }
                    // If neither id is available and no earlier product is pending, no details are
                    // requested.
                    if (lastProductToBuyId != null) {
                        billingProvider.getProductDetails(lastProductToBuyId, Utils.getProductType(documents_pojo.getPricingType(), documents_pojo.getGp_product_id()), productDetailsListener);
                    }
                }
            }
            // Runs for every blank tap, whether or not a purchase flow started.
            handleHeaderFooterViews();

        }
        return true;
    }

    /**
     * Work runs on the io scheduler and results are observed on the main thread. A failure is
     * logged, then onErrorComplete turns it into completion, so notifyDrawablesChanged and the
     * subscriber in onDocumentLoaded, which hides the progress, run even when adding fails.
     */
    private Completable setupAnnotations(@NonNull String documentId, int pageCount,
                                         PdfDocument document,
                                         AnnotationHighlightDrawableProvider drawableProvider) {
        // Removing every existing annotation first keeps a reload from adding the stored elements
        // a second time.
        return Completable.fromRunnable(() -> {
            removeAllAnnotations(document);
            addAnnotations(documentId, pageCount);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Timber.e("Failed to add annotations: " +
                        throwable.getLocalizedMessage()))
                .onErrorComplete()
                .doOnComplete(drawableProvider::notifyDrawablesChanged);
    }

    /**
     * Walks every page of the document and removes each annotation the provider returns for it.
     */
    private void removeAllAnnotations(PdfDocument document) {
        for (int pageIndex = 0; pageIndex < document.getPageCount(); pageIndex++) {
            for (Annotation annotation : document.getAnnotationProvider().getAnnotations(pageIndex)) {
                document.getAnnotationProvider().removeAnnotationFromPage(annotation);
            }
        }
    }

    /**
     * Elements are looked up by 1-based page number but added by 0-based index. Pages with a null
     * or empty element list are skipped.
     */
    private void addAnnotations(@NonNull String documentId, int pageCount) {
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            // Example: page index 0 reads the elements stored for page 1 of the document id.
            final int pageNumber = pageIndex + 1;
            List<Elements_pojo> elementsPojos = Global_function
                    .getElementList(pageNumber, documentId);
            if (elementsPojos != null && !elementsPojos.isEmpty()) {
                for (Elements_pojo elementsPojo : elementsPojos) {
                    // Element types not listed below are ignored and add nothing.
                    switch (elementsPojo.getElementType()) {
                        case "link":
                            // A link with a hotspot action becomes an in-document navigation link.
                            // Any other link becomes an external one.
                            if (AnnotationUtils.isHotspotWithAction(elementsPojo)) {
                                addInternalLinkAnnotation(pageIndex, pageCount, elementsPojo);
                            } else {
                                addExternalLinkAnnotation(pageIndex, elementsPojo);
                            }
                            break;
                        case "youtube":
                            addYoutubeAnnotation(pageIndex, elementsPojo);
                            break;
                        case "vimeo":
                            addVimeoAnnotation(pageIndex, elementsPojo);
                            break;
                        case "video":
                        case "audio":
                        case "soundcloud":
                            addMediaAnnotation(pageIndex, elementsPojo);
                            break;
                        case "slideshow":
                            addGalleryAnnotation(pageIndex, elementsPojo);
                            break;
                    }
                }
            }
        }
    }

    private void addExternalLinkAnnotation(int pageIndex, Elements_pojo elementsPojo) {
        fragment.addAnnotationToPage(AnnotationUtils.createExternalLinkAnnotation(pageIndex,
                elementsPojo, fragment, documents_pojo), false);
    }

    /**
     * A null action or an action not listed adds nothing. pageCount is only needed for the
     * last-page link.
     */
    private void addInternalLinkAnnotation(int pageIndex, int pageCount,
                                           Elements_pojo elementsPojo) {
        String type = AnnotationUtils.getActionFromHotspot(elementsPojo);
        if (type != null) {
            switch (type) {
                case "pagefirst":
                    fragment.addAnnotationToPage(AnnotationUtils
                            .createGoToFirstPageLinkAnnotation(pageIndex, elementsPojo,
                                    fragment, documents_pojo), false);
                    break;
                case "pagelast":
                    fragment.addAnnotationToPage(
                            AnnotationUtils.createGoToLastPageLinkAnnotation(pageIndex, pageCount,
                                    elementsPojo, fragment, documents_pojo), false);
                    break;
                case "pagenext":
                    fragment.addAnnotationToPage(AnnotationUtils.createGoToNextPageLinkAnnotation(pageIndex,
                            elementsPojo, fragment, documents_pojo), false);
                    break;
                case "pageprevious":
                    fragment.addAnnotationToPage(
                            AnnotationUtils.createGoToPreviousPageLinkAnnotation(pageIndex, elementsPojo,
                                    fragment, documents_pojo), false);
                    break;
                // The target page index is read from the element itself, not from the current
                // page.
                case "page?page":
                    int goToPageIndex = AnnotationUtils.getPageIndexFromElement(elementsPojo);
                    fragment.addAnnotationToPage(AnnotationUtils
                            .createGoToPageLinkAnnotation(pageIndex, goToPageIndex, elementsPojo,
                                    fragment, documents_pojo), false);
                    break;
            }
        }
    }

    private void addYoutubeAnnotation(int pageIndex, Elements_pojo elementsPojo) {
        fragment.addAnnotationToPage(AnnotationUtils.createYoutubeAnnotation(pageIndex, elementsPojo, fragment,
                documents_pojo), false);
    }

    private void addVimeoAnnotation(int pageIndex, Elements_pojo elementsPojo) {
        fragment.addAnnotationToPage(AnnotationUtils.createVimeoAnnotation(pageIndex, elementsPojo, fragment,
                documents_pojo), false);
    }

    private void addMediaAnnotation(int pageIndex, Elements_pojo elementsPojo) {
        fragment.addAnnotationToPage(AnnotationUtils.createMediaAnnotation(pageIndex, elementsPojo,
                fragment, documents_pojo), false);
    }

    private void addGalleryAnnotation(int pageIndex, Elements_pojo elementsPojo) {
        fragment.addAnnotationToPage(AnnotationUtils.createGalleryAnnotation(pageIndex,
                elementsPojo, fragment, documents_pojo), false);
    }

    /**
     * Only annotations carrying custom data get a highlight drawable. Updates, removals and
     * reordering are ignored.
     */
    private AnnotationProvider.OnAnnotationUpdatedListener annotationUpdatedListener =
            new AnnotationProvider.OnAnnotationUpdatedListener() {
                @Override
                public void onAnnotationCreated(@NonNull Annotation annotation) {
                    if (annotation.getCustomData() != null) {
                        annotationHighlightDrawableProvider.addDrawableForAnnotation(annotation);
                    }
                }

                @Override
                public void onAnnotationUpdated(@NonNull Annotation annotation) {
                    // No-op
                }

                @Override
                public void onAnnotationRemoved(@NonNull Annotation annotation) {
                    // No-op
                }

                @Override
                public void onAnnotationZOrderChanged(int pageIndex,
                                                      @NonNull List<Annotation> oldOrder,
                                                      @NonNull List<Annotation> newOrder) {
                    // No-op
                }
            };

    @Override
    public void onPageUpdated(@NonNull PdfDocument document, int pageIndex) {
        highlightAnnotationsOnCurrentPage(pageIndex);
    }

    /**
     * Highlights only when the updated page is the one shown. Updates to other pages are ignored.
     */
    private void highlightAnnotationsOnCurrentPage(int pageIndex) {
        if (annotationHighlightDrawableProvider != null &&
                pageIndex == fragment.getPageIndex()) {
            annotationHighlightDrawableProvider.highlightDrawablesOnPage(pageIndex);
        }
    }

    /**
     * The opposite rule: it acts only when pageIndex is not the current page. Callers that move
     * the view therefore call it before setPageIndex.
     */
    private void highlightAnnotationsOnNextPage(int pageIndex) {
        if (annotationHighlightDrawableProvider != null &&
                pageIndex != fragment.getPageIndex()) {
            annotationHighlightDrawableProvider.highlightDrawablesOnPage(pageIndex);
        }
    }

    /**
     * Runs only when the document has a blurred or teaser range. The overlay is always cleared and
     * hidden first, then rebuilt when a purchase is still needed on the current page.
     */
    private void updatePageChangeListener() {
        if (documents_pojo.getMagazine_premium_blurred_page_range().length() != 0 || documents_pojo.getMagazine_page_teaser_page_range().length() != 0) {
            // Clearing first matters because blurView is one shared instance. addView below fails
            // if it still has a parent, and clearing also drops an overlay left from the previous
            // page.
            if (ll_blurred != null) {
                ll_blurred.removeAllViews();
                Global_function.visibilityHide(ll_blurred);
            }
            // Once purchased, the overlay stays cleared and hidden from the step above.
            if (!hasPurchased) {
                Global_function.visibilityVisible(ll_blurred);
                // The container is made visible before this check. The branch below removes it
                // again when this page needs no purchase.
                if (documents_pojo.isRestorePurchaseRequired() && blurView != null) {
                    ImageLoader imageLoader = Global_function.getImageLoader(getActivity());
                    RelativeLayout rv_blurr_view = blurView.findViewById(R.id.rv_blurred_view);
                    View ll_blurr_teaser = blurView.findViewById(R.id.ll_blurred_teaser);
                    TextView tv_blurr = blurView.findViewById(R.id.tv_blurred_text);
                    SansOpenBoldButton button = blurView.findViewById(R.id.btn_price);
                    ImageView iv_blurr_pic = blurView.findViewById(R.id.iv_blurred_pic);
                    Global_function.visibilityHide(rv_blurr_view);
                    Global_function.visibilityVisible(ll_blurr_teaser);
                    // A visible teaser shows the teaser image. Otherwise the cover is shown. The
                    // placeholder drawable is used in both cases.
                    if (Global_function.isTeaserVisible(documents_pojo)) {
                        imageLoader.DisplayImage(documents_pojo.getMagazine_page_teaser_image_url(), iv_blurr_pic, R.drawable.ic_blurr);
                    } else {
                        imageLoader.DisplayImage(documents_pojo.getCover(), iv_blurr_pic, R.drawable.ic_blurr);
                    }
                    Drawable drawable = iv_blurr_pic.getDrawable();
                    int width = drawable.getIntrinsicWidth();
                    String price = Global_function.fetchDocumentPrice(documents_pojo);
                    button.setText(price);
                    button.setOnClickListener(priceButtonListener);
                    // The blur overlay with its price button is attached only in this branch, when
                    // a purchase is required on this page.
                    ll_blurred.addView(blurView);
                } else {
                    if (ll_blurred != null) {
                        ll_blurred.removeAllViews();
                        Global_function.visibilityHide(ll_blurred);
                    }
                }
            }
        }
    }

    /**
     * Toggles the header, thumbnail bar and footer each on its own visibility. Hidden views slide
     * in and visible ones slide out, so the three only stay in step when they start in the same
     * state.
     */
    private void handleHeaderFooterViews() {
        if (rl_upper_view.getVisibility() == View.VISIBLE) {
            rl_upper_view.setVisibility(View.GONE);
            rl_upper_view.startAnimation(slideUpAnimation);
        } else {
            rl_upper_view.setVisibility(View.VISIBLE);
            rl_upper_view.startAnimation(slideDownAnimation);
        }
        if (thumbnailBar.getVisibility() == View.VISIBLE) {
            thumbnailBar.setVisibility(View.GONE);
            thumbnailBar.startAnimation(sliderFooterDown);
        } else {
            thumbnailBar.setVisibility(View.VISIBLE);
            thumbnailBar.startAnimation(slideFooterUp);
        }
        if (rl_footer_view.getVisibility() == View.VISIBLE) {
            rl_footer_view.setVisibility(View.GONE);
            rl_footer_view.startAnimation(sliderFooterDown);
        } else {
            rl_footer_view.setVisibility(View.VISIBLE);
            rl_footer_view.startAnimation(slideFooterUp);
        }
    }

    /**
     * Called with product details after getProductDetails. Details for other products are ignored.
     */
    private final BillingProvider.ProductDetailsListener productDetailsListener = new BillingProvider.ProductDetailsListener() {
        @Override
        public void onSkuDetailsReady(List<SkuDetails> product_details) {
            // Null means no purchase is pending, so details arriving then start nothing.
            if (lastProductToBuyId != null) {
                for (SkuDetails skuDetails : product_details) {
                    if (skuDetails.getSku().equals(lastProductToBuyId)) {
                        billingProvider.buyProduct(skuDetails.getOriginalJson(), getActivity());
                        // Cleared after the purchase starts, so a later details callback cannot
                        // buy the same product again.
                        lastProductToBuyId = null;
                        break;
                    }
                }
            }
        }
    };
    /**
     * Receives purchase results and billing errors from the shared billing provider while this
     * fragment is registered.
     */
    private BillingProvider.BillingProviderListener billingProviderListener = new BillingProvider.BillingProviderListener() {
        @Override
        public void onPurchasesUpdated(Purchase purchase) {
            hasPurchased = true;
            Global_function.refreshPublications();
            // Server update with the new order id and SKU. The paywall views are hidden through
            // updatePurchase.
            updatePurchase(true, hasPurchased, purchase.getOrderId(), purchase.getSku());
            Global_function.addIaAppPurchase(purchase.getSku(), "purchase", "true");
            // Reopens the original pdf_path directly instead of going through handleView, so the
            // full document replaces the blurred copy.
            loadPdf(new File(documents_pojo.getPdf_path()));
        }

        @Override
        public void onBillingServiceConnected(boolean isProcessed) {

        }

        @Override
        public void onPurchasesError(@BillingClient.BillingResponseCode int errorCode, String message) {
            Timber.tag("**SUB**").d("onBillingError() code: " + errorCode + " message: " + message);
        }

    };

    /**
     * Closes the topmost overlay in this order: search, thumbnail grid, outline. It returns true
     * when one was closed, and false so the caller can handle back itself.
     */
    public boolean onBackpressed() {
        isUpdate = false;
        if (modularSearchView != null && modularSearchView.isDisplayed()) {
            modularSearchView.hide();
            return true;
        }
        if (thumbnailGrid != null) {
            // The grid container is hidden on every back press when the grid exists, even if the
            // grid itself was not showing.
            Global_function.visibilityHide(ll_thumb_view);
            if (thumbnailGrid.isDisplayed()) {
                thumbnailGrid.hide();
                return true;
            }
        }
        if (pdfOutlineView != null && pdfOutlineView.isDisplayed()) {
            pdfOutlineView.hide();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Double-page layout is used only when the loaded document's page count equals the page count
     * stored on the document. getPages must parse as an int, or Integer.parseInt throws
     * NumberFormatException. The pdf is then reloaded with the new configuration, so the
     * annotation creation listener is added again to the new fragment. While no document is loaded
     * yet, nothing changes.
     */
    public void landscape() {
        if (fragment != null && fragment.getDocument() != null) {
            if (fragment.getDocument().getPageCount() == Integer.parseInt(documents_pojo.getPages())) {
                configuration = newDefaultPdfConfigurationBuilder().layoutMode(PageLayoutMode.DOUBLE).build();
            } else {
                configuration = newDefaultPdfConfigurationBuilder().layoutMode(PageLayoutMode.SINGLE).build();
            }
            loadPdf(handleView());
            fragment.addOnAnnotationCreationModeChangeListener(this);
        }
    }

    /**
     * Reloads with a single-page layout. The annotation creation listener is added again because
     * loadPdf made a new PdfFragment.
     */
    public void portrait() {
        if (fragment != null) {
            configuration = newDefaultPdfConfigurationBuilder()
                    .layoutMode(PageLayoutMode.SINGLE).build();
            loadPdf(handleView());
            fragment.addOnAnnotationCreationModeChangeListener(this);
        }
    }

    /**
     * A false isPurchase resets the flag but leaves the paywall views as they are. Only true hides
     * them and clears the billing flags.
     */
    public void updatePurchase(boolean isServer, boolean isPurchase, String orderId, String sku) {
        hasPurchased = isPurchase;
        if (hasPurchased) {
            isBillingRequired = false;
            Global_function.visibilityHide(tv_restore_purchase_view);
            documents_pojo.setRestorePurchaseRequired(false);
            ll_blurred.setVisibility(View.GONE);
        }
        // The server is told only for live purchases that have an order id. Local checks pass
        // isServer false.
        if (isServer) {
            if (orderId != null) {
                Global_function.updatePurchaseOnServer(getActivity(), orderId, sku);
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener added in onCreateView.
        billingProvider.removeListener(billingProviderListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops annotation work and the extras update task, so neither touches this fragment after
        // it is destroyed.
        if (addAnnotationsDisposable != null) addAnnotationsDisposable.dispose();
        if (updateDocumentExtrasTask != null) updateDocumentExtrasTask.cancel(true);
    }

    /**
     * Needs a network connection. Without one it only shows a toast, and the progress views from
     * onDocumentLoadFailed stay visible.
     */
    private void DownloadPdf() {
        if (Global_function.isNetworkAvailable(getActivity())) {
            // Stays true until getFilePath runs for the finished download.
            isCurrentlyDownloading = true;
            downloadFileTask = new DownloadFileTask(getActivity(), this, pspdf_progress, documents_pojo, true, this);
            downloadFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlertDialogs.getToastMessage(getActivity(), Global_function.getLanguageText("internet_connection"));
        }
    }

    /**
     * Called when the download finishes. The downloaded document object replaces the current one
     * before reloading, so handleView sees its path.
     */
    @Override
    public void getFilePath(String path, ProgressBar pb, Documents_pojo documents_pojo_local) {
        isCurrentlyDownloading = false;
        Global_function.visibilityHide(pspdf_progress);
        Global_function.visibilityHide(rl_progress_view);
        // Assigned before loadPdf, because handleView reads the path and ranges from this object.
        this.documents_pojo = documents_pojo_local;
        loadPdf(handleView());
        fragment.addOnAnnotationCreationModeChangeListener(this);
    }

    @Override
    public void getPdfDownloadResult(String progress, Documents_pojo documents_pojo) {
        // progress must be a whole-number string. Anything else makes Integer.parseInt throw
        // NumberFormatException.
        pspdf_progress.setProgress(Integer.parseInt(progress));
    }

    /**
     * Requests the document's elements only when it has a section id. Otherwise no request is
     * made.
     */
    private void callFullDocumentApi() {
        if (!TextUtils.isEmpty(documents_pojo.getSection_id())) {
            String url = App_Url.getFullDocumentUrl(getActivity(), documents_pojo.getCollection_id(),
                    documents_pojo.getSection_id(), documents_pojo.getDocument_id());
            progressDialog.hideProgress();
            requestHandler = Global_function.getServiceHandler();
            requestHandler.getJsonObjReq(this, getActivity(),
                    url, RequestCode.getDocumentElements, true, "");
        }
    }

    @Override
    public void JsonResultSuccess(JSONObject jsonObject, RequestCode requestCode) {
        // Responses for other request codes, or ones arriving after the fragment has left its
        // activity, are ignored.
        if (requestCode == RequestCode.getDocumentElements && getActivity() != null) {
            try {
                // The response must hold a DOCUMENT object. A missing key throws JSONException,
                // which hides the progress dialog instead of starting the update.
                JSONObject documentObject = jsonObject.getJSONObject(Commons.DOCUMENT);
                DatabaseHelper databaseHelperInstance = new DatabaseHelper(getActivity());
                updateDocumentExtrasTask = new UpdateDocumentExtrasTask(documents_pojo,
                        documentObject, databaseHelperInstance, this);
                updateDocumentExtrasTask.execute();
            } catch (JSONException e) {
                progressDialog.hideProgress();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void JsonResultError(JSONObject jsonObject, RequestCode requestCode) {
        AlertDialogs.getToastMessage(getActivity(), "Something went wrong");
    }

    /**
     * Called when UpdateDocumentExtrasTask finishes, ending the progress started in onCreateView.
     */
    @Override
    public void onAfterDocumentUpdate() {
        progressDialog.hideProgress();
    }

    private void applyBlur(final ImageView image) {
        image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                image.getViewTreeObserver().removeOnPreDrawListener(this);
                image.buildDrawingCache();

                Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();

                blur(bmp, imageView);

                return true;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void blur(Bitmap bitmap, View view) {

        float radius = 20;

        int width = 409;
        int height = 545;

        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bitmap, 0, 0, null);

        RenderScript rs = RenderScript.create(getActivity());

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(
                rs, overlayAlloc.getElement());

        blur.setInput(overlayAlloc);
        blur.setRadius(radius);

        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);

        view.setBackground(new BitmapDrawable(getResources(), overlay));

        rs.destroy();
    }

    /**
     * Empty bookmark icon, used when the current page has no bookmark.
     */
    private void showUnselectedBookmark() {
        fa_bookmark_list.setImageResource(R.drawable.ic_bookmark);
    }

    /**
     * Filled bookmark icon, used when the current page has a bookmark.
     */
    private void showSelectedBookmark() {
        fa_bookmark_list.setImageResource(R.drawable.ic_bookmark_selected);
    }

    // Analytics code

    private AnalyticsClient pdfAnalyticsClient = new AnalyticsClient() {
        // Keeps the bookmark icon in step when the user adds or removes a bookmark through
        // PSPDFKit. Events for pages other than the current one are ignored.
        @Override
        public void onEvent(@NonNull String event, @Nullable Bundle data) {
            // Events without data carry no page index to compare against.
            if (data == null) {
                return;
            }
            final String EVENT_ADD_BOOKMARK = "add_bookmark";
            final String EVENT_REMOVE_BOOKMARK = "remove_bookmark";
            // Bundle.getInt returns 0 when the key is missing, so such an event is treated as if
            // it were about page 0.
            int pageIndex = data.getInt("page_index");
            if (event.equals(EVENT_ADD_BOOKMARK)) {
                if (fragment.getPageIndex() == pageIndex) {
                    showSelectedBookmark();
                }
            } else if (event.equals(EVENT_REMOVE_BOOKMARK)) {
                if (fragment.getPageIndex() == pageIndex) {
                    showUnselectedBookmark();
                }
            }

        }
    };

    private class ProcessorProgressHandler extends DefaultSubscriber<PdfProcessor.ProcessorProgress> {
        private final File outputFile;
        private ProgressDialog progressDialog;

        ProcessorProgressHandler(File outputFile) {
            this.outputFile = outputFile;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setMessage(Global_function.getLanguageText("load_doc"));
            progressDialog.show();
        }

        private void showProcessedDocument(@NonNull File outputFile) {
            loadPdf(outputFile);
            fragment.addOnAnnotationCreationModeChangeListener(PspdfFragment.this);
        }

        @Override
        public void onNext(PdfProcessor.ProcessorProgress processorProgress) {
            // Update progress.
            progressDialog.setProgress((int) Math.ceil((float) processorProgress.getPagesProcessed() / processorProgress.getTotalPages()));
        }

        @Override
        public void onError(Throwable e) {
            // Handle error.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            // Open result document.
            showProcessedDocument(outputFile);
            progressDialog.dismiss();
        }
    }


}
