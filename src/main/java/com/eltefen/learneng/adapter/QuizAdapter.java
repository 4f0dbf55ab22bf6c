/*
 * Lists QuizItem titles as numbered rows and narrows them by title. filterItems rewrites the
 * caller's list in place from a snapshot copied at construction and notifies the view, so rows and
 * their numbers follow the filtered list.
 */
package com.eltefen.learneng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.learneng.model.QuizItem;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuizAdapter extends BaseAdapter {


    private final Context ctx;
    /**
     * The same object as the caller's list; filtering clears and refills it.
     */
    private final List<QuizItem> items;
    private final ArrayList<QuizItem> allItems;
    private final LayoutInflater inflater;

    public QuizAdapter(Context context, List<QuizItem> list) {
        ctx = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<QuizItem>();
        this.allItems.addAll(this.items);

    }

    /**
     * Default-locale lower-casing on both sides makes the match case-insensitive, so "pAST"
     * matches "Past Tense Quiz". An empty string restores every item, and null throws
     * NullPointerException.
     */
    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (QuizItem wp : this.allItems) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    this.items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public QuizItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes after filtering.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WordViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_group_item, parent, false);
            holder = new WordViewHolder(view);
            // The typeface is set once at inflation; recycled rows keep it.
            holder.titleText.setTypeface(AppUtils.getCaliTypeface(this.ctx));
            view.setTag(holder);
        } else {
            holder = (WordViewHolder) view.getTag();
        }

        holder.titleText.setText(this.items.get(position).getTitle());
        // Displays a one-based number: position 0 shows "1".
        String s = "" + (position + 1);
        holder.countText.setText(s);
        return view;
    }

    static class WordViewHolder {
        final TextView titleText;
        final TextView countText;

        WordViewHolder(View view) {
            titleText = view.findViewById(R.id.parentListItem);
            countText = view.findViewById(R.id.parent_count_tv);
        }
    }
}
