/*
 * Turns a word's DictionaryEntry list into ListView rows. getView fills one recycled or newly
 * inflated definition_row per entry: a numbered line prefixed with a part-of-speech label, and a
 * details block built by appendLine from the entry's non-empty fields.
 */
package com.eltefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltefen.data.DictionaryEntry;
import com.fsapps.offline.english.dictionary.R;

import java.util.List;

/**
 * The numbered definitions of one word in DetailActivity, one definition_row each: "1. (Noun) ..."
 * with the synonym, antonym, hyponym, hypernym and example lines below it (hidden when all are
 * empty).
 */
public class DefinitionAdapter extends BaseAdapter {

    private final List<DictionaryEntry> items;
    private final LayoutInflater inflater;

    public DefinitionAdapter(Context context, List<DictionaryEntry> list) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public DictionaryEntry getItem(int position) {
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
        // A recycled row still shows its old texts, but every text and the visibility are set
        // again below.
        if (view == null) {
            view = this.inflater.inflate(R.layout.definition_row, parent, false);
        }
        DictionaryEntry entry = this.items.get(position);
        TextView definitionText = view.findViewById(R.id.row_definition);
        TextView detailsText = view.findViewById(R.id.row_details);
        // Positions start at 0, so the first row of a noun reads "1. (Noun) " followed by the
        // definition.
        definitionText.setText((position + 1) + ". " + partOfSpeechLabel(entry.getPartOfSpeech()) + entry.getDefinition());

        StringBuilder details = new StringBuilder();
        appendLine(details, "Synonym: ", entry.getSynonyms());
        appendLine(details, "Antonym: ", entry.getAntonyms());
        appendLine(details, "Hyponym: ", entry.getHyponyms());
        appendLine(details, "Hypernym: ", entry.getHypernyms());
        appendLine(details, "Example: ", entry.getExample());
        detailsText.setText(details);
        // GONE also removes the block's space when all five fields are empty.
        detailsText.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private static void appendLine(StringBuilder details, String label, String text) {
        // Fields are never null, so length() is safe here. The newline goes only between lines: a
        // synonym and an example give "Synonym: x\nExample: y" with no trailing newline.
        if (text.length() > 0) {
            if (details.length() > 0) {
                details.append('\n');
            }
            details.append(label).append(text);
        }
    }

    // The same labels as DetailActivity's shared text; an unknown code gets none.
    private static String partOfSpeechLabel(String code) {
        // A switch on a null String throws, so this relies on DictionaryEntry storing "" in place
        // of null.
        switch (code) {
            case "n":
                return "(Noun) ";
            case "v":
                return "(Verb) ";
            case "a":
                return "(Adjective) ";
            case "r":
                return "(Adverb) ";
            default:
                return "";
        }
    }
}
