package com.eltefen.translateplus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.translateplus.adapter.TxpMatchAdapter;
import com.eltefen.translateplus.model.ApiService;
import com.eltefen.translateplus.model.TxpDataInfer;
import com.eltefen.util.AppUtils;
import com.fsapps.offline.english.dictionary.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the translation service for the matches of the typed text in the chosen language pair and
 * lists them, each source segment beside its translation.
 */
public class TranslateActivity extends AppCompatActivity {
    /**
     * Settings file and key of the service's base URL; without one, the txp_base_url string.
     */
    public static final String PREFS = "translate";
    public static final String BASE_URL = "base_url";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ListView matchList;

    /**
     * The Translate button (android:onClick). The answer arrives on the main thread: the list
     * shows the matches, and a failed call or one without matches toasts.
     */
    public void translate(View view) {
        String text = ((EditText) findViewById(R.id.txp_text)).getText().toString().trim();
        if (text.length() == 0) {
            AppUtils.showToast(this, "Type some text first.");
            return;
        }
        String langPair = ((Spinner) findViewById(R.id.txp_pair)).getSelectedItem().toString();
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(prefs.getString(BASE_URL, getString(R.string.txp_base_url)))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch the list, so they run on the main thread on any VM.
                .callbackExecutor(mainHandler::post)
                .build();
        retrofit.create(TxpDataInfer.class).getJsonData(text, langPair).enqueue(new Callback<ApiService>() {
            @Override
            public void onResponse(Call<ApiService> call, Response<ApiService> response) {
                ApiService body = response.body();
                if (!response.isSuccessful() || body == null || body.getMatches() == null) {
                    AppUtils.showToast(TranslateActivity.this, "Translation failed.");
                    return;
                }
                matchList.setAdapter(new TxpMatchAdapter(body.getMatches(), TranslateActivity.this,
                        getWindowManager().getDefaultDisplay()));
                if (body.getMatches().isEmpty()) {
                    AppUtils.showToast(TranslateActivity.this, "No translation found.");
                }
            }

            @Override
            public void onFailure(Call<ApiService> call, Throwable t) {
                AppUtils.showToast(TranslateActivity.this, "Translation failed.");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txp_activity);
        matchList = findViewById(R.id.txp_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Translate");
        }
    }
}
