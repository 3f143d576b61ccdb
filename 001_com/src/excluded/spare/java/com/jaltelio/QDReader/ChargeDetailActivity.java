/*
 * Shows the payment screen for one recharge channel. onCreate reads the channel key, name, url,
 * source and amount from the launching intent, then switchPayFragment picks a fragment for that
 * key, hands it those values in a bundle and sends a CHARGE_ACTION broadcast. Keys that match no
 * channel fall back to openUrl with the passed url. Between onStart and onStop a
 * ChargePayResultReceiver listens for three wallet pay actions, and onPayResult closes the screen
 * with RESULT_OK on code 0. readArguments must run before switchPayFragment because buildArguments
 * copies the fields it fills.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.fragment.charge.AlipayFragment;
import com.jaltelio.QDReader.fragment.charge.MobileCardFragment;
import com.jaltelio.QDReader.fragment.charge.PaypalFragment;
import com.jaltelio.QDReader.fragment.charge.QqWalletFragment;
import com.jaltelio.QDReader.fragment.charge.SmsFragment;
import com.jaltelio.QDReader.fragment.charge.TenpayFragment;
import com.jaltelio.QDReader.fragment.charge.WeixinFragment;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.AdView;

public class ChargeDetailActivity extends BaseActivity
{
  /**
   * Stays 0.0 unless the intent carries a "money" extra; buildArguments passes it on as
   * "moneyNum".
   */
  private double money = 0.0D;
  /**
   * Set by the mere presence of the "isFromChargeActivity" extra; jumpToChargeActivity reads it to
   * decide whether to start ChargeActivity.
   */
  private boolean fromChargeActivity = false;

  LinearLayout mainContainer;
  LinearLayout adContainer;
  AdView adView;
  /**
   * Each fragment field stays null until switchPayFragment reaches its channel; several keys share
   * one field, such as the three Alipay keys sharing alipayFragment.
   */
  AlipayFragment alipayFragment;
  SmsFragment smsFragment;
  PaypalFragment paypalFragment;
  MobileCardFragment mobileCardFragment;
  WeixinFragment weixinFragment;
  TenpayFragment tenpayFragment;
  QqWalletFragment qqWalletFragment;
  /**
   * key selects the channel in switchPayFragment; key, name, url and source are copied as given
   * from the extras and stay null when absent.
   */
  private String key;
  private String name;
  private String url;
  private String source;
  /**
   * Assigned from f() in onCreate; switchPayFragment starts from its a(), so it has to be set
   * first.
   */
  android.support.v4.app.q fragmentManager;
  private View contentView;

  public ChargeDetailActivity()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    try {
      // On API 19 and later in immersive mode, the content view's padding is cleared to zero
      // before the layout is set.
      if ((Build.VERSION.SDK_INT >= 19) && (isImmersiveMode())) {
        this.contentView = ((ViewGroup)getWindow().getDecorView()).findViewById(android.R.id.content);
        this.contentView.setPadding(0, 0, 0, 0);
      }
      setContentView(R.layout.charge_detail_layout);
      // login() does not end onCreate, so the rest of setup still runs for a logged-out user.
      boolean isLogin = isLogin();
      if (!isLogin)
      {
        login();
      }
      this.fragmentManager = f();
      // readArguments fills the fields buildArguments later copies, so it must come before
      // switchPayFragment; initViews looks up main_container and the back button, and initAd runs
      // last.
      readArguments();

      initViews();
      switchPayFragment();

      initAd();
    }
    catch (Exception localException) {
      // An exception in any step is logged and leaves the steps after it undone.
      QDLog.exception(localException);
    }
  }

private void initAd() {
	this.adView = ((AdView)findViewById(R.id.adview));
	this.adView.setPos("newcharge1");
	
	// The visibility check runs right after loadAd returns, so the ad event is logged only if the
	// view is visible at that moment.
	this.adView.loadAd();
	if (this.adView.getVisibility() == View.VISIBLE)
		logEvent("qd_AD_newcharge1", "", false);
}

  @Override
  protected void onStart() {
    super.onStart();
    // The three wallet actions are registered on every start and unregistered in onStop, so
    // payResultReceiver only hears them while the activity is started.
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.intent.action.QQWALLET_PAY");
    localIntentFilter.addAction("android.intent.action.WEIXIN_PAY");
    localIntentFilter.addAction("android.intent.action.TENCTNT_PAY");
    registerReceiver(this.payResultReceiver, localIntentFilter);
  }

  public void onPayResult(String resultCode) {
    // resultCode must be a decimal integer string, otherwise Integer.parseInt throws
    // NumberFormatException. Only 0 closes the screen with RESULT_OK: "0" finishes, "-2" leaves it
    // open.
    int i = Integer.parseInt(resultCode);
    if (i == 0) {
      setResult(-1);
      finish();
    }
  }

  @Override
  protected void onStop() {
    // Unregisters before super.onStop, pairing the registration made in onStart.
    unregisterReceiver(this.payResultReceiver);
    super.onStop();
  }

  public void showAdLayout() {
    // adContainer is assigned in initViews, so this must not run before onCreate has called it.
    adContainer.setVisibility(View.VISIBLE);
  }

  private void initViews() {
    this.mainContainer = ((LinearLayout)findViewById(R.id.main_container));
    this.adContainer = ((LinearLayout)findViewById(R.id.adview_layout));
    // The back button gets a ChargeBackListener built with this activity.
    findViewById(R.id.charge_back).setOnClickListener(new ChargeBackListener(this));
  }

  private void readArguments() {
    try {
      Bundle localBundle = getIntent().getExtras();
      if (localBundle != null) {
        // Each extra is optional and read only when present, so an absent key leaves its field at
        // the default.
        if (localBundle.containsKey("url")) {
          this.url = localBundle.getString("url");
        }
        if (localBundle.containsKey("key")) {
          this.key = localBundle.getString("key");
        }
        if (localBundle.containsKey("name")) {
          this.name = localBundle.getString("name");
        }
        if (localBundle.containsKey("source")) {
          this.source = localBundle.getString("source");
        }
        if (localBundle.containsKey("money")) {
          // money arrives as a string, so "6" becomes 6.0; a non-numeric value throws, is logged
          // below, and leaves isFromChargeActivity unread because that check comes later.
          this.money = Double.parseDouble(localBundle.getString("money"));
        }
        if (localBundle.containsKey("isFromChargeActivity")) {
          // Only the key's presence matters; its value is never read.
          this.fromChargeActivity = true;
        }
      }
    }
    catch (Exception localException) {
      QDLog.exception(localException);
    }
  }

  private void switchPayFragment() {
    // One transaction, taken from fragmentManager.a(), carries whatever the chosen branch does and
    // is passed to b() at the end, even when no branch touched it.
    android.support.v4.app.af fragmentTransaction = this.fragmentManager.a();
    // A null or empty key adds no fragment and skips openUrl, but the b() call and the
    // CHARGE_ACTION broadcast below still run.
    if ((this.key != null) && (!"".equals(this.key))) {

      // Keys are compared case-insensitively against channel string resources in this order, and
      // the first match wins. Each fragment branch has the same shape: a null field gets a new
      // fragment passed to a() with main_container; if f() is true the existing one goes to c();
      // otherwise it goes to a() and is replaced by a new instance passed to a() with
      // main_container. The field then receives buildArguments() through b().
      if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_alipay))) {
        if (this.alipayFragment == null) {
          this.alipayFragment = new AlipayFragment();
          fragmentTransaction.a(R.id.main_container, this.alipayFragment);
        } else if (this.alipayFragment.f()) {
          fragmentTransaction.c(this.alipayFragment);
        } else {
          fragmentTransaction.a(this.alipayFragment);
          this.alipayFragment = new AlipayFragment();
          fragmentTransaction.a(R.id.main_container, this.alipayFragment);
        }
        this.alipayFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_alipay_debitcard))) {
        // The Alipay debit-card and credit-card keys reuse alipayFragment with the same steps; the
        // fragment tells them apart only by the key in its arguments.
        if (this.alipayFragment == null) {
          this.alipayFragment = new AlipayFragment();
          fragmentTransaction.a(R.id.main_container, this.alipayFragment);
        } else if (this.alipayFragment.f()) {
          fragmentTransaction.c(this.alipayFragment);
        } else {
          fragmentTransaction.a(this.alipayFragment);
          this.alipayFragment = new AlipayFragment();
          fragmentTransaction.a(R.id.main_container, this.alipayFragment);
        }
        this.alipayFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_sms_mmmarket))) {
        // Nothing to do.
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_alipay_creditcard))) {
        if (this.alipayFragment == null) {
          this.alipayFragment = new AlipayFragment();
          fragmentTransaction.a(R.id.main_container, this.alipayFragment);
        } else if (this.alipayFragment.f()) {
          fragmentTransaction.c(this.alipayFragment);
        } else {
          fragmentTransaction.a(this.alipayFragment);
          this.alipayFragment = new AlipayFragment();
          fragmentTransaction.a(R.id.main_container, this.alipayFragment);
        }
        this.alipayFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_sms_yidong))) {
        // The operator SMS keys and the generic mobile_sms key further down all share smsFragment,
        // each getting its own key in the bundle.
        if (this.smsFragment == null) {
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        } else if (this.smsFragment.f()) {
          fragmentTransaction.c(this.smsFragment);
        } else {
          fragmentTransaction.a(this.smsFragment);
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        }

        this.smsFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_sms_wopay))) {
        if (this.smsFragment == null) {
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        } else if (this.smsFragment.f()) {
          fragmentTransaction.c(this.smsFragment);
        } else {
          fragmentTransaction.a(this.smsFragment);
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        }

        this.smsFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_sms_dianxin))) {
        if (this.smsFragment == null) {
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        } else if (this.smsFragment.f()) {
          fragmentTransaction.c(this.smsFragment);
        } else {
          fragmentTransaction.a(this.smsFragment);
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        }

        this.smsFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_sms_liantong))) {
        if (this.smsFragment == null) {
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        } else if (this.smsFragment.f()) {
          fragmentTransaction.c(this.smsFragment);
        } else {
          fragmentTransaction.a(this.smsFragment);
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        }

        this.smsFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_paypal))) {
        // PayPal has its own fragment field and follows the same three-way pattern.
        if (this.paypalFragment == null) {
          this.paypalFragment = new PaypalFragment();
          fragmentTransaction.a(R.id.main_container, this.paypalFragment);
        } else if (this.paypalFragment.f()) {
          fragmentTransaction.c(this.paypalFragment);
        } else {
          fragmentTransaction.a(this.paypalFragment);
          this.paypalFragment = new PaypalFragment();
          fragmentTransaction.a(R.id.main_container, this.paypalFragment);
        }

        this.paypalFragment.b(buildArguments());
      }

      else if ((this.key.equalsIgnoreCase(getString(R.string.charge_channel_shenzhou_yidong))) || (this.key.equalsIgnoreCase(getString(R.string.charge_channel_shenzhou_liantong))) || (this.key.equalsIgnoreCase(getString(R.string.charge_channel_shenzhou_dianxin)))) {
        // All three shenzhou keys, and mobile_card further down, share mobileCardFragment.
        if (this.mobileCardFragment == null) {
          this.mobileCardFragment = new MobileCardFragment();
          fragmentTransaction.a(R.id.main_container, this.mobileCardFragment);
        } else if (this.mobileCardFragment.f()) {
          fragmentTransaction.c(this.mobileCardFragment);
        } else {
          fragmentTransaction.a(this.mobileCardFragment);
          this.mobileCardFragment = new MobileCardFragment();
          fragmentTransaction.a(R.id.main_container, this.mobileCardFragment);
        }

        this.mobileCardFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_sms))) {
        if (this.smsFragment == null) {
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        } else if (this.smsFragment.f()) {
          fragmentTransaction.c(this.smsFragment);
        } else {
          fragmentTransaction.a(this.smsFragment);
          this.smsFragment = new SmsFragment();
          fragmentTransaction.a(R.id.main_container, this.smsFragment);
        }

        this.smsFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_mobile_card))) {
        if (this.mobileCardFragment == null) {
          this.mobileCardFragment = new MobileCardFragment();
          fragmentTransaction.a(R.id.main_container, this.mobileCardFragment);
        } else if (this.mobileCardFragment.f()) {
          fragmentTransaction.c(this.mobileCardFragment);
        } else {
          fragmentTransaction.a(this.mobileCardFragment);
          this.mobileCardFragment = new MobileCardFragment();
          fragmentTransaction.a(R.id.main_container, this.mobileCardFragment);
        }

        this.mobileCardFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_weixin))) {
        // Weixin, Tenpay and QQ Wallet each get their own fragment, matching the three actions
        // payResultReceiver listens for.
        if (this.weixinFragment == null) {
          this.weixinFragment = new WeixinFragment();
          fragmentTransaction.a(R.id.main_container, this.weixinFragment);
        } else if (this.weixinFragment.f()) {
          fragmentTransaction.c(this.weixinFragment);
        } else {
          fragmentTransaction.a(this.weixinFragment);
          this.weixinFragment = new WeixinFragment();
          fragmentTransaction.a(R.id.main_container, this.weixinFragment);
        }

        this.weixinFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_tenpay)))
      {
        if (this.tenpayFragment == null) {
          this.tenpayFragment = new TenpayFragment();
          fragmentTransaction.a(R.id.main_container, this.tenpayFragment);
        } else if (this.tenpayFragment.f()) {
          fragmentTransaction.c(this.tenpayFragment);
        } else {
          fragmentTransaction.a(this.tenpayFragment);
          this.tenpayFragment = new TenpayFragment();
          fragmentTransaction.a(R.id.main_container, this.tenpayFragment);
        }

        this.tenpayFragment.b(buildArguments());
      }

      else if (this.key.equalsIgnoreCase(getString(R.string.charge_channel_qqwallet))) {
        if (this.qqWalletFragment == null) {
          this.qqWalletFragment = new QqWalletFragment();
          fragmentTransaction.a(R.id.main_container, this.qqWalletFragment);
        } else if (this.qqWalletFragment.f()) {
          fragmentTransaction.c(this.qqWalletFragment);
        } else {
          fragmentTransaction.a(this.qqWalletFragment);
          this.qqWalletFragment = new QqWalletFragment();
          fragmentTransaction.a(R.id.main_container, this.qqWalletFragment);
        }

        this.qqWalletFragment.b(buildArguments());
      }

      else {
        // Any other non-empty key opens the passed url, which is still null if no "url" extra was
        // given.
        openUrl(this.url);
      }
    }
    fragmentTransaction.b();
    Intent localIntent = new Intent();
    // The CHARGE_ACTION broadcast is sent on every call, whatever the key.
    localIntent.setAction("android.intent.action.CHARGE_ACTION");
    sendBroadcast(localIntent);
  }

  private Bundle buildArguments() {
    // A new bundle is built on each call, so each fragment gets its own arguments; money goes in
    // as a double under "moneyNum", unlike the "money" string it came from.
    Bundle localBundle = new Bundle();
    localBundle.putString("key", this.key);
    localBundle.putString("name", this.name);
    localBundle.putString("url", this.url);
    localBundle.putString("source", this.source);
    localBundle.putDouble("moneyNum", this.money);
    return localBundle;
  }

  /**
   * Created once during construction with this activity, so the same instance is registered in
   * onStart and unregistered in onStop.
   */
  private BroadcastReceiver payResultReceiver = new ChargePayResultReceiver(this);

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Logs request code, result code and the Intent for every result.
    QDLog.d(new StringBuilder().append("requestCode:").append(paramInt1).append(" resultCode:").append(paramInt2).append(" data:").append(paramIntent).toString());
    // Under request 100, any result other than RESULT_OK (-1) closes this screen; request 100 with
    // RESULT_OK and all other requests are only logged.
    if ((paramInt1 == 100) && (paramInt2 != -1))
      finish();
  }

  public void jumpToChargeActivity()
  {
    // When opened from ChargeActivity it only finishes; otherwise it starts ChargeActivity first,
    // and finishes in both cases.
    if (!this.fromChargeActivity) {
      Intent localIntent = new Intent();
      localIntent.setClass(this, ChargeActivity.class);
      startActivity(localIntent);
    }
    finish();
  }
}
