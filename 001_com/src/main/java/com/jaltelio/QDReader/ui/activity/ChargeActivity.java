/*
 * Shows the online recharge screen. On creation it reads the optional fromType extra. If the user
 * is logged in, it sets up ChargeMainView and requests charge data. Otherwise it calls login() and
 * closes itself. onResume refreshes the view's scroll listener and groups, and dismisses the
 * loading dialog if it is still showing.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.view.ChargeMainView;

import java.util.HashMap;

/*
 * 在线充值页面
 */
public class ChargeActivity extends BaseActivity {

    /**
     * Defaults to 0 when the fromType extra is absent. The extra arrives as a string, so "2"
     * becomes 2, while a non-numeric value throws NumberFormatException, which initView catches
     * and logs, skipping the rest of its setup.
     */
    public int fromType = 0;

    private ChargeMainView chargeMainView;
    private LoadingDialog loadingDialogRecharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_main);
        initView();
        CmfuTracker("qd_P_ChargeMain",false);
        configActivityData(ChargeActivity.this, new HashMap<String, String>());
    }

    private void initView() {
        try {
            chargeMainView = (ChargeMainView) findViewById(R.id.container);
            loadingDialogRecharge = new LoadingDialog(this);
            // These are the launching intent's extras, not saved instance state, and they are null
            // when the activity is started without extras.
            Bundle savedInstanceState = ChargeActivity.this.getIntent().getExtras();
            if (savedInstanceState != null) {
                String str = savedInstanceState.getString("fromType");
                if (str != null) {
                    fromType = Integer.parseInt(str);
                }
                String firstPay = savedInstanceState.getString("FirstPay");
                if (firstPay != null && firstPay.equals("FirstPay")) {
                }
            }

            // Click listeners and the charge view are set up only for a logged-in user. Otherwise
            // login() runs and this screen finishes at once, leaving the view uninitialised.
            if (isLogin()) {
                initOnClick();
                chargeMainView.initView();
                chargeMainView.requestCharge(false, true);
                chargeMainView.setVisibility(View.VISIBLE);
            } else {
                login();
                this.finish();
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fields stay null if initView threw before assigning them, hence the null checks.
        if (chargeMainView != null) {
            chargeMainView.initScrollListener();
            chargeMainView.notifyGroupsChanged();
        }
        if (loadingDialogRecharge != null && loadingDialogRecharge.isShowing()) {
            loadingDialogRecharge.dismiss();
        }
    }


    private void initOnClick() {

        findViewById(R.id.charge_back)
                .setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.charge_back:
                    ChargeActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The back key is handled here by finishing directly and returning false, without calling
        // super. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChargeActivity.this.finish();
            return b;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 119 with RESULT_OK is acted on: the OK result is passed to this
        // activity's caller and the screen closes. Other codes and results do nothing.
        switch (requestCode) {
            case 119:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setResult(Activity.RESULT_OK);
                        ChargeActivity.this.finish();
                        break;
                }
                break;
        }
    }


}
