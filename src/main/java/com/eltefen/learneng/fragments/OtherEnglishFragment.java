/*
 * Lists the rows of the other_en table with a search filter and opens a tapped row in
 * VocWebViewActivity. The rows are read once in onCreateView through a GrammarDatabase that is
 * opened and closed around getTableItems. The EssayAdapter and the click handler then share them
 * through items. Search text is lowercased and handed to the adapter's filterItems each time it
 * changes.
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

public class OtherEnglishFragment extends Fragment {
    private EssayAdapter adapter;
    /**
     * Loaded in onCreateView; a clicked position is used as an index into this list.
     */
    private List<Lesson> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gra_single_listview_frg, container, false);

        ListView listView = view.findViewById(R.id.mListView);
        final GrammarDatabase othDao = new GrammarDatabase(getActivity());
        // Opened only for this read and closed straight after, before the adapter is created.
        othDao.openDatabase();
        items = othDao.getTableItems("other_en");
        othDao.close();
        adapter = new EssayAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VocWebViewActivity.class);
                Lesson item = items.get(position);
                intent.putExtra("ID", item.getId());
                // Sends the row id, the lesson's name as MID and its description as TITLE, with
                // TYPE naming the other_en table.
                intent.putExtra("MID", item.getName());
                intent.putExtra("TITLE", item.getDescription());
                intent.putExtra("TYPE", "other_en");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        // When the fragment has no activity, the search view is left unconfigured.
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
                    // Lowercases non-empty text in the default locale and passes empty text on as
                    // empty, so clearing the box calls filterItems with "".
                    String resultText = newText.isEmpty() ? "" : newText.toLowerCase(Locale.getDefault());
                    applyFilter(resultText);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false on submit leaves the search view's default behaviour alone.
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
