/*
 * Runs a review pass over a set of multiple-choice questions, showing each one with its correct
 * option already highlighted instead of asking the user to pick. onCreate reads the intent extras
 * into the table and range fields, loadQuestions fetches and shuffles the matching rows, and the
 * Next and Previous handlers step questionIndex through the list, repainting the buttons and the
 * counter each time. Once the list is used up it opens QuizResultCard. Back presses need a second
 * tap within two seconds, and leaving goes through maybeShowAd, which counts calls and shows a
 * loaded interstitial when the count reaches a multiple of 4.
 */
package com.eltefen.learneng.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.learneng.database.QuizDatabase;
import com.eltefen.learneng.model.WordDetail;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizKeyActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private TextView questionCountView;
    private TextView questionView;
    private Button choiceButton1, choiceButton2, choiceButton3, choiceButton4;

    /**
     * Number of questions already shown; after showNextQuestion it is also the 1-based number of
     * the question on screen, so the element displayed is questions.get(questionIndex - 1).
     */
    private int questionIndex = 0;
    private List<WordDetail> questions = new ArrayList<>();

    private String tableName = "";
    /**
     * Filled from the intent, each defaulting to 0 when its extra is absent: a nonzero mid selects
     * one group, otherwise startIndex and endIndex bound a range whose kind sourceType picks.
     */
    private int mid = 0, startIndex = 0, endIndex = 0, sourceType = 0;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is set really leaves.
     */
    private boolean backPressedOnce = false;

    private void setupBannerAd() {
        final AdView adView = findViewById(R.id.qk_adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        adView.loadAd(builder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { // Ad is displayed
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Ad closed, reload
                loadInterstitialAd();
            }
        });

        loadInterstitialAd(); // First load
    }

    /**
     * A first press only arms backPressedOnce and shows a hint toast; a press within 2000 ms runs
     * the normal back handling and then may show the interstitial. Once the delay has run, the
     * next press counts as a first press again.
     */
    private void handleBackPress() {
        if (backPressedOnce) {
            super.onBackPressed();
            maybeShowAd();
            return;
        }

        backPressedOnce = true;
        AppUtils.showToast(this, "Tap again to exit");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
    }

    /**
     * Clears the green highlight left by the previous question by painting all four buttons dark
     * grey with white text; callers run it before each new question is shown.
     */
    private void resetButtonColors() {
        choiceButton1.setBackgroundColor(Color.rgb(50, 50, 50));
        choiceButton2.setBackgroundColor(Color.rgb(50, 50, 50));
        choiceButton3.setBackgroundColor(Color.rgb(50, 50, 50));
        choiceButton4.setBackgroundColor(Color.rgb(50, 50, 50));

        choiceButton1.setTextColor(Color.WHITE);
        choiceButton2.setTextColor(Color.WHITE);
        choiceButton3.setTextColor(Color.WHITE);
        choiceButton4.setTextColor(Color.WHITE);
    }

    private void highlightButton(Button button) {
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.GREEN);
    }

    private void showCurrentQuestion() {
        WordDetail question = questions.get(questionIndex);
        questionView.setText(question.getQuestion());
        choiceButton1.setText(question.getOption1());
        choiceButton2.setText(question.getOption2());
        choiceButton3.setText(question.getOption3());
        choiceButton4.setText(question.getOption4());

        // getAnswer holds a 1-based option number; a value outside 1 to 4 leaves correctAnswer
        // empty.
        String correctAnswer = "";
        switch (question.getAnswer()) {
            case 1: correctAnswer = question.getOption1(); break;
            case 2: correctAnswer = question.getOption2(); break;
            case 3: correctAnswer = question.getOption3(); break;
            case 4: correctAnswer = question.getOption4(); break;
        }

        // Highlight correct answer
        if (choiceButton1.getText() == correctAnswer) {
            highlightButton(choiceButton1);
        } else if (choiceButton2.getText() == correctAnswer) {
            highlightButton(choiceButton2);
        } else if (choiceButton3.getText() == correctAnswer) {
            highlightButton(choiceButton3);
        } else if (choiceButton4.getText() == correctAnswer) {
            highlightButton(choiceButton4);
        }
    }

    /**
     * Picks one of three queries: rows for a single mid when mid is nonzero, otherwise rows
     * between startIndex and endIndex by id when sourceType is 1, or by mid for any other
     * sourceType. The list is shuffled so each visit shows a new order, and the connection is
     * closed once the rows are in memory.
     */
    private void loadQuestions() {
        QuizDatabase db = new QuizDatabase(this);
        db.openDatabase();

        if (mid != 0) {
            questions = db.getQuestionsByMid(tableName, mid);
        } else {
            if (sourceType == 1) {
                questions = db.getQuestionsInIdRange(tableName, startIndex, endIndex);
            } else {
                questions = db.getQuestionsInMidRange(tableName, startIndex, endIndex);
            }
        }

        Collections.shuffle(questions);
        db.close();
    }

    /**
     * Uses a counter kept by AppUtils: values not divisible by 4 are incremented, and at a
     * multiple of 4 the ad is shown and the counter restarts at 1. If the ad has not finished
     * loading, the counter stays put, so the next call tries again.
     */
    private void maybeShowAd() {
        int clickCount = AppUtils.getAdCount(QuizKeyActivity.this);
        if (clickCount % 4 == 0) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppUtils.setAdCount(QuizKeyActivity.this, 1);
            }
        } else {
            AppUtils.setAdCount(QuizKeyActivity.this, clickCount + 1);
        }
    }

    /**
     * Shows the element at questionIndex and then advances it, so repeated calls walk the shuffled
     * list in order. When questionIndex has reached the size, including an empty list on the first
     * call from onCreate, it toasts and starts QuizResultCard with no extras instead, leaving
     * questionIndex unchanged.
     */
    private void showNextQuestion() {
        if (questionIndex < questions.size()) {
            showCurrentQuestion();
            questionIndex++;
        } else {
            Toast.makeText(this, "It was the last question!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(QuizKeyActivity.this, QuizResultCard.class);
            startActivity(intent);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateQuestionCount(int index) {
        // Concatenating with "" passes a String; TextView.setText(int) would treat the number as a
        // string resource id.
        questionCountView.setText("" + index);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * The counter shows questionIndex after the step, which is the number of the question now
     * displayed.
     */
    public void onBtnNext(View view) {
        resetButtonColors();
        showNextQuestion();
        updateQuestionCount(questionIndex);
    }

    public void onBtnPrevious(View view) {
        // questionIndex is 1 only while the first question is shown. Example: with question 3 on
        // screen questionIndex is 3; the step below drops it to 1, showNextQuestion displays
        // questions.get(1), the second question, and raises it to 2, which the counter then shows.
        if (questionIndex == 1) {
            Toast.makeText(QuizKeyActivity.this, "It is 1st Question.", Toast.LENGTH_SHORT).show();
        } else {
            resetButtonColors();
            // Step back to the question before the one on screen; showNextQuestion shows it and
            // leaves questionIndex at its 1-based number.
            questionIndex -= 2;
            showNextQuestion();
            updateQuestionCount(questionIndex);
        }
    }

    public void onBtnQuit(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.lockOrientation(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mcq_practice_activity);

        // The ad helpers look up their views in the layout, so they must run after setContentView.
        setupBannerAd();
        setupInterstitialAd();

        // Toolbar setup
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Quiz Key");
        }

        questionCountView = findViewById(R.id.tvQuestionCountP);
        questionView = findViewById(R.id.question);

        TextView headingView = findViewById(R.id.heading);
        choiceButton1 = findViewById(R.id.choice1P);
        choiceButton2 = findViewById(R.id.choice2P);
        choiceButton3 = findViewById(R.id.choice3P);
        choiceButton4 = findViewById(R.id.choice4P);

        // Getting Intent Data
        Intent intent = getIntent();
        if (intent != null) {
            tableName = intent.getStringExtra("table");
            // Without a mid extra, mid stays 0 and loadQuestions falls back to the start_/_end
            // range.
            mid = intent.getIntExtra("mid", 0);
            startIndex = intent.getIntExtra("start_", 0);
            endIndex = intent.getIntExtra("_end", 0);
            sourceType = intent.getIntExtra("idb", 0);
            headingView.setText(intent.getStringExtra("heading"));
        }

        // The views above must be bound first, because showNextQuestion writes the first question
        // into them straight away.
        loadQuestions();
        showNextQuestion();
        updateQuestionCount(questionIndex);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen and may show the interstitial; every item, handled or
        // not, reports true.
        if (item.getItemId() == android.R.id.home) {
            finish();
            maybeShowAd();
        }
        return true;
    }


    /**
     * Any pause finishes the activity, including the one caused when showNextQuestion starts
     * QuizResultCard, so closing that screen does not lead back to this quiz.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

}
