/*
 * Shows a fullscreen loading screen while a login started for a game runs. onCreate records the
 * game's package name from the launching intent as the last played game, sets a callback, starts a
 * login task and reports an open event. The static accessor gives package classes access to the
 * private loading indicator.
 */
package com.jaltelio.QDReader.ui.woa;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.settings.PrefsHelper;
import com.jaltelio.QDReader.ui.BaseActivity;

public class GameLoginActivity extends BaseActivity
{
    private String gamePackageName;
    Handler handler = new GameLoginHandler(this);
    private LinearLayout loadingIndicator;
    Runnable loginRunnable = new GameLoginRunnable(this);

    static LinearLayout getLoadingIndicator(GameLoginActivity activity)
    {
        return activity.loadingIndicator;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // No title bar, fullscreen
        getWindow().requestFeature(1);
        // 1024 is the window's fullscreen flag, set in both the flags and the mask.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.loadingcontrol);
        TextView currentActionView = (TextView)findViewById(R.id.current_action);
        loadingIndicator = (LinearLayout)findViewById(R.id.fullscreen_loading_indicator);
        // 0 makes the indicator visible while the login runs.
        loadingIndicator.setVisibility(0);
        currentActionView.setText(getResources().getString(R.string.zhengzai_denglu));
        // When the extra is absent, gamePackageName stays null.
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("packageName") != null)
            gamePackageName = getIntent().getExtras().getString("packageName");
        // Null or empty names skip the write, so an earlier lastPlayGame value is kept.
        if(gamePackageName != null && !gamePackageName.equals(""))
            PrefsHelper.putSetting("lastPlayGame", gamePackageName);
        loginCallback = new GameLoginCallback(this);
        startLogin(new GameLoginTask(this));
        reportEvent("OpenAppByGame", "", "", "OpenAppByGame", "", app.statSource);
    }
}
