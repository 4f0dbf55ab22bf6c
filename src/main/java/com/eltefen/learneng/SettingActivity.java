package com.eltefen.learneng;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.eltefen.learneng.storage.PrefsHelper;
import com.fsapps.offline.english.dictionary.R;

/**
 * Lets the reader choose the stylesheet of the lesson pages: style.css or night.css. The choice is
 * stored under "nightMode" at once, and the web views read it again in onStart, so it applies when
 * the reader goes back to the page.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gra_setting);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.setting_title);
        }

        RadioGroup styleGroup = findViewById(R.id.styleGroup);
        // The stored choice is ticked before the listener is set, so opening the screen stores
        // nothing. Any name but the night sheet shows as the day sheet.
        boolean night = "night.css".equals(PrefsHelper.getSetting(this, "nightMode"));
        styleGroup.check(night ? R.id.styleNight : R.id.styleDay);
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String name = checkedId == R.id.styleNight ? "night.css" : "style.css";
                PrefsHelper.putSetting(SettingActivity.this, "nightMode", name);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
