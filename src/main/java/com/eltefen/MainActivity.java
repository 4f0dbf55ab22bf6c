package com.eltefen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.data.ProgressRecord;
import com.eltefen.database.DictionaryDatabase;
import com.eltefen.learneng.activities.LearnTabActivity;
import com.eltefen.learneng.activities.ReadingTabActivity;
import com.eltefen.learneng.activities.SpeechActivity;
import com.eltefen.receiver.BootReceiver;
import com.eltefen.translateplus.TranslateActivity;
import com.eltefen.translatoroff.CropActivity;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import java.util.Locale;

/**
 * The launcher: looks up a typed word, lists the app's sections and sets the daily-word alarm.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The one speech engine of the app; DetailActivity speaks its word through it.
     */
    public static TextToSpeech tts;

    /**
     * The screen of each row of the sections list (array main_sections), in its order. The crop
     * row has none: it first picks a photo.
     */
    private static final Class<?>[] SECTIONS = {LearnTabActivity.class, ReadingTabActivity.class,
            SpeechActivity.class, TranslateActivity.class, null, FixVoiceDbs.class};
    private static final int PICK_IMAGE = 7;

    /**
     * Starts the speech engine in the stored accent, replacing any earlier one: a stored accent of
     * 1 selects British English, any other value American English. It runs on the application's
     * context, so it stays when the screen that started it closes, and the word page opened from
     * the daily word speaks without the launcher.
     */
    static void startSpeech(Context context) {
        if (tts != null) {
            tts.shutdown();
        }
        final Context app = context.getApplicationContext();
        tts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(AppUtils.getVoiceAccent(app) == 1 ? Locale.UK : Locale.US);
                }
            }
        });
    }

    /**
     * BootReceiver sets the alarm on any broadcast it gets, so the daily word runs from the first
     * start on, not only after a reboot.
     */
    private void scheduleDailyAlarm() {
        sendBroadcast(new Intent(this, BootReceiver.class));
    }

    /**
     * The Find button (android:onClick): opens the typed word's page, or toasts when the field is
     * empty or the dictionary lacks the word.
     */
    public void findWord(View view) {
        String word = ((EditText) findViewById(R.id.main_word)).getText().toString().trim();
        if (word.length() == 0) {
            AppUtils.showToast(this, "Type a word first.");
            return;
        }
        DictionaryDatabase db = new DictionaryDatabase(this);
        db.open();
        ProgressRecord record = db.findWord(word);
        if (record == null) {
            db.close();
            AppUtils.showToast(this, "\"" + word + "\" is not in the dictionary.");
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("ID", record.getId());
        intent.putExtra("KEY", record.getWord());
        intent.putExtra("FAVORITE", db.getFavorite(record.getId()));
        db.close();
        startActivity(intent);
    }

    private void openSection(int position) {
        if (SECTIONS[position] != null) {
            startActivity(new Intent(this, SECTIONS[position]));
            return;
        }
        // MediaStore's image URIs serve the "_data" column that CropActivity reads the path from.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    /**
     * The picked photo goes to CropActivity as a content URI string, which isStart tells it to
     * resolve.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("image_path", data.getData().toString());
            intent.putExtra("isStart", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startSpeech(this);
        scheduleDailyAlarm();

        ListView sections = findViewById(R.id.main_sections);
        sections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSection(position);
            }
        });
    }
}
