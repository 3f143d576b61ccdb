/*
 * Shows a pull-to-refresh list of system messages for a message list screen. The view registers
 * itself with a MsgListActivity context and reloads on pull through loadData. loadData submits a
 * SystemLoadTask to a thread pool unless a load is already running. updateList binds the messages
 * list to one reused adapter. A separate systemConfig list, set from outside, is searched by
 * getHongbaoConfig for one fixed id. release unregisters the view and clears the handler's pending
 * callbacks.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.MsgListActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.SystemMsgListener;
import com.jaltelio.QDReader.adapter.SystemMsgAdapter;
import com.jaltelio.QDReader.components.entity.SystemMsg;
import com.jaltelio.QDReader.core.CommentViewHelper;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.util.MsgPresenter;

import java.util.ArrayList;

public class SystemMsgView extends QDRefreshRecyclerView implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, SystemMsgListener
{
	private Context context;
	CommentViewHelper handler;
	MsgService service;
	ArrayList<SystemMsg> messages = new ArrayList();
	private SystemMsgAdapter adapter;
	/**
	 * Replaced as a whole by setSystemConfig and may become null, which getHongbaoConfig allows
	 * for.
	 */
	private ArrayList<SystemMsg> systemConfig = new ArrayList();
	boolean loading = false;
	private MsgPresenter presenter;

	public SystemMsgView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		initView();
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	public SystemMsgView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		this.context = paramContext;
		initView();
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	/**
	 * The only constructor that sets the presenter and the handler. onRefresh calls the presenter,
	 * and release skips a null handler.
	 */
	public SystemMsgView(Context paramContext, MsgPresenter paramMsgPresenter)
	{
		super(paramContext);
		this.context = paramContext;
		this.presenter = paramMsgPresenter;
		this.handler = new CommentViewHelper(this);
		initView();
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	/**
	 * Unlike SocialityMsgView, this does not start refreshing and installs no load-more listener.
	 */
	private void initView()
	{
		if ((this.context instanceof MsgListActivity))
			((MsgListActivity)this.context).addSystemListener(this);
		setOnRefreshListener(this);
	}

	public void setSystemConfig(ArrayList<SystemMsg> paramArrayList)
	{
		this.systemConfig = paramArrayList;
	}

	@Override
	public boolean handleMessage(Message paramMessage)
	{
		return false;
	}

	@Override
	public void bindService(MsgService paramMsgService)
	{
		this.service = paramMsgService;
	}

	@Override
	public void unbindService()
	{
		this.service = null;
	}

	@Override
	public void onRefresh()
	{
		// 1 identifies this tab to the presenter; SocialityMsgView passes 0.
		this.presenter.notifyRefresh(1);
		loadData();
	}

	public void release()
	{
		if ((this.context instanceof MsgListActivity))
			((MsgListActivity)this.context).removeSystemListener(this);
		if (this.handler != null)
			this.handler.removeCallbacksAndMessages(null);
	}

	public void showEmptyView()
	{
		setEmptyData(getResources().getString(R.string.message_center_system_msg_empty), R.drawable.message_list_empty, false);
		setEmptyLayoutPadingTop(0);
	}

	final void updateList()
	{
		// The spinner is stopped first. A null or empty list then shows the empty view, and the
		// adapter is still created once or reused with the new data.
		setRefreshing(false);
		if (this.messages == null)
			showEmptyView();
		else if (this.messages.size() == 0)
			showEmptyView();
		if (this.adapter != null)
		{
			setAdapter(this.adapter);
			this.adapter.setData(this.messages);
		}
		else
		{
			this.adapter = new SystemMsgAdapter(this.context, this.messages);
			setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
		}
	}

	public void loadData()
	{
		// The spinner turns on even when a load is already running. The early return then keeps a
		// second SystemLoadTask from being queued until loading is reset to false.
		setRefreshing(true);
		if (this.loading)
			return;
		this.loading = true;
		QDThreadPool.getInstance(0).submit(new SystemLoadTask(this));
	}

	final SystemMsg getHongbaoConfig()
	{
		// Returns null when systemConfig is null, empty or has no entry with the id.
		SystemMsg localSystemMsg = null;
		if (this.systemConfig != null)
		{
			// the last entry with this id wins
			for (int i = 0; i < this.systemConfig.size(); i++)
			{
				if (this.systemConfig.get(i).id == 213276880L)
					localSystemMsg = this.systemConfig.get(i);
			}
		}
		return localSystemMsg;
	}
}
