/*
 * Builds rows for a list of collections, each showing the collection title and a font-icon glyph.
 * Both are colored with the inactive tab text color from the shared style instance. Background and
 * divider colors come from resources. Rows are inflated once, then reused through a ViewHolder
 * kept in the view tag.
 */
package com.fenrivex.showcase.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.StyleBackgroundColorPojo;

import java.util.List;

public class More_Adapter extends BaseAdapter {

    Context context;
    List<Collection_pojo> collection_list;

    public More_Adapter(Context context, List<Collection_pojo> collection_list) {

        this.context = context;
        this.collection_list = collection_list;

    }

    @Override
    public int getCount() {
        return collection_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read collection_list by position rather than use
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;

        // Child lookups run only when a fresh row is inflated; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            // Get the layout from more_text.xml
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            rowView = inflater.inflate(R.layout.more_text, null);
            holder.iv_thumb = (FontAwesome) rowView.findViewById(R.id.iv_more_thumb);
            holder.tv_title = (SansOpenRegularText) rowView.findViewById(R.id.tv_more_title);
            holder.rl_background = (RelativeLayout) rowView.findViewById(R.id.rl_background);
            holder.divider = rowView.findViewById(R.id.view_divider);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        Collection_pojo more_pojo = collection_list.get(position);

        holder.tv_title.setText(more_pojo.getCollection_title());
        // The icon glyph is chosen by the helper from the collection's icon value.
        Global_function.setFontAwesomeText(holder.iv_thumb, more_pojo.getCollection_icon());
        // Colors are set again on every bind so recycled rows never keep another row's styling.
        holder.rl_background.setBackgroundColor(context.getResources().getColor(R.color.focusable_color));
        holder.divider.setBackgroundColor(context.getResources().getColor(R.color.hint_text));
        // The style instance is read at bind time, so a style change shows once rows are bound
        // again.
        holder.tv_title.setTextColor(StyleBackgroundColorPojo.getStyleInstance().getTabs_inactive_text_color());
        holder.iv_thumb.setTextColor(StyleBackgroundColorPojo.getStyleInstance().getTabs_inactive_text_color());
        return rowView;
    }

    static class ViewHolder {
        SansOpenRegularText tv_title;
        FontAwesome iv_thumb;
        RelativeLayout rl_background;
        View divider;

    }

}
