/*
 * Shows a web-based sign-in page full screen: the URL and title come from the launching Intent's
 * loginUrl and titleName extras, and a WebLoginView builds and owns the page view. Key presses go
 * to that view first, and onDestroy releases it.
 */
package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDLoginSDK.ui.web.WebLoginView;

public class OtherLoginActivity extends Activity{

    private boolean configurationChanged = false;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the activity, so its
     * messages run on that thread.
     */
    private Handler handler = new Handler(new HandlerCallback(this));
    private WebLoginView webPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getIntent();
        String url = intent.getStringExtra("loginUrl");
        String titleName = intent.getStringExtra("titleName");

        // configurationChanged still holds its initial false here and is passed by value, so a
        // later onConfigurationChanged does not reach webPanel.
        webPanel = new WebLoginView(this, url, configurationChanged);
        View rootLayour = webPanel.createView(titleName);
        setContentView(rootLayour);
    }

    @Override
    protected void onDestroy() {
        // The web page is released with the screen.
        if (webPanel != null) {
            webPanel.destroy();
            webPanel = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first; the default handling, such as Back closing the screen,
        // runs only when it returns false or no view exists.
        return (webPanel!=null?webPanel.handleKeyDown(keyCode, event):false) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
         configurationChanged = true;
    }
}
