/*
 * Shows the rows of the confuse_wd table as a searchable list and opens a tapped row in
 * VocWebViewActivity. onCreateView reads the rows once through GrammarDatabase, closing it right
 * away, and keeps them in items. The EssayAdapter and the click handler both read items. The
 * search box in the options menu sends lowercased query text to the adapter's filterItems on every
 * change.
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
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.eltefen.learneng.adapter.EssayAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.Lesson;
import com.eltefen.learneng.webview.VocWebViewActivity;
import com.fsapps.offline.english.dictionary.R;

import java.util.List;
import java.util.Locale;

public class ConfuseFragment extends Fragment {
    private EssayAdapter adapter;
    /**
     * Filled in onCreateView; the click handler looks rows up here by list position.
     */
    private List<Lesson> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the options menu so onCreateOptionsMenu is called to add the search item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gra_single_listview_frg, container, false);

        ListView listView = view.findViewById(R.id.mListView);
        final GrammarDatabase gramDao = new GrammarDatabase(getActivity());
        // The database is opened just for this one read and closed before the adapter is built, so
        // the fragment keeps no open connection.
        gramDao.openDatabase();
        items = gramDao.getTableItems("confuse_wd");
        gramDao.close();
        adapter = new EssayAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VocWebViewActivity.class);
                Lesson item = items.get(position);
                // ID gets the row id, MID the lesson's name and TITLE its description, while TYPE
                // passes the table name confuse_wd.
                intent.putExtra("ID", item.getId());
                intent.putExtra("MID", item.getName());
                intent.putExtra("TITLE", item.getDescription());
                intent.putExtra("TYPE", "confuse_wd");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        // getActivity is null once the fragment is detached; in that case the search setup is
        // skipped, though the menu has already been inflated.
        if (getActivity() != null) {
            SearchManager searchM = (SearchManager) getActivity().
                    getSystemService(Context.SEARCH_SERVICE);
            MenuItem prepareItem = menu.findItem(R.id.search);
            SearchView searchV = (SearchView) prepareItem.getActionView();

            // Without a SearchManager the view still filters as text changes; only the searchable
            // configuration is not attached.
            if (searchM != null) {
                searchV.setSearchableInfo(searchM.getSearchableInfo(getActivity().getComponentName()));
            }
            searchV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Empty text passes through as empty; anything else is lowercased in the
                    // default locale, so "Affect" reaches the adapter as "affect".
                    String resultText = newText.isEmpty() ? "" : newText.toLowerCase(Locale.getDefault());
                    applyFilter(resultText);
                    // Returning false leaves SearchView's default handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting adds nothing, because filtering already happens on each text
                    // change.
                    return false;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void applyFilter(String text) {
        adapter.filterItems(text);
    }

}
