// Stand-in for the app-store "super app" SDK's close button of its dialogs (not served): a plain
// button marked with a cross, as the SDK's own art for it is not in this build.
package com.tencent.assistant.oem.superapp.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class XCancelButton extends TextView {

    public XCancelButton(Context context) {
        super(context);
        setText("\u00d7");
        setTextSize(20);
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setContentDescription("close");
    }
}
