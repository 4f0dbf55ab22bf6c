package com.eltefen.learneng.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.eltefen.learneng.adapter.GroupAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.Exercise;
import com.eltefen.learneng.model.Unit;
import com.eltefen.learneng.storage.UnitRepository;
import com.eltefen.learneng.webview.WebViewActivity;
import com.fsapps.offline.english.dictionary.R;

import java.util.List;
import java.util.Locale;

/**
 * Expandable grammar list built from units and their exercises, with search filtering.
 */
public class GrammarFragment extends Fragment {
    private GroupAdapter adapter;
    private List<Unit> groups;

    @Override
    public void m0(Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        t1(true);
    }

    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gra_expand_main_frg, container, false);

        ExpandableListView elv = (ExpandableListView) view.findViewById(R.id.expandableListView);
        GrammarDatabase grammarDB = new GrammarDatabase(i());
        // This connection is opened but never queried or closed here; the groups come from
        // UnitRepository instead.
        grammarDB.openDatabase();
        // Units come from gr_main with children from gr_sub, read through UnitRepository.
        groups = UnitRepository.loadUnitsWithContent(i(), "gr_main", "gr_sub");
        adapter = new GroupAdapter(i(), groups);
        elv.setAdapter(adapter);

        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(i(), WebViewActivity.class);
                // Group and child positions index groups directly, so they must match the
                // adapter's current layout.
                Exercise exercise = groups.get(groupPosition).getExercises().get(childPosition);
                intent.putExtra("ID", exercise.getId());
                // MID carries the exercise's section id, which the web view pairs with ID against
                // gr_data.
                intent.putExtra("MID", exercise.getSectionId());
                intent.putExtra("TITLE", exercise.getName());
                intent.putExtra("TYPE", "gr_data");
                C1(intent);
                // Returning false leaves the click unconsumed so default child handling still
                // runs.
                return false;
            }
        });
        return view;
    }

    @Override
    public void p0(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        if (i() != null) {
            SearchManager searchM = (SearchManager) i().
                    getSystemService(Context.SEARCH_SERVICE);
            MenuItem prepareItem = menu.findItem(R.id.search);
            SearchView searchV = (SearchView) prepareItem.getActionView();

            if (searchM != null) {
                searchV.setSearchableInfo(searchM.getSearchableInfo(i().getComponentName()));
            }
            searchV.setOnQueryTextListener(new SearchView.l() {
                @Override
                public boolean a(String newText) {
                    // Locale-lowercased query; an empty query passes through unchanged to clear
                    // the filter.
                    String resultText = newText.isEmpty() ? "" : newText.toLowerCase(Locale.getDefault());
                    applyFilter(resultText);
                    return false;
                }

                @Override
                public boolean b(String s1) {
                    return false;
                }
            });
        }
        super.p0(menu, inflater);
    }

    public void applyFilter(String text) {
        adapter.filter(text);
    }
}
