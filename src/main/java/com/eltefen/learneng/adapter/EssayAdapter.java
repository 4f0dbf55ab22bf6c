/*
 * Shows Lesson descriptions as numbered rows and narrows them by substring. filterItems rebuilds
 * the caller's list in place from a snapshot copied at construction, then notifies the view, so
 * getCount and getView see only matching lessons, renumbered from 1.
 */
package com.eltefen.learneng.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.learneng.model.Lesson;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EssayAdapter extends BaseAdapter {

    private final Context ctx;
    /**
     * Shared with the caller: filterItems clears and refills this same list object.
     */
    private final List<Lesson> items;
    /*-- filter*/
    private final ArrayList<Lesson> allItems;
    private final LayoutInflater inflater;

    public EssayAdapter(Context context, List<Lesson> list) {
        this.ctx = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<Lesson>();
        // Lessons added to the caller's list after this copy is taken are not in it and disappear
        // on the next filter.
        this.allItems.addAll(this.items);
    }

    /**
     * Lower-cases the query and each description with the default locale, so "tr" keeps "My Trip";
     * an empty query restores every lesson, and a null query throws NullPointerException.
     */
    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (Lesson wp : this.allItems) {
                if (wp.getDescription().toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    this.items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Lesson getItem(int position) {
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_group_item, parent, false);
            holder = new TextHolder(view);
            // The typeface is set only when the row is inflated; recycled rows keep it.
            holder.titleText.setTypeface(AppUtils.getCaliTypeface(this.ctx));
            view.setTag(holder);
        } else {
            holder = (TextHolder) view.getTag();
        }

        holder.titleText.setText(this.items.get(position).getDescription());
        // Numbering follows the current, possibly filtered, position.
        String s = "" + (position + 1);
        holder.countText.setText(s);
        return view;
    }

    static class TextHolder {
        final TextView titleText;
        final TextView countText;

        TextHolder(View view) {
            titleText = view.findViewById(R.id.parentListItem);
            countText = view.findViewById(R.id.parent_count_tv);
        }
    }
}
