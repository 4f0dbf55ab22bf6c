package com.eltefen.learneng.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.eltefen.learneng.activities.TensDetailActivity;
import com.eltefen.learneng.adapter.TensListAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.Category;
import com.fsapps.offline.english.dictionary.R;

/**
 * List of the tenses from the tenses_main table, with a search box that filters the list; a tap
 * opens the tense's cards.
 */
public class TensesFragment extends Fragment {
    private TensListAdapter adapter;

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
        GrammarDatabase gramDao = new GrammarDatabase(getActivity());
        gramDao.openDatabase();
        adapter = new TensListAdapter(getActivity(), gramDao.getMainTenses());
        gramDao.close();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter, which holds the filtered list the user sees.
                Category item = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), TensDetailActivity.class);
                intent.putExtra("ID", item.getId());
                intent.putExtra("TITLE", item.getName());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        SearchView searchV = (SearchView) menu.findItem(R.id.search).getActionView();
        searchV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter lowercases the text itself; an empty text restores the full list.
                adapter.filterItems(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
}
