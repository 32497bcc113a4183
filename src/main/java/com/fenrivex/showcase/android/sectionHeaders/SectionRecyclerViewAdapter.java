/*
 * Binds one row per section of the list it is given. Each bind resets the header to the layout's
 * original colours, then applies any colours from the section's SectionUiPojo. It sets up the
 * nested AutofitRecyclerView with a horizontal LinearLayoutManager, or with a GridLayoutManager
 * whose span count the view computes from a column width chosen here. The row's documents go to a
 * new ItemRecyclerViewAdapter, which also receives this adapter, the nested view and pos.
 */
package com.fenrivex.showcase.android.sectionHeaders;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.fragments.DocumentsFragment;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.pojo.SectionUiPojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per section: its header (title and description in the section's colours) and its
 * documents, shown by an ItemRecyclerViewAdapter in a grid or in one horizontal row as the
 * section's RecyclerViewType says.
 */
public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder> {

    /**
     * Ids of the documents the user has just asked to open. Global_function opens a document only
     * when its id is here, and then starts the list anew.
     */
    public static List<String> doc_ids_list = new ArrayList<>();

    /**
     * Passed on unchanged to every ItemRecyclerViewAdapter this adapter creates.
     */
    Activity activity;
    Context context;
    DocumentsFragment documentsFragment;
    List<Section_pojo> section_list;
    BillingProvider billingProvider;
    /**
     * Not read here except to hand it to each ItemRecyclerViewAdapter.
     */
    int pos;

    public SectionRecyclerViewAdapter(Activity activity, Context context, DocumentsFragment documentsFragment, List<Section_pojo> section_list, BillingProvider billingProvider, int pos) {
        this.activity = activity;
        this.context = context;
        this.documentsFragment = documentsFragment;
        this.section_list = section_list;
        this.billingProvider = billingProvider;
        this.pos = pos;
    }

    /**
     * Callers follow this with notifyDataSetChanged.
     */
    public void updateList(List<Section_pojo> section_list) {
        // Stores the given list itself, without copying it, so later changes to that list show up
        // on the next bind.
        this.section_list = section_list;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching (false) because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_row, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // Positions index section_list directly, so the list must not change size without a notify
        // call.
        Section_pojo section = section_list.get(position);
        holder.tv_title.setText(section.getSection_title());
        if (Global_function.getValue(section.getSection_description())) {
            holder.tv_description.setText(section.getSection_description());
            Global_function.visibilityVisible(holder.tv_description);
        } else {
            Global_function.visibilityHide(holder.tv_description);
        }
        // Colours missing from the section's style ("" after parsing) keep the layout's defaults.
        // A recycled row first gets those defaults back.
        holder.ll_header.setBackground(holder.default_header_background);
        holder.tv_title.setTextColor(holder.default_title_color);
        holder.tv_description.setTextColor(holder.default_description_color);
        SectionUiPojo sectionUiPojo = section.getSectionUiPojo();
        // A section without UI settings keeps the defaults restored just above.
        if (sectionUiPojo != null) {
            if (Global_function.getValue(sectionUiPojo.getSection_header_background_color()))
                Global_function.setbackGroundColor(holder.ll_header, sectionUiPojo.getSection_header_background_color());
            if (Global_function.getValue(sectionUiPojo.getSection_header_title_text_color()))
                Global_function.setTextColor(holder.tv_title, sectionUiPojo.getSection_header_title_text_color());
            if (Global_function.getValue(sectionUiPojo.getSection_header_subtitle_text_color()))
                Global_function.setTextColor(holder.tv_description, sectionUiPojo.getSection_header_subtitle_text_color());
        }

        if (section.getRecyclerViewType() == RecyclerViewType.LINEAR_HORIZONTAL) {
            // Column width 0 turns off span fitting, which only applies to a GridLayoutManager
            // anyway.
            holder.rv_documents.setColumnWidth(0);
            holder.rv_documents.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            // The grid starts with 1 span, and AutofitRecyclerView resets it on measure. Example:
            // a portrait phone 1080 px wide showing cover cells gets column width 540, so a view
            // 1080 px wide gets 2 spans.
            holder.rv_documents.setColumnWidth(getColumnWidth(section));
            holder.rv_documents.setLayoutManager(new GridLayoutManager(context, 1));
        }
        // Stops the nested list from taking part in nested scrolling, so scroll gestures are
        // handled by the outer list.
        holder.rv_documents.setNestedScrollingEnabled(false);
        // A new inner adapter is made on every bind, so a recycled row never shows the previous
        // section's documents.
        holder.rv_documents.setAdapter(new ItemRecyclerViewAdapter(activity, context, documentsFragment, section, billingProvider, this, holder.rv_documents, pos));
    }

    /**
     * The grid column follows the cell widths of ItemRecyclerViewAdapter: "cover_title_text" cells
     * take half the screen on tablets and all of it on phones; cover cells take a third on tablets
     * or in landscape and half the screen otherwise.
     */
    private int getColumnWidth(Section_pojo section) {
        // Uses the display width, not the view's width, so padding and margins are not subtracted
        // here.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        boolean isTablet = Global_function.isTablet(context);
        // Compared in this order, the constant first, so a null layout group falls through to the
        // cover cell widths.
        if ("cover_title_text".equals(section.getLayout_group())) {
            return isTablet ? screenWidth / 2 : screenWidth;
        }
        // A tablet gets a third of the screen in either orientation; a phone gets a third only in
        // landscape.
        if (isTablet || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return screenWidth / 3;
        }
        return screenWidth / 2;
    }

    @Override
    public int getItemCount() {
        return section_list.size();
    }

    /**
     * Holds one row's views and the colours the layout gave them.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_header;
        SansOpenBold tv_title;
        SansOpenRegularText tv_description;
        AutofitRecyclerView rv_documents;
        Drawable default_header_background;
        ColorStateList default_title_color, default_description_color;

        SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_header = itemView.findViewById(R.id.ll_section_header);
            tv_title = itemView.findViewById(R.id.tv_section_title);
            tv_description = itemView.findViewById(R.id.tv_section_description);
            rv_documents = itemView.findViewById(R.id.rv_section_documents);
            // Read once when the holder is created, before any section colour is applied, so these
            // are the layout's own values that each bind restores.
            default_header_background = ll_header.getBackground();
            default_title_color = tv_title.getTextColors();
            default_description_color = tv_description.getTextColors();
        }
    }
}
