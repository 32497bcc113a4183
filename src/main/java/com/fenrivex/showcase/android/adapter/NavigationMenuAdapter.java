/*
 * Builds the navigation drawer menu from item keys stored in the database. The constructor loads
 * the keys once. For each recognized key it appends a localized label to menu_list and overwrites
 * that entry in list with an icon name. getView then pairs the label and the icon found at the
 * same position in the two lists. Rows reuse the more_text layout with its arrow hidden and fixed
 * navigation colors.
 */
package com.fenrivex.showcase.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapter extends BaseAdapter {

    /**
     * Holds one localized label per recognized key, in database order; getCount is based on its
     * size.
     */
    public List<String> menu_list = new ArrayList<String>();
    private Context context;
    /**
     * After getMenuArray this holds icon names in place of the keys read from the database.
     */
    private List<String> list;
    private DatabaseHelper databaseHelper;

    public NavigationMenuAdapter(Context context) {
        this.context = context;

        // Must run before the adapter is attached, since getCount and getView read the lists it
        // fills.
        getMenuArray();
    }

    /**
     * Each branch tests the entry after earlier branches may have rewritten it. The icon names
     * written ("sign-in", "shopping-cart", "money", "cog", "spinner", "qrcode") match no later
     * key, so an entry adds at most one label. Example: "login" adds getLanguageText("login") and
     * becomes "sign-in". Keys matched by no branch add no label.
     */
    private void getMenuArray() {
        databaseHelper = MyApplication.getInstance().getDatabase();
        list = databaseHelper.getNavigationMenu();

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).equals("search")) {
                menu_list.add(Global_function.getLanguageText("search"));
                // The key "search" is kept unchanged, as it also serves as the icon name.
                list.set(i, "search");
            }

            if (list.get(i).equals("login")) {
                menu_list.add(Global_function.getLanguageText("login"));
                list.set(i, "sign-in");
            }

            if (list.get(i).equals("subscriptions")) {
                // The label keys for subscriptions and settings come from Commons constants rather
                // than literals.
                menu_list.add(Global_function.getLanguageText(Commons.SUBSCRIPTIONS));
                list.set(i, "shopping-cart");
            }
            if (list.get(i).equals("restore_purchased_products")) {
                menu_list.add(Global_function.getLanguageText("restore_purchased_products"));
                list.set(i, "money");
            }
            if (list.get(i).equals("settings")) {
                menu_list.add(Global_function.getLanguageText(Commons.SETTINGS));
                list.set(i, "cog");
            }
            if (list.get(i).equals("synchronize")) {
                menu_list.add(Global_function.getLanguageText("synchronize"));
                list.set(i, "spinner");
            }
            if (list.get(i).equals("scan_code")) {
                menu_list.add(Global_function.getLanguageText("scan_code"));
                list.set(i, "qrcode");
            }
        }
    }

    @Override
    public int getCount() {
        return menu_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; the row data lives in menu_list and list.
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

        if (convertView == null) {
            // Get the layout from more_text.xml
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            rowView = inflater.inflate(R.layout.more_text, null);
            holder.iv_thumb = (FontAwesome) rowView.findViewById(R.id.iv_more_thumb);
            holder.tv_title = (SansOpenRegularText) rowView.findViewById(R.id.tv_more_title);
            holder.iv_more = (ImageView) rowView.findViewById(R.id.iv_more_errow);
            holder.rl_background = (RelativeLayout) rowView.findViewById(R.id.rl_background);
            holder.divider = rowView.findViewById(R.id.view_divider);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.tv_title.setText(menu_list.get(position));
        // The icon is read from list at the same position as the label in menu_list.
        Global_function.setFontAwesomeText(holder.iv_thumb, list.get(position));
        holder.iv_thumb.setTextColor(context.getResources().getColor(R.color.navigation_black));
        holder.tv_title.setTextColor(context.getResources().getColor(R.color.navigation_black));
        holder.divider.setBackgroundColor(context.getResources().getColor(R.color.hint_text));
        // The arrow in the shared more_text layout is hidden for navigation rows.
        Global_function.visibilityHide(holder.iv_more);
        return rowView;
    }

    static class ViewHolder {
        SansOpenRegularText tv_title;
        FontAwesome iv_thumb;
        RelativeLayout rl_background;
        View divider;
        ImageView iv_more;
    }

}
