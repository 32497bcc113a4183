// Stand-in for PSPDFKit's com.pspdfkit.ui.search.PdfSearchViewModular: a query field and the list of hits in the document's page texts.
package com.pspdfkit.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.listeners.DocumentListener;

import java.util.List;

/**
 * Hidden until show() is called. Each change of the query clears the hits (onSearchCleared) and
 * searches the page texts again (onMoreSearchResults); tapping a hit reports it
 * (onSearchResultSelected) and hides the view.
 */
public class PdfSearchViewModular extends LinearLayout implements DocumentListener {

    private final EditText queryField;
    private final LinearLayout resultList;
    @Nullable private PdfDocument document;
    @Nullable private SimpleSearchResultListener listener;

    public PdfSearchViewModular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        queryField = new EditText(context);
        queryField.setSingleLine(true);
        queryField.setHint("Search");
        addView(queryField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        resultList = new LinearLayout(context);
        resultList.setOrientation(VERTICAL);
        scrollView.addView(resultList);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        setVisibility(GONE);
    }

    public void setSearchViewListener(@Nullable SimpleSearchResultListener listener) {
        this.listener = listener;
    }

    public void setDocument(@NonNull PdfDocument document, @NonNull PdfConfiguration configuration) {
        this.document = document;
        search(queryField.getText().toString());
    }

    public void show() {
        setVisibility(VISIBLE);
        queryField.requestFocus();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isDisplayed() {
        return getVisibility() == VISIBLE;
    }

    private void search(@NonNull String query) {
        resultList.removeAllViews();
        if (listener != null) {
            listener.onSearchCleared();
        }
        if (document == null || query.trim().isEmpty()) {
            return;
        }
        // The search runs synchronously on the UI thread after every edit and reports all hits in
        // one call; PSPDFKit searches in the background and can deliver hits in several batches.
        List<SearchResult> results = document.search(query);
        if (listener != null) {
            listener.onMoreSearchResults(results);
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (SearchResult result : results) {
            TextView entry = new TextView(getContext());
            entry.setText("Page " + (result.pageIndex + 1) + ": " + result.textBlock.text);
            entry.setPadding(padding * 2, padding, padding * 2, padding);
            entry.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSearchResultSelected(result);
                }
                hide();
            });
            resultList.addView(entry);
        }
    }
}
