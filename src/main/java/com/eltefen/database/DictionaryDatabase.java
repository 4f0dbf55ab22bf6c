package com.eltefen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltefen.data.DictionaryEntry;
import com.eltefen.data.ProgressRecord;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the dictionary database, copied from assets/databases/dictionary.db on first open.
 * The table words holds (id, word, favorite) and definitions holds (id, word_id, pos, definition,
 * synonyms, antonyms, hyponyms, hypernyms, example). Callers must call open or openWritable before
 * any query.
 */
public class DictionaryDatabase extends SQLiteAssetHelper {
    private SQLiteDatabase db;

    public DictionaryDatabase(Context context) {
        super(context, "dictionary.db", null, 1);
    }

    /**
     * The asset helper's readable database is the writable one whenever the file can be written,
     * which is what lets DetailActivity store favourites after this call.
     */
    public void open() {
        db = this.getReadableDatabase();
    }

    public void openWritable() {
        db = this.getWritableDatabase();
    }

    /**
     * The helper's own close shuts the database both open methods handed out; it is safe when
     * neither ran.
     */
    @Override
    public synchronized void close() {
        db = null;
        super.close();
    }

    /**
     * Returns 1 for a favourite word and 0 otherwise, also for an id that is not in the table.
     */
    public int getFavorite(int id) {
        int favorite = 0;
        Cursor cursor = db.rawQuery("SELECT favorite FROM words WHERE id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            favorite = cursor.getInt(0);
        }
        cursor.close();
        return favorite;
    }

    public void setFavorite(int id, int favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        db.update("words", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The definitions of one word in their stored order; an unknown id gives an empty list.
     */
    public List<DictionaryEntry> getDefinitions(int wordId) {
        List<DictionaryEntry> entries = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT pos, definition, synonyms, antonyms, hyponyms, hypernyms, example"
                + " FROM definitions WHERE word_id = ? ORDER BY id", new String[]{String.valueOf(wordId)});
        while (cursor.moveToNext()) {
            entries.add(new DictionaryEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return entries;
    }

    /**
     * One word picked at random, or null when the table is empty.
     */
    public ProgressRecord getRandomKey() {
        return firstRecord(db.rawQuery("SELECT id, word FROM words ORDER BY RANDOM() LIMIT 1", null));
    }

    /**
     * The word typed by the user (the launcher trims it), matched without regard to letter case, or
     * null when it is not in the dictionary.
     */
    public ProgressRecord findWord(String word) {
        return firstRecord(db.rawQuery("SELECT id, word FROM words WHERE word = ? COLLATE NOCASE LIMIT 1",
                new String[]{word}));
    }

    /**
     * The word stored under an id (NotifyActivity has only the id), or null when there is none.
     */
    public String getWord(int id) {
        ProgressRecord record = firstRecord(db.rawQuery("SELECT id, word FROM words WHERE id = ?",
                new String[]{String.valueOf(id)}));
        return record == null ? null : record.getWord();
    }

    private ProgressRecord firstRecord(Cursor cursor) {
        ProgressRecord record = null;
        if (cursor.moveToFirst()) {
            record = new ProgressRecord(cursor.getInt(0), cursor.getString(1));
        }
        cursor.close();
        return record;
    }
}
