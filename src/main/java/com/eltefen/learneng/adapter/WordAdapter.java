package com.eltefen.learneng.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.learneng.model.WordEntry;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row shows five HTML fields of a word entry in the gra_tens_basic_item layout.
 */
public class WordAdapter extends BaseAdapter {

    private final List<WordEntry> items;
    private final LayoutInflater inflater;
    private final ArrayList<WordEntry> allItems;
    private final Typeface typeface;

    public WordAdapter(Context context, List<WordEntry> list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>();
        this.allItems.addAll(this.items);
        this.typeface = AppUtils.getRobotTypeface(context);
    }

    @Override
    public WordEntry getItem(int position) {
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
        TenseBasicHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_tens_basic_item, parent, false);
            holder = new TenseBasicHolder(view);
            view.setTag(holder);
        } else {
            holder = (TenseBasicHolder) view.getTag();
        }

        // The field names do not describe what each view shows. The synonym goes to fTense, the
        // phonetic to fFormation, the example to fNegFormation, the meaning to mInterFormation and
        // the word itself to fNegInterForamtion.
        WordEntry o = this.items.get(position);
        // On every API level the branch below sets these same five views again. The displayed text
        // is always the branch's result.
        holder.tenseText.setText(Html.fromHtml(o.getSynonym()));
        holder.formationText.setText(Html.fromHtml(o.getPhonetic()));
        holder.negFormationText.setText(Html.fromHtml(o.getExample()));
        holder.interFormationText.setText(Html.fromHtml(o.getMeaning()));
        holder.negInterFormationText.setText(Html.fromHtml(o.getWord()));
        // FROM_HTML_MODE_COMPACT is available only from API 24. Older levels use the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tenseText.setText(Html.fromHtml(o.getSynonym(), Html.FROM_HTML_MODE_COMPACT));
            holder.formationText.setText(Html.fromHtml(o.getPhonetic(), Html.FROM_HTML_MODE_COMPACT));
            holder.negFormationText.setText(Html.fromHtml(o.getExample(), Html.FROM_HTML_MODE_COMPACT));
            holder.interFormationText.setText(Html.fromHtml(o.getMeaning(), Html.FROM_HTML_MODE_COMPACT));
            holder.negInterFormationText.setText(Html.fromHtml(o.getWord(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tenseText.setText(Html.fromHtml(o.getSynonym()));
            holder.formationText.setText(Html.fromHtml(o.getPhonetic()));
            holder.negFormationText.setText(Html.fromHtml(o.getExample()));
            holder.interFormationText.setText(Html.fromHtml(o.getMeaning()));
            holder.negInterFormationText.setText(Html.fromHtml(o.getWord()));
        }


        return view;
    }

    /**
     * This is an inner class so the constructor can reach the adapter's typeface. All five views
     * get the font once, when the row is inflated.
     */
    class TenseBasicHolder {
        final TextView tenseText;
        final TextView formationText;
        final TextView negFormationText;
        final TextView interFormationText;
        final TextView negInterFormationText;


        TenseBasicHolder(View view) {
            tenseText = view.findViewById(R.id.fTense);
            formationText = view.findViewById(R.id.fFormation);
            negFormationText = view.findViewById(R.id.fNegFormation);
            interFormationText = view.findViewById(R.id.mInterFormation);
            negInterFormationText = view.findViewById(R.id.fNegInterForamtion);

            tenseText.setTypeface(typeface);
            formationText.setTypeface(typeface);
            negFormationText.setTypeface(typeface);
            interFormationText.setTypeface(typeface);
            negInterFormationText.setTypeface(typeface);


        }
    }
}
