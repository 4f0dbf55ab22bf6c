/*
 * Binds CardItem rows to an AdapterView, inflating one row layout per new view and caching its
 * four text views in a holder stored as the view's tag. getItem, getCount and getView all read the
 * caller's list by position, so changes the caller makes show after notifyDataSetChanged.
 */
package com.eltefen.learneng.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.learneng.model.CardItem;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows a one-based number and the card's title, description and example, each parsed
 * as HTML.
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so each position indexes straight into the caller's list.
     */
    private final List<CardItem> items;
    private final LayoutInflater inflater;
    private final ArrayList<CardItem> allItems;
    /**
     * Loaded once per adapter and applied to a row's views only when that row is first inflated.
     */
    private final Typeface typeface;


    public CardAdapter(Context context, List<CardItem> list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<CardItem>();
        this.allItems.addAll(this.items);
        typeface = AppUtils.getRobotTypeface(context);
    }

    @Override
    public CardItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows row order rather than the card.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TenseDetailHolder holder;
        // A null view means no recycled row is available, so the layout is inflated and its holder
        // saved as the tag; a recycled view already carries a holder for this same layout.
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_tens_detail_item, parent, false);
            holder = new TenseDetailHolder(view);
            view.setTag(holder);
        } else {
            holder = (TenseDetailHolder) view.getTag();
        }

        // Positions are zero-based, so row 0 shows "1".
        String s = "" + (position + 1);
        holder.countText.setText(s);

        // The two-argument fromHtml exists only from API 24; older devices use the single-argument
        // form, which separates block elements with blank lines where compact mode uses single
        // line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.titleText.setText(Html.fromHtml(this.items.get(position).getTitle(), Html.FROM_HTML_MODE_COMPACT));
            holder.transText.setText(Html.fromHtml(this.items.get(position).getDescription(), Html.FROM_HTML_MODE_COMPACT));
            holder.refText.setText(Html.fromHtml(this.items.get(position).getExample(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.titleText.setText(Html.fromHtml(this.items.get(position).getTitle()));
            holder.transText.setText(Html.fromHtml(this.items.get(position).getDescription()));
            holder.refText.setText(Html.fromHtml(this.items.get(position).getExample()));
        }


        return view;
    }


    /**
     * Looks up the four text views once per inflated row and sets the adapter's typeface on each,
     * so rebinding a recycled row only changes text; it is an inner class so it can read that
     * typeface field.
     */
    class TenseDetailHolder {

        final TextView countText;
        final TextView titleText;
        final TextView transText;
        final TextView refText;


        TenseDetailHolder(View view) {
            countText = view.findViewById(R.id.sCount);
            titleText = view.findViewById(R.id.sTitle);
            transText = view.findViewById(R.id.sTrans);
            refText = view.findViewById(R.id.sRef);

            countText.setTypeface(typeface);
            titleText.setTypeface(typeface);
            transText.setTypeface(typeface);
            refText.setTypeface(typeface);
        }

    }
}
