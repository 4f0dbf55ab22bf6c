/*
 * Renders WordEntry rows with five HTML-formatted fields: synonym, phonetic, example, meaning and
 * the word itself. Each new row inflates one layout and caches its text views, each set to the
 * adapter's typeface, in a holder stored as the view's tag. The caller's list is indexed directly
 * by position.
 */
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

public class WordAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private final List<WordEntry> items;
    private final LayoutInflater inflater;
    private final ArrayList<WordEntry> allItems;
    /**
     * Loaded once and applied to the five views of every newly inflated row.
     */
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
        // The id is the position itself, not anything taken from the entry.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TenseBasicHolder holder;
        // A null view means nothing can be recycled, so the layout is inflated and its holder
        // saved as the tag for later reuse.
        if (view == null) {
            view = this.inflater.inflate(R.layout.gra_tens_basic_item, parent, false);
            holder = new TenseBasicHolder(view);
            view.setTag(holder);
        } else {
            holder = (TenseBasicHolder) view.getTag();
        }

        // The layout's ids do not describe what each view shows. The synonym goes to fTense, the
        // phonetic to fFormation, the example to fNegFormation, the meaning to mInterFormation and
        // the word itself to fNegInterForamtion.
        WordEntry entry = this.items.get(position);
        // Each field is parsed here with the single-argument form, and the branch below sets all
        // five views again, so the row shows the branch's result.
        holder.synonymText.setText(Html.fromHtml(entry.getSynonym()));
        holder.phoneticText.setText(Html.fromHtml(entry.getPhonetic()));
        holder.exampleText.setText(Html.fromHtml(entry.getExample()));
        holder.meaningText.setText(Html.fromHtml(entry.getMeaning()));
        holder.wordText.setText(Html.fromHtml(entry.getWord()));
        // Compact mode and the two-argument overload need API 24; the else branch serves older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.synonymText.setText(Html.fromHtml(entry.getSynonym(), Html.FROM_HTML_MODE_COMPACT));
            holder.phoneticText.setText(Html.fromHtml(entry.getPhonetic(), Html.FROM_HTML_MODE_COMPACT));
            holder.exampleText.setText(Html.fromHtml(entry.getExample(), Html.FROM_HTML_MODE_COMPACT));
            holder.meaningText.setText(Html.fromHtml(entry.getMeaning(), Html.FROM_HTML_MODE_COMPACT));
            holder.wordText.setText(Html.fromHtml(entry.getWord(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.synonymText.setText(Html.fromHtml(entry.getSynonym()));
            holder.phoneticText.setText(Html.fromHtml(entry.getPhonetic()));
            holder.exampleText.setText(Html.fromHtml(entry.getExample()));
            holder.meaningText.setText(Html.fromHtml(entry.getMeaning()));
            holder.wordText.setText(Html.fromHtml(entry.getWord()));
        }


        return view;
    }

    /**
     * Finds the five views once per inflated row and gives each the adapter's typeface. It is an
     * inner class so it can read that field.
     */
    class TenseBasicHolder {
        final TextView synonymText;
        final TextView phoneticText;
        final TextView exampleText;
        final TextView meaningText;
        final TextView wordText;


        TenseBasicHolder(View view) {
            synonymText = view.findViewById(R.id.fTense);
            phoneticText = view.findViewById(R.id.fFormation);
            exampleText = view.findViewById(R.id.fNegFormation);
            meaningText = view.findViewById(R.id.mInterFormation);
            wordText = view.findViewById(R.id.fNegInterForamtion);

            synonymText.setTypeface(typeface);
            phoneticText.setTypeface(typeface);
            exampleText.setTypeface(typeface);
            meaningText.setTypeface(typeface);
            wordText.setTypeface(typeface);


        }
    }
}
