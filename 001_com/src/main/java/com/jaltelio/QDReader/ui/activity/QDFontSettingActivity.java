/*
 * Shows two buttons for choosing between two font modes, saved as the "SWITCH_SYSTEM_FONT" boolean
 * preference. On create and after each click, initFontView reads that preference and restyles both
 * buttons, so they always mirror the saved value. A click on tvUseXiTong stores true and a click
 * on tvUseHanYi stores false. Each click then shows a toast, redraws the buttons and calls
 * restartApp, which closes the activity stack and opens SplashActivity again.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.activityoptions.ActivityStack;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;

public class QDFontSettingActivity extends BaseActivity {
    /**
     * Both are bound in onCreate before any call to initFontView, which dereferences them.
     */
    private QDUIButton tvUseHanYi, tvUseXiTong;

    /**
     * The two buttons always take opposite looks: text, button state (2 or 0) and border swap as
     * one. When the preference is true, tvUseXiTong gets state 2 and no border, and tvUseHanYi
     * gets state 0 and the bordered look; false reverses this.
     */
    private void initFontView() {
        AppMethodBeat.i(23484);
        if (PreferenceUtils.getBoolean(this, "SWITCH_SYSTEM_FONT")) {
            tvUseHanYi.setText(getString(R.string.c97));
            tvUseXiTong.setText(getString(R.string.c9_));
            tvUseXiTong.setButtonState(2);
            tvUseHanYi.setButtonState(0);
            // A zero width and zero color on the other button clear any border left over from the
            // previous call, so the border moves rather than piling up.
            tvUseHanYi.setBorder(getResources().getDimensionPixelSize(R.dimen.gn), SkinManager2.getColor(R.color.zm));
            tvUseXiTong.setBorder(0, 0);
        } else {
            tvUseHanYi.setText(getString(R.string.c9_));
            tvUseXiTong.setText(getString(R.string.c97));
            tvUseXiTong.setButtonState(0);
            tvUseHanYi.setButtonState(2);
            tvUseHanYi.setBorder(0, 0);
            tvUseXiTong.setBorder(getResources().getDimensionPixelSize(R.dimen.gn), SkinManager2.getColor(R.color.zm));
        }
        AppMethodBeat.o(23484);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23460);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_font_setting);
        setTitle(getString(R.string.c5_));
        tvUseHanYi = (QDUIButton) findViewById(R.id.tvUseHanYi);
        tvUseXiTong = (QDUIButton) findViewById(R.id.tvUseXiTong);
        initFontView();

        // The order is fixed: the preference is written before initFontView runs, so the redraw
        // and the restarted app both read the new value.
        tvUseXiTong.setOnClickListener(v -> {
            AppMethodBeat.i(23512);
            PreferenceUtils.setBoolean(this, "SWITCH_SYSTEM_FONT", true);
            QDToast.show(ApplicationContext.getInstance(), getString(R.string.c11), 0);
            initFontView();
            restartApp();
            AppClickTracker.trackView(v);
            AppMethodBeat.o(23512);
        });
        tvUseHanYi.setOnClickListener(v -> {
            AppMethodBeat.i(23501);
            PreferenceUtils.setBoolean(this, "SWITCH_SYSTEM_FONT", false);
            QDToast.show(ApplicationContext.getInstance(), getString(R.string.c11), 0);
            initFontView();
            restartApp();
            AppClickTracker.trackView(v);
            AppMethodBeat.o(23501);
        });
        // An empty map is passed, so configActivityData gets no extra key/value data for this
        // screen.
        HashMap<String, String> map = new HashMap<>();
        configActivityData(this, map);
        AppMethodBeat.o(23460);
    }

    /**
     * 重启应用
     */
    public void restartApp() {
        AppMethodBeat.i(23491);
        // Every activity tracked by ActivityStack is finished first, and then SplashActivity is
        // started from this context, so the app comes back up through its entry screen.
        ActivityStack.getInstance().finishAll();
        Intent intentToReceive = new Intent(this, SplashActivity.class);
        startActivity(intentToReceive);
        AppMethodBeat.o(23491);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Matrix's AppMethodBeat receives each window focus change after the framework call.
        AppMethodBeat.at(this, hasFocus);
    }
}
