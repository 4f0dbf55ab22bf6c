/*
 * Shows one dictionary word's page: its title, its definitions from the database, a favourite
 * toggle, and buttons to speak, share and close. onCreate reads the word id, the word and its
 * source code from the launching intent, and opens the database. It builds a plain-text copy of
 * all definitions for sharing and hands the same entry list to a list adapter for display. The
 * database connection stays open for the favourite toggle until onDestroy closes it. A banner and
 * an interstitial ad load at start, and leaving the page through back or the close button steps a
 * stored counter that decides when the interstitial shows.
 */
package com.eltefen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.adapter.DefinitionAdapter;
import com.eltefen.data.DictionaryEntry;
import com.eltefen.database.DictionaryDatabase;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;

public class DetailActivity extends AppCompatActivity {
    /**
     * Database row id from the ID extra, -1 when absent; it keys both the definition query and
     * every favourite write.
     */
    private int wordId;
    private DictionaryDatabase dbHelper;
    /**
     * All definitions joined by buildDefinitionsText; it is empty when the word has no entries,
     * and the share button then does nothing.
     */
    private String definitionsText;
    private InterstitialAd interstitialAd;
    /**
     * Word from the KEY extra; onCreate rewrites it with a capital first letter, and the sound
     * button speaks that form.
     */
    private String searchWord;
    /**
     * Set to the activity itself in onCreate and passed to the AppUtils ad counter calls.
     */
    private Context appContext;
    private ListView definitionList;

    /**
     * A loaded banner is shown, and a failed one is set to GONE so it takes up no layout space.
     */
    private void loadBannerAd() {
        final AdView adView = findViewById(R.id.mD_adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        adView.loadAd(builder.build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the first ad at once, and the close listener loads the next, so a fresh ad is fetched
     * after each showing for the next time the counter allows one.
     */
    private void setUpInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                DetailActivity.this.loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    /**
     * Numbers entries from 1 and joins them into one string. posCode and every extra field must be
     * non-null, since a switch on a null String and length() on null both throw. For example, a
     * noun entry "a fruit" with only the example "eat an apple" gives "Definition 1. (Noun) a
     * fruit\nExample: eat an apple\n\n".
     */
    private String buildDefinitionsText(List<DictionaryEntry> words) {
        String lines = "";
        int defSerial = 0;
        while (defSerial < words.size()) {
            DictionaryEntry word = words.get(defSerial);
            String defNum = "Definition " + (defSerial + 1) + ".";
            String partOfSpeechLabel = "";
            String posCode = word.getPartOfSpeech();
            // Map the part-of-speech code to its label; unknown codes get none
            int partOfSpeech = -1;
            switch (posCode) {
                case "a":
                    partOfSpeech = 2;
                    break;
                case "n":
                    partOfSpeech = 0;
                    break;
                case "r":
                    partOfSpeech = 3;
                    break;
                case "v":
                    partOfSpeech = 1;
                    break;
                default:
                    break;
            }
            // A code outside a, n, r and v leaves -1 and an empty label, giving for example
            // "Definition 2. a fruit".
            if (partOfSpeech == 0) {
                partOfSpeechLabel = "(Noun) ";
            } else if (partOfSpeech == 1) {
                partOfSpeechLabel = "(Verb) ";
            } else if (partOfSpeech == 2) {
                partOfSpeechLabel = "(Adjective) ";
            } else if (partOfSpeech == 3) {
                partOfSpeechLabel = "(Adverb) ";
            }
            String fullDef = defNum + " " + partOfSpeechLabel + word.getDefinition() + "\n";
            // Each extra is added only when non-empty, each on its own line after the definition.
            if (word.getSynonyms().length() > 0) {
                fullDef = fullDef + "Synonym: " + word.getSynonyms() + "\n";
            }
            if (word.getAntonyms().length() > 0) {
                fullDef = fullDef + "Antonym: " + word.getAntonyms() + "\n";
            }
            if (word.getHyponyms().length() > 0) {
                fullDef = fullDef + "Hyponym: " + word.getHyponyms() + "\n";
            }
            if (word.getHypernyms().length() > 0) {
                fullDef = fullDef + "hypernym: " + word.getHypernyms() + "\n";
            }
            if (word.getExample().length() > 0) {
                // Only the example adds a second newline, so a blank line separates an entry from
                // the next only when it has an example.
                fullDef = fullDef + "Example: " + word.getExample() + "\n\n";
            }
            lines = lines + fullDef;
            defSerial++;
        }
        return lines;
    }

    /**
     * Builds a new request on each call; it is called at setup and after each interstitial closes.
     */
    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("DEV_ID");
        AdRequest adRequest = builder.build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * The adapter draws one row per entry. The long-press handler in onCreate indexes this same
     * list by row position.
     */
    private void showDefinitions(List<DictionaryEntry> words) {
        DefinitionAdapter definitionAdapter = new DefinitionAdapter(this, words);
        this.definitionList.setAdapter(definitionAdapter);
    }

    /**
     * Adds a link line after the definitions, then passes the text to AppUtils.shareText under a
     * fixed title.
     */
    private void shareDefinitions(String definitions) {
        AppUtils.shareText(this, "English Dictionary", definitions + "\nhttps://dictionary.example/app");
    }

    // Shows the interstitial when the stored counter is a multiple of four, otherwise advances the counter
    private void maybeShowInterstitial() {
        // Starting from 1, three exits raise it to 2, 3 and 4. The fourth exit finds 4 % 4 == 0,
        // shows the ad and resets the count to 1. If no ad is loaded, the count stays at the
        // multiple of four, so the next exit tries again.
        int clicks = AppUtils.getAdCount(this.appContext);
        if (clicks % 4 == 0) {
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                AppUtils.setAdCount(this.appContext, 1);
                return;
            }
            return;
        }
        AppUtils.setAdCount(this.appContext, clicks + 1);
    }

    /**
     * The ad check runs before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        maybeShowInterstitial();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so it is in place before any views are
        // created.
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        this.appContext = this;
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dilog);
        // Ads are set up before the intent is checked, so they load even when the page returns
        // early below.
        loadBannerAd();
        setUpInterstitialAd();
        Intent activityIntent = getIntent();
        this.wordId = activityIntent.getIntExtra("ID", -1);
        int who = activityIntent.getIntExtra("WHO", -1);
        this.dbHelper = new DictionaryDatabase(this);
        this.dbHelper.open();
        // Source code 3 reads the favourite flag from the database. Any other source uses the
        // FAVORITE extra, and its default of -1 leaves the toggle off.
        int favorite = who == 3 ? this.dbHelper.getFavorite(this.wordId) : activityIntent.getIntExtra("FAVORITE", -1);
        this.searchWord = activityIntent.getStringExtra("KEY");
        // Returning here leaves the inflated layout with no text and no listeners. A missing or
        // empty KEY returns too, with or without an ID, as the title below needs its first letter.
        if (this.searchWord == null || this.searchWord.length() == 0) {
            Toast.makeText(this, "clear app caches or uninstall and reinstall app", Toast.LENGTH_LONG).show();
            return;
        }
        // A single query result feeds the share text, the list view and the long-press copy.
        final List<DictionaryEntry> words = this.dbHelper.getDefinitions(this.wordId);
        this.definitionsText = buildDefinitionsText(words);

        final TextView showKey = findViewById(R.id.textView_key);
        ImageView cancelDilogue = findViewById(R.id.imageView_cancel);
        ImageView titleSound = findViewById(R.id.img_title_sound);
        ImageView titleShare = findViewById(R.id.img_title_share);
        final ToggleButton rateToggle = findViewById(R.id.toggleButton_rate);
        this.definitionList = findViewById(R.id.listView);
        // This upper-cases the first letter only, so "apple" becomes "Apple".
        this.searchWord = this.searchWord.substring(0, 1).toUpperCase() + this.searchWord.substring(1);
        showKey.setText(this.searchWord);
        // Only 1 checks the toggle, while 0 and -1 leave it off. The change listener is attached
        // further down, so setting the state here writes nothing to the database.
        if (favorite == 1) {
            rateToggle.setChecked(true);
        } else {
            rateToggle.setChecked(false);
        }
        // With no entries, the list gets no adapter and no long-press handler, and it stays empty.
        if (words.size() > 0) {
            showDefinitions(words);
            this.definitionList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes the words list given to the adapter. The text is built as
                    // in buildDefinitionsText for this one entry, except that the example ends
                    // with a single newline.
                    DictionaryEntry word = words.get(position);
                    String defNum = "Definition " + (position + 1) + ".";
                    String partOfSpeechLabel = "";
                    String posCode = word.getPartOfSpeech();
                    int partOfSpeech = -1;
                    switch (posCode) {
                        case "a":
                            partOfSpeech = 2;
                            break;
                        case "n":
                            partOfSpeech = 0;
                            break;
                        case "r":
                            partOfSpeech = 3;
                            break;
                        case "v":
                            partOfSpeech = 1;
                            break;
                        default:
                            break;
                    }
                    if (partOfSpeech == 0) {
                        partOfSpeechLabel = "(Noun) ";
                    } else if (partOfSpeech == 1) {
                        partOfSpeechLabel = "(Verb) ";
                    } else if (partOfSpeech == 2) {
                        partOfSpeechLabel = "(Adjective) ";
                    } else if (partOfSpeech == 3) {
                        partOfSpeechLabel = "(Adverb) ";
                    }
                    String fullDef = defNum + " " + partOfSpeechLabel + word.getDefinition() + "\n";
                    if (word.getSynonyms().length() > 0) {
                        fullDef = fullDef + "Synonym: " + word.getSynonyms() + "\n";
                    }
                    if (word.getAntonyms().length() > 0) {
                        fullDef = fullDef + "Antonym: " + word.getAntonyms() + "\n";
                    }
                    if (word.getHyponyms().length() > 0) {
                        fullDef = fullDef + "Hyponym: " + word.getHyponyms() + "\n";
                    }
                    if (word.getHypernyms().length() > 0) {
                        fullDef = fullDef + "hypernym: " + word.getHypernyms() + "\n";
                    }
                    if (word.getExample().length() > 0) {
                        fullDef = fullDef + "Example: " + word.getExample() + "\n";
                    }
                    // HONEYCOMB is API 11, so the copy runs only on later versions. The toast
                    // below shows in every case.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) DetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("dicLabel", fullDef);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                    Toast.makeText(DetailActivity.this, "Copied to clipboard.", Toast.LENGTH_LONG).show();
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        cancelDilogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is checked before finish(), as on a back press.
                DetailActivity.this.maybeShowInterstitial();
                DetailActivity.this.finish();
            }
        });
        titleSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the engine held statically by MainActivity. QUEUE_FLUSH drops any
                // speech still queued.
                MainActivity.tts.speak(DetailActivity.this.searchWord, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        titleShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text means the word has no definitions, so nothing is shared.
                if (DetailActivity.this.definitionsText.length() > 0) {
                    DetailActivity.this.shareDefinitions(DetailActivity.this.definitionsText);
                }
            }
        });
        rateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Each change writes 1 or 0 for this word id straight to the database.
                    DetailActivity.this.dbHelper.setFavorite(DetailActivity.this.wordId, 1);
                } else {
                    DetailActivity.this.dbHelper.setFavorite(DetailActivity.this.wordId, 0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The favourite toggle writes through this connection until the page goes away.
        this.dbHelper.close();
        super.onDestroy();
    }
}
