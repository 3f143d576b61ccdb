/*
 * A payment-detail screen that reads the chosen charge channel and order details from its launch
 * extras, then shows the matching payment fragment in its main container. acceptData stores the
 * extras in fields, initChanel maps the key to a fragment and commits the transaction, and
 * buildBundle passes those same fields on to the fragment. A receiver registered in onStart
 * listens for three pay actions and forwards completion to afterCharge. It also nudges two
 * fragments when their result arrives. Keys that match no fragment either open the given url or
 * leave this screen through chooseOtherChargeChannel.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeAlipayFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeMobileCardPayFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeMobilePayFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargePaypalFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeQQWalletFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeTenPayFragment;
import com.jaltelio.QDReader.ui.fragment.charge.ChargeWeChatFragment;

import java.util.HashMap;
import java.util.Map;

public class ChargeDetailActivity extends BaseActivity {
    /**
     * Each of these four is copied from the extra of the same name and stays null when that extra
     * is absent; key is what initChanel switches on.
     */
    private String url;
    private String key;
    private String name;
    private String source;
    /**
     * Parsed from the "money" string extra and forwarded to fragments under the different name
     * "moneyNum"; it stays 0 when the extra is missing.
     */
    private double moneyNum = 0;

    LinearLayout mainContainer;

    /**
     * Becomes true when the extras merely contain this name, whatever its value. When true,
     * afterCharge and chooseOtherChargeChannel finish without opening ChargeActivity.
     */
    private boolean isFromChargeActivity = false;
    private static final String TAG = "ChargeDetailActivity";

    FragmentManager fragmentManager;
    /**
     * One cached instance per fragment kind. Several keys share mMobilePayFragment and
     * mMobileCardPayFragment, and the receiver below reads mWeChatFragment and mQQWalletFragment.
     */
    ChargeAlipayFragment mAlipayFragment;
    ChargeMobilePayFragment mMobilePayFragment;
    ChargePaypalFragment mPaypalFragment;
    ChargeMobileCardPayFragment mMobileCardPayFragment;
    ChargeWeChatFragment mWeChatFragment;
    ChargeTenPayFragment mTenPayFragment;
    ChargeQQWalletFragment mQQWalletFragment;
    /**
     * Set only after registerReceiver succeeds, so onDestroy never unregisters a receiver that was
     * not registered.
     */
    private boolean isRegisted;

    public ChargeDetailActivity() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.charge_detail_layout);
        setTitle(getString(R.string.so));
        // login() is only requested here; onCreate carries on and builds the screen either way.
        if (!isLogin())
            login();
        // The fragment manager must exist, and acceptData must have filled key, before initChanel
        // runs.
        fragmentManager = getSupportFragmentManager();
        acceptData();
        initView();
        initChanel();


        Map<String, String> dataKey = new HashMap<String, String>();
        configActivityData(this, dataKey);
    }

    private void initView() {
        mainContainer = (LinearLayout) findViewById(R.id.main_container);
    }

    private void acceptData() {
        try {
            // Any exception in this block is caught below, so a bad extra skips every later step
            // in it.
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                if (bundle.containsKey("url")) {
                    url = bundle.getString("url");
                }
                if (bundle.containsKey("key")) {
                    key = bundle.getString("key");
                }
                if (bundle.containsKey("name")) {
                    name = bundle.getString("name");
                }
                if (bundle.containsKey("source")) {
                    source = bundle.getString("source");
                }
                if (bundle.containsKey("money")) {
                    // A missing or non-numeric "money" value makes parseDouble throw. The catch
                    // then skips the isFromChargeActivity check and the ChargeInfoSetManager call.
                    moneyNum = Double.parseDouble(bundle.getString("money"));
                }
                if (bundle.containsKey("isFromChargeActivity")) {
                    isFromChargeActivity = true;
                }
            }

            // The selection is recorded with ChargeInfoSetManager only when a key arrived, even if
            // it is empty.
            if (key != null)
                ChargeInfoSetManager.getIntence().setSelectedChargeWay(key, name, url);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Builds one fragment transaction from key, possibly leaves the screen instead, and then
     * always commits and broadcasts, even when nothing was added.
     */
    private void initChanel() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // A null or empty key skips every match and goes straight to chooseOtherChargeChannel.
        if (key != null && !"".equals(key)) {
            // Keys are compared case-insensitively with string resources, in this order; the first
            // match wins.
            if (key.equalsIgnoreCase(getString(R.string.qa))) {
                // Every branch follows the same pattern: create and add when the field is null,
                // show it when it is already added, otherwise queue a remove and add a new
                // instance.
                if (mAlipayFragment == null) {
                    mAlipayFragment = new ChargeAlipayFragment();
                    ft.add(R.id.main_container, mAlipayFragment);
                } else {
                    if (mAlipayFragment.isAdded()) {
                        ft.show(mAlipayFragment);
                    } else {
                        ft.remove(mAlipayFragment);
                        mAlipayFragment = new ChargeAlipayFragment();
                        ft.add(R.id.main_container, mAlipayFragment);
                    }
                }
                // Arguments are set after the add or show is queued but before the commit, so the
                // fragment sees them once the transaction runs.
                mAlipayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.ql))) {
                if (mMobilePayFragment == null) {
                    mMobilePayFragment = new ChargeMobilePayFragment();
                    ft.add(R.id.main_container, mMobilePayFragment);
                } else {
                    if (mMobilePayFragment.isAdded()) {
                        ft.show(mMobilePayFragment);
                    } else {
                        ft.remove(mMobilePayFragment);
                        mMobilePayFragment = new ChargeMobilePayFragment();
                        ft.add(R.id.main_container, mMobilePayFragment);
                    }
                }
                mMobilePayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qk))) {
                if (mMobilePayFragment == null) {
                    mMobilePayFragment = new ChargeMobilePayFragment();
                    ft.add(R.id.main_container, mMobilePayFragment);
                } else {
                    if (mMobilePayFragment.isAdded()) {
                        ft.show(mMobilePayFragment);
                    } else {
                        ft.remove(mMobilePayFragment);
                        mMobilePayFragment = new ChargeMobilePayFragment();
                        ft.add(R.id.main_container, mMobilePayFragment);
                    }
                }
                mMobilePayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qg))) {
                if (mMobilePayFragment == null) {
                    mMobilePayFragment = new ChargeMobilePayFragment();
                    ft.add(R.id.main_container, mMobilePayFragment);
                } else {
                    if (mMobilePayFragment.isAdded()) {
                        ft.show(mMobilePayFragment);
                    } else {
                        ft.remove(mMobilePayFragment);
                        mMobilePayFragment = new ChargeMobilePayFragment();
                        ft.add(R.id.main_container, mMobilePayFragment);
                    }
                }
                mMobilePayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qh))) {
                if (mMobilePayFragment == null) {
                    mMobilePayFragment = new ChargeMobilePayFragment();
                    ft.add(R.id.main_container, mMobilePayFragment);
                } else {
                    if (mMobilePayFragment.isAdded()) {
                        ft.show(mMobilePayFragment);
                    } else {
                        ft.remove(mMobilePayFragment);
                        mMobilePayFragment = new ChargeMobilePayFragment();
                        ft.add(R.id.main_container, mMobilePayFragment);
                    }
                }
                mMobilePayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qm))) {
                if (mPaypalFragment == null) {
                    mPaypalFragment = new ChargePaypalFragment();
                    ft.add(R.id.main_container, mPaypalFragment);
                } else {
                    if (mPaypalFragment.isAdded()) {
                        ft.show(mPaypalFragment);
                    } else {
                        ft.remove(mPaypalFragment);
                        mPaypalFragment = new ChargePaypalFragment();
                        ft.add(R.id.main_container, mPaypalFragment);
                    }
                }
                mPaypalFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qq)) || key.equalsIgnoreCase(getString(R.string.qp))
                    || key.equalsIgnoreCase(getString(R.string.qo))) {
                // Three keys share the mobile-card fragment here; qe reaches the same fragment in
                // a separate branch below.
                if (mMobileCardPayFragment == null) {
                    mMobileCardPayFragment = new ChargeMobileCardPayFragment();
                    ft.add(R.id.main_container, mMobileCardPayFragment);
                } else {
                    if (mMobileCardPayFragment.isAdded()) {
                        ft.show(mMobileCardPayFragment);
                    } else {
                        ft.remove(mMobileCardPayFragment);
                        mMobileCardPayFragment = new ChargeMobileCardPayFragment();
                        ft.add(R.id.main_container, mMobileCardPayFragment);
                    }
                }
                mMobileCardPayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qf))) {
                if (mMobilePayFragment == null) {
                    mMobilePayFragment = new ChargeMobilePayFragment();
                    ft.add(R.id.main_container, mMobilePayFragment);
                } else {
                    if (mMobilePayFragment.isAdded()) {
                        ft.show(mMobilePayFragment);
                    } else {
                        ft.remove(mMobilePayFragment);
                        mMobilePayFragment = new ChargeMobilePayFragment();
                        ft.add(R.id.main_container, mMobilePayFragment);
                    }
                }
                mMobilePayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qe))) {
                if (mMobileCardPayFragment == null) {
                    mMobileCardPayFragment = new ChargeMobileCardPayFragment();
                    ft.add(R.id.main_container, mMobileCardPayFragment);
                } else {
                    if (mMobileCardPayFragment.isAdded()) {
                        ft.show(mMobileCardPayFragment);
                    } else {
                        ft.remove(mMobileCardPayFragment);
                        mMobileCardPayFragment = new ChargeMobileCardPayFragment();
                        ft.add(R.id.main_container, mMobileCardPayFragment);
                    }
                }
                mMobileCardPayFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qs))) {
                if (mWeChatFragment == null) {
                    mWeChatFragment = new ChargeWeChatFragment();
                    ft.add(R.id.main_container, mWeChatFragment);
                } else {
                    if (mWeChatFragment.isAdded()) {
                        ft.show(mWeChatFragment);
                    } else {
                        ft.remove(mWeChatFragment);
                        mWeChatFragment = new ChargeWeChatFragment();
                        ft.add(R.id.main_container, mWeChatFragment);
                    }
                }
                mWeChatFragment.setArguments(buildBundle());
            } else if (key.equalsIgnoreCase(getString(R.string.qr))) {
                if (mTenPayFragment == null) {
                    mTenPayFragment = new ChargeTenPayFragment();
                    ft.add(R.id.main_container, mTenPayFragment);
                } else {
                    if (mTenPayFragment.isAdded()) {
                        ft.show(mTenPayFragment);
                    } else {
                        ft.remove(mTenPayFragment);
                        mTenPayFragment = new ChargeTenPayFragment();
                        ft.add(R.id.main_container, mTenPayFragment);
                    }
                }
                mTenPayFragment.setArguments(buildBundle());
            } else
                // QQ Wallet
                if (key.equalsIgnoreCase(getString(R.string.qn))) {
                    if (mQQWalletFragment == null) {
                        mQQWalletFragment = new ChargeQQWalletFragment();
                        ft.add(R.id.main_container, mQQWalletFragment);
                    } else {
                        if (mQQWalletFragment.isAdded()) {
                            ft.show(mQQWalletFragment);
                        } else {
                            ft.remove(mQQWalletFragment);
                            mQQWalletFragment = new ChargeQQWalletFragment();
                            ft.add(R.id.main_container, mQQWalletFragment);
                        }
                    }
                    mQQWalletFragment.setArguments(buildBundle());
                } else
                    if (key.equalsIgnoreCase(getString(R.string.cgd)) || key.equalsIgnoreCase(getString(R.string.cge))) {
                        // These two keys show no fragment and leave this screen instead.
                        chooseOtherChargeChannel();
                    } else {
                        // An unmatched key with a url opens that url in the app; without a url it
                        // leaves like an empty key.
                        if (url != null) {
                            openInternalUrl(url);
                        } else {
                            chooseOtherChargeChannel();
                        }
                    }
        } else {
            chooseOtherChargeChannel();
        }

        // Allowing state loss keeps the commit from throwing if state has already been saved. Any
        // queued add or show is lost in that case.
        ft.commitAllowingStateLoss();

        // This broadcast is sent on every path, including the ones that already called finish.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CHARGE_ACTION");
        sendBroadcast(intent);
    }

    /**
     * A fresh bundle per call, so fragments never share one instance. For example, money "30"
     * arrives here as moneyNum 30.0 beside the four strings.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("name", name);
        bundle.putString("url", url);
        bundle.putString("source", source);
        bundle.putDouble("moneyNum", moneyNum);
        return bundle;
    }

    /**
     * Receives the pay state that the ChargeReceiver below reports and hands it to afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onReceiveComplete(int payState) {
            afterCharge(payState);

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // All three actions go to the same receiver; only the WeChat and QQ wallet ones get extra
        // handling here.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.jaltelio.QDReader.QQWALLET_PAY");
        mFilter.addAction("com.jaltelio.QDReader.WECHAT_PAY");
        mFilter.addAction("com.jaltelio.QDReader.ALIPAY");
        registerReceiver(receiver, mFilter);
        isRegisted = true;
    }

    /**
     * Built with chargeReceiver as its listener, so the superclass can report completion to
     * afterCharge.
     */
    private BroadcastReceiver receiver = new ChargeReceiver(chargeReceiver) {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The superclass handles the intent first; the fragment calls below only add to that
            // handling.
            super.onReceive(context, intent);
            if (intent.getAction() != null) {
                if (intent.getAction().equals("com.jaltelio.QDReader.WECHAT_PAY")) {
                    // A null check is needed because the fragment exists only when initChanel
                    // chose that channel.
                    if (mWeChatFragment != null) {
                        mWeChatFragment.setLoadSuccess();
                        mWeChatFragment.getRechargeActivity(2);
                    }
                } else if (intent.getAction().equals("com.jaltelio.QDReader.QQWALLET_PAY")) {
                    // The QQ wallet counterpart of the WeChat branch, passing 5 where that one
                    // passes 2.
                    if (mQQWalletFragment != null) {
                        mQQWalletFragment.setLoadSuccess();
                        mQQWalletFragment.getRechargeActivity(5);
                    }
                }
            }
        }
    };

    /**
     * Only state 0 sets RESULT_OK. It closes the screen unless it was opened from ChargeActivity;
     * any other state changes nothing.
     */
    public void afterCharge(int payState) {
        if (payState == 0) {
            setResult(RESULT_OK);
            if (!isFromChargeActivity) {
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard avoids the exception unregisterReceiver throws for a receiver that was never
        // registered.
        if (isRegisted)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // Request 100 returning anything but RESULT_OK closes this screen too; other request codes
        // are only logged.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            finish();
        }
    }
    public void backgroundAlpha(float bgAlpha) {
        // 背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The value goes on the whole window's layout attributes; for example, 0.5 dims the window
        // to half opacity until called again with 1.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Always finishes. It only starts ChargeActivity when this screen was not opened from it, so
     * the user does not get a second channel list.
     */
    public void chooseOtherChargeChannel() {
        finish();
        if (!isFromChargeActivity) {
            Intent intent = new Intent();
            intent.setClass(this, ChargeActivity.class);
            startActivity(intent);
        }
    }
}
