/*
 * Builds the Unit lists the app shows from one of two databases. loadUnits reads article rows from
 * the quiz database and gives each a generated list of numbered tests; loadUnitsWithContent reads
 * rows from the grammar database and asks it for each unit's exercises too. Each method opens its
 * database, reads everything, then closes it before returning.
 */
package com.eltefen.learneng.storage;

import android.content.Context;

import com.eltefen.learneng.database.GrammarDatabase;
import com.eltefen.learneng.database.QuizDatabase;
import com.eltefen.learneng.model.Exercise;
import com.eltefen.learneng.model.Unit;

import java.util.ArrayList;
import java.util.List;

public class UnitRepository {

    /**
     * Returns name-only exercises: positions 0 to 16 get three, later positions get thirteen, each
     * named with a two-digit number.
     */
    private static List<Exercise> createExercises(int position) {

        List<Exercise> exerciseList = new ArrayList<>();

        if (position < 17) {

            for (int i = 0; i < 3; i++) {

                Exercise exercise = new Exercise();
                exercise.setName("Test 0" + (i + 1));
                exerciseList.add(exercise);
            }

        } else {

            for (int i = 0; i < 13; i++) {

                Exercise exercise = new Exercise();
                // Pads to two digits: i = 8 gives "Test 09", i = 9 gives "Test 10" through the
                // else branch.
                if ((i + 1) < 10) {
                    exercise.setName("Test 0" + (i + 1));
                } else {
                    exercise.setName("Test " + (i + 1));
                }

                exerciseList.add(exercise);
            }
        }

        return exerciseList;
    }

    public static List<Unit> loadUnits(Context context, String labelName) {

        QuizDatabase database = new QuizDatabase(context);
        database.openDatabase();
        List<Exercise> articles = database.getArticleList(labelName);
        List<Unit> units = new ArrayList<>();

        for (int s = 0; s < articles.size(); s++) {

            Unit unit = new Unit();
            unit.setExercises(createExercises(s));
            unit.setTitle(articles.get(s).getName());
            unit.setDescription(articles.get(s).getLabel());
            units.add(unit);
        }
        database.close();
        return units;
    }

    public static List<Unit> loadUnitsWithContent(Context context, String typeName, String labelName) {
        GrammarDatabase database = new GrammarDatabase(context);
        database.openDatabase();
        List<Exercise> articles = database.getArticles(typeName);
        List<Unit> units = new ArrayList<>();

        for (int s = 0; s < articles.size(); s++) {
            Unit unit = new Unit();
            // The loop index s is the first key here, so unit s holds the rows the database
            // returns for s and labelName; no description is set.
            unit.setExercises(database.getArticlesByMid(s, labelName));
            unit.setTitle(articles.get(s).getName());
            units.add(unit);
        }
        database.close();
        return units;
    }
}
