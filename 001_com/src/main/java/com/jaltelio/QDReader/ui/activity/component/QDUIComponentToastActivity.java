/*
 * Shows three buttons that each display the same centred QDToast message, so the variants can be
 * compared. The calls differ only in the last two arguments. onCreate colours the status bar, sets
 * up the top bar, and wires each button to its own listener class built on this activity.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentToastActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    private QDUIButton mBtn1;

    private QDUIButton mBtn2;

    private QDUIButton mBtn3;

    public QDUIComponentToastActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ui_component_toast);
        // The status bar colour is resolved through ContextCompat, which reads colour resources
        // consistently across API levels.
        setStatusColor(ContextCompat.getColor(this, R.color.color_f5f7fa));
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.getBackButton().setOnClickListener(new ToastTopBarListener(this));
        mTopBar.setTitle("Toast");
        mTopBar.setSubTitle("Toast");

        mBtn1 = (QDUIButton) findViewById(R.id.btn1);
        mBtn2 = (QDUIButton) findViewById(R.id.btn2);
        mBtn3 = (QDUIButton) findViewById(R.id.btn3);

        mBtn1.setOnClickListener(new ToastButton1ClickListener(this));
        mBtn2.setOnClickListener(new ToastButton2ClickListener(this));
        mBtn3.setOnClickListener(new ToastButton3ClickListener(this));

        configActivityData(this, new HashMap<>());
    }

    final void onTopBarBackClick(View v) {
        finish();
    }

    /**
     * The baseline variant: an empty subtitle and a false flag.
     */
    final void onToastButton1Click(View view) {
        QDToast.showAtCenter(this, "结果反馈", "", false);
    }

    /**
     * Identical to button 1 except that the boolean flag is true.
     */
    final void onToastButton2Click(View view) {
        QDToast.showAtCenter(this, "结果反馈", "", true);
    }

    /**
     * Keeps the true flag from button 2 and adds the subtitle 副标题.
     */
    final void onToastButton3Click(View view) {
        QDToast.showAtCenter(this, "结果反馈", "副标题", true);
    }
}
