package com.eltefen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltefen.database.DictionaryDatabase;
import com.eltefen.util.PrefsHelper;

/**
 * Opened from the word-of-the-day notification: shows the word NotificationReceiver stored on the
 * word page (DetailActivity with WHO 3, so the page reads the favourite flag itself) and closes.
 * With no stored word the page gets neither ID nor KEY and shows its own message.
 */
public class NotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page speaks through the launcher's engine, which may not run in this process.
        MainActivity.startSpeech(this);
        int wordId = new PrefsHelper(this).getWordId();
        Intent intent = new Intent(this, DetailActivity.class);
        if (wordId != -1) {
            DictionaryDatabase dbHelper = new DictionaryDatabase(this);
            dbHelper.open();
            String word = dbHelper.getWord(wordId);
            dbHelper.close();
            if (word != null) {
                intent.putExtra("ID", wordId);
                intent.putExtra("KEY", word);
            }
        }
        intent.putExtra("WHO", 3);
        startActivity(intent);
        finish();
    }
}
