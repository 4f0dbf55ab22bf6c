/*
 * Reads lesson, card, exercise, category and document rows from the packaged grammar database into
 * model objects. Callers must call openDatabase before any query, because every query runs on the
 * db field, and call close when done. Each query builds its SQL by joining the table name and
 * numeric keys into a string. It then walks the result with moveToFirst and moveToNext, copies
 * columns by position into a new model object, and closes the cursor before returning. An empty
 * result gives an empty list, or a model object that still has its defaults.
 */
package com.eltefen.learneng.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltefen.learneng.model.CardItem;
import com.eltefen.learneng.model.Category;
import com.eltefen.learneng.model.Document;
import com.eltefen.learneng.model.Exercise;
import com.eltefen.learneng.model.Lesson;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class GrammarDatabase extends SQLiteAssetHelper {
    /**
     * Set only by openDatabase and null until then; every query method dereferences it.
     */
    private SQLiteDatabase db;
    /**
     * Each query reuses this one cursor field and closes it once its rows are copied.
     */
    private Cursor cursor;

    public GrammarDatabase(Context context) {
        // Passes the database name and version 1 to SQLiteAssetHelper, which supplies the database
        // from the app's packaged assets.
        super(context, "en_gra.db", null, 1);
    }

    public void openDatabase() {
        // getWritableDatabase opens the database, setting it up from the asset on first use, and
        // the handle is kept for all later queries.
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        // The null check lets close be called even when openDatabase never ran.
        if (db != null) {
            db.close();
        }
    }

    public List<Lesson> getTableItems(String table) {
        List<Lesson> itemList = new ArrayList<>();
        // The table name goes into the SQL exactly as given, so the table's first column must be
        // an integer id and its second a text description.
        String query = "SELECT  * FROM  " + table;
        cursor = db.rawQuery(query, null);

        // moveToFirst returns false on an empty result, so the do-while body never runs and an
        // empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Lesson lesson = new Lesson();
                lesson.setId(cursor.getInt(0));
                lesson.setDescription(cursor.getString(1));
                itemList.add(lesson);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public List<CardItem> getSubTenses(int mid) {
        List<CardItem> itemList = new ArrayList<>();
        // Rows are matched on mid and ordered by id, and columns 0 to 4 map in order to id, mid,
        // title, description and example.
        String query = "SELECT  * FROM  tenses_sub  WHERE mid=" + mid + " order by id asc";
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                CardItem cardItem = new CardItem();
                cardItem.setId(cursor.getInt(0));
                cardItem.setMid(cursor.getInt(1));
                cardItem.setTitle(cursor.getString(2));
                cardItem.setDescription(cursor.getString(3));
                cardItem.setExample(cursor.getString(4));
                itemList.add(cardItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public List<String> getSubTexts(int mid) {
        List<String> itemList = new ArrayList<>();
        // Only column 2, content, is kept, one string per row in id order; for example, ids 3 and
        // 5 under the same mid give a two-item list with id 3's content first.
        String query = "SELECT  id, mid, content  FROM  tenses_sub  WHERE mid=" + mid + " order by id asc";
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                itemList.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public List<Lesson> getTableItemsWithContent(String table) {
        List<Lesson> itemList = new ArrayList<>();
        String query = "SELECT  * FROM  " + table;
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Lesson lesson = new Lesson();
                lesson.setId(cursor.getInt(0));
                lesson.setName(cursor.getString(1));
                lesson.setDescription(cursor.getString(2));
                itemList.add(lesson);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public Lesson getContentById(int id, String table) {
        Lesson lesson = new Lesson();
        // The content column is stored as the lesson's name, and the id is not copied onto the
        // returned Lesson.
        String query = "SELECT id, content FROM  " + table + " WHERE id=" + id;
        cursor = db.rawQuery(query, null);

        // If several rows match, each one overwrites name and the last row read wins; with no
        // match the Lesson stays as it was constructed.
        if (cursor.moveToFirst()) {
            do {
                lesson.setName(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lesson;
    }

    public Document getHtmlById(int id, String table) {
        Document document = new Document();
        // The html column is read as raw bytes with getBlob; with no matching row the Document
        // keeps its default data.
        String query = "SELECT id, html FROM  " + table + " WHERE id=" + id;
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                document.setData(cursor.getBlob(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return document;
    }

    /**
     * Document of a section; the id only narrows the query when it equals the sid.
     */
    public Document getHtmlBySection(int sid, int id, String table) {
        Document document = new Document();
        // Example: sid 4 with id 4 filters on both columns, while sid 4 with id 7 drops the id
        // filter and selects every row of section 4.
        String query = sid == id ? "SELECT  * FROM  " + table + " WHERE sid=" + sid + " and id=" + id
                : "SELECT  * FROM  " + table + " WHERE sid=" + sid;
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 2 must hold the blob, and when several rows match, each setData replaces
                // the previous one, so the last row read is kept.
                document.setData(cursor.getBlob(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return document;
    }

    /**
     * All Exercises by mid
     */
    public List<Exercise> getArticlesByMid(int mid, String table) {
        List<Exercise> itemList = new ArrayList<>();
        // Here mid is placed inside quotes, unlike the unquoted mid comparison in getSubTenses.
        String query = "SELECT  * FROM " + table + " WHERE mid='" + mid + "'";
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Exercise item = new Exercise();
                item.setId(cursor.getInt(0));
                // Column 1 becomes sectionId, so this table's layout is id, section, name, label,
                // one column more than getArticles expects.
                item.setSectionId(cursor.getInt(1));
                item.setName(cursor.getString(2));
                item.setLabel(cursor.getString(3));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * All Exercises
     */
    public List<Exercise> getArticles(String table) {
        List<Exercise> itemList = new ArrayList<>();
        String query = "SELECT  * FROM " + table;
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Exercise item = new Exercise();
                item.setId(cursor.getInt(0));
                // Columns 1 and 2 map to name and label here, and sectionId is left unset.
                item.setName(cursor.getString(1));
                item.setLabel(cursor.getString(2));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    /**
     * Main Categories
     */
    public List<Category> getMainTenses() {
        List<Category> itemList = new ArrayList<>();
        // Reads the fixed tenses_main table, with column 0 as the category id and column 1 as its
        // name.
        String query = "SELECT  * FROM  tenses_main";
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Category item = new Category();
                item.setId(cursor.getInt(0));
                item.setName(cursor.getString(1));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

}
