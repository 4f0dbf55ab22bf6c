/*
 * Tests the data layer directly against the app's bundled data, with no activity involved.
 * UnitRepository turns a quiz table into units of tests, and GrammarDatabase returns tense texts
 * and lessons that carry their content. WordAdapter renders one entry into a row. Only the
 * application context is needed.
 */
package com.eltefen.learneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltefen.learneng.adapter.WordAdapter;
import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.model.Lesson;
import com.eltefen.learneng.model.Unit;
import com.eltefen.learneng.model.WordEntry;
import com.eltefen.learneng.storage.UnitRepository;
import com.fsapps.offline.english.dictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Calls no screen makes yet: units of a quiz table, tense texts, lessons with content, word rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unitsOfAQuizTableGetThreeTestsEach() {
        // The quiz_reading table yields 3 units, and the third holds 3 exercises, the last named
        // "Test 03".
        List<Unit> units = UnitRepository.loadUnits(context, "quiz_reading");
        assertEquals(3, units.size());
        assertEquals("The Village Market", units.get(0).getTitle());
        // The unit's description comes from its kind, here "passage".
        assertEquals("passage", units.get(0).getDescription());
        assertEquals(3, units.get(2).getExercises().size());
        assertEquals("Test 03", units.get(2).getExercises().get(2).getName());
    }

    @Test
    public void grammarDatabaseGivesTenseTextsAndLessonsWithContent() {
        GrammarDatabase db = new GrammarDatabase(context);
        // openDatabase must come before any query; the database is closed at the end.
        db.openDatabase();
        List<String> texts = db.getSubTexts(4);
        assertEquals(3, texts.size());
        assertEquals("Subject + <b>will</b> + base verb.", texts.get(0));
        // An unknown tense id gives an empty list, not null.
        assertTrue(db.getSubTexts(99).isEmpty());

        // Lessons from reading_psg carry their text, so the description starts with the passage's
        // opening words.
        List<Lesson> passages = db.getTableItemsWithContent("reading_psg");
        assertEquals(3, passages.size());
        assertEquals("Saving Water at Home", passages.get(2).getName());
        assertTrue(passages.get(2).getDescription().startsWith("Clean water is precious"));
        db.close();
    }

    @Test
    public void wordAdapterShowsEachFieldOfTheEntry() {
        WordEntry entry = new WordEntry();
        entry.setWord("glad");
        entry.setPhonetic("/glad/");
        entry.setMeaning("<b>happy</b> and pleased");
        entry.setExample("I am glad you came.");
        entry.setSynonym("pleased");
        WordAdapter adapter = new WordAdapter(context, Collections.singletonList(entry));
        // No convertView is passed, so the row is inflated fresh; the FrameLayout parent gives it
        // layout params.
        View row = adapter.getView(0, null, new FrameLayout(context));
        String[] shown = new String[5];
        // In this order the ids show the word, phonetic, meaning, example and synonym, as the
        // joined assertion below confirms.
        int[] ids = {R.id.fNegInterForamtion, R.id.fFormation, R.id.mInterFormation, R.id.fNegFormation, R.id.fTense};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        // The meaning's bold tags do not appear in the text, so it is rendered as HTML rather than
        // shown raw.
        assertEquals("glad|/glad/|happy and pleased|I am glad you came.|pleased", String.join("|", shown));
    }
}
