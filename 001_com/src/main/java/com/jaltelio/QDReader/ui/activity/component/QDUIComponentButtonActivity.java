/*
 * Demonstrates the button widgets. After the top bar is set up, onCreate disables a fixed set of
 * buttons and one round layout so their disabled look can be seen. It then wires six buttons, btn4
 * to btn9, to toggle handlers. Each handler reads its button's current state and writes the other
 * state, so the only state kept lives inside the buttons themselves.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentButtonActivity extends BaseActivity {

    private QDUITopBar mTopBar;
    /**
     * btn4 to btn9 are kept as fields because their click handlers read and change their state
     * after onCreate returns.
     */
    private QDUIButton btn4;
    private QDUIButton btn5;
    private QDUIButton btn6;
    private QDUIButton btn7;
    private QDUIButton btn8;
    private QDUIButton btn9;
    /**
     * These are the disabled demo buttons; they are touched only in onCreate, where each is
     * disabled once.
     */
    private QDUIButton btnDisable1;
    private QDUIButton btnDisable2;
    private QDUIButton btnDisable3;
    private QDUIButton btnDisable4;
    private QDUIButton btnDisable5;
    private QDUIButton btnDisable6;
    private QDUIButton btnDisable7;
    private QDUIButton btnDisable8;
    private QDUIButton btnDisable9;
    private QDUIButton btnDisable10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_button);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_f5f7fa), 0);

        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);

        mTopBar.addBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        mTopBar.setTitle("按钮");
        mTopBar.setSubTitle("Button");
        QDUIBaseLoadingView loading1 =  ((QDUIBaseLoadingView) findViewById(R.id.loading1));
        loading1.playAnimationStyle(2);

        // The round layout is disabled only to show its disabled appearance, and it gets no
        // listener on this page.
        findViewById(R.id.roundLayout3).setEnabled(false);

        btnDisable1 = (QDUIButton) findViewById(R.id.btn_disable1);
        btnDisable2 = (QDUIButton) findViewById(R.id.btn_disable2);
        btnDisable3 = (QDUIButton) findViewById(R.id.btn_disable3);
        btnDisable4 = (QDUIButton) findViewById(R.id.btn_disable4);
        btnDisable5 = (QDUIButton) findViewById(R.id.btn_disable5);
        btnDisable6 = (QDUIButton) findViewById(R.id.btn_disable6);
        btnDisable7 = (QDUIButton) findViewById(R.id.btn_disable7);
        btnDisable8 = (QDUIButton) findViewById(R.id.btn_disable8);
        btnDisable9 = (QDUIButton) findViewById(R.id.btn_disable9);
        btnDisable10 = (QDUIButton) findViewById(R.id.btn_disable10);
        // Each of these buttons is disabled right after lookup, inside onCreate, so it already
        // appears disabled when the page is first drawn.
        btnDisable1.setEnabled(false);
        btnDisable2.setEnabled(false);
        btnDisable3.setEnabled(false);
        btnDisable4.setEnabled(false);
        btnDisable5.setEnabled(false);
        btnDisable6.setEnabled(false);
        btnDisable7.setEnabled(false);
        btnDisable8.setEnabled(false);
        btnDisable9.setEnabled(false);
        btnDisable10.setEnabled(false);

        // These buttons are disabled straight from the view lookup without keeping a reference,
        // since nothing later needs them.
        findViewById(R.id.btn1).setEnabled(false);
        findViewById(R.id.btn2).setEnabled(false);
        findViewById(R.id.btn3).setEnabled(false);
        findViewById(R.id.btn10).setEnabled(false);
        findViewById(R.id.btn11).setEnabled(false);
        findViewById(R.id.btn12).setEnabled(false);

        btn4 = (QDUIButton) findViewById(R.id.btn4);
        btn5 = (QDUIButton) findViewById(R.id.btn5);
        btn6 = (QDUIButton) findViewById(R.id.btn6);
        btn7 = (QDUIButton) findViewById(R.id.btn7);
        btn8 = (QDUIButton) findViewById(R.id.btn8);
        btn9 = (QDUIButton) findViewById(R.id.btn9);
        // Each listener only forwards to its handler, and the handler reads the button from its
        // field rather than from the clicked view v.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBtn4(v);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBtn5(v);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBtn6(v);
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBtn7(v);
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBtn8(v);
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleBtn9(v);
            }
        });
        // This is called last, once all views are set up, and it receives an empty map.
        configActivityData(this, new HashMap<String, String>());
    }

    final void onBackClick(View v) {
        finish();
    }

    /**
     * Toggles btn4: state 0 becomes 1, and any other value becomes 0, so a button left in some
     * third state returns to 0 on the next tap.
     */
    final void onToggleBtn4(View v) {
        if (btn4.getButtonState() == 0) {
            btn4.setButtonState(1);
        } else {
            btn4.setButtonState(0);
        }
    }

    /**
     * Same toggle for btn5; for example, a tap in state 1 sets 0, and the next tap sets 1 again.
     */
    final void onToggleBtn5(View v) {
        if (btn5.getButtonState() == 0) {
            btn5.setButtonState(1);
        } else {
            btn5.setButtonState(0);
        }
    }

    /**
     * Same toggle for btn6, based only on the state the button itself stores.
     */
    final void onToggleBtn6(View v) {
        if (btn6.getButtonState() == 0) {
            btn6.setButtonState(1);
        } else {
            btn6.setButtonState(0);
        }
    }

    /**
     * Same toggle for btn7.
     */
    final void onToggleBtn7(View v) {
        if (btn7.getButtonState() == 0) {
            btn7.setButtonState(1);
        } else {
            btn7.setButtonState(0);
        }
    }

    /**
     * Same toggle for btn8.
     */
    final void onToggleBtn8(View v) {
        if (btn8.getButtonState() == 0) {
            btn8.setButtonState(1);
        } else {
            btn8.setButtonState(0);
        }
    }

    /**
     * Same toggle for btn9.
     */
    final void onToggleBtn9(View v) {
        if (btn9.getButtonState() == 0) {
            btn9.setButtonState(1);
        } else {
            btn9.setButtonState(0);
        }
    }

    public void buttonClick(View view) {

    }
}
