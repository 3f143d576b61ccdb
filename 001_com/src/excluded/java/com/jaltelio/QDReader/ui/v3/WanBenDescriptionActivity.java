/*
 * Shows a screen with no title bar that loads ApiUrls.wanbenDescriptionUrl into a WebView, with a
 * back control that gets a FinishClickListener2 bound to this activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;

public class WanBenDescriptionActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws an exception.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.wanben_description_layout);
        
        WebView wanbenWebview = (WebView)findViewById(R.id.wanben_webview);
        wanbenWebview.loadUrl(ApiUrls.wanbenDescriptionUrl);
        
        findViewById(R.id.back).setOnClickListener(new FinishClickListener2(this));
    }

}
