/*
 * Shows either reading essays or reading quiz sets in one searchable list, chosen by mode. With
 * mode 1, the rows of the table named by type come from GrammarDatabase into an EssayAdapter, and
 * a tap opens EssayWebVwActivity. Any other mode loads the quiz_reading sets from QuizDatabase
 * into a QuizAdapter, and a tap opens QuizKeyActivity. type and mode are kept in the arguments
 * Bundle for onCreate to restore. onCreateView, the click handler and the search listener all
 * branch on mode in the same way, so only the adapter and list for the active mode are ever
 * filled.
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
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.eltefen.learneng.activities.QuizKeyActivity;
import com.eltefen.learneng.adapter.EssayAdapter;
import com.eltefen.learneng.adapter.QuizAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.database.QuizDatabase;
import com.eltefen.learneng.model.Lesson;
import com.eltefen.learneng.model.QuizItem;
import com.eltefen.learneng.webview.EssayWebVwActivity;
import com.fsapps.offline.english.dictionary.R;

import java.util.List;
import java.util.Locale;

public class ReadingFragment extends Fragment {
    private EssayAdapter itemAdapter;
    private QuizAdapter quizAdapter;
    private List<Lesson> items;
    private List<QuizItem> quizSets;
    /**
     * Starts as empty text, and onCreate replaces it with the value from the arguments.
     */
    private String type = "";
    /**
     * A value of 1 selects essays; any other value, including the default 0, selects quiz sets.
     */
    private int mode;

    /**
     * The system recreates the fragment through this constructor and hands back the saved
     * arguments, which onCreate reads.
     */
    public ReadingFragment() {
    }

    /**
     * Constructor arguments are kept in fields and in the arguments Bundle, so a recreated
     * instance gets them again.
     */
    public ReadingFragment(String type, int mode) {
        this.type = type;
        this.mode = mode;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so a Bundle with type and mode must have been
        // set; a missing mode key reads as 0 and selects quizzes.
        this.type = getArguments().getString("type");
        this.mode = getArguments().getInt("mode");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gra_single_listview_frg, container, false);
        ListView listView = view.findViewById(R.id.mListView);
        // Holds whichever adapter the mode picks, so a single setAdapter call serves both
        // branches.
        BaseAdapter adapter = null;
        if (mode == 1) {
            final GrammarDatabase gramDao = new GrammarDatabase(getActivity());
            gramDao.openDatabase();
            items = gramDao.getTableItems(type);
            gramDao.close();
            this.itemAdapter = new EssayAdapter(getActivity(), items);
            adapter = itemAdapter;
        } else {
            QuizDatabase quizDao = new QuizDatabase(getActivity());
            quizDao.openDatabase();
            // The quiz table name is fixed, and type plays no part in this branch.
            quizSets = quizDao.getQuizSets("quiz_reading");
            quizDao.close();
            this.quizAdapter = new QuizAdapter(getActivity(), quizSets);
            adapter = quizAdapter;
        }
        listView.setAdapter(adapter);
        /**
         * Opens the selected essay or reading quiz.
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent intent;
                // The click branch must test mode the same way as onCreateView, or position would index the
                // wrong list.
                if (mode == 1) {
                    intent = new Intent(getActivity(), EssayWebVwActivity.class);
                    Lesson item = items.get(position);
                    intent.putExtra("ID", item.getId());
                    intent.putExtra("TITLE", item.getDescription());
                    intent.putExtra("TYPE", type);
                } else {
                    intent = new Intent(getActivity(), QuizKeyActivity.class);
                    // The set's id is sent as mid, and start_, _end and idb are all sent as 0, so
                    // mid alone identifies the chosen set in these extras.
                    intent.putExtra("table", "qdata_reading");
                    intent.putExtra("heading", quizSets.get(position).getTitle());
                    intent.putExtra("start_", 0);
                    intent.putExtra("_end",0);
                    intent.putExtra("mid", quizSets.get(position).getId());
                    intent.putExtra("idb", 0);
                }
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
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
                    String resultText = newText.isEmpty() ? "" : newText.toLowerCase(Locale.getDefault());
                    // Filters whichever adapter onCreateView built; the field for the other mode
                    // stays null.
                    if (mode == 1) {
                        applyItemFilter(resultText);
                    } else {
                        applyQuizFilter(resultText);
                    }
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

    private void applyItemFilter(String text) {
        itemAdapter.filterItems(text);
    }

    private void applyQuizFilter(String text) {
        quizAdapter.filterItems(text);
    }

}
