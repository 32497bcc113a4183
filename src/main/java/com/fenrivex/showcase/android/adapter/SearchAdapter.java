/*
 * Shows search results as list rows, each with a document title and its cover image loaded through
 * the shared image loader. Rows are inflated once and reused through a ViewHolder kept in the view
 * tag. setlist lets the caller swap in a new result list.
 */
package com.fenrivex.showcase.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.pojo.Documents_pojo;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    Context context;
    List<Documents_pojo> list;

    public SearchAdapter(Context context, List<Documents_pojo> list) {

        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the document at the position, so click handlers can read the chosen result.
        return list.get(position);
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

        // Inflation and view lookups happen only when no recycled row is passed in.
        if (convertView == null) {
            // Get the layout from list_text.xml
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            rowView = inflater.inflate(R.layout.list_text, null);
            holder.tv_title = (TextView) rowView.findViewById(R.id.tv_text);
            holder.iv_cover = (ImageView) rowView.findViewById(R.id.iv_pdf_cover_image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.tv_title.setText(list.get(position).getDocument_title());
        // Shows ic_thumb as the placeholder while the cover loads.
        Global_function.getImageLoader(context.getApplicationContext()).DisplayImage(list.get(position).getCover(), holder.iv_cover, R.drawable.ic_thumb);
        return rowView;
    }


    /**
     * Only replaces the reference; the list reflects the new results after notifyDataSetChanged()
     * or another redraw of the rows.
     */
    public void setlist(List<Documents_pojo> list) {
        this.list = list;
    }

    static class ViewHolder {
        TextView tv_title;
        ImageView iv_cover;

    }

}
