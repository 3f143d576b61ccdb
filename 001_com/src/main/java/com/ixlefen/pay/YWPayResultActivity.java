/*
 * Shows the outcome of a payment from the isSuccess extra by switching between the success and
 * failure layouts and the button label. The finish button returns RESULT_OK only on success, which
 * makes YWPayDetailActivity close as well, while the back button finishes with no result set. On
 * success it shows the channel and amount when both extras are present and stores the channel id
 * in the "last_pay_channel" preferences under "ChannelID".
 */
package com.ixlefen.pay;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlefen.pay.core.utils.LogUtil;
import com.ixlefen.pay.util.ColorIds;

public class YWPayResultActivity extends YWPayBaseActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.v("YWPayResultActivity onCreate");

    setContentView(LayoutIds.yw_pay_result_layout);

    findViewById(ResourceIds.btnBack)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });

    // A missing extra counts as failure and shows the failure layout.
    final boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);

    TextView txvFinish = (TextView) findViewById(ResourceIds.txvFinish);
    txvFinish.setBackgroundDrawable(ColorIds.getButtonBackground(this));
    txvFinish.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (isSuccess) {
              setResult(RESULT_OK);
            }

            finish();
          }
        });

    LinearLayout llSuccess = (LinearLayout) findViewById(ResourceIds.layoutSuccess);
    LinearLayout llFail = (LinearLayout) findViewById(ResourceIds.layoutFail);

    llSuccess.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
    llFail.setVisibility(isSuccess ? View.GONE : View.VISIBLE);

    txvFinish.setText(isSuccess ? StringIds.ywpay_finish : StringIds.ywpay_back);

    if (isSuccess) {
      LinearLayout llSuccessInfo = (LinearLayout) findViewById(ResourceIds.layoutSuccessInfo);

      String channel = getIntent().getStringExtra("channel");
      String amount = getIntent().getStringExtra("ywAmount");
      // Both values come from the "channel:amount" text split by the caller; if either is empty
      // the whole info block is hidden.
      if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(amount)) {
        llSuccessInfo.setVisibility(View.GONE);
      } else {
        TextView txvResultChannel = (TextView) findViewById(ResourceIds.txvResultChannel);
        txvResultChannel.setText(channel);

        TextView txvResultAmount = (TextView) findViewById(ResourceIds.txvResultAmount);
        txvResultAmount.setText(amount);
      }

      // remember the channel used for this successful payment
      SharedPreferences.Editor ed =
          getSharedPreferences("last_pay_channel", MODE_PRIVATE).edit();
      // Stores -1 when the extra is absent; apply writes the preference asynchronously.
      final int saveChannelId = getIntent().getIntExtra("channelId", -1);
      LogUtil.v("queryOrder saveChannelId:" + saveChannelId);

      ed.putInt("ChannelID", saveChannelId);
      ed.apply();
    }
  }
}
