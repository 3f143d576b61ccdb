// Stand-in for the error page of the Tencent app-store "super app" SDK's web screen (not served): a
// full-size notice that the page could not be loaded; a tap on it retries through the click listener.
package com.tencent.assistant.oem.superapp.js.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class SDKErrorPage2 extends TextView {

    public SDKErrorPage2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.DKGRAY);
        setText("网络异常，点击重试");
    }

    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
