/*
 * Shows one collection's documents as a list of sections, built from the local database and priced
 * from billing product details. The build runs in two background passes on executor. First,
 * prepareProductIds fills the shared sections field and gathers product ids, and the main thread
 * asks billingProvider for their details. Then handleProductDetails reloads each section's
 * documents, applies prices and posts the new list back for initialiseView. A server fetch,
 * started by swipe, by an aged timestamp or by initSections during a load, ends in updateNewView,
 * which reruns initSections.
 */
package com.fenrivex.showcase.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.SkuDetails;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.utils.DateUtils;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.interfaces.UpdateNewViewInterface;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.SectionUiPojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.StyleBackgroundColorPojo;
import com.fenrivex.showcase.android.sectionHeaders.RecyclerViewType;
import com.fenrivex.showcase.android.sectionHeaders.SectionRecyclerViewAdapter;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.JsonRequestHandler;
import com.fenrivex.showcase.android.serverHandler.RequestCode;
import com.fenrivex.showcase.android.serverHandler.UpdateCollectionParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DocumentsFragment extends Fragment implements UpdateNewViewInterface, SwipeRefreshLayout.OnRefreshListener, JsonResultInterface {
    /**
     * Cached instances for tab positions 1, 2 and 3, created lazily by getInstance1 to
     * getInstance3 and cleared by setInstance1 to setInstance3.
     */
    static DocumentsFragment sameInstanceFragment1;
    static DocumentsFragment sameInstanceFragment2;
    static DocumentsFragment sameInstanceFragment3;
    static DocumentsFragment documentFragment;
    /**
     * Set by updateList for the other two positions; onCreateView rebuilds a reused view whose
     * position flag is set, then clears that flag.
     */
    public static boolean isBadgeUpdate1 = false, isBadgeUpdate2 = false, isBadgeUpdate3 = false;

    String collection_id;
    private View view;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private final RecyclerViewType recyclerViewType = RecyclerViewType.GRID;
    List<Section_pojo> section_document_list = new ArrayList<Section_pojo>();
    SectionRecyclerViewAdapter adapter;
    DatabaseHelper databaseHelper;
    private BillingProvider billingProvider;
    /**
     * Five worker threads for database reads; their results reach the UI only through handler,
     * which posts to the main thread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by prepareProductIds and handleProductDetails: sections must be filled by the first
     * pass before the second reads it, and both overwrite documentsToUpdatePrices once per
     * section.
     */
    private List<Documents_pojo> documentsToUpdatePrices = null;
    private List<Section_pojo> sections = null;

    /**
     * Static, so shared by every instance: readBundle sets it to the position read last, and
     * initialiseView compares it with pos to decide whether to reuse the adapter.
     */
    public static int currentFragment = 1;
    /**
     * Ends up holding the layout group of the last section handled by handleProductDetails.
     */
    public static String type = "";
    int pos = 0;
    private JsonRequestHandler requestHandler;
    SwipeRefreshLayout swiperefresh;
    /**
     * Gates the delayed refresh in updateValue; handleProductDetails clears it when any kept
     * section has more than two documents.
     */
    boolean isUpdate = true;


    public static DocumentsFragment getInstance1() {
        sameInstanceFragment1 = sameInstanceFragment1 == null ? new DocumentsFragment() : sameInstanceFragment1;
        return sameInstanceFragment1;
    }

    public static DocumentsFragment getInstance2() {
        sameInstanceFragment2 = sameInstanceFragment2 == null ? new DocumentsFragment() : sameInstanceFragment2;
        return sameInstanceFragment2;
    }

    public static DocumentsFragment getInstance3() {
        sameInstanceFragment3 = sameInstanceFragment3 == null ? new DocumentsFragment() : sameInstanceFragment3;
        return sameInstanceFragment3;
    }

    /**
     * Builds a new instance whose arguments hold only collection_id, so its readBundle leaves pos
     * at 0, since Bundle.getInt defaults to 0. billingProvider is stored on the instance this is
     * called on; the new one gets its provider in onCreateView.
     */
    public DocumentsFragment getInstanceMoreInstance(String collection_id, BillingProvider billingProvider) {
        this.billingProvider = billingProvider;
        documentFragment = new DocumentsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("collection_id", collection_id);
        documentFragment.setArguments(bundle);
        return documentFragment;
    }

    public static DocumentsFragment setInstance1() {
        // Drops the cached instance and returns null, so the next getInstance1 call creates a
        // fresh fragment.
        sameInstanceFragment1 = null;
        return sameInstanceFragment1;
    }

    public static DocumentsFragment setInstance2() {
        sameInstanceFragment2 = null;
        return sameInstanceFragment2;
    }

    public static DocumentsFragment setInstance3() {
        sameInstanceFragment3 = null;
        return sameInstanceFragment3;
    }

    private void readBundle(Bundle bundle) {
        // Without arguments, collection_id, pos and currentFragment keep their earlier values.
        if (bundle != null) {
            collection_id = bundle.getString("collection_id");
            pos = bundle.getInt("pos");
            currentFragment = pos;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every onCreateView, so currentFragment follows the fragment whose
        // view was created last.
        readBundle(getArguments());
        databaseHelper = MyApplication.getInstance().getDatabase();
        billingProvider = AppBillingProvider.getInstance(getContext());


        // The inflated view is kept across onCreateView calls; a reused view is rebuilt only when
        // its position's badge flag is set, otherwise it keeps its current list.
        if (view == null) {
            view = inflater.inflate(R.layout.document_recycle, container, false);
            progressBar = view.findViewById(R.id.progressBar);
            recyclerView = view.findViewById(R.id.sectioned_recycler_view);
            swiperefresh = view.findViewById(R.id.swiperefresh);
            swiperefresh.setOnRefreshListener(this);
            initSections();

        } else {
            if (pos == 1 && isBadgeUpdate1) {
                isBadgeUpdate1 = false;
                initialiseArray();
                initSections();
            }
            if (pos == 2 && isBadgeUpdate2) {
                isBadgeUpdate2 = false;
                initialiseArray();
                initSections();
            }
            if (pos == 3 && isBadgeUpdate3) {
                isBadgeUpdate3 = false;
                initialiseArray();
                initSections();
            }
        }
        // Runs on every onCreateView, whether the view is new or reused.
        syncCollectionData();
        return view;
    }

    private void syncCollectionData() {
        // Fetches from the server only when the stored collection exists, its timestamp lies more
        // than Commons.SYNC_INTERVAL_DEFAULT milliseconds in the past, and a network is available;
        // a missing collection skips the fetch.
        Collection_pojo collection = databaseHelper.getCollection(collection_id, billingProvider);
        if (collection != null) {
            long collectionTimeStamp = collection.getCollection_timestamp();
            long currentTime = System.currentTimeMillis();
            if ((currentTime - collectionTimeStamp) > Commons.SYNC_INTERVAL_DEFAULT) {
                if (Global_function.isNetworkAvailable(getContext())) {
                    updateCollectionDataFromServerApi(collection_id);
                }
            }
        }

    }

    private void initialiseArray() {
        section_document_list = new ArrayList<Section_pojo>();
    }

    /**
     * Marks the other two positions for a rebuild; for pos 2, flags 1 and 3 are set. Any other
     * pos, such as 0, sets nothing.
     */
    public void updateList() {
        if (pos == 1) {
            isBadgeUpdate2 = true;
            isBadgeUpdate3 = true;
        } else if (pos == 2) {
            isBadgeUpdate1 = true;
            isBadgeUpdate3 = true;
        } else if (pos == 3) {
            isBadgeUpdate1 = true;
            isBadgeUpdate2 = true;
        }
    }

    private void initSections() {
        // A visible progress bar or swipe indicator means a load is under way, so the collection
        // is also fetched from the server; the local rebuild below runs either way.
        if (swiperefresh.isRefreshing() || progressBar.getVisibility() == View.VISIBLE) {
            updateCollectionDataFromServerApi(collection_id);
        }
        prepareProductIds();
    }

    private void prepareProductIds() {
        // Stays visible until handleProductDetails posts its result.
        showProgressBar(true);
        executor.execute(() -> {
            // Runs on a worker thread; sections is kept in the field for handleProductDetails to
            // read.
            sections = databaseHelper.getSectionForCollection(collection_id);
            ArrayList<String> productIds = new ArrayList<>();
            for (int i = 0; i < sections.size(); i++) {
                Section_pojo section_pojo = sections.get(i);
                documentsToUpdatePrices = databaseHelper.getTabsDocuments(collection_id, section_pojo.getSection_id(), billingProvider);
                for (Documents_pojo doc : documentsToUpdatePrices) {
                    // Only ids that Global_function.getValue accepts are queried; an id shared by
                    // several documents is added once per document.
                    if (Global_function.getValue(doc.getGp_product_id()))
                        productIds.add(doc.getGp_product_id());
                }
            }
            // Returns to the main thread before calling billing.
            handler.post(() -> {
                querySkuDetails(productIds);
            });
        });
    }


    private void initialiseView() {
        // With matching positions an existing adapter is reused; otherwise, or when none exists
        // yet, a new adapter and layout manager are set on recyclerView.
        if (currentFragment == pos) {
            if (adapter != null) {
                adapter.updateList(section_document_list);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new SectionRecyclerViewAdapter(getActivity(), getActivity(), DocumentsFragment.this, section_document_list, billingProvider, pos);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setBackgroundColor(StyleBackgroundColorPojo.getStyleInstance().getDefault_background());
            }
        } else {
            adapter = new SectionRecyclerViewAdapter(getActivity(), getActivity(), DocumentsFragment.this, section_document_list, billingProvider, pos);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setBackgroundColor(StyleBackgroundColorPojo.getStyleInstance().getDefault_background());
        }
    }

    private void updateValue() {
        if (isUpdate) {
            // The no-argument Handler binds to the calling thread's looper, so this must run on a
            // thread that has one, such as the main thread. After 500 ms the adapter is notified
            // once and isUpdate cleared; with no adapter yet, isUpdate stays set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        isUpdate = false;
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 500);
        }

    }

    private void querySkuDetails(ArrayList<String> skuList) {
        // Queries in-app products; billingProvider answers through productDetailsListener.
        billingProvider.getProductListDetails(skuList, "inapp", productDetailsListener);
    }

    /**
     * Routes the billing callback into handleProductDetails.
     */
    private final BillingProvider.ProductDetailsListener productDetailsListener = this::handleProductDetails;

    /**
     * Reloads each section's documents from the database instead of reusing those from
     * prepareProductIds. It then builds a new section list off the main thread, which replaces
     * section_document_list on the main thread once complete.
     */
    private void handleProductDetails(List<SkuDetails> productDetailsList) {
        executor.execute(() -> {
            List<Section_pojo> section_list = new ArrayList<Section_pojo>();
            for (int i = 0; i < sections.size(); i++) {
                Section_pojo secPojo = sections.get(i);
                documentsToUpdatePrices = databaseHelper.getTabsDocuments(collection_id, secPojo.getSection_id(), billingProvider);
                List<Documents_pojo> tabs_list_document = new ArrayList<>();
                List<Documents_pojo> visible_documents = new ArrayList<>();
                for (Documents_pojo docs : documentsToUpdatePrices) {
                    Global_function.updateDocument(docs);
                    docs.setGp_product_id(docs.getGp_product_id());
                    tabs_list_document.add(docs);

                    // Every document stays in the full list; only those whose validity dates pass
                    // DateUtils.isDateValid also go into the visible list.
                    if (DateUtils.isDateValid(docs.getDate_valid_from(),
                            docs.getDate_valid_until())) {
                        visible_documents.add(docs);
                    }
                    if (Global_function.getValue(docs.getGp_product_id())) {
                        // Checks every product detail against the document's id, so if two details
                        // share a sku the later price wins; a document with no match is left
                        // without a new price.
                        for (SkuDetails s : productDetailsList) {
                            String sku = s.getSku();
                            String price = s.getPrice();
                            if (sku.equals(docs.getGp_product_id())) {
                                docs.setPrice(price);
                            }
                        }
                    }
                }

                // Presentation "linear" gives a horizontal list; any other value gives a grid.
                RecyclerViewType recyclerViewType = secPojo.getPresentation().equals("linear") ? RecyclerViewType.LINEAR_HORIZONTAL : RecyclerViewType.GRID;
                SectionUiPojo sectionUi = databaseHelper.getSectionUI(secPojo.getSection_id());
                Section_pojo section = new Section_pojo(secPojo.getSection_id(), secPojo.getPresentation(), secPojo.getLayout_group(), secPojo.getSection_title(), secPojo.getSection_description(), secPojo.getSorting(), 1, sectionUi, recyclerViewType);
                type = secPojo.getLayout_group();
                section.setDocuments_list(tabs_list_document);
                section.setVisibleDocuments(visible_documents);

                // Sections with no documents are left out of the shown list.
                if (tabs_list_document.size() != 0) {
                    section_list.add(section);
                    if (section.getDocuments_list().size() > 2)
                        isUpdate = false;
                }
            }
            // The finished list is swapped in on the main thread, where initialiseView hands it to
            // the adapter.
            handler.post(() -> {
                section_document_list = section_list;
                initialiseView();
                showProgressBar(false);
            });
        });
    }

    /**
     * Does nothing before the first onCreateView, since initSections needs the inflated views.
     */
    public void refreshList() {
        if (view != null) {
            initialiseArray();
            initSections();
        }
    }

    public void updateBilling(BillingProvider billingProvider) {
        // A null provider is ignored and the old one kept.
        if (billingProvider != null) {
            this.billingProvider = billingProvider;
        }

    }

    /**
     * Notifies now and schedules one more refresh 500 ms later through updateValue.
     */
    public void update1() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isUpdate = true;
        updateValue();
    }

    public void update2() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void update3() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh gesture; the indicator is stopped in updateNewView, or in
        // JsonResultSuccess when parsing fails.
        updateCollectionDataFromServerApi(collection_id);
    }

    /**
     * we refresh content_data in application
     */
    private void updateCollectionDataFromServerApi(String collection_id) {
        App_Url.getCollectionUrl(getActivity(), collection_id);
        showProgressBar(true);
        requestHandler = Global_function.getServiceHandler();
        // Results come back through this fragment's JsonResultSuccess or JsonResultError, tagged
        // RequestCode.getDocument.
        requestHandler.getJsonObjReq(this, getActivity(), App_Url.getCollectionUrl(getActivity(), collection_id), RequestCode.getDocument, false, "");
    }

    /**
     * The response must hold a Commons.COLLECTION object. If it does not, only the swipe indicator
     * and the progress bar are stopped.
     */
    @Override
    public void JsonResultSuccess(JSONObject response, RequestCode requestCode) {
        try {
            JSONObject jsonObject = response.getJSONObject(Commons.COLLECTION);
            // Hands the collection object to UpdateCollectionParser together with this fragment.
            new UpdateCollectionParser(this, getActivity()).execute(jsonObject);

        } catch (Exception e) {
            // Any failure here, including a missing Commons.COLLECTION key, ends the visible load
            // so a later initSections does not fetch again.
            e.printStackTrace();
            if (swiperefresh.isRefreshing()) {
                swiperefresh.setRefreshing(false);
            }
            showProgressBar(false);

        }
    }

    @Override
    public void JsonResultError(JSONObject response, RequestCode requestCode) {

    }

    /**
     * Stops the swipe indicator and the fetch's progress bar, so that initSections does not fetch
     * again, and rebuilds the list from the database.
     */
    @Override
    public void updateNewView() {
        if (swiperefresh.isRefreshing()) {
            swiperefresh.setRefreshing(false);
        }
        showProgressBar(false);
        initialiseArray();
        initSections();
    }

    /**
     * GONE rather than INVISIBLE; initSections reads VISIBLE as a load still running.
     */
    private void showProgressBar(Boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
