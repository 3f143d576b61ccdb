/*
 * Shows the text sample layout and applies two FontHelper typefaces so they can be compared: the
 * title typeface on textview1 and the regular one on textview2. The top bar and its back-button
 * listener are set up the same way as the other component screens.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentTextFontActivity extends BaseActivity {

    private QDUITopBar mTopBar;
    private TextView textview1;
    private TextView textview2;

    public QDUIComponentTextFontActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_text_font);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.getBackButton().setOnClickListener(new TextFontTopBarListener(this));
        mTopBar.setTitle("文字");
        mTopBar.setSubTitle("Text");

        // These lookups only find views after setContentView has inflated the layout, so the font
        // calls below must stay after both.
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);

        // Only the typeface of each view changes here; text and size still come from the layout.
        FontHelper.applyTitleTypeface(textview1);

        FontHelper.applyTypeface(textview2);

        configActivityData(this, new HashMap<>());
    }

    /**
     * Package-private, so other classes in this package can reach it. Calling it only finishes the
     * activity.
     */
    final void onTopBarBackClick(View v) {
        finish();
    }

}
