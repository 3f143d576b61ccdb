/*
 * Shows the message senders in a pull-to-refresh list and lets the user open one, delete one, or
 * delete all. onCreate builds the views and binds MsgService. Once msgService is set, onResume
 * runs MessageLoadTask with argument 0, and deleteSender runs it with argument 1 for one sender
 * id. A receiver for MessageManager.NEW_MESSAGE_ACTION is registered only between onResume and
 * onPause. The static accessors and the two confirm-dialog builders let the separate listener,
 * receiver and task classes reach this activity's private state.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.update.MessageHelper;

import java.util.ArrayList;

public class MsgListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * The same instance is passed to bindService in onCreate and to unbindService in onDestroy, as
     * unbinding needs the connection used to bind.
     */
    private ServiceConnection serviceConnection = new MsgServiceConnection(this);

    private MsgService msgService;
    private MsgListAdapter adapter;
    private MessageHelper messageHelper;
    private PullToRefreshListView listView;
    private View backButton;
    private View deleteAllButton;

    /**
     * Raw list whose elements onItemClick casts to MsgSender; its indexes must line up with the
     * list rows that follow the header views.
     */
    private ArrayList senders = new ArrayList();

    private BroadcastReceiver receiver;
    private OnRefreshListener refreshListener;

    public MsgListActivity()
    {
        receiver = new MsgReceiver(this);
        refreshListener = new MsgListRefreshListener(this);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so these window calls come
        // first.
        getWindow().requestFeature(1);
        getWindow().setFlags(2048, 2048);
        setContentView(R.layout.message_list_activity);
        messageHelper = new MessageHelper(this);
        listView = (PullToRefreshListView)findViewById(R.id.listview);
        listView.setPullEnabled(true);
        listView.setRefreshListener(refreshListener);
        listView.setEmptyView(findViewById(R.id.no_msg));
        adapter = new MsgListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        backButton = findViewById(R.id.btnBack);
        ((TextView)backButton).setText(R.string.xiaoxi);
        backButton.setOnClickListener(new BackClickListener(this));
        deleteAllButton = findViewById(R.id.btnDelAll);
        deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
        // BIND_AUTO_CREATE creates the service if needed; msgService stays null until
        // setMsgService is called.
        bindService(new Intent(this, MsgService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void onResume()
    {
        super.onResume();
        // Binding completes asynchronously, so on the first resume after onCreate msgService may
        // still be null and the load is skipped.
        if(msgService != null)
            (new MessageLoadTask(MsgListActivity.this)).execute(new Integer[] {
                Integer.valueOf(0)
            });
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(MessageManager.NEW_MESSAGE_ACTION);
        // Paired with unregisterReceiver in onPause, so broadcasts are handled only while the
        // activity is resumed and each registration is undone once.
        registerReceiver(receiver, intentfilter);
    }

    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(receiver);
    }

    protected void onDestroy() {
        super.onDestroy();

        unbindService(serviceConnection);
    }

    private String getString2(int resId) {
        return getResources().getString(resId);
    }

    protected final void deleteSender(long senderId)
    {
        // Runs the same task as onResume but with argument 1, with lastId set to the sender being
        // deleted and showLoading turned on.
        MessageLoadTask task = new MessageLoadTask(MsgListActivity.this);
        task.lastId = senderId;
        task.showLoading = true;
        task.execute(new Integer[] {Integer.valueOf(1) });
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long l)
    {
    	// List positions include header views, so subtracting their count gives the sender index,
    	// and taps on a header (negative result) are ignored; with one header, position 3 opens
    	// senders.get(2).
    	int i = position - listView.getHeaderViewsCount();
    	if(i >= 0){
    		MsgSender msgSender = (MsgSender)senders.get(i);
    		Intent intent = new Intent(MsgListActivity.this, MsgActivity.class);
    		// putExtra only accepts MsgSender here if it is Serializable or Parcelable.
    		intent.putExtra("sender", msgSender);
    		startActivity(intent);
    	}
    }

	static PullToRefreshListView getListView(MsgListActivity activity) {
		return activity.listView;
	}

	static MsgListAdapter getAdapter(MsgListActivity activity) {
		return activity.adapter;
	}

	static ArrayList getSenders(MsgListActivity activity) {
		return activity.senders;
	}

	static MessageHelper getMessageHelper(MsgListActivity activity) {
		return activity.messageHelper;
	}

	static String getDeleteProgressText(MsgListActivity activity) {
		return activity.getString2(R.string.zhengzai_shanchu);
	}

	static View getDeleteAllButton(MsgListActivity activity) {
		return activity.deleteAllButton;
	}

	static MsgService getMsgService(MsgListActivity activity) {
		return activity.msgService;
	}

	static void setMsgService(MsgListActivity activity, MsgService msgService) {
		activity.msgService = msgService;
	}

	/**
	 * The row position goes to DeleteSenderListener on the confirm button; cancel gets a
	 * DialogDismissListener.
	 */
	static void showDeleteConfirm(MsgListActivity activity, int position) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(activity.getString2(R.string.shanchu_citiao_huihua));
		dialog.setMessage(activity.getString2(R.string.shanchu_xiaoxi));
		dialog.setPositiveButton(activity.getString2(R.string.queren),
				new DeleteSenderListener(activity, position));
		dialog.setNegativeButton(activity.getString2(R.string.quxiao),
				new DialogDismissListener(activity));
		dialog.show();
	}

	static void showDeleteAllConfirm(MsgListActivity activity) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle(activity.getString2(R.string.queding_shanchu_suoyouxiaoxi));
		dialog.setMessage(activity.getString2(R.string.shanchu_suoyouxiaoxi));
		dialog.setPositiveButton(activity.getString2(R.string.queren),
				new DeleteAllListener(activity));
		dialog.setNegativeButton(activity.getString2(R.string.quxiao),
				new CancelAllListener(activity));
		dialog.show();
	}
}
