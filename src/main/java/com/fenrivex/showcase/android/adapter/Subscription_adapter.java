/*
 * Adapts a list of Subscription_pojo items into two kinds of rows. A row is a data row when its
 * item has a description. A data row shows the title, description, price and a subscribed icon,
 * and forwards taps to the Subscription host with the item. A policy row shows the title and
 * terms-of-service and privacy-policy links that open their URLs in a viewer, plus a cross that
 * removes an item from the shared list and refreshes the rows.
 */
package com.fenrivex.showcase.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.navigationClasses.Subscription;
import com.fenrivex.showcase.android.pojo.Subscription_pojo;

import java.util.List;

public class Subscription_adapter extends BaseAdapter {
    Context context;
    List<Subscription_pojo> list;
    /**
     * These are the view type ids returned by getItemViewType. ListView requires them to lie in
     * the range 0 to getViewTypeCount() - 1, so with a count of 2 only 0 and 1 are valid.
     */
    int SUBSCRIPTION_POLICY = 0, SUBSCRIPTION_DATA = 1;
    String privacy_url,terms_of_service_url;
    Subscription subscription;
    /**
     * The list reference is stored as given, so the cross button's removal also changes the
     * caller's list.
     */
    public Subscription_adapter(Context context, List<Subscription_pojo> list,Subscription subscription,String privacy_url,String terms_of_service_url) {
        this.context = context;
        this.list = list;
        this.subscription = subscription;
        this.privacy_url = privacy_url;
        this.terms_of_service_url = terms_of_service_url;
    }

    @Override
    public int getCount() {
        // The count tracks the live list, so after the cross removes an item and
        // notifyDataSetChanged runs, the list shows one row fewer.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // Items without a description are shown as the policy row
    public int getItemViewType(int position) {
        // Only null selects the policy row; an item whose description is "" still gets a data row.
        if (list.get(position).getDescription() != null)
            return SUBSCRIPTION_DATA;
        else
            return SUBSCRIPTION_POLICY;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView made for the same view type. That keeps the
        // ViewHolder taken from its tag matched to the layout inflated for that type.
        int type = getItemViewType(position);
        if (type == SUBSCRIPTION_POLICY)
            return subscriptionPolicyCellView(position,convertView,parent);
        else
            return subscriptionDataCellView(position,convertView,parent);
    }
    private View subscriptionDataCellView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated and its views looked up only when no recycled row is offered. The
        // holder kept in the tag then saves those lookups on later binds.
        if (v == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.subscription_list_text, null);
            holder = new ViewHolder();
            holder.tv_title = (SansOpenRegularText) v.findViewById(R.id.tv_subscription_title);
            holder.tv_description =(SansOpenRegularText) v.findViewById(R.id.tv_subscription_description);
            holder.fa_suscribed = (FontAwesome) v.findViewById(R.id.fa_subscribed);
            holder.tv_price=(SansOpenBold) v.findViewById(R.id.tv_subscription_price);
            v.setTag(holder);
        }
        else {
            holder = (ViewHolder) v.getTag();
        }
        Subscription_pojo pojo = list.get(position);
        holder.tv_title.setText(pojo.getTitle());
        holder.tv_description.setText(pojo.getDescription());
        holder.tv_price.setText(pojo.getPrice());
        // Both branches set the icon's visibility, because a recycled row may still show the
        // previous item's state.
        if (pojo.isSubscribed())
            Global_function.visibilityVisible(holder.fa_suscribed);
        else
            Global_function.visibilityHide(holder.fa_suscribed);
        // Listeners are reattached on every bind, so each click captures this position's pojo
        // rather than the item the recycled view first showed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscription.setOnClickListener(pojo);
            }
        });
        // The title and description get the same handler, so a tap on either text reaches the host
        // the same way as a tap elsewhere on the row.
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscription.setOnClickListener(pojo);
            }
        });
        holder.tv_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscription.setOnClickListener(pojo);
            }
        });
        return v;
    }
    private View subscriptionPolicyCellView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.subscription_policy_text, null);
            holder = new ViewHolder();
            holder.tv_title = (SansOpenRegularText) v.findViewById(R.id.tv_subscription_policy);
            holder.tv_terms_service =(SansOpenRegularText) v.findViewById(R.id.tv_terms_service);
            holder.tv_privacy_policy =(SansOpenRegularText) v.findViewById(R.id.tv_privacy_policy);
            holder.fa_cross = (FontAwesome) v.findViewById(R.id.fa_cross);
            holder.tv_and =(SansOpenRegularText) v.findViewById(R.id.tv_and);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();
        Subscription_pojo pojo = list.get(position);
        holder.tv_title.setText(pojo.getTitle());
        // These labels are fixed text, set again on every bind.
        holder.tv_terms_service.setText("Terms of service");
        holder.tv_privacy_policy.setText("Privacy policy");
        holder.tv_and.setText(" and ");
        holder.fa_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the element at index 0 whichever position this row holds.
                // notifyDataSetChanged then makes the list re-read getCount and rebind its rows.
                list.remove(list.get(0));
                notifyDataSetChanged();
            }
        });
        holder.tv_terms_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser intent is started only when Global_function.getValue returns true
                // for the URL; otherwise the tap does nothing.
                if (Global_function.getValue(terms_of_service_url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(terms_of_service_url));
                    context.startActivity(intent);
                }
            }
        });
        holder.tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global_function.getValue(privacy_url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_url));
                    context.startActivity(intent);
                }
            }
        });



        return v;
    }
    private void updateLink(TextView textView, final String text) {
        SpannableString ss = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                System.out.println(text);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the colours set by the superclass but drops the underline that
                // ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, text.length()-5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it, onClick
        // is never called.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.external_link));
        textView.setTextColor(context.getResources().getColor(R.color.external_link));
    }

    /**
     * Both row types share one holder class. Each layout fills only its own fields and leaves the
     * others null.
     */
    static class ViewHolder {
        SansOpenRegularText tv_title,tv_description,tv_terms_service,tv_privacy_policy,tv_and;
        FontAwesome fa_suscribed,fa_cross;
        SansOpenBold tv_price;
    }
}
