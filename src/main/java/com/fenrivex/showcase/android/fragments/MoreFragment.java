/*
 * Lists the collections after the first three that Global_function.isTabDoc accepts, and opens a
 * tapped one by its type: an AppFragment or WebFragment, the PsdpdfKit activity with the
 * collection's first document, or a DocumentsFragment for that collection. One instance is cached
 * by getInstance and its view is inflated once, so the list is read from the database only on the
 * first onCreateView. Opened fragments replace frame_container and go on the back stack.
 */
package com.fenrivex.showcase.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.adapter.More_Adapter;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pspdfkit.PsdpdfKit;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

    private View view;
    /**
     * Shared instance; setInstance clears it so the next getInstance creates a new one.
     */
    private static MoreFragment sameInstanceFragment;
    More_Adapter adapter;
    ListView lv;
    private BillingProvider billingProvider;
    SansOpenBold tv_header_title;

    /**
     * Filled only in initialiseView, which runs once per instance.
     */
    List<Collection_pojo> collections_list = new ArrayList<Collection_pojo>();

    public static MoreFragment getInstance() {
        sameInstanceFragment = sameInstanceFragment == null ? new MoreFragment() : sameInstanceFragment;
        return sameInstanceFragment;
    }

    public static MoreFragment setInstance() {
        sameInstanceFragment = null;
        return sameInstanceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view, so returning from the back stack shows the list built earlier.
        if (view == null) {
            view = inflater.inflate(R.layout.more_listview, container, false);
            initialiseView(view);
        }
        return view;
    }

    public void updateBilling(BillingProvider billingProvider) {
        if (billingProvider != null) {
            this.billingProvider = billingProvider;
        }
    }

    private void initialiseView(View view) {
        tv_header_title = view.findViewById(R.id.tv_header_title);
        lv = view.findViewById(android.R.id.list);
        tv_header_title.setText(Global_function.getLanguageText("more"));

        // Passes whatever billingProvider holds at this point, null if updateBilling has not run
        // yet.
        List<Collection_pojo> list = MyApplication.getInstance().getDatabase().getAllCollections(billingProvider);
        Global_function.isTabShowOrNot(list, billingProvider);
        // Indices 0 to 2 are skipped; with five collections, only those at 3 and 4 are checked.
        if (list.size() > 3) {
            for (int i = 3; i < list.size(); i++) {
                Collection_pojo c = list.get(i);
                if (Global_function.isTabDoc(c, billingProvider)) {
                    collections_list.add(c);
                }
            }
        }
        adapter = new More_Adapter(getActivity(), collections_list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes collections_list, the same list the adapter shows.
                Collection_pojo source_pojo = collections_list.get(position);

                // Separate checks rather than else-if; a type matching none of the four does
                // nothing.
                if (source_pojo.getCollection_type().equals(Commons.APPVIEW)) {
                    AppFragment fragment = new AppFragment(source_pojo);
                    setFragment(fragment);
                }
                if (source_pojo.getCollection_type().equals(Commons.WEBVIEW)) {
                    WebFragment webfragment = new WebFragment(source_pojo);
                    setFragment(webfragment);
                }
                if (source_pojo.getCollection_type().equals(Commons.DOCUMENTVIEW)) {
                    // Opens the collection's first document; with none stored, null is passed on.
                    List<Documents_pojo> document_list = MyApplication.getInstance().getDatabase().getParticularDocuments(Commons.DOCUMENTVIEW, source_pojo.getCollection_id());
                    Documents_pojo documents_pojo = null;
                    if (document_list.size() > 0) {
                        documents_pojo = document_list.get(0);
                    }
                    Global_function.updateDocument(documents_pojo);
                    Intent intent = new Intent(getActivity(), PsdpdfKit.class);
                    intent.putExtra(Commons.DOCUMENTS, documents_pojo);
                    startActivity(intent);
                }
                if (source_pojo.getCollection_type().equals(Commons.DOCUMENTS)) {
                    // This instance only serves to call getInstanceMoreInstance, which returns
                    // another fragment carrying collection_id in its arguments.
                    DocumentsFragment fragment = new DocumentsFragment();
                    fragment = fragment.getInstanceMoreInstance(source_pojo.getCollection_id(), billingProvider);
                    setFragment(fragment);
                }
            }
        });
    }

    private void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // addToBackStack lets the back button return to this list.
        fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null);
        fragmentTransaction.commit();
    }


}
