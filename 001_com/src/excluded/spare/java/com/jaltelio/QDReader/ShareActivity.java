/*
 * Carries out one share of the ShareItem passed in the intent, chosen by its ShareTarget. Target 5
 * loads its plugin and hands over to ShareWeiboActivity, and target 7 copies the text to the
 * clipboard and shows a dialog. The other targets show a centered spinner and call startShare on a
 * plugin loaded by createShareBase, with results going to shareCallBack. When the user comes back
 * from the other app, onRestart finishes the activity, and shouldFinishOnRestart lets targets 5
 * and 7 survive one restart.
 */
package com.jaltelio.QDReader;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.components.entity.ShareConfig;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.components.loader.ConfigLoader;
import com.jaltelio.QDReader.components.loader.ShareFactory;
import com.jaltelio.QDReader.components.share.ClipboardShare;
import com.jaltelio.QDReader.components.share.EmptyShareBase;
import com.jaltelio.QDReader.components.share.ShareBase;
import com.jaltelio.QDReader.core.sdk.SdkInitializer;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

public class ShareActivity extends BaseActivity
{
  ShareBase shareBase;
  ShareBase.ShareCallBack shareCallBack = new ShareResultCallback(this);
  ShareItem shareItem;
  /**
   * True after creation or a new intent; every onRestart clears it.
   */
  private boolean shouldFinishOnRestart = true;

  public ShareActivity()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  // Loads the share plugin for the target; returns null (and finishes) when it is unavailable.
  private ShareBase createShareBase(int shareTarget)
  {
    // Targets 1 and 2 share one config, as do 3 and 4; an unknown target gets an EmptyShareBase
    // rather than null. The plugin path from the config is loaded before ShareFactory builds the
    // sharer.
    ShareBase base = null;
    try
    {
      String configName;
      switch (shareTarget)
      {
      case 1:
      case 2:
        configName = "WeiXin";
        break;
      case 3:
      case 4:
        configName = "QQShare";
        break;
      case 5:
        configName = "WeiboShare";
        break;
      case 6:
        configName = "AlipayShare";
        break;
      default:
        return new EmptyShareBase();
      }
      ShareConfig config = ConfigLoader.getConfig(this, configName, true);
      if ((config != null) && (config.getStatus() == 1))
      {
        SdkInitializer.load(this, config.getPath(), false);
        base = ShareFactory.create(this, shareTarget);
      }
      else
        finishWithMessage(getString(R.string.share_get_fail));
    }
    catch (Exception e)
    {
      QDLog.exception(e);
      finishWithMessage(getString(R.string.share_install_error));
    }
    return base;
  }

  @Override
  @TargetApi(11)
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.shareItem = ((ShareItem)getIntent().getSerializableExtra("ShareItem"));
    if (this.shareItem == null)
    {
      finishWithMessage(getString(R.string.share_fail));
      return;
    }
    // Target 5 only loads the plugin here; the share itself runs in ShareWeiboActivity, and this
    // activity finishes.
    if (this.shareItem.ShareTarget == 5)
    {
      this.shareBase = createShareBase(this.shareItem.ShareTarget);
      if (this.shareBase == null)
        return;
      Intent intent = new Intent();
      intent.setClassName(this, "com.jaltelio.QDReader.ShareWeiboActivity");
      intent.putExtra("ShareItem", this.shareItem);
      startActivity(intent);
      finish();
      return;
    }
    if (this.shareItem.ShareTarget == 7)
    {
      // Target 7 needs no plugin. Title, description and URL joined by two spaces go to the
      // clipboard, and the activity stays open behind the dialog.
      this.shareBase = new ClipboardShare();
      ((ClipboardManager)getSystemService("clipboard")).setText(this.shareItem.Title + "  " + this.shareItem.Description + "  " + this.shareItem.Url);
      showShareToBaiduDialog(getString(R.string.baidu_fenxiang_chenggong));
      return;
    }
    if (this.shareItem.ShareTarget == 6)
    {
      // Target 6 is built early so the installed and version checks can finish with their own
      // messages; the sharer built here is reused below.
      this.shareBase = createShareBase(this.shareItem.ShareTarget);
      if (this.shareBase == null)
        return;
      if (!this.shareBase.isAppInstalled())
      {
        finishWithMessage(getString(R.string.zhifubao_error));
        return;
      }
      if (!this.shareBase.isVersionSupported())
      {
        finishWithMessage(getString(R.string.zhifubao_update_error));
        return;
      }
    }
    CircleProgressBar progressBar = new CircleProgressBar(this);
    LinearLayout layout = new LinearLayout(this);
    // Gravity 17 centers the spinner, which is added at wrap-content size while the share runs.
    layout.setGravity(17);
    layout.addView(progressBar, -2, -2);
    setContentView(layout);
    // Skipped for target 6, whose sharer already exists; a null result means createShareBase has
    // already finished the activity.
    if (this.shareBase == null)
      this.shareBase = createShareBase(this.shareItem.ShareTarget);
    if (this.shareBase == null)
      return;
    this.shareBase.startShare(this, this.shareItem, this.shareCallBack);
  }

  @Override
  protected boolean isActionBarEnabled()
  {
    return false;
  }

  @Override
  protected boolean isBackEnabled()
  {
    return false;
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    this.shouldFinishOnRestart = true;
  }

  @Override
  public void onRestart()
  {
    super.onRestart();
    QDLog.d("----------ShareActivity--------onRestart");
    // Targets other than 5 and 7 finish on the first restart. Targets 5 and 7 survive one restart
    // after creation or a new intent and finish on the next.
    if (((this.shareItem.ShareTarget != 5) && (this.shareItem.ShareTarget != 7)) || (!this.shouldFinishOnRestart))
      finish();
    this.shouldFinishOnRestart = false;
  }

  public void submitShare(ShareItem item)
  {
    QDThreadPool.getInstance(0).submit(new ShareTask2(this, item));
  }

  void finishWithMessage(String message)
  {
    // A null or empty message finishes silently; any other message is logged and toasted first.
    if ((message != null) && (message.length() > 0))
    {
      QDLog.e("ShareActivity doFinish message:" + message);
      QDToast.Show(this, message, 1);
    }
    finish();
  }

  void showShareToBaiduDialog(String message)
  {
    // An empty message shows no dialog and leaves the activity open. The dismiss listener is
    // attached to the same builder after show().
    if ((message != null) && (message.length() > 0))
    {
      QDAlertDialogBuilder builder = new QDAlertDialogBuilder(this);
      builder.setTitle(getString(R.string.share_to_baidu)).setMessage(message).setPositiveButton(getString(R.string.queren), new ShareDialogConfirmListener(this)).show();
      builder.setOnDismissListener(new ShareDialogDismissListener(this));
    }
  }
}
