/*
 * Settings screen for an eye-protection filter, where a switch turns the mode on or off and
 * reveals two sliders for blue and alpha strength, each labelled as a percentage. onCreate
 * inflates the layout and calls init. init reads the saved slider values from QDConfig and the
 * current mode from QDThemeManager, seeds the views, and only then attaches listeners. The reset
 * button goes through the same slider path, since setting the progress fires onProgressChanged,
 * which updates the labels and passes the values to the setters.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as the listener for the switch, both sliders and the clickable text views,
 * so each callback branches on the view it receives.
 */
public class EyeProtectionSettingActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds 1 or 0 for the switch state as it was at the end of init, and is sent as a string
     * attribute in onCreate; the shown handlers leave it unchanged after a toggle.
     */
    private int isChecked;
    private LinearLayout mLayoutSet;
    private SwitchCompat mTbnSetEyeProtection;
    private TextView mTxvAlphaValue;
    private TextView mTxvBlueValue;
    private TextView mTxvPrinciple;
    private SeekBar mSeekAlphaValue;
    private SeekBar mSeekBlueValue;
    private QDUIButton mTxvResetDefaultValue;

    protected void onCreate(Bundle savedInstanceState) {
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o on every exit path, which is why
        // the early return in onCheckedChanged also calls o.
        AppMethodBeat.i(20028);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_eye_protection_setting);
        setTitle(R.string.eye_protection_setting_title);

        this.init();
        configActivityData(this, new HashMap<>());

        Map<String, Object> attributes = new HashMap<>();
        attributes.put("isChecked", String.valueOf(isChecked));
        configLayoutData(getResIdArr("tbnSetEyeProtection"), attributes);
        AppMethodBeat.o(20028);
    }

    private void init() {
        AppMethodBeat.i(20074);
        this.mTbnSetEyeProtection = findViewById(R.id.tbnSetEyeProtection);
        this.mLayoutSet = findViewById(R.id.setLayout);
        this.mSeekBlueValue = findViewById(R.id.seekBlueValue);
        this.mSeekAlphaValue = findViewById(R.id.seekAlphaValue);
        this.mTxvBlueValue = findViewById(R.id.txvBlueValue);
        this.mTxvAlphaValue = findViewById(R.id.txvAlphaValue);
        this.mTxvResetDefaultValue = findViewById(R.id.txvResetDefaultSetting);
        this.mTxvPrinciple = findViewById(R.id.txvPrinciple);
        // Stored settings are strings, with defaults of "30" for blue and "5" for alpha; a stored
        // value that is not an integer makes Integer.valueOf throw.
        int blueValue = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingEyeProBlueValue", "30")).intValue();
        int alphaValue = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingEyeProAlphaValue", "5")).intValue();
        this.mTxvBlueValue.setText(String.format("%d%%", blueValue));
        this.mTxvAlphaValue.setText(String.format("%d%%", alphaValue));
        // Progress and the switch state are seeded before the listeners are attached further down,
        // so this start-up seeding does not reach onProgressChanged or onCheckedChanged.
        this.mSeekBlueValue.setProgress(blueValue);
        this.mSeekAlphaValue.setProgress(alphaValue);

        if (QDThemeManager.getEyeProtection() == 1) {
            this.mTbnSetEyeProtection.setChecked(true);
            this.mLayoutSet.setVisibility(View.VISIBLE);
        } else {
            this.mTbnSetEyeProtection.setChecked(false);
            this.mLayoutSet.setVisibility(View.GONE);
        }

        this.isChecked = this.mTbnSetEyeProtection.isChecked() ? 1 : 0;

        this.mTbnSetEyeProtection.setOnCheckedChangeListener(this);

        this.mSeekBlueValue.setOnSeekBarChangeListener(this);
        this.mSeekAlphaValue.setOnSeekBarChangeListener(this);
        this.mTxvResetDefaultValue.setOnClickListener(this);
        this.mTxvPrinciple.setOnClickListener(this);
        AppMethodBeat.o(20074);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * fromUser is ignored, so changes made in code, as well as drags, update the label and call
     * the setter. For example, a reset moves alpha to 5, and this shows "5%" and calls
     * setEyeProAlphaValue(5).
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppMethodBeat.i(20093);
        switch (seekBar.getId()) {
            case R.id.seekAlphaValue: {
                this.mTxvAlphaValue.setText(String.format("%d%%", progress));
                this.setEyeProAlphaValue(progress);
                break;
            }
            case R.id.seekBlueValue: {
                this.mTxvBlueValue.setText(String.format("%d%%", progress));
                this.setEyeProBlueValue(progress);
                break;
            }
        }
        AppMethodBeat.o(20093);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        AppMethodBeat.i(20099);
        AppClickTracker.trackView(seekBar);
        AppMethodBeat.o(20099);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(20113);
        // Only a toggle made while the switch is pressed changes the panel and the theme; any
        // other change is tracked and then ignored.
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(20113);
            return;
        }

        if (isChecked) {
            this.mLayoutSet.setVisibility(View.VISIBLE);
        } else {
            this.mLayoutSet.setVisibility(View.GONE);
        }

        // Runs after the panel visibility is updated to match the new switch state.
        setEyeProtectionTheme();
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(20113);
    }

    public void onClick(View v) {
        AppMethodBeat.i(20084);
        switch (v.getId()) {
            case R.id.btnBack: {
                this.finish();
                break;
            }
            case R.id.txvResetDefaultSetting: {
                // These match the init defaults. A slider already at its target value reports no
                // change, so no extra write happens.
                this.mSeekAlphaValue.setProgress(Integer.parseInt("5"));
                this.mSeekBlueValue.setProgress(Integer.parseInt("30"));
                break;
            }
            case R.id.txvPrinciple: {
                this.openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getEyeProtectionUrl());
                break;
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20084);
    }

    /**
     * Returns false, overriding the base activity's fling-back setting for this screen.
     */
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each window focus change to the Matrix tracer along with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
