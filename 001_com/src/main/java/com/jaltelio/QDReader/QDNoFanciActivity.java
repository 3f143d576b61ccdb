/*
 * Shows a screen with a title built from a format string with the value 0, a help link and a
 * bottom QDFanciBottomView. onCreate finds the views, wires the help text and the back button in
 * the included top bar to this activity's onClick, and asks the bottom view to load its data. A
 * result with request code 100 and RESULT_OK makes the bottom view load again.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QDFanciBottomView;

public class QDNoFanciActivity extends BaseActivity implements OnClickListener {
    private TextView helpTextView;
    private View topInclude;
    private TextView titleTextView;
    private TextView backTextView;
    private QDFanciBottomView bottomView;

    public QDNoFanciActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_fanci);

        helpTextView = (TextView) findViewById(R.id.nofan_help);

        topInclude = findViewById(R.id.fanci_top_include);

        titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setVisibility(View.VISIBLE);
        String format = getResources().getString(R.string.fensibang_fansizhi);
        // The format string receives the text "0" as its single argument.
        titleTextView.setText(String.format(format, String.valueOf(0)));

        // The back button is looked up inside the included top layout rather than the whole
        // content view.
        backTextView = (TextView) (topInclude.findViewById(R.id.btnBack));
        backTextView.setOnClickListener(this);

        bottomView = (QDFanciBottomView) findViewById(R.id.bottomView);

        helpTextView.setOnClickListener(this);
        bottomView.loadFanciData(false);
    }

    @Override
    public void onClick(View v) {
        // Two separate checks; a view id can match at most one, so only one action runs per click.
        if (v.getId() == R.id.nofan_help) {
            openUrl(Urls.getHelpFSZUrl(), false);
        }
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK triggers a reload; the null check guards the case
        // where bottomView was never assigned.
        if ((requestCode == 100 && resultCode == RESULT_OK) ) {
            if(bottomView != null){
                bottomView.loadFanciData(false);
            }
        }
    }
}
