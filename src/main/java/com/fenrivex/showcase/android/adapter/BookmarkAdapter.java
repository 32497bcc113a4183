/*
 * Builds list rows for bookmark entries, each showing its page number and cover image. A row is
 * drawn as a plain bookmark (red bookmark icon, message hidden) or as a message (yellow comment
 * icon, message text shown). The choice depends on whether the item's bookmark type equals
 * Commons.BOOKMARK. getView inflates a row only when none is recycled, caches its child views in a
 * ViewHolder tag, fills the shared fields, then dispatches on getItemViewType to the per-type
 * setter.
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
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.pojo.BookmarkPojo;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter {

    Context context;
    List<BookmarkPojo> bookmark_list;

    /**
     * These values double as view-type indexes, so they must stay between 0 and getViewTypeCount()
     * - 1 for ListView's recycling pools.
     */
    public static final int BOOKMARK = 0;
    public static final int MESSAGE = 1;

    public BookmarkAdapter(Context context, List<BookmarkPojo> bookmark_list) {

        this.context = context;
        this.bookmark_list = bookmark_list;

    }


    @Override
    public int getViewTypeCount() {
        // One type each for BOOKMARK and MESSAGE, so recycled rows are only handed back for items
        // of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than Commons.BOOKMARK, including unknown values, is treated as MESSAGE; a
        // null type throws NullPointerException here.
        if (bookmark_list.get(position).getBookmarkType().equals(Commons.BOOKMARK)) {
            return BOOKMARK;
        } else {
            return MESSAGE;
        }
    }

    @Override
    public int getCount() {
        return bookmark_list.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmark_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;

        if (convertView == null) {
            // Get the layout from bookmark_list_text.xml
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            rowView = inflater.inflate(R.layout.bookmark_list_text, null);
            holder.tv_title = (TextView) rowView.findViewById(R.id.tv_book_mark_title);
            holder.tv_message = (TextView) rowView.findViewById(R.id.tv_book_mark_message);
            holder.iv_cover_image = (ImageView) rowView.findViewById(R.id.iv_pdf_cover_image);
            holder.fa_bookmark_type = (FontAwesome) rowView.findViewById(R.id.fa_pdf_bookmark);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        BookmarkPojo bookmarkPojo = bookmark_list.get(position);
        // Prefixing "" turns the page number into text, which keeps a numeric value from being
        // taken as a string resource id by setText(int).
        holder.tv_title.setText("" + bookmarkPojo.getPage_no());
        // The cover is loaded by the shared image loader, with ic_thumb as the placeholder.
        Global_function.getImageLoader(context.getApplicationContext()).DisplayImage(bookmarkPojo.getCover_image(), holder.iv_cover_image, R.drawable.ic_thumb);
        switch (getItemViewType(position)) {
            case MESSAGE:
                rowView = setMessageView(holder, rowView, bookmarkPojo);
                break;
            case BOOKMARK:
                rowView = setBookmarkView(holder, rowView);
                break;
        }
        return rowView;
    }


    private View setBookmarkView(ViewHolder holder, View rowView) {

        // The message line must be hidden explicitly because the shared layout contains it for
        // both types.
        Global_function.visibilityHide(holder.tv_message);
        holder.fa_bookmark_type.setTextColor(context.getResources().getColor(R.color.red));
        holder.fa_bookmark_type.setText(context.getResources().getString(R.string.fa_icon_bookmark));
        return rowView;
    }

    private View setMessageView(ViewHolder holder, View rowView, BookmarkPojo bookmarkPojo) {

        holder.fa_bookmark_type.setText(context.getResources().getString(R.string.fa_icon_comment));
        holder.fa_bookmark_type.setTextColor(context.getResources().getColor(R.color.yellow));
        // Visibility is set on every bind, so the row's look depends only on the item and not on
        // its earlier contents.
        Global_function.visibilityVisible(holder.tv_message);
        holder.tv_message.setText(bookmarkPojo.getBookmarkMessage());
        return rowView;
    }

    static class ViewHolder {
        TextView tv_title, tv_message;
        ImageView iv_cover_image;
        FontAwesome fa_bookmark_type;
    }

}
