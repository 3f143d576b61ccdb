/*
 * Shows a pull-to-refresh list of sociality messages for a message list screen. Construction
 * registers the view with a MsgListActivity context, starts the refresh spinner and installs
 * refresh and load-more listeners. Both paths end in loadData, which sets the loading flag and
 * submits a SocialityLoadTask to a thread pool. updateList binds cachedMessages to one adapter
 * that is created once and then reused, and it stops the spinner. release must be called to
 * unregister from the activity and drop the handler's pending callbacks.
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
import com.jaltelio.QDReader.SocialityMsgListener;
import com.jaltelio.QDReader.adapter.SocialityMsgAdapter;
import com.jaltelio.QDReader.components.entity.SocialityMsg;
import com.jaltelio.QDReader.core.CommentViewHelper;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.util.MsgPresenter;

import java.util.ArrayList;

public class SocialityMsgView extends QDRefreshRecyclerView implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, SocialityMsgListener
{
	private Context context;
	CommentViewHelper handler;
	MsgService service;
	boolean loading = false;
	boolean refreshAllowed = true;
	ArrayList<SocialityMsg> messages = new ArrayList();
	private MsgPresenter presenter;
	/**
	 * The list that updateList shows and hands to the adapter; the messages field above is not
	 * read in this class.
	 */
	ArrayList<SocialityMsg> cachedMessages = new ArrayList();
	SocialityMsgAdapter adapter;

	public SocialityMsgView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		initView();
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	public SocialityMsgView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		this.context = paramContext;
		initView();
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	/**
	 * The only constructor that sets the presenter and the handler. onRefresh calls the presenter,
	 * and release skips the handler when it is null, as it is after the other two constructors.
	 */
	public SocialityMsgView(Context paramContext, MsgPresenter paramMsgPresenter)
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
	 * The spinner is on from construction and is turned off only in updateList.
	 */
	private void initView()
	{
		if ((this.context instanceof MsgListActivity))
			((MsgListActivity)this.context).addSocialityListener(this);
		setOnRefreshListener(this);
		setRefreshing(true);
		setLoadMoreListener(new SocialityLoadMoreListener(this));
	}

	@Override
	public boolean handleMessage(Message paramMessage)
	{
		return false;
	}

	@Override
	public void onRefresh()
	{
		// Resets paging before a full reload: loads are allowed again and the load-more-complete
		// mark is cleared.
		this.refreshAllowed = true;
		setLoadMoreComplete(false);
		// Tells the presenter which tab refreshed; this view passes 0 and SystemMsgView passes 1.
		this.presenter.notifyRefresh(0);
		loadData(-1, true);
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

	public void release()
	{
		if ((this.context instanceof MsgListActivity))
			((MsgListActivity)this.context).removeSocialityListener(this);
		if (this.handler != null)
			this.handler.removeCallbacksAndMessages(null);
	}

	public void showEmptyView()
	{
		setEmptyData(getResources().getString(R.string.message_center_sociality_msg_empty), R.drawable.message_list_empty, false);
		setEmptyLayoutPadingTop(0);
	}

	final void updateList()
	{
		// A null or empty list shows the empty view, but the adapter is still bound below, so old
		// rows are replaced.
		if (this.cachedMessages == null)
			showEmptyView();
		else if (this.cachedMessages.size() == 0)
			showEmptyView();
		// The adapter is built once; later calls reattach it and pass the current list through
		// setData.
		if (this.adapter != null)
		{
			setAdapter(this.adapter);
			this.adapter.setData(this.cachedMessages);
		}
		else
		{
			this.adapter = new SocialityMsgAdapter(this.context, this.cachedMessages);
			setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
		}
		setRefreshing(false);
	}

	public void loadData(int paramInt, boolean paramBoolean)
	{
		// a forced load runs even while another load is in progress
		if (((this.refreshAllowed) && (!this.loading)) || (paramBoolean))
		{
			this.loading = true;
			setRefreshing(true);
			QDThreadPool.getInstance(0).submit(new SocialityLoadTask(this, paramBoolean, paramInt));
		}
	}
}
