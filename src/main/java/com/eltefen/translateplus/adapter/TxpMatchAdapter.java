/*
 * Supplies TxpMatch items to an AdapterView, one row each, with the source segment and its
 * translation side by side in two columns, each half the display width.
 */
package com.eltefen.translateplus.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltefen.translateplus.model.TxpMatch;
import com.fsapps.offline.english.dictionary.R;

import java.util.List;

public class TxpMatchAdapter extends BaseAdapter {

    private final List<TxpMatch> matches;
    private final LayoutInflater inflater;
    private final Display display;

    public TxpMatchAdapter(List<TxpMatch> matches, Context context, Display display) {
        this.matches = matches;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.display = display;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Recycled rows are reused as given; every field below is set again, so no old text
        // remains.
        if (view == null) {
            view = inflater.inflate(R.layout.txp_row, parent, false);
        }
        // Original
        TextView sourceText = view.findViewById(R.id.sol);
        sourceText.setText(matches.get(position).getSegment());
        // A new movement method is attached on every bind so that long segments scroll inside
        // their TextView.
        sourceText.setMovementMethod(new ScrollingMovementMethod());
        // Translation
        TextView translationText = view.findViewById(R.id.tran);
        translationText.setText(matches.get(position).getTranslation());

        LinearLayout sourceColumn = view.findViewById(R.id.l_sol);
        LinearLayout translationColumn = view.findViewById(R.id.l_tran);
        // Integer halving drops the odd pixel, so a 1081-pixel display gives 540 to each column.
        sourceColumn.getLayoutParams().width = display.getWidth() / 2;
        translationColumn.getLayoutParams().width = display.getWidth() / 2;

        return view;
    }

}
