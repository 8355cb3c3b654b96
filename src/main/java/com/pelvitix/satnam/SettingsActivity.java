package com.pelvitix.satnam;

import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.PreferenceManager;

/**
 * Two switches: the daily evening aarti reminder (on by default) and the bell the reminder plays
 * (off by default). Each change is saved at once; the reminder switch also sets or cancels the
 * alarm.
 */
public class SettingsActivity extends BaseWithStatusActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void inItViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.settings_title));
        PreferenceManager preferenceManager = new PreferenceManager(this);

        Switch swReminder = findViewById(R.id.sw_reminder);
        swReminder.setChecked(preferenceManager.getBooleanTrue(PreferenceManager.KEY_IS_ALARM_SAVE));
        swReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferenceManager.setBoolean(PreferenceManager.KEY_IS_ALARM_SAVE, isChecked);
            SatnamApplication.getInstance().setAartiReminder();
        });

        Switch swBell = findViewById(R.id.sw_bell);
        swBell.setChecked(preferenceManager.getBoolean(PreferenceManager.PLAY_AARTI_BELL));
        swBell.setOnCheckedChangeListener((buttonView, isChecked) ->
                preferenceManager.setBoolean(PreferenceManager.PLAY_AARTI_BELL, isChecked));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
