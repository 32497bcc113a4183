/*
 * Shows one collection's URL in a web view, under a header with the collection title and a back
 * control that pops the fragment back stack. The collection is passed to the constructor, which
 * also saves its id in the arguments. When the system recreates the fragment through the empty
 * constructor, onCreateView loads the collection from the app database by that id before building
 * the view.
 */
package com.fenrivex.showcase.android.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;

//Fragment for web view
@SuppressLint("ValidFragment")
public class AppFragment extends Fragment {

    WebView webView;
    CustomProgress progressBar;
    Collection_pojo collection_pojo;
    FontAwesome tv_header;
    SansOpenBold tv_title;

    /**
     * Used by the fragment manager when it recreates the fragment; onCreateView then reads the
     * collection back by the id in the arguments.
     */
    public AppFragment() {
    }

    /**
     * The id in the arguments is what lets a recreated fragment find the same collection again.
     */
    public AppFragment(Collection_pojo collection_pojo) {
        this.collection_pojo = collection_pojo;
        Bundle bundle = new Bundle();
        bundle.putString("collection_id", collection_pojo.getCollection_id());
        setArguments(bundle);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view, container, false);
        // The collection is null only when the fragment was built through the empty constructor,
        // for example on recreation. In that case the saved id is used to look it up.
        if (collection_pojo == null) {
            collection_pojo = MyApplication.getInstance().getDatabase().getCollection(getArguments().getString("collection_id"), null);
        }

        initialiseView(view);
        return view;
    }

    /**
     * initialise view and details
     */
    private void initialiseView(View view) {
        webView = view.findViewById(R.id.web_view);
        progressBar = CustomProgress.getInstance();

        tv_header = view.findViewById(R.id.tv_header_back);
        tv_title = view.findViewById(R.id.tv_header_title);

        // Loading starts as soon as the view is built, using the progress indicator from
        // CustomProgress.
        Global_function.loadUrl(webView, collection_pojo.getCollection_url(), progressBar, null, getActivity());

        tv_title.setText(collection_pojo.getCollection_title());

        tv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only when there is an entry, so the click does nothing when this fragment
                // is at the root.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
