/*
 * Reads quiz sets and multiple-choice questions from a second packaged database. Callers must call
 * openDatabase first, because the query methods use the db field, and close when finished. Each
 * method uses its own local Cursor and, apart from getArticleList, finds columns by name with
 * getColumnIndex, so for those queries the column names matter and not their order. The three
 * question queries differ only in their WHERE clause and build WordDetail objects the same way,
 * trimming the question and option text.
 */
package com.eltefen.learneng.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltefen.learneng.model.Exercise;
import com.eltefen.learneng.model.QuizItem;
import com.eltefen.learneng.model.WordDetail;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizDatabase extends SQLiteAssetHelper{
    /**
     * Set only by openDatabase, so queries made before that call have no handle to run on.
     */
    private SQLiteDatabase db;

    public QuizDatabase(Context context) {
        // Same asset-backed setup as the grammar database, but with its own database name, at
        // version 1.
        super(context, "en_gra_q.db", null, 1);
    }

    public void openDatabase() {
        db = this.getWritableDatabase();
    }

    @Override
    public void close() {
        // The null check lets close run even if openDatabase was never called.
        if(db != null){
            db.close();
        }
    }

    public List<Exercise> getArticleList(String table) {
        List<Exercise> itemList = new ArrayList<>();
        // Columns are read by position here, 0 as id, 1 as name and 2 as label; an empty table
        // gives an empty list.
        String query = "SELECT  * FROM "+ table;
        Cursor cursor = db.rawQuery(query,null);

        if (cursor.moveToFirst()) {
            do {
                Exercise item = new Exercise();
                item.setId(cursor.getInt(0));
                item.setName(cursor.getString(1));
                item.setLabel(cursor.getString(2));
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public List<WordDetail> getQuestionsInIdRange(String table, int mStart, int mEnd) {
        List<WordDetail> itemList = new ArrayList<>();

        // Both bounds are inclusive, so mStart 10 and mEnd 12 select _id 10, 11 and 12; an mStart
        // above mEnd matches nothing and returns an empty list.
        String query = "SELECT  * FROM "+ table+" WHERE _id >="+mStart+"  AND _id <= "+mEnd;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                WordDetail item = new WordDetail();
                // getColumnIndex returns -1 for a column that is not there, so the table must have
                // _id, question and case0 to case4 under exactly these names.
                item.doNothing(cursor.getInt(cursor.getColumnIndex("_id")));
                // trim is called directly on the returned text, so the question and the four
                // option columns must not be NULL.
                item.setQuestion(cursor.getString(cursor.getColumnIndex("question")).trim());
                // case0 holds the number of the right option.
                item.setAnswer(cursor.getInt(cursor.getColumnIndex("case0")));
                item.setOption1(cursor.getString(cursor.getColumnIndex("case1")).trim());
                item.setOption2(cursor.getString(cursor.getColumnIndex("case2")).trim());
                item.setOption3(cursor.getString(cursor.getColumnIndex("case3")).trim());
                item.setOption4(cursor.getString(cursor.getColumnIndex("case4")).trim());
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public List<WordDetail> getQuestionsInMidRange(String table, int mStart, int mEnd) {
        List<WordDetail> itemList = new ArrayList<>();

        // Filters on mid rather than _id, inclusive at both ends, so the questions of several
        // consecutive mids come back together; for example, 1 to 3 covers mids 1, 2 and 3.
        String query = "SELECT  * FROM "+ table+" WHERE mid >="+mStart+"  AND mid <= "+mEnd;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                WordDetail item = new WordDetail();
                item.doNothing(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setQuestion(cursor.getString(cursor.getColumnIndex("question")).trim());
                item.setAnswer(cursor.getInt(cursor.getColumnIndex("case0")));
                item.setOption1(cursor.getString(cursor.getColumnIndex("case1")).trim());
                item.setOption2(cursor.getString(cursor.getColumnIndex("case2")).trim());
                item.setOption3(cursor.getString(cursor.getColumnIndex("case3")).trim());
                item.setOption4(cursor.getString(cursor.getColumnIndex("case4")).trim());
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }

    public List<WordDetail> getQuestionsByMid(String table, int mMid) {
        List<WordDetail> itemList = new ArrayList<>();

        // Matches one mid exactly, and since there is no ORDER BY, rows arrive in whatever order
        // SQLite returns them.
        String query = "SELECT  * FROM "+ table+" WHERE mid ="+mMid;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                WordDetail item = new WordDetail();
                item.doNothing(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setQuestion(cursor.getString(cursor.getColumnIndex("question")).trim());
                item.setAnswer(cursor.getInt(cursor.getColumnIndex("case0")));
                item.setOption1(cursor.getString(cursor.getColumnIndex("case1")).trim());
                item.setOption2(cursor.getString(cursor.getColumnIndex("case2")).trim());
                item.setOption3(cursor.getString(cursor.getColumnIndex("case3")).trim());
                item.setOption4(cursor.getString(cursor.getColumnIndex("case4")).trim());
                itemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }


    public List<QuizItem> getQuizSets(String table) {
        List<QuizItem> itemList = new ArrayList<>();

        String query = "SELECT  * FROM  " + table;
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                QuizItem rowItem = new QuizItem();
                // Each quiz set row must have _id, title and type plus the integer columns tqs,
                // aqs, bsr, osr and isc, all looked up by name.
                rowItem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                rowItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                rowItem.setType(cursor.getString(cursor.getColumnIndex("type")));
                rowItem.setTqs(cursor.getInt(cursor.getColumnIndex("tqs")));
                rowItem.setAqs(cursor.getInt(cursor.getColumnIndex("aqs")));
                rowItem.setBsr(cursor.getInt(cursor.getColumnIndex("bsr")));
                rowItem.setOsr(cursor.getInt(cursor.getColumnIndex("osr")));
                rowItem.setIsc(cursor.getInt(cursor.getColumnIndex("isc")));
                itemList.add(rowItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemList;
    }


}
