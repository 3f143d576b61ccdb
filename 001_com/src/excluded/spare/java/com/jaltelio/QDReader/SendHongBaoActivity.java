/*
 * Lets a user compose a hongbao for one book: a count, a total amount and a message, priced with a
 * server fee rate. loadData starts two DiscussApi requests, and the config response reaches
 * bindHongBaoData through access$800, which builds hongBaoItem with the limits and revalidates the
 * inputs. Every edit of the count or total runs checkInput, which recomputes the cost, checks the
 * limits, shows errors through showLimitError and stores the last valid values in QDConfig. A tap
 * on send runs confirmAndSend, and the server reply comes back through access$1000 to
 * onSendResult, which clears the stored values and returns to the discussion or shows the error.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.DiscussApi;
import com.jaltelio.QDReader.components.entity.HongBaoError;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.DeepLinkHandler;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.view.dialog.ChargeLoadingDialog;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import java.text.NumberFormat;

import org.json.JSONObject;

public class SendHongBaoActivity extends BaseNetworkActivity implements TextWatcher, View.OnClickListener
{
  /**
   * Null until the config response is bound; checkInput skips all limit checks, confirmAndSend
   * adds no fee and showLimitError sets no text while it is null.
   */
  HongBaoItem hongBaoItem;
  /**
   * Limit error label; while it is visible (getVisibility() == 0) the send button stays disabled
   * and confirmAndSend returns without a dialog.
   */
  TextView hongBaoDialogView;
  private TextView qidianbiView;
  private TextView serviceFeeView;
  private TextView titleView;
  private TextView helpView;
  private TextView backView;
  private TextView wlqView;
  TextView sendButton;
  private TextView minSumView;
  private TextView useTipView;
  ChargeLoadingDialog loadingDialog;
  private String bookName;
  private String helpActionUrl;
  private String donateActionUrl;
  private String serviceFeeMsg;
  private int bookId;
  private int type;
  String pendingText;
  private String from;
  /**
   * Set from the count and total inputs by checkInput; 0 means empty, and both must be non-zero
   * before sending is possible.
   */
  private int hongBaoNum;
  private int totalSum;
  EditText hongBaoNumEdit;
  EditText totalSumEdit;
  EditText sendWordEdit;

  public SendHongBaoActivity()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  // Entry points for the callback classes of this package.
  static void access$800(SendHongBaoActivity activity, JSONObject json)
  {
    activity.bindHongBaoData(json);
  }

  static void access$1000(SendHongBaoActivity activity, JSONObject json)
  {
    activity.onSendResult(json);
  }

  /**
   * A reply without a "Data" object leaves the screen unchanged. The per-envelope limits are
   * copied into the item, while the message hint, help and donate URLs, tip texts and fee message
   * come from the same object.
   */
  private void bindHongBaoData(JSONObject json)
  {
    JSONObject data = json.optJSONObject("Data");
    if (data == null)
      return;
    this.hongBaoItem = new HongBaoItem(data);
    this.hongBaoItem.setHongBaoId(0);
    this.hongBaoItem.setType(this.type);
    this.hongBaoItem.setStatus(1);
    this.hongBaoItem.setBookId(this.bookId);
    this.hongBaoItem.setSingleMaxMoney(data.optInt("SingleMaxMoney"));
    this.hongBaoItem.setSingleMinMoney(data.optInt("SingleMinMoney"));
    this.sendWordEdit.setHint(data.optString("HongBaoMsg"));
    this.helpActionUrl = data.optString("AddHongBaoHelpActionUrl");
    this.donateActionUrl = data.optString("AddHongBaoAddDonateActionUrl");
    this.wlqView.setText(data.optString("AddHongBaoHelpText"));
    this.serviceFeeMsg = data.optString("ServiceFeeMsg");
    this.useTipView.setText(data.optString("UseHongBaoTip"));
    this.minSumView.setText(String.format(getString(R.string.dangehongbaojinebudiyu_qidianbi), new Object[] { Integer.valueOf(data.optInt("SingleMinMoney")) }));
    // The tip dialog appears only when both the tip button text and the tip message are non-empty
    // and not the literal string "null".
    if ((!TextUtils.isEmpty(this.hongBaoItem.getTipButtonText())) && (!this.hongBaoItem.getTipButtonText().equals("null")) && (!this.hongBaoItem.getTipMessage().equals("null")) && (!TextUtils.isEmpty(this.hongBaoItem.getTipMessage())))
      showTipDialog();
    // Cost is the total plus the fee, rounded up: a total of 10 at a rate of 0.25 gives ceil(12.5)
    // = 13.
    int cost = (int)Math.ceil(this.totalSum * (1.0F + this.hongBaoItem.getServiceFeeRate()));
    this.qidianbiView.setText(String.valueOf(cost));
    this.serviceFeeView.setText(this.serviceFeeMsg);
    // Checks values entered before the config arrived, such as those restored in initViews,
    // against the limits that just came in.
    checkInput();
  }

  /**
   * Runs on each text change of the count and total inputs. Parses both, updates the cost label
   * and, once the config is bound, checks the limits in order. The first failure shows its error
   * and returns, so colors, saved values and the button are not refreshed. Text too large for an
   * int throws NumberFormatException, which the catch only logs.
   */
  final void checkInput()
  {
    try
    {
      String numText = this.hongBaoNumEdit.getText().toString().trim();
      if (numText.length() > 0)
      {
        this.hongBaoNum = Integer.valueOf(numText).intValue();
        if (this.hongBaoItem != null)
          this.hongBaoItem.setCount(this.hongBaoNum);
      }
      else
        this.hongBaoNum = 0;
      // A lone "0" is cleared. setText fires onTextChanged again, so checkInput reruns with empty
      // text and a count of 0.
      if ((numText.length() == 1) && (numText.equals("0")))
        this.hongBaoNumEdit.setText("");
      String totalText = this.totalSumEdit.getText().toString();
      if (totalText.length() > 0)
      {
        this.totalSum = Integer.valueOf(totalText).intValue();
        if (this.hongBaoItem != null)
          this.hongBaoItem.setTotalMoney(this.totalSum);
      }
      else
        this.totalSum = 0;
      if ((totalText.length() == 1) && (totalText.equals("0")))
        this.totalSumEdit.setText("");
      if (this.hongBaoItem == null)
        this.qidianbiView.setText(String.valueOf((int)Math.ceil(this.totalSum * 1.0F)));
      else
        this.qidianbiView.setText(String.valueOf((int)Math.ceil(this.totalSum * (1.0F + this.hongBaoItem.getServiceFeeRate()))));
      if (this.hongBaoItem != null)
      {
        if (this.hongBaoNum != 0)
        {
          // Count limits apply only once a count is entered, and a limit of 0 means that side is
          // unchecked.
          if ((this.hongBaoItem.getMinCount() != 0) && (this.hongBaoNum < this.hongBaoItem.getMinCount()))
          {
            showLimitError(0);
            return;
          }
          if ((this.hongBaoItem.getMaxCount() != 0) && (this.hongBaoNum > this.hongBaoItem.getMaxCount()))
          {
            showLimitError(1);
            return;
          }
        }
        if ((this.totalSum != 0) && (this.hongBaoNum != 0))
        {
          // Money limits compare count times the per-envelope limit with the total. With 5
          // envelopes and a minimum of 10, at least 50 is needed, so a total of 40 gives error 2.
          // With a maximum of 100, a total of 600 exceeds 500 and gives error 3.
          if ((this.hongBaoItem.getSingleMinMoney() != 0) && (this.hongBaoNum * this.hongBaoItem.getSingleMinMoney() > this.totalSum))
          {
            showLimitError(2);
            return;
          }
          if ((this.hongBaoItem.getSingleMaxMoney() != 0) && (this.hongBaoNum * this.hongBaoItem.getSingleMaxMoney() < this.totalSum))
          {
            showLimitError(3);
            return;
          }
        }
        // Reached only when every non-zero limit holds; the values are written back to the item
        // and both inputs return to the normal color.
        new SendHandler(this).sendEmptyMessage(1);
        this.hongBaoItem.setCount(this.hongBaoNum);
        this.hongBaoItem.setTotalMoney(this.totalSum);
        setInputColor(0, getResources().getColor(R.color.btn_black));
        setInputColor(1, getResources().getColor(R.color.btn_black));
        updateSendButton();
        // Non-zero values are saved so initViews can prefill them next time; onSendResult resets
        // them to "0" after a successful send.
        if (this.hongBaoNum != 0)
          QDConfig.getInstance().SetSetting("SettingHongbaoNum", String.valueOf(this.hongBaoNum));
        if (this.totalSum != 0)
          QDConfig.getInstance().SetSetting("SettingHongbaoTotal", String.valueOf(this.totalSum));
      }
    }
    catch (Exception e)
    {
      QDLog.exception(e);
    }
  }

  final void updateSendButton()
  {
    // Sending needs no visible limit error, a non-zero count and total, and a message, either
    // typed or the server-supplied hint.
    if ((this.hongBaoDialogView.getVisibility() == 0) || (this.hongBaoNum == 0) || (this.totalSum == 0) || ((TextUtils.isEmpty(this.sendWordEdit.getHint().toString())) && (TextUtils.isEmpty(this.sendWordEdit.getText().toString()))))
    {
      this.sendButton.setEnabled(false);
      return;
    }
    this.sendButton.setEnabled(true);
  }

  private void confirmAndSend()
  {
    // Makes the button unclickable first so a second tap cannot open another dialog; both early
    // exits below make it clickable again.
    this.sendButton.setClickable(false);
    if ((this.totalSum == 0) || (this.hongBaoNum == 0))
    {
      this.sendButton.setClickable(true);
      return;
    }
    if (this.hongBaoDialogView.getVisibility() == 0)
    {
      this.sendButton.setClickable(true);
      return;
    }
    QDAlertDialogBuilder builder = new QDAlertDialogBuilder(this);
    // Uses the same formula as the cost label, so the dialog quotes the figure the user saw;
    // without a config no fee is added.
    int cost = this.hongBaoItem == null ? (int)Math.ceil(this.totalSum * 1.0F) : (int)Math.ceil(this.totalSum * (1.0F + this.hongBaoItem.getServiceFeeRate()));
    builder.setMessage(String.format(getString(R.string.hongbaokoufeiqueren), new Object[] { Integer.valueOf(cost), Integer.valueOf(this.hongBaoNum) }));
    builder.setTitle(getString(R.string.tishi));
    builder.setPositiveButton(R.string.queren, new ConfirmSendListener(this, builder));
    builder.setNegativeButton(R.string.quxiao, new CancelSendListener(this, builder));
    builder.setOnDismissListener(new SendDialogDismissListener(this));
    builder.show();
  }

  private void loadHongBaoInfo(int bookId)
  {
    this.pendingText = "";
    DiscussApi.getHongBaoInfo(this, bookId, new HongBaoInfoCallback(this));
  }

  private void loadHongBaoInfoByType(int bookId, int type)
  {
    DiscussApi.getHongBaoConfig(this, bookId, type, new HongBaoLoadCallback(this));
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  protected TitleBarConfig createTitleBar()
  {
    // Types 0, 1 and 2 each pick a title format; any other type leaves the title empty.
    String title = "";
    if (this.type == 0)
      title = String.format(getString(R.string.putonghongbao_), new Object[] { this.bookName });
    else if (this.type == 1)
      title = String.format(getString(R.string.yuepiaohongbao_), new Object[] { this.bookName });
    else if (this.type == 2)
      title = String.format(getString(R.string.tuijianpiaohongbao_), new Object[] { this.bookName });
    // The activity is passed as the bar's listener; onClick handles the bar_backTV and
    // bar_right_tv ids.
    return new TitleBarConfig(this, title, getString(R.string.help), this);
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.send_redenvelope_layout;
  }

  @Override
  protected void initViews()
  {
    this.hongBaoNumEdit = ((EditText)findViewById(R.id.hongbao_num));
    KeyboardUtil.showKeyboard(this, this.hongBaoNumEdit);
    this.hongBaoNumEdit.requestFocus();
    this.totalSumEdit = ((EditText)findViewById(R.id.total_sum));
    this.sendWordEdit = ((EditText)findViewById(R.id.send_word));
    this.hongBaoDialogView = ((TextView)findViewById(R.id.hongbao_dialog));
    this.backView = ((TextView)findViewById(R.id.btnBack));
    this.sendButton = ((TextView)findViewById(R.id.send_hongbao));
    this.sendButton.setOnClickListener(this);
    this.sendButton.setEnabled(false);
    this.qidianbiView = ((TextView)findViewById(R.id.qidianbi));
    this.serviceFeeView = ((TextView)findViewById(R.id.shouxufei));
    this.useTipView = ((TextView)findViewById(R.id.hongbao_tip1));
    this.titleView = ((TextView)findViewById(R.id.title));
    this.helpView = ((TextView)findViewById(R.id.help));
    this.wlqView = ((TextView)findViewById(R.id.wlq));
    this.minSumView = ((TextView)findViewById(R.id.min_sum));
    this.wlqView.setOnClickListener(this);
    NumberFormat percentFormat = NumberFormat.getPercentInstance();
    percentFormat.setMaximumIntegerDigits(3);
    percentFormat.setMaximumFractionDigits(2);
    // Watchers are attached before the saved values are set, so restoring them runs checkInput and
    // fills the cost label.
    this.hongBaoNumEdit.addTextChangedListener(this);
    this.totalSumEdit.addTextChangedListener(this);
    String savedNum = QDConfig.getInstance().GetSetting("SettingHongbaoNum", "0");
    // Saved values that are not numeric or not positive are ignored, which is how the "0" stored
    // after a send leaves the fields empty.
    if ((StringUtil2.isNumeric(savedNum)) && (Integer.parseInt(savedNum) > 0))
      this.hongBaoNumEdit.setText(String.valueOf(Integer.parseInt(savedNum)));
    String savedTotal = QDConfig.getInstance().GetSetting("SettingHongbaoTotal", "0");
    if ((StringUtil2.isNumeric(savedTotal)) && (Integer.parseInt(savedTotal) > 0))
      this.totalSumEdit.setText(String.valueOf(Integer.parseInt(savedTotal)));
  }

  @Override
  protected void loadData()
  {
    // Also rerun by onActivityResult to reload after another screen returns.
    loadHongBaoInfo(this.bookId);
    loadHongBaoInfoByType(this.bookId, this.type);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.bar_backTV:
      finish();
      return;
    case R.id.bar_right_tv:
      // helpActionUrl stays null until bindHongBaoData runs, so tapping help before the config
      // arrives shows the load-failure toast instead.
      if (this.helpActionUrl != null)
      {
        DeepLinkHandler.openUri(this, Uri.parse(this.helpActionUrl));
        return;
      }
      QDToast.Show(this, getString(R.string.jiazai_shibai_jianchawangluo), false, DisplayUtil.getActivityTag(this));
      return;
    case R.id.send_hongbao:
      confirmAndSend();
      return;
    case R.id.wlq:
      // Same fallback for the donate link, which is also only set by bindHongBaoData.
      if (this.donateActionUrl != null)
      {
        DeepLinkHandler.openUri(this, Uri.parse(this.donateActionUrl));
        return;
      }
      QDToast.Show(this, getString(R.string.jiazai_shibai_jianchawangluo), false, DisplayUtil.getActivityTag(this));
      return;
    default:
      return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    checkInput();
  }

  @Override
  protected void readIntentExtras()
  {
    Intent intent = getIntent();
    this.bookName = intent.getStringExtra("bookName");
    // Missing extras leave bookId and type at 0, so type 0 is both requested and used for the
    // title.
    this.bookId = intent.getIntExtra("bookId", 0);
    this.type = intent.getIntExtra("type", 0);
    this.from = intent.getStringExtra("from");
    if (this.bookId == 0);
  }

  public void returnToDiscuss(JSONObject json)
  {
    // When opened from the discussion screen, the new message is handed back as an OK result.
    // Otherwise this screen finishes and opens the discussion screen for the book, with the
    // message attached.
    if ("DiscussAreaActivity".equals(this.from))
    {
      Intent resultIntent = new Intent();
      resultIntent.putExtra("msg_discuss", buildMessageDiscuss(json));
      setResult(-1, resultIntent);
      finish();
      return;
    }
    setResult(-1);
    finish();
    Intent discussIntent = new Intent(this, DiscussAreaActivity.class);
    discussIntent.putExtra("BookName", this.bookName);
    discussIntent.putExtra("QDBookId", this.bookId);
    discussIntent.putExtra("msg_discuss", buildMessageDiscuss(json));
    startActivity(discussIntent);
  }

  private MessageDiscuss buildMessageDiscuss(JSONObject json)
  {
    // Returns null for a null reply. When nothing was typed, the message falls back to the input
    // hint that bindHongBaoData filled from the server. The id and share URL come from the send
    // reply.
    if (json == null)
      return null;
    String userName = QDUserManager.getInstance().getUserName();
    String userHeadImage = QDUserManager.getInstance().getUserHeadImage();
    String message;
    if (TextUtils.isEmpty(this.sendWordEdit.getText()))
      message = this.sendWordEdit.getHint().toString();
    else
      message = this.sendWordEdit.getText().toString();
    String shareUrl = json.optString("HongBaoShareActionUrl");
    int hongBaoId = json.optInt("HongBaoId");
    return new MessageDiscuss(userName, userHeadImage, hongBaoId, message, shareUrl, this.bookId, this.type);
  }

  public void showHongBaoError(HongBaoError error)
  {
    showConfirmDialog(error.getTitle(), error.getMessage(), error.getSubMessage(), error.getButtonText(), error.getActionUrl());
  }

  private void setInputColor(int inputIndex, int color)
  {
    // Index 0 colors the count input with its title and unit labels, index 1 the total input and
    // its labels; any other index changes nothing.
    if (inputIndex == 0)
    {
      this.hongBaoNumEdit.setTextColor(color);
      ((TextView)findViewById(R.id.hongbao_num_title_textview)).setTextColor(color);
      ((TextView)findViewById(R.id.hongbao_num_unit_textview)).setTextColor(color);
    }
    while (inputIndex != 1)
      return;
    this.totalSumEdit.setTextColor(color);
    ((TextView)findViewById(R.id.total_sum_title_textview)).setTextColor(color);
    ((TextView)findViewById(R.id.total_sum_unit_textview)).setTextColor(color);
  }

  private void showLimitError(int errorIndex)
  {
    // The label is always shown. Once the config is bound it reads error 0 (too few), 1 (too
    // many), 2 (below the per-envelope minimum) or 3 (above the per-envelope maximum), and the
    // offending input takes the error color. The visible label then disables the send button.
    this.hongBaoDialogView.setVisibility(0);
    if (this.hongBaoItem != null)
    {
      switch (errorIndex)
      {
      case 0:
        this.hongBaoDialogView.setText(String.format(getString(R.string.zuishaohongbaogeshu), new Object[] { Integer.valueOf(this.hongBaoItem.getMinCount()) }));
        setInputColor(0, -65536);
        break;
      case 1:
        this.hongBaoDialogView.setText(String.format(getString(R.string.zuiduohongbaogeshu), new Object[] { Integer.valueOf(this.hongBaoItem.getMaxCount()) }));
        setInputColor(0, -65536);
        break;
      case 2:
        this.hongBaoDialogView.setText(String.format(getString(R.string.dangehongbaozuishao), new Object[] { Integer.valueOf(this.hongBaoItem.getSingleMinMoney()) }));
        setInputColor(1, -65536);
        break;
      case 3:
        int singleMax = this.hongBaoItem.getSingleMaxMoney();
        // A maximum below 10000 is shown as is, while 25000 appears as 2.5; zero or a negative
        // maximum leaves the previous text.
        if ((singleMax > 0) && (singleMax < 10000))
        {
          this.hongBaoDialogView.setText(String.format(getString(R.string.dangehongbaozuiduo_type1), new Object[] { Integer.valueOf(singleMax) }));
          setInputColor(1, -65536);
        }
        else if (singleMax >= 10000)
        {
          // Amounts of 10000 and above are shown in units of 10000
          this.hongBaoDialogView.setText(String.format(getString(R.string.dangehongbaozuiduo_type2), new Object[] { Float.valueOf(singleMax / 10000.0F) }));
          setInputColor(1, -65536);
        }
        break;
      default:
        break;
      }
    }
    updateSendButton();
  }

  final void dismissLoading()
  {
    if (this.loadingDialog.isShowing())
      this.loadingDialog.dismiss();
  }

  private void onSendResult(JSONObject json)
  {
    // Success (Result 0) resets the saved count and total to "0" so the next visit starts empty,
    // then leaves for the discussion. Any other result is shown through HongBaoError, and a null
    // reply only dismisses the loading dialog.
    dismissLoading();
    if (json != null)
    {
      if (json.optInt("Result") == 0)
      {
        QDConfig.getInstance().SetSetting("SettingHongbaoNum", "0");
        QDConfig.getInstance().SetSetting("SettingHongbaoTotal", "0");
        returnToDiscuss(json);
        return;
      }
      showHongBaoError(new HongBaoError(json));
      return;
    }
  }

  private void showConfirmDialog(String title, String message, String subMessage, String buttonText, String actionUrl)
  {
    // Skips the dialog while the activity is finishing, since a window for a closing activity
    // cannot be shown reliably.
    if (isFinishing())
      return;
    ConfirmDialog.show(this, title, message, subMessage, buttonText, getString(R.string.quxiao), new ConfirmOpenUrlListener(this, actionUrl), new CancelAlertListener(this));
  }

  private void showAlertDialog(String title, String message, String subMessage, String buttonText, String actionUrl)
  {
    if (isFinishing())
      return;
    QDAlertDialogBuilder builder = new QDAlertDialogBuilder(this);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setSecondaryMessage(subMessage);
    builder.setPositiveButton(buttonText, new OpenUrlOnConfirmListener(this, actionUrl), false);
    builder.setNegativeButton(getString(R.string.back), new BackListener(this));
    // Not cancelable, so the user has to choose the action button or back.
    builder.setCancelable(false);
    builder.setOnDismissListener(new AlertDismissListener(this, builder));
    builder.show();
  }

  public void showTipDialog()
  {
    // Uses the help URL as the tip's action, so it must run after bindHongBaoData has set both the
    // item and that URL.
    showAlertDialog(getString(R.string.tishi), this.hongBaoItem.getTipMessage(), null, this.hongBaoItem.getTipButtonText(), this.helpActionUrl);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Reloads only for request 100 with an OK result, and only when no refresh is already running,
    // so requests are not duplicated.
    if ((requestCode == 100) && (resultCode == -1) && (!this.refreshLayout.getIsLoading()))
    {
      this.refreshLayout.setRefreshing(true);
      loadData();
    }
  }
}
