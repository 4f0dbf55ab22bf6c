/*
 * Feeds an ExpandableListView with Unit groups whose children are each unit's exercises. Group and
 * child rows inflate separate layouts and cache their text views in holders kept in the view tag.
 * filterGroups narrows the caller's list in place by title against a snapshot copied at
 * construction; every group and child lookup then indexes the narrowed list, so positions and
 * numbers shift after filtering.
 */
package com.eltefen.learneng.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eltefen.learneng.model.Unit;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's list; filterGroups clears and refills it directly.
     */
    private final List<Unit> items;
    private final LayoutInflater inflater;
    private final Typeface typeface;
    /**
     * The full set as it stood at construction, the source for every filter pass.
     */
    private final ArrayList<Unit> allItems;

    public GroupAdapter(Context context, List<Unit> list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.typeface = AppUtils.getCaliTypeface(context);
        /*--filteration*/
        this.allItems = new ArrayList<Unit>();
        this.allItems.addAll(this.items);
    }
    /**
     * Lowers the query and each title with the default locale and keeps titles that contain it, so
     * "UNIT 2" becomes "unit 2" and keeps "Unit 2: Verbs". An empty query restores the snapshot,
     * and exercise names are not searched.
     */
    public void filterGroups(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (charText.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (Unit wp : this.allItems) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(
                        charText)) {
                    this.items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's exercise list, so getExercises must return a non-null list for every
        // group.
        return this.items.get(groupPosition).getExercises().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_sub_item, viewGroup, false);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // The typeface is applied on every bind, not only on inflation.
        holder.childText.setTypeface(this.typeface);
        holder.childText.setText(this.items.get(groupPosition).getExercises().get(childPosition).getName());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.items.get(groupPosition).getExercises().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;

        if (view == null) {

            view = this.inflater.inflate(R.layout.gra_group_item, viewGroup, false);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The group number is position + 1 in the current list, so filtering renumbers groups.
        String count = "" + (groupPosition + 1);
        holder.countText.setText(count);
        holder.titleText.setTypeface(this.typeface);
        holder.titleText.setText(this.items.get(groupPosition).getTitle());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when filtering removes groups, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every exercise row is selectable, which lets child clicks reach a child-click listener.
        return true;
    }

    private static class ChildViewHolder {
        final TextView childText;

        ChildViewHolder(View view) {
            childText = view.findViewById(R.id.childListItem);
        }
    }

    private static class GroupViewHolder {
        final TextView countText;
        final TextView titleText;

        GroupViewHolder(View view) {
            titleText = view.findViewById(R.id.parentListItem);
            countText = view.findViewById(R.id.parent_count_tv);
        }
    }
}
