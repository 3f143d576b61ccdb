/*
 * Shows the payment detail screen for one order. It reads key, guid, channel id and optional pay
 * info from the launching intent, and fetches pay info through YWPayCore when none was passed or
 * on pull-to-refresh. It then picks a channel and hands everything to PayDetailAdapter. Payment
 * progress arrives through DetailResultReceiver, registered in onCreate and unregistered in
 * onDestroy, which may open a browser, offer an SMS dialog or schedule an order query. mGoToPay
 * and mOrderId are shared by the receiver, onResume and queryOrder, and a final order status opens
 * YWPayResultActivity with request code 999, whose RESULT_OK closes this screen with RESULT_OK
 * too.
 */
package com.ixlefen.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlefen.pay.core.PayInfoCallBack;
import com.ixlefen.pay.core.PayResultCallBack;
import com.ixlefen.pay.core.PayResultReceiver;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.PayChannelItem;
import com.ixlefen.pay.core.entity.PayInfoRespItem;
import com.ixlefen.pay.core.entity.PayResultItem;
import com.ixlefen.pay.core.utils.LogUtil;
import com.ixlefen.pay.views.PayDetailAdapter;
import com.ixlefen.pay.widget.ToastUtil;
import com.ixlefen.pay.widget.dialog.PayDialogBuilder;
import com.ixlefen.pay.widget.listview.YWRefreshRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class YWPayDetailActivity extends YWPayBaseActivity {
  private String mYWKey;
  private String mYWGuid;
  /**
   * Holds -1 when the intent has no channel id; bindData treats any value of 0 or below as no
   * channel chosen.
   */
  private int mChannelId;
  /**
   * Starts empty, so queryOrder does nothing until the receiver stores an order id for status 1 or
   * 2.
   */
  private String mOrderId = "";
  /**
   * True while the user has been sent out to pay (browser, SMS app, or status 2 on most channels);
   * onResume queries the order while it is set, and it is cleared when a query answers or the
   * payment fails.
   */
  private boolean mGoToPay;

  private YWRefreshRecyclerView mRecyclerViewChannels;
  private PayDetailAdapter mAdapterDetail;

  /**
   * Lets onDestroy unregister only after registration succeeded; if onCreate threw first, it stays
   * false.
   */
  private boolean isRegisted;
  private DetailResultReceiver mReceiver;

  private Handler mHandler = new Handler();

  /**
   * When the intent supplies this, requestData(false) binds it without a network call.
   */
  @Nullable
  private PayInfoRespItem mPayInfoItem;

  @Override
  protected boolean needFitsSystemWindows() {
    return true;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.v("YWPayDetailActivity onCreate");

    setContentView(LayoutIds.yw_pay_detail_layout);

    Intent intent = getIntent();
    mYWKey = intent.getStringExtra("ywKey");
    mYWGuid = intent.getStringExtra("ywGuid");
    mChannelId = intent.getIntExtra("channelId", -1);
    mPayInfoItem = intent.getParcelableExtra("payInfo");

    // Any exception here is only logged and the activity stays open, possibly with no adapter and
    // no receiver.
    try {
      initView();
      requestData(false);

      mReceiver = new DetailResultReceiver();

      YWPayCore.registerPayReceiver(this, mReceiver);
      isRegisted = true;
    } catch (Exception e) {
      LogUtil.exception(e);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (mAdapterDetail != null) {
      mAdapterDetail.onDestroy();
    }
    if (isRegisted) {
      try {
        YWPayCore.unregisterReceiver(this, mReceiver);
        isRegisted = false;
      } catch (Exception e) {
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // All four values are replaced, so extras missing from the new intent become null or -1
    // instead of keeping the earlier ones.
    mYWKey = intent.getStringExtra("ywKey");
    mYWGuid = intent.getStringExtra("ywGuid");
    mChannelId = intent.getIntExtra("channelId", -1);
    mPayInfoItem = intent.getParcelableExtra("payInfo");

    requestData(false);
  }

  @Override
  public void finish() {
    closeKeyboard();

    super.finish();
  }

  public String getOrderId() {
    return mOrderId;
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Covers the return from the browser or SMS app; channel 1 is skipped here because the
    // receiver's default branch queries for it, and the null check covers initView having failed.
    if (mGoToPay && mChannelId != 1 && mAdapterDetail != null) {

      queryOrder();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // YWPayCore gets the first chance at every result; only unhandled ones reach the check for
    // 999, the code queryOrder uses to start YWPayResultActivity.
    if (YWPayCore.handleActivityResult(requestCode, resultCode, data)) {
      return;
    }

    if (requestCode == 999 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);

      finish();
    }
  }

  private void initView() {
    findViewById(ResourceIds.btnBack)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });
    mRecyclerViewChannels = (YWRefreshRecyclerView) findViewById(ResourceIds.recyclerPayDetail);
    mRecyclerViewChannels.setLockInLast(true);

    mRecyclerViewChannels.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Pull-to-refresh forces a network fetch even when pay info is already held.
            requestData(true);
          }
        });

    mAdapterDetail = new PayDetailAdapter(this);
    mRecyclerViewChannels.setAdapter(mAdapterDetail);
  }

  private void requestData(boolean force) {
    if (mPayInfoItem != null && !force) {
      bindData();
    } else {
      mRecyclerViewChannels.setRefreshing(true);

      YWPayCore.getPayInfo(
          this,
          mYWKey,
          mYWGuid,
          new PayInfoCallBack() {
            @Override
            public void onSuccess(int state, PayInfoRespItem result) {
              // Only state 2 stops the refresh spinner, but the result is stored and bound for
              // every success state.
              if (state == 2) {
                mRecyclerViewChannels.setRefreshing(false);
              }

              mPayInfoItem = result;
              bindData();
            }

            @Override
            public void onError(int errCode, String errInfo) {
              mRecyclerViewChannels.setRefreshing(false);

              ToastUtil.show(YWPayDetailActivity.this, errInfo, Toast.LENGTH_SHORT);
            }
          });
    }
  }

  private void bindData() {
    if (mPayInfoItem != null) {
      if (mPayInfoItem.getChannels() != null) {
        // Keeps the current channel if it is in the list, otherwise uses a default-selected one,
        // e.g. channels 5 (default) and 9: id 9 stays 9, id 7 becomes 5, id -1 becomes 5 at the
        // first item; with no default and no match the id becomes 0.
        int defChannelId = 0;
        boolean hasFound = false;
        for (PayChannelItem item : mPayInfoItem.getChannels()) {
          if (item.isDefaultSelected()) {
            defChannelId = item.getID();

            if (mChannelId <= 0) {
              mChannelId = defChannelId;
              hasFound = true;

              break;
            }
          }

          if (mChannelId == item.getID()) {
            hasFound = true;

            break;
          }
        }

        if (!hasFound) {
          mChannelId = defChannelId;
        }
      }

      // If the channel list was null, mChannelId is left as it was; any value of 0 or below sends
      // the user to the channel list and closes this screen.
      if (mChannelId > 0) {
        mAdapterDetail.setData(mChannelId, mYWKey, mYWGuid, mPayInfoItem);
        mAdapterDetail.notifyDataSetChanged();
      } else {
        // no usable channel: let the user pick one
        Intent intent = new Intent(this, YWPayChannelsActivity.class);
        intent.putExtra("ywKey", mYWKey);
        intent.putExtra("ywGuid", mYWGuid);
        intent.putExtra("payInfo", mPayInfoItem);
        startActivity(intent);
        finish();
      }
    }
  }

  /**
   * Expects JSON with sendTo, sendContent and description; the dialog appears only when all three
   * are non-empty, although description is not shown, and malformed JSON is just logged.
   */
  private void showDialog(String info) {
    try {
      JSONObject jSONObject = new JSONObject(info);
      final String cxyPhone = jSONObject.optString("sendTo");
      final String cxyContent = jSONObject.optString("sendContent");
      String desc = jSONObject.optString("description");

      if (!TextUtils.isEmpty(cxyPhone)
          && !TextUtils.isEmpty(cxyContent)
          && !TextUtils.isEmpty(desc)) {
        // The format string receives the message content first and the phone number second.
        String cxyTxt = String.format(getString(StringIds.ywpay_sms_dianxin_msg), cxyContent, cxyPhone);
        PayDialogBuilder builder = new PayDialogBuilder(this);
        builder.setMessage(cxyTxt);
        builder.setPositiveButton(StringIds.ywpay_confirm, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                sendMsg(cxyPhone, cxyContent);
              }
            });
        builder.setNegativeButton(StringIds.ywpay_cancel, null);
        builder.show();
      }
    } catch (JSONException e) {
      LogUtil.exception(e);
    }
  }

  private void sendMsg(String phone, String content) {
    TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    // PHONE_TYPE_NONE means the device has no telephony radio, so only a toast is shown and
    // mGoToPay is left unchanged.
    int simState = telMgr.getPhoneType();
    if (simState == TelephonyManager.PHONE_TYPE_NONE) {
      ToastUtil.show(this, getString(StringIds.ywpay_sms_not_supported), Toast.LENGTH_SHORT);
    } else {
      try {
        // Set before starting the SMS app so onResume queries the order on return; it stays set
        // even if startActivity throws.
        mGoToPay = true;

        Intent intent = new Intent();
        intent.setAction("android.intent.action.SENDTO");
        // The smsto: URI plus the sms_body extra open a composer with recipient and text filled
        // in.
        Uri uri = Uri.parse("smsto:" + phone);
        intent.setData(uri);
        intent.putExtra("sms_body", content);
        startActivity(intent);
      } catch (Exception e) {
        LogUtil.exception(e);
      }
    }
  }

  public void queryOrder() {
    if (!TextUtils.isEmpty(mOrderId)) {
      YWPayCore.queryOrder(
          this,
          mYWKey,
          mYWGuid,
          mOrderId,
          mChannelId,
          new PayResultCallBack() {
            @Override
            public void onSuccess(int state, PayResultItem result) {
              LogUtil.v("queryOrder result " + result.mOrderId + "[" + result.mStatu + "]" + result.mInfo);

              mAdapterDetail.resetPayState();
              mGoToPay = false;

              // Status 1 opens no screen, yet mGoToPay is cleared, so no further query happens
              // until something sets it again; status 2 is reported as success and any other as
              // failure.
              if (result.mStatu != 1) {
                Intent intent = new Intent(YWPayDetailActivity.this, YWPayResultActivity.class);
                intent.putExtra("isSuccess", (result.mStatu == 2));
                intent.putExtra("channelId", result.mChannelID);
                if (!TextUtils.isEmpty(result.mInfo)) {
                  // message has the form "channel:amount"
                  String[] arr = result.mInfo.split(":");
                  if (arr.length >= 2) {
                    intent.putExtra("channel", arr[0]);
                    intent.putExtra("ywAmount", arr[1]);
                  }
                }
                startActivityForResult(intent, 999);
              }
            }

            @Override
            public void onError(int errCode, String errInfo) {
              ToastUtil.show(YWPayDetailActivity.this, "[" + errCode + "]" + errInfo, Toast.LENGTH_LONG);
              LogUtil.v("[" + errCode + "]" + errInfo);

              mAdapterDetail.resetPayState();
              mGoToPay = false;
            }
          });
    }
  }

  private void closeKeyboard() {
    try {
      // peekDecorView returns null when the window has no decor view yet, in which case nothing is
      // hidden.
      View view = getWindow().peekDecorView();
      if (view != null) {
        InputMethodManager inputMethodManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
          inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Turns each broadcast pay status into a screen action and updates mOrderId and mGoToPay, which
   * onResume and queryOrder read.
   */
  private class DetailResultReceiver extends PayResultReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);

      // The result is read only after super.onReceive has handled the intent.
      PayResultItem result = getResult();
      LogUtil.v(result.toString());

      final int state = result.mStatu;

      switch (state) {
        // Status 1 carries a URL in mInfo; the order id is saved and mGoToPay set so coming back
        // from the browser triggers a query.
        case 1:
          {
            Intent i = new Intent(YWPayDetailActivity.this, YWPayBrowserActivity.class);
            i.putExtra("Url", result.mInfo);
            startActivity(i);

            mOrderId = result.mOrderId;
            mGoToPay = true;
            break;
          }
        // Statuses -1 to -6 are failures: mInfo is shown as a toast and the pay state is reset.
        case -6:
        case -5:
        case -4:
        case -3:
        case -2:
        case -1:
          {
            ToastUtil.show(YWPayDetailActivity.this, result.mInfo, Toast.LENGTH_SHORT);

            mAdapterDetail.resetPayState();
            mGoToPay = false;
            break;
          }
        case 2:
          {
            mOrderId = result.mOrderId;

            // Channel 12 queries after 2000 ms on mHandler, channel 20 only resets the adapter,
            // channel 15 does nothing, and every other channel waits for onResume to query.
            switch (mChannelId) {
              case 12:
                {
                  mHandler.postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                          queryOrder();
                        }
                      },
                      2000);

                  break;
                }
              case 20:
                {
                  mAdapterDetail.resetPayState();

                  break;
                }

              case 15:
                {
                  break;
                }

              default:
                {
                  mGoToPay = true;
                  break;
                }
            }

            break;
          }
        case 3:
          {
            // mInfo holds the SMS instructions JSON parsed by showDialog.
            showDialog(result.mInfo);

            mAdapterDetail.resetPayState();
            mGoToPay = false;
            break;
          }
        default:
          {
            // Channel 1 is queried here at once because onResume never queries it.
            if (mChannelId == 1) {
              queryOrder();
            }
            break;
          }
      }
    }
  }
}
