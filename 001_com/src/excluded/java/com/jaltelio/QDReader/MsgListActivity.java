/*
 * Shows the list of message conversations in a pull-to-refresh list, bound to MsgService and
 * listening for the "com.jaltelio.QDReader.message.NEW" broadcast while in the foreground. Work on
 * the list runs through MsgListTask: onResume starts one with argument 0 once a service is set,
 * and deleteMessage starts one with argument 1 that carries the id to delete. The back button
 * closes the screen, and the delete-all button opens a confirmation dialog whose listeners receive
 * this activity. The service is bound in onCreate and unbound in onDestroy, and the receiver is
 * registered in onResume and removed in onPause, so each pair must stay matched.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jaltelio.QDReader.components.entity.Advertisement;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgListActivity extends BaseActivity
  implements View.OnClickListener
{
  QDRefreshRecyclerView listView;
  MsgListAdapter adapter;
  /**
   * Created when the activity is constructed, so it posts to the main thread's looper.
   */
  Handler handler = new Handler();
  Runnable runnable = new MsgListRunnable(this);
  private View backButton;
  private View deleteAllButton;
  private BroadcastReceiver msgReceiver = new MsgListReceiver(this);
  MsgService msgService;
  ArrayList<Advertisement> senders = new ArrayList<>();
  private ServiceConnection serviceConnection = new MsgListServiceConnection(this);

  public MsgListActivity()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  /**
   * Title, message and both button labels come from string resources. The listeners are given this
   * activity so they can act on it when a button is pressed.
   */
  private void showDeleteAllDialog()
  {
    QDAlertDialogBuilder localAlertDialogBuilder = new QDAlertDialogBuilder(this);
    localAlertDialogBuilder.setMessage(getResString(R.string.queding_shanchu_suoyouxiaoxi));
    localAlertDialogBuilder.setTitle(getResString(R.string.shanchu_suoyouxiaoxi));
    localAlertDialogBuilder.setPositiveButton(getResString(R.string.queren), new DeleteAllConfirmListener(this));
    localAlertDialogBuilder.setNegativeButton(getResString(R.string.quxiao), new DeleteAllCancelListener(this));
    localAlertDialogBuilder.show();
  }

  private void showDeleteDialog(int paramInt)
  {
    Resources localResources1 = getResources();
    Resources localResources2 = getResources();
    Resources localResources3 = getResources();
    ConfirmDialog.show(this, localResources1.getString(R.string.shanchu_xiaoxi), localResources2.getString(R.string.shanchu_citiao_huihua), localResources3.getString(R.string.queren), getResources().getString(R.string.quxiao), new DeleteConfirmListener(this, paramInt), new DeleteCancelListener(this));
  }

  /**
   * The btnDelAll case is empty and leaves the switch to reach showDeleteAllDialog, while default
   * and btnBack return first, so only the delete-all button opens the dialog.
   */
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.btnBack:
      finish();
      return;
    case R.id.btnDelAll:
    }
    showDeleteAllDialog();
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.message_list_activity);
    this.listView = ((QDRefreshRecyclerView)findViewById(R.id.listview));
    this.listView.setEmptyLayout(getResString(R.string.zanshi_nomessage), R.drawable.msg_no_msg, false);
    this.listView.setOnRefreshListener(new MsgListRefreshListener(this));
    this.adapter = new MsgListAdapter(this, this);
    this.listView.setAdapter(this.adapter);
    this.backButton = findViewById(R.id.btnBack);
    this.backButton.setOnClickListener(this);
    this.deleteAllButton = findViewById(R.id.btnDelAll);
    this.deleteAllButton.setOnClickListener(this);
    // Flag 1 is BIND_AUTO_CREATE, so the service is created if it is not running. The connection
    // result arrives later, not during this call.
    bindService(new Intent(this, MsgService.class), this.serviceConnection, 1);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    unbindService(this.serviceConnection);
  }

  protected void onPause()
  {
    super.onPause();
    // This must stay paired with the registration in onResume, because unregistering a receiver
    // that is not registered throws IllegalArgumentException.
    unregisterReceiver(this.msgReceiver);
  }

  protected void onResume()
  {
    super.onResume();
    MsgListTask localTask;
    // When no service has been set yet, no load starts here.
    if (this.msgService != null)
    {
      localTask = new MsgListTask(this);
      Integer[] arrayOfInteger = new Integer[1];
      // Argument 0 separates this call from deleteMessage, which passes 1 and sets isDelete.
      arrayOfInteger[0] = Integer.valueOf(0);
      localTask.execute(arrayOfInteger);
    }
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.jaltelio.QDReader.message.NEW");
    registerReceiver(this.msgReceiver, localIntentFilter);
  }

  /**
   * deleteId and isDelete are set before execute so the task has them from the moment it starts.
   */
  protected void deleteMessage(long paramLong)
  {
    MsgListTask localTask = new MsgListTask(this);
    localTask.deleteId = paramLong;
    localTask.isDelete = true;
    Integer[] arrayOfInteger = new Integer[1];
    arrayOfInteger[0] = Integer.valueOf(1);
    localTask.execute(arrayOfInteger);
  }

  private String getResString(int paramInt)
  {
    return getResources().getString(paramInt);
  }

  private String extractAfterBracket(String paramString)
  {
    Matcher localMatcher = Pattern.compile("](.*)").matcher(paramString);
    return localMatcher.find() ? localMatcher.group(1) : "";
  }
}
