/*
 * A debug settings screen with a back button and one switch that toggles between two stored skin
 * ids. The switch starts checked when SkinManager3's previous skin id is -2. Each change writes
 * the other id and makes SkinManager reload.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager;
import app.skin.SkinManager3;

import java.util.HashMap;

public class QDDebugSettingActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView btBack;
    private SwitchCompat switchCompat;

    @Override
    protected void onCreate(Bundle bundle) {
        // AppMethodBeat.i and AppMethodBeat.o with the same number bracket each method body for
        // Matrix method tracing, and each exit path calls o before it leaves.
        AppMethodBeat.i(18423);
        super.onCreate(bundle);
        setContentView(R.layout.activity_debug_setting_main);
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.btn_back);
        this.btBack = appCompatImageView;
        appCompatImageView.setOnClickListener(this);
        this.switchCompat = (SwitchCompat) findViewById(R.id.switchCompat);
        // Checked means the stored id is exactly -2. Any other value, including -1, shows the
        // switch off.
        boolean z = SkinManager3.INSTANCE.getPrevSkinId() == -2;
        this.switchCompat.setChecked(z);
        this.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppMethodBeat.i(18440);
                // Flip the stored skin id between -2 and -1, then reload the skin
                if (SkinManager3.INSTANCE.getPrevSkinId() == -2) {
                    SkinManager3.savePrevSkinId(-1);
                } else {
                    SkinManager3.savePrevSkinId(-2);
                }
                SkinManager.getInstance().reload();
                AppClickTracker.trackView(compoundButton);
                AppMethodBeat.o(18440);
            }
        });
        // The activity data is configured with an empty map, so no extras are passed here.
        HashMap hashMap = new HashMap();
        configActivityData(this, hashMap);
        AppMethodBeat.o(18423);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(18430);
        if (view.getId() == R.id.btn_back) {
            finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(18430);
    }
}
