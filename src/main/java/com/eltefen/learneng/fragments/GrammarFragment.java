/*
 * Shows grammar units as an expandable list, with units as groups and their exercises as children,
 * filtered from a search box, and opens a chosen exercise in WebViewActivity. The groups come from
 * UnitRepository.loadUnitsWithContent with the table names gr_main and gr_sub. They are kept in
 * groups, which both the GroupAdapter and the child click handler read. Typing in the search view
 * lowercases the text and passes it to the adapter's filterGroups.
 */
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

public class GrammarFragment extends Fragment {
    private GroupAdapter adapter;
    /**
     * The child click handler reads this list by groupPosition and childPosition, so it must be
     * the same list the adapter was given.
     */
    private List<Unit> groups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gra_expand_main_frg, container, false);

        ExpandableListView elv = view.findViewById(R.id.expandableListView);
        GrammarDatabase grammarDB = new GrammarDatabase(getActivity());
        // This connection is opened and closed without a query; the groups come from
        // UnitRepository instead.
        grammarDB.openDatabase();
        grammarDB.close();
        // The unit and exercise lists come from this call, read once when the view is created.
        groups = UnitRepository.loadUnitsWithContent(getActivity(), "gr_main", "gr_sub");
        adapter = new GroupAdapter(getActivity(), groups);
        elv.setAdapter(adapter);

        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The group position picks the unit and the child position the exercise inside it;
                // for example, group 1, child 0 is the first exercise of the second unit.
                Exercise exercise = groups.get(groupPosition).getExercises().get(childPosition);
                // ID and MID carry the exercise id and its section id, TITLE its name, and TYPE is
                // fixed to gr_data.
                intent.putExtra("ID", exercise.getId());
                intent.putExtra("MID", exercise.getSectionId());
                intent.putExtra("TITLE", exercise.getName());
                intent.putExtra("TYPE", "gr_data");
                startActivity(intent);
                // Returning false reports the child click as not consumed.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        // The search wiring runs only while attached to an activity, since the SearchManager and
        // component name both come from it.
        if (getActivity() != null) {
            SearchManager searchM = (SearchManager) getActivity().
                    getSystemService(Context.SEARCH_SERVICE);
            MenuItem prepareItem = menu.findItem(R.id.search);
            SearchView searchV = (SearchView) prepareItem.getActionView();

            if (searchM != null) {
                searchV.setSearchableInfo(searchM.getSearchableInfo(getActivity().getComponentName()));
            }
            searchV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Empty text stays empty, and any other text is lowercased with the default
                    // locale before filterGroups gets it.
                    String resultText = newText.isEmpty() ? "" : newText.toLowerCase(Locale.getDefault());
                    applyFilter(resultText);
                    // Returning false keeps SearchView's own handling of the text change.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void applyFilter(String text) {
        adapter.filterGroups(text);
    }
}
