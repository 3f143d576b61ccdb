/*
 * Base LinearLayout for view panels: keeps the context and book id, sets the shared background
 * color, and gives each subclass a main-thread CallbackHandler whose messages reach the
 * handleMessage override; cancelPending drops everything still queued on that handler.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Base view that gives subclasses a main-thread handler delivering messages to handleMessage. The default
 * handles nothing.
 */
public class BaseLinearView extends LinearLayout implements Handler.Callback
{
	protected Context context;
	/**
	 * Built on the main looper, so handleMessage runs on the UI thread whichever thread sends the
	 * message.
	 */
	protected CallbackHandler handler;
	protected View headerView;
	protected View footerView;
	protected TextView titleView;
	protected TextView hintView;
	protected TextView subtitleView;
	/**
	 * Stays 0 when the one-argument constructor is used.
	 */
	protected long bookId;

	public BaseLinearView(Context context)
	{
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;
		setBackgroundColor(getResources().getColor(R.color.f6f6f6));
		this.handler = new CallbackHandler(Looper.getMainLooper(), this);

	}

	public BaseLinearView(Context context, long bookId)
	{
		super(context);
		this.context = context;
		this.bookId = bookId;
        setBackgroundColor(getResources().getColor(R.color.f6f6f6));
		this.handler = new CallbackHandler(Looper.getMainLooper(), this);

	}

	public boolean handleMessage(Message arg0)
	{
		return false;
	}

	protected String getStringById(int stringId)
	{
		return getResources().getString(stringId);
	}

	protected Drawable loadDrawable(int drawableId)
	{
		// Returns null when loading the drawable runs out of memory, so callers may receive null.
		Drawable drawable = null;

		try
		{
			drawable = getResources().getDrawable(drawableId);
		} catch (OutOfMemoryError ex)
		{
			ex.printStackTrace();
		}
		return drawable;
	}

	public void cancelPending()
	{
		// A null token removes every pending message and posted runnable on this handler.
		handler.removeCallbacksAndMessages(null);
	}
}
