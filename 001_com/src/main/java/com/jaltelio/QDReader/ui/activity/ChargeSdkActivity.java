/*
 * Shows the charge main view for a logged-in user: it loads the channel list on create and
 * refreshes it on every resume. When the user is not logged in, it asks for login and closes. It
 * reads an optional fromType number from the extras, and passes RESULT_OK back only when request
 * 119 succeeds.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.view.ChargeMainSdkView;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付SDK的主体部分
 */
public class ChargeSdkActivity extends BaseActivity {

    private ChargeMainSdkView chargeMainView;

    /**
     * Parsed from the "fromType" string extra; it stays 0 when the extra is missing.
     */
    public int fromType = 0;

    public ChargeSdkActivity() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.charge_main_sdk);
        setTitle(getString(R.string.so));
        initView();

        CmfuTracker("qd_P_ChargeMain", false);
        Map<String, String> dataKey = new HashMap<String, String>();
        configActivityData(this, dataKey);
    }

    private void initView() {
        try {
            chargeMainView = (ChargeMainSdkView) findViewById(R.id.container);

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String str = bundle.getString("fromType");
                if (str != null) {
                    // A non-numeric value throws, and the catch below skips the login check and
                    // view setup entirely.
                    fromType = Integer.parseInt(str);
                }

                String firstPay = bundle.getString("FirstPay");
                if (firstPay != null && firstPay.equals("FirstPay"))
                {
                }
            }
            if (isLogin()) {
                chargeMainView.initView();
                chargeMainView.requestChannelList();
                chargeMainView.setVisibility(View.VISIBLE);
            } else {
                // The login request is made and this screen closes at once, so it never shows an
                // empty view.
                login();
                finish();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chargeMainView != null) {
            // Runs on every resume, so channels are refreshed after returning from a payment
            // screen.
            chargeMainView.refreshChargeWays();
            chargeMainView.notifyDataChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes directly without calling super, and the method returns false.
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 119) {
            switch (resultCode) {
                case RESULT_OK:
                    // Only a successful request 119 passes RESULT_OK on and closes; cancel or
                    // other results keep this screen open.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case RESULT_CANCELED:
                    break;

                default:
                    break;

            }
        }
    }





}
