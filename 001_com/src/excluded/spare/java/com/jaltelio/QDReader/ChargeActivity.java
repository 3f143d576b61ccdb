/*
 * Shows the recharge main screen with a summary of the user's last recharge. initView inflates the
 * layout and reads fromType from the extras. For a logged-in user it then loads ChargeMainView
 * data, binds the back and last-charge clicks and fills the summary; otherwise it opens
 * QDLoginActivity and closes. onResume rebuilds the summary from ChargeInfoSetManager and
 * dismisses a showing loading dialog, and onDestroy calls RechargeCleaner.clear.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.entity.recharge.LastCharge;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.recharge.RechargeCleaner;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.RechargeUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.ChargeMainView;
import com.jaltelio.QDReader.view.dialog.ChargeLoadingDialog;

public class ChargeActivity extends BaseActivity
{
  LayoutInflater inflater;
  private LinearLayout lastChargeLayout;
  private TextView lastMoneyText;
  private ImageView lastImage;
  FrameLayout rootView;
  private ChargeMainView chargeMainView;
  ChargeLoadingDialog loadingDialog;
  double moneyValue;
  LastCharge chargeInfo;
  public int fromType = 0;

  public ChargeActivity()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initView();

    logEvent("qd_P_ChargeMain", "", false);
  }

  private void initView()
  {
    try
    {
      this.inflater = LayoutInflater.from(this);

      // Views are found on rootView before it becomes content; bindClicks later uses the
      // activity's own findViewById, which only finds them after setContentView below.
      this.rootView = ((FrameLayout)this.inflater.inflate(R.layout.charge_main, null));
      this.chargeMainView = ((ChargeMainView)this.rootView.findViewById(R.id.container));
      this.lastChargeLayout = ((LinearLayout)this.rootView.findViewById(R.id.charge_last));
      this.lastImage = ((ImageView)this.rootView.findViewById(R.id.last_image));
      this.lastMoneyText = ((TextView)this.rootView.findViewById(R.id.last_money));

      setContentView(this.rootView);

      // The summary starts hidden; updateLastCharge fills its text but never shows it.
      this.lastChargeLayout.setVisibility(View.GONE);

      this.loadingDialog = new ChargeLoadingDialog(this);

      Bundle bundle = getIntent().getExtras();
      if (bundle != null)
      {
        String type = bundle.getString("fromType");

        if (type != null)
        {
          // fromType arrives as a string; a non-numeric value throws NumberFormatException, which
          // the catch below logs, skipping the login check, data load and click binding.
          this.fromType = Integer.parseInt(type);
        }

        String firstPay = bundle.getString("FirstPay");

        if ((firstPay != null) && (firstPay.equals("FirstPay")))
        {
        }
      }

      if (isLogin())
      {
        this.chargeMainView.loadData();

        bindClicks();

        updateLastCharge();
      }
      else
      {
        Intent intent = new Intent();
        intent.setClass(this, QDLoginActivity.class);
        startActivity(intent);
        finish();
      }
    }
    catch (Exception ex)
    {
      QDLog.exception(ex);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    updateLastCharge();

    updateLastChargeVisibility();

    if (this.loadingDialog.isShowing())
      this.loadingDialog.dismiss();
  }

  private void updateLastCharge()
  {
    // Runs from initView and again from each onResume, so on first start the summary is built
    // twice.
    this.chargeInfo = ChargeInfoSetManager.getIntence().getLastCharge();
    if ((this.chargeInfo != null) && (!this.chargeInfo.key.equals("")))
    {
      this.moneyValue = RechargeUtil.getMoney(this.chargeInfo, this);

      this.lastImage.setImageDrawable(RechargeUtil.getChannelIcon(this.chargeInfo, this));
      String moneyText;

      // Example: with moneyValue 12.5 the text is name, chongzhi, "12.5", yuan_one, a full-width
      // comma, then Math.round(12.5 * 100) = 1250 and qidianbi; with 0.0 it is only name and
      // chongzhi.
      if (this.moneyValue == 0.0D)
        moneyText = this.chargeInfo.name + getString(R.string.chongzhi);
      else
        moneyText = this.chargeInfo.name + 
          getString(R.string.chongzhi) + 
          String.valueOf(this.moneyValue) + 
          getString(R.string.yuan_one) + 
          "，" + 
          String.valueOf(Math.round(this.moneyValue * 100.0D)) + getString(R.string.qidianbi);

      this.lastMoneyText.setText(moneyText);
    }
    else
    {
      // No stored last charge, or one with an empty key, hides the summary.
      hideLastCharge();
    }
  }

  public void hideLastCharge() {
    this.lastChargeLayout.setVisibility(View.GONE);
  }

  public void updateLastChargeVisibility()
  {
    if ((this.chargeInfo != null) && (!this.chargeInfo.key.isEmpty()))
      if ((this.moneyValue == 0.0D) && ((this.chargeInfo.key
        .equals(getString(R.string.charge_channel_alipay))) || 
        (this.chargeInfo.key
        .equalsIgnoreCase(getString(R.string.charge_channel_tenpay))) || 
        (this.chargeInfo.key
        .equalsIgnoreCase(getString(R.string.charge_channel_weixin))) || (this.chargeInfo.key
        .equalsIgnoreCase(getString(R.string.charge_channel_qqwallet)))))
      {
        this.lastChargeLayout.setVisibility(View.GONE);
      }
      else
      {
        this.lastChargeLayout.setVisibility(View.GONE);
      }
    else
      this.lastChargeLayout.setVisibility(View.GONE);
  }

  private void bindClicks()
  {
    // Both views share the single ChargeClickListener built with this activity.
    findViewById(R.id.charge_back).setOnClickListener(this.clickListener);
    findViewById(R.id.charge_last).setOnClickListener(this.clickListener);
  }

  /**
   * The initialiser runs during construction, before onCreate, so the listener exists by the time
   * bindClicks runs.
   */
  private View.OnClickListener clickListener = new ChargeClickListener(this);

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;
    switch (keyCode)
    {
    // Back closes the screen directly and returns false instead of passing the key to the
    // superclass.
    case KeyEvent.KEYCODE_BACK:
      finish();
      break;
    default:
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request 119 with RESULT_OK (-1) is handled: success is passed on to the caller and the
    // screen closes; other results are ignored.
    if (requestCode == 119)
      switch (resultCode)
      {
      case -1:
        setResult(-1);
        finish();
        break;
      }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The recharge cleanup runs after super.onDestroy on every destruction.
    RechargeCleaner.clear();
  }
}
