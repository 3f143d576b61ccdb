/*
 * Background Service that owns one FloatView overlay for its lifetime and fetches popup messages
 * for it. onCreate builds the overlay, restores the last popup timestamp from the preference key
 * "lastTime", then starts a FloatLoadTask with a message request. handleResponse fetches a
 * response, stores it in MsgDatabase and re-reads every message so pickLatestPopup can set
 * hasPopup and pendingMsg. onDestroy tears the overlay down through removeFloatView.
 */
package com.jaltelio.QDLoginSDK.floatView.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;
import com.jaltelio.QDLoginSDK.util.RequestUtil;
import com.jaltelio.QDLoginSDK.floatView.db.MsgDatabase;
import com.jaltelio.QDLoginSDK.floatView.po.Msg;
import com.jaltelio.QDLoginSDK.floatView.view.FloatView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatViewService extends Service
{

	private long lastPopupTime;// 上次弹窗消息的时间
	boolean hasPopup = false;// 是否有新的弹窗消息
	Msg pendingMsg = null;

	FloatView floatView;

	@Override
	public IBinder onBind(final Intent intent)
	{
		return new ServiceBinder(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		floatView = new FloatView(this);
		lastPopupTime = PrefsUtil.getLong(this, "lastTime", 0L);// 取出自己上次的新消息时间
		DebugLog.log("取出上次弹窗消息的时间" + lastPopupTime);
		//服务启动时请求自己用于弹窗的推送
		new FloatLoadTask(this,true).execute(new String[] { RequestUtil.buildMsgRequest(this) });
	}

	public void removeFloatView()
	{
		if (null != floatView)
		{
			floatView.destroy();
		}
		floatView = null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		removeFloatView();
	}

	/**
	 * A null context or an empty response returns false before any parsing. Only ReturnCode 0
	 * touches the database. Any other code returns false with pendingMsg unchanged, as does a
	 * JSONException from getInt, such as a missing ReturnCode.
	 */
	Boolean handleResponse(Context context, String metadata)
	{
		boolean insert = false;
		if (context == null)
		{
			return false;
		}

		String response = RequestUtil.request(metadata);
		if (TextUtils.isEmpty(response))
		{
			return false;
		}
		try
		{
			JSONObject json = new JSONObject(response);
			int returnCode = json.getInt("ReturnCode");
			if (returnCode == 0)
			{
				insert = MsgDatabase.getInstance(this).insertMessages(json);
				List<Msg> list = MsgDatabase.getInstance(this).getMessages();// 读取数据库里消息
				pickLatestPopup(context, list);

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			DebugLog.log(e.toString());
			DebugLog.error("floatservic JSONException", e.toString());
		}
		return insert;
	}

	// 取出最新的弹窗消息
	private void pickLatestPopup(Context context, List<Msg> messages)
	{
		if (context == null)
		{// 如果对象错误就返回
			return;
		}

		// The first message in list order with type "2" and hasBeRead not 0 wins. pendingMsg is
		// not cleared first, so when nothing matches, an earlier pick stays and is checked again
		// below; its time already equals lastPopupTime, so it gets cleared.
		for (Msg msg : messages)
		{// 查找最新的type=2的消息
			if (msg.getType().equals("2") && msg.getHasBeRead().intValue() != 0)
			{
				hasPopup = true;// 如果最新消息里包含了弹窗消息
				pendingMsg = msg;
				break;
			}
		}
		if (pendingMsg != null)
		{// 如果有弹窗消息
			// Stripping '-', ':' and spaces turns "12-34 56:78" into 12345678, which is compared
			// as one long number. A parse failure leaves mtime at 0, which never beats a stored
			// time of 0 or more.
			String time = pendingMsg.getCreateDatetime().replace("-", "").replace(":", "").replace(" ", "").trim();
			long mtime = 0L;
			try
			{
				mtime = Long.parseLong(time);
			}
			catch (NumberFormatException e)
			{
				DebugLog.error("NumberFormatException", e.toString());
			}
			if (mtime > lastPopupTime)
			{// 判断显示没有
				lastPopupTime = mtime;
				DebugLog.log("覆盖最新弹窗消息时间" + lastPopupTime);
				PrefsUtil.putLong(context, "lastTime", lastPopupTime);// 覆盖最新时间
			}
			else
			{// 如果显示了就无视他
				hasPopup = false;
				pendingMsg = null;
			}

		}
		else
		{
			hasPopup = false;
		}
	}
}
