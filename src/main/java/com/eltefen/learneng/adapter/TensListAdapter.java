/*
 * Shows Category names as numbered rows and narrows them by name. filterItems clears and refills
 * the caller's list from a snapshot taken in the constructor, and getView then reads the filtered
 * list, so numbering restarts at 1.
 */
package com.eltefen.learneng.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.learneng.model.Category;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TensListAdapter extends BaseAdapter {

    private final List<Category> items;
    /*-- filter*/
    private final ArrayList<Category> allItems;
    private final LayoutInflater inflater;

    private final Typeface typeface;

    public TensListAdapter(Context context, List<Category> list) {
        // Held by reference, so the caller's list reflects each filter.
        this.items = list;

        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<Category>();
        this.allItems.addAll(this.items);

        // Loaded once; each WordHolder applies it when its row is first inflated.
        this.typeface = AppUtils.getCaliTypeface(context);
    }

    /**
     * Keeps categories whose lowered name contains the lowered query, so "cont" keeps "Present
     * Continuous"; an empty query brings back every category.
     */
    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (Category wp : this.allItems) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    this.items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Category getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WordHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_group_item, parent, false);
            holder = new WordHolder(view);
            view.setTag(holder);
        } else {
            holder = (WordHolder) view.getTag();
        }
        holder.titleText.setText(this.items.get(position).getName());
        // Position 0 shows "1", and the numbers restart after filtering.
        String count = "" + (1 + position);
        holder.countText.setText(count);
        return view;
    }

    /**
     * An inner class, so its constructor can read the adapter's typeface.
     */
    class WordHolder {
        final TextView titleText;
        final TextView countText;

        WordHolder(View view) {
            titleText = view.findViewById(R.id.parentListItem);
            countText = view.findViewById(R.id.parent_count_tv);
            titleText.setTypeface(typeface);
        }
    }
}
