/*
 * Floating overlay widget drawn through WindowManager, with a draggable icon, a button menu and
 * message dialogs. initWindow adds it as a non-focusable TOAST (API 19 and above) or PHONE window
 * and hides it at once, so showFloatView must be called to make it appear. Touch events drag the
 * window, snap it to the nearer screen edge on release and restart an auto-hide TimerTask on the
 * shared hideTimer. showFloatView starts a MenuLoadTask, and handleResponse stores fetched
 * messages in MsgDatabase and picks a popup message that showFloatView can later open in a
 * MsgDialog. destroy hides the view, detaches it and stops the timer.
 */
package com.jaltelio.QDLoginSDK.floatView.view;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;
import com.jaltelio.QDLoginSDK.util.RequestUtil;
import com.jaltelio.QDLoginSDK.floatView.db.MsgDatabase;
import com.jaltelio.QDLoginSDK.floatView.po.Msg;
import com.jaltelio.qdgamesdk.resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatView extends FrameLayout implements OnTouchListener
{
	/**
	 * Layout of the overlay window. Its x and y are the screen position and are rewritten on drag,
	 * snap and rotation before each updateViewLayout.
	 */
	WindowManager.LayoutParams windowParams;
	WindowManager windowManager;
	Context appContext;

	ImageView iconView;
	ImageView notifyIcon;
	LinearLayout menuLayout;
	private TextView homeButton;
	private TextView feedbackButton;
	TextView msgButton;
	private FrameLayout floatContainer;

	/**
	 * Message codes for handler. hideMsgWhat is posted by hideFloatView and removed by destroy.
	 */
	private final int hideMsgWhat = 100;
	private final int showMsgWhat = 101;

	NoticeDialog noticeDialog;
	private MsgDialog msgDialog;
	private MenuDialog menuDialog;

	/**
	 * View-local coordinates of the finger at ACTION_DOWN. They are used as the grab offset while
	 * dragging and are reset to 0 on release.
	 */
	private float touchStartX;
	private float touchStartY;

	// 自动隐藏
	private Timer hideTimer;
	private TimerTask autoHideTask;
	/**
	 * isDockedRight records which edge the last release snapped to. onConfigurationChanged uses it
	 * to keep a right-docked view on the new right edge.
	 */
	boolean isDockedRight, isDragging, autoHideScheduled;
	private int screenWidth, screenHeight;

	/**
	 * hasUnreadMsg picks the red or the plain message-button icon. needsRefresh gates the refresh
	 * block in showFloatView and is cleared after that block runs.
	 */
	boolean hasUnreadMsg = false;
	boolean needsRefresh = true;

	private boolean hasPendingPopup = false;// 是否有弹出消息
	private Msg latestMsg = null;
	/**
	 * Starts at 0 for each instance and is not loaded from preferences, though pickLatestPopup
	 * writes it back under "lastTime".
	 */
	private long lastPopupTime = 0;// 上次弹窗消息的时间

	/**
	 * The callback logic lives in FloatHandlerCallback. The Handler binds to the Looper of the
	 * thread that constructs this view.
	 */
	final Handler handler = new Handler(new FloatHandlerCallback(this));

	public FloatView(Context context)
	{
		super(context);
		initWindow(context);
	}

	/**
	 * Reads the screen size and configures a wrap-content, non-focusable window anchored at the
	 * top-left, so x and y are absolute offsets. It inflates the layout into this frame, attaches
	 * the frame, then creates hideTimer and hides the view. hideTimer must exist before then,
	 * because scheduleAutoHide skips scheduling while it is null.
	 */
	@SuppressLint("RtlHardcoded")
	private void initWindow(Context context)
	{
		appContext = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		windowParams = new WindowManager.LayoutParams();
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		// showMsgDialog and showMenuDialog repeat this same API-level choice of window type for
		// their dialogs.
		if (currentApiVersion >= 19)
		{
			windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		else
		{
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		windowParams.x = 0;
		// The initial position is the left edge, a third of the way down; a 1920 px-high display
		// gives y = 640.
		windowParams.y = screenHeight / 3;
		windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		View view = inflateView(context);
		this.addView(view);
		windowManager.addView(this, windowParams);

		hideTimer = new Timer();
		// The window stays attached but GONE until showFloatView is called.
		hideFloatView();
	}

	/**
	 * Re-reads the display size after rotation. A right-docked view is moved to the new width so
	 * it stays on the right edge; a left-docked one keeps its x, and y is kept in every case. Both
	 * orientation cases behave the same, and any other orientation value leaves x and y as they
	 * were.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		int lastX = windowParams.x;
		int lastY = windowParams.y;
		switch (newConfig.orientation)
		{
		case Configuration.ORIENTATION_PORTRAIT:
			if (isDockedRight)
			{
				windowParams.x = screenWidth;
				windowParams.y = lastY;
			}
			else
			{
				windowParams.x = lastX;
				windowParams.y = lastY;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (isDockedRight)
			{
				windowParams.x = screenWidth;
				windowParams.y = lastY;
			}
			else
			{
				windowParams.x = lastX;
				windowParams.y = lastY;
			}
			break;

		}
		windowManager.updateViewLayout(this, windowParams);
	}

	/**
	 * Looks up every layout, view and drawable id by name through ResourceUtil, sets the button
	 * labels and click listeners, and makes this view the touch listener of the inflated root so
	 * that dragging and clicking share one view.
	 */
	private View inflateView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		int qd_widget_float_view = ResourceUtil.getLayoutId(context, "qd_widget_float_view");
		View floatView = inflater.inflate(qd_widget_float_view, null);
		int qd_float_view = ResourceUtil.getIdId(context, "qd_float_view");
		floatContainer = (FrameLayout) floatView.findViewById(qd_float_view);
		int iv = ResourceUtil.getIdId(context, "qd_float_view_icon_imageView");
		iconView = (ImageView) floatView.findViewById(iv);
		int notice = ResourceUtil.getIdId(context, "qd_float_view_icon_notify");
		notifyIcon = (ImageView) floatView.findViewById(notice);

		int ll_menu = ResourceUtil.getIdId(context, "ll_menu");
		menuLayout = (LinearLayout) floatView.findViewById(ll_menu);

		int tv_home = ResourceUtil.getIdId(context, "tv_home");
		homeButton = (TextView) floatView.findViewById(tv_home);
		homeButton.setText("首页");
		homeButton.setOnClickListener(new HomeClickListener(this));

		int tv_feedback = ResourceUtil.getIdId(context, "tv_feedback");
		feedbackButton = (TextView) floatView.findViewById(tv_feedback);
		feedbackButton.setText("客服");

		int tv_msg = ResourceUtil.getIdId(context, "tv_msg");
		msgButton = (TextView) floatView.findViewById(tv_msg);

		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		msgButton.setOnClickListener(new MsgClickListener(this));

		floatView.setOnTouchListener(this);
		floatView.setOnClickListener(new FloatClickListener(this));

		// Measures with unconstrained specs so the inflated view has a measured size before it is
		// added.
		floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return floatView;
	}

	/**
	 * Every event first cancels the pending auto-hide so it cannot fire in the middle of a
	 * gesture. Returning false lets the view still handle the event, so FloatClickListener keeps
	 * receiving taps.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		cancelAutoHide();

		int touchX = (int) event.getRawX();
		int touchY = (int) event.getRawY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			touchStartX = event.getX();
			touchStartY = event.getY();
			int qd_image_float_logo = ResourceUtil.getDrawableId(appContext, "qd_image_float_logo");
			iconView.setImageResource(qd_image_float_logo);
			windowParams.alpha = 1.0f;
			windowManager.updateViewLayout(this, windowParams);
			isDragging = false;
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			float deltaX = event.getX();
			float deltaY = event.getY();

			// 绝对值大于3px才移动，避免出现帧跳
			if (Math.abs(touchStartX - deltaX) > 3 && Math.abs(touchStartY - deltaY) > 3)
			{
				// Reached only when both x and y moved more than 3 px from the grab point, so a
				// purely horizontal or purely vertical drag does not move the window.
				isDragging = true;
				// The window position is the raw finger position minus the grab offset. Pressing
				// at local (10, 20) and moving to raw (200, 500) places the window at (190, 480).
				int offsetX = (int) (touchX - touchStartX);
				int offsetY = (int) (touchY - touchStartY);
				windowParams.x = offsetX;
				windowParams.y = offsetY;
				windowManager.updateViewLayout(this, windowParams);
				// The menu is hidden while the window is being dragged.
				menuLayout.setVisibility(GONE);
			}
			break;
		}
		// Release and cancel both snap to an edge. On a 1080 px-wide screen, x = 600 goes to 1080
		// and docks right, while x = 500 goes to 0 and docks left.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			// 松开时贴靠到较近的一边
			if (windowParams.x >= screenWidth / 2)
			{
				windowParams.x = screenWidth;
				isDockedRight = true;
			}
			else if (windowParams.x < screenWidth / 2)
			{
				isDockedRight = false;
				windowParams.x = 0;
			}
			int qd_image_float_logo = ResourceUtil.getDrawableId(appContext, "qd_image_float_logo");
			iconView.setImageResource(qd_image_float_logo);
			// Adjusts gravity and margins for the chosen side, then restarts the auto-hide
			// countdown before the new position is applied.
			updateLayoutSide(isDockedRight);
			scheduleAutoHide();
			windowManager.updateViewLayout(this, windowParams);
			// Clears the grab offset so the next gesture starts from zero.
			touchStartX = touchStartY = 0;
			break;
		}
		}
		return false;
	}

	/**
	 * Replaces any existing AutoHideTask with a new one that first runs after 6 s and then every 3
	 * s. autoHideScheduled is set to true just above the check, so scheduling happens whenever
	 * hideTimer is non-null; destroy sets it to null.
	 */
	private void scheduleAutoHide()
	{
		// 延时隐藏
		autoHideScheduled = true;
		if (autoHideTask != null)
		{
			try
			{
				autoHideTask.cancel();
				autoHideTask = null;
			}
			catch (Exception e)
			{
			}
		}
		autoHideTask = new AutoHideTask(this);
		if (autoHideScheduled)
		{
			if (hideTimer != null)
			{
				hideTimer.schedule(autoHideTask, 6000, 3000);
			}
		}
	}

	/**
	 * Cancels only the task. hideTimer keeps running and can accept a new task.
	 */
	private void cancelAutoHide()
	{
		if (autoHideTask != null)
		{
			autoHideTask.cancel();
			autoHideTask = null;
		}
	}

	/**
	 * Detaches the overlay. An exception, such as when the view is not attached, is printed and
	 * ignored.
	 */
	private void removeFromWindow()
	{
		try
		{
			windowManager.removeView(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 暂时隐藏弹窗
	public void hideFloatView()
	{
		// Dismisses whichever of the three dialogs has been created, makes the view GONE, posts
		// hideMsgWhat to handler and cancels the auto-hide task. The window itself stays attached.
		if (noticeDialog != null)
		{
			noticeDialog.dismiss();
		}
		if (msgDialog != null)
		{
			msgDialog.dismiss();
		}
		if (menuDialog != null)
		{
			menuDialog.dismiss();
		}
		setVisibility(GONE);
		Message message = handler.obtainMessage();
		message.what = hideMsgWhat;
		handler.sendMessage(message);
		cancelAutoHide();
	}

	/**
	 * Only a change from hidden to visible while needsRefresh is set runs the refresh block.
	 * needsRefresh is then cleared, so later shows just toggle visibility. A MenuLoadTask starts
	 * on every call, even when the view is already visible.
	 */
	public void showFloatView()
	{
		if (getVisibility() != View.VISIBLE)
		{
			setVisibility(View.VISIBLE);
			if (needsRefresh)
			{
				int qd_image_float_logo = ResourceUtil.getDrawableId(appContext, "qd_image_float_logo");
				iconView.setImageResource(qd_image_float_logo);
				if (hasUnreadMsg)
				{
					int qd_menu_msg_red = ResourceUtil.getDrawableId(appContext, "qd_menu_msg_red");
					msgButton.setCompoundDrawablesWithIntrinsicBounds(0, qd_menu_msg_red, 0, 0);
				}
				else
				{
					int qd_menu_msg = ResourceUtil.getDrawableId(appContext, "qd_menu_msg");
					msgButton.setCompoundDrawablesWithIntrinsicBounds(0, qd_menu_msg, 0, 0);
				}
				// A pending popup is shown only if its message is still unread (hasBeRead 1). It
				// is set to 0 first, so showMsgDialog sees it as read and starts no ReadMarkTask.
				if (hasPendingPopup)
				{
					if (latestMsg != null && latestMsg.getHasBeRead().intValue() == 1)
					{
						latestMsg.setHasBeRead(Integer.valueOf(0));
						showMsgDialog(latestMsg, false);
						hasPendingPopup = false;
					}
				}
				windowParams.alpha = 1.0f;
				windowManager.updateViewLayout(this, windowParams);
				// Restarts auto-hide after the window is made fully opaque.
				scheduleAutoHide();
				needsRefresh = false;
				int anim = ResourceUtil.getAnimId(appContext, "qd_loading_anim");
				Animation loadingAnim = AnimationUtils.loadAnimation(appContext, anim);
				LinearInterpolator lir = new LinearInterpolator();
				loadingAnim.setInterpolator(lir);
				notifyIcon.startAnimation(loadingAnim);
				// The loading animation on notifyIcon is followed 3 s later by a LoadingAnimTask
				// on the shared hideTimer.
				hideTimer.schedule(new LoadingAnimTask(this), 3000L);
			}
		}
		new MenuLoadTask(this, false).execute(new String[] { RequestUtil.buildMsgRequest(appContext) });
	}

	/**
	 * Follows the same flow as FloatViewService.handleResponse but updates hasPendingPopup and
	 * latestMsg. It returns false for a null context, an empty response, a ReturnCode other than
	 * 0, or a JSONException from getInt. Otherwise it returns insertMessages' result after
	 * re-reading every message.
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
				// The database is opened with the given context, not appContext.
				insert = MsgDatabase.getInstance(context).insertMessages(json);
				List<Msg> list = MsgDatabase.getInstance(context).getMessages();// 读取数据库里消息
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
		// The first message in list order with type "2" and hasBeRead not 0 becomes latestMsg.
		// latestMsg is not cleared first, so when none matches, an earlier pick is checked again
		// and dropped, since its time already equals lastPopupTime.
		if (context == null)
		{// 如果对象错误就返回
			return;
		}

		for (Msg msg : messages)
		{// 查找最新的type=2的消息
			if (msg.getType().equals("2") && msg.getHasBeRead().intValue() != 0)
			{
				hasPendingPopup = true;// 如果最新消息里包含了弹窗消息
				latestMsg = msg;
				break;
			}
		}
		if (latestMsg != null)
		{// 如果有弹窗消息
			// Stripping '-', ':' and spaces turns "12-34 56:78" into 12345678. A parse failure
			// leaves mtime at 0, which cannot beat lastPopupTime, since that starts at 0 and only
			// grows.
			String time = latestMsg.getCreateDatetime().replace("-", "").replace(":", "").replace(" ", "").trim();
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
				// The accepted time is also written under "lastTime", the key FloatViewService
				// reads in onCreate.
				PrefsUtil.putLong(context, "lastTime", lastPopupTime);// 覆盖最新时间
			}
			else
			{// 如果显示了就无视他
				hasPendingPopup = false;
				latestMsg = null;
			}

		}
		else
		{
			hasPendingPopup = false;
		}
	}

	/**
	 * Mirrors the layout for the docked side. The icon and container gravity follow the edge and
	 * every button gets 4 dp margins. The 52 dp margin goes on msgButton's right when docked
	 * right, or on homeButton's left when docked left; at density 2.0 these are 8 px and 104 px.
	 */
	@SuppressLint("RtlHardcoded")
	private void updateLayoutSide(boolean toRight)
	{
		if (toRight)
		{
			LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
			iconParams.gravity = Gravity.RIGHT;
			iconView.setLayoutParams(iconParams);
			LayoutParams containerParams = (LayoutParams) floatContainer.getLayoutParams();
			containerParams.gravity = Gravity.RIGHT;
			floatContainer.setLayoutParams(containerParams);
			int marginSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, appContext.getResources()
					.getDisplayMetrics());

			int marginHome = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, appContext.getResources()
					.getDisplayMetrics());
			LinearLayout.LayoutParams tv_home_params = (LinearLayout.LayoutParams) homeButton.getLayoutParams();
			tv_home_params.rightMargin = marginSmall;
			tv_home_params.leftMargin = marginSmall;
			homeButton.setLayoutParams(tv_home_params);
			LinearLayout.LayoutParams tv_feedback_params = (LinearLayout.LayoutParams) feedbackButton.getLayoutParams();
			tv_feedback_params.rightMargin = marginSmall;
			tv_feedback_params.leftMargin = marginSmall;
			feedbackButton.setLayoutParams(tv_feedback_params);
			LinearLayout.LayoutParams tv_msg_params = (LinearLayout.LayoutParams) msgButton.getLayoutParams();
			tv_msg_params.rightMargin = marginHome;
			tv_msg_params.leftMargin = marginSmall;
			msgButton.setLayoutParams(tv_msg_params);
		}
		else
		{
			LayoutParams iconParams = (LayoutParams) iconView.getLayoutParams();
			// Only the left branch resets the icon margins to zero.
			iconParams.setMargins(0, 0, 0, 0);
			iconParams.gravity = Gravity.LEFT;
			iconView.setLayoutParams(iconParams);
			LayoutParams containerParams = (LayoutParams) floatContainer.getLayoutParams();
			containerParams.gravity = Gravity.LEFT;
			floatContainer.setLayoutParams(containerParams);
			int marginSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, appContext.getResources()
					.getDisplayMetrics());

			int marginHome = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, appContext.getResources()
					.getDisplayMetrics());
			LinearLayout.LayoutParams tv_home_params = (LinearLayout.LayoutParams) homeButton.getLayoutParams();
			tv_home_params.rightMargin = marginSmall;
			tv_home_params.leftMargin = marginHome;
			homeButton.setLayoutParams(tv_home_params);
			LinearLayout.LayoutParams tv_feedback_params = (LinearLayout.LayoutParams) feedbackButton.getLayoutParams();
			tv_feedback_params.rightMargin = marginSmall;
			tv_feedback_params.leftMargin = marginSmall;
			feedbackButton.setLayoutParams(tv_feedback_params);
			LinearLayout.LayoutParams tv_msg_params = (LinearLayout.LayoutParams) msgButton.getLayoutParams();
			tv_msg_params.rightMargin = marginSmall;
			tv_msg_params.leftMargin = marginSmall;
			msgButton.setLayoutParams(tv_msg_params);

		}
	}

	/**
	 * Starts a RefreshTask bound to this view; execute returns without waiting for the task.
	 */
	final void loadMessages()
	{
		// 在后台任务中刷新消息
		new RefreshTask(this).execute();
	}

	/**
	 * Reads every row of tb_msg into a new Msg list and counts rows whose hasBeRead is 1 as
	 * unread. hasUnreadMsg is set from that count only when the query returns a cursor, so an
	 * empty table sets it to false. A null cursor leaves the flag unchanged and returns an empty
	 * list.
	 */
	public ArrayList<Msg> getLocalMsg()
	{
		ArrayList<Msg> nativeAlerts = new ArrayList<Msg>();

		int iTypeIndex, sTitleIndex, sContentIndex, tCreateDatetimeIndex, hasBeReadIndex, iStatusIndex, idIndex;
		// 读取数据库里的消息 将结果填充到消息列表里
		Cursor cursor = MsgDatabase.getInstance(appContext).query("tb_msg");
		int msgUnReadCount = 0;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					Msg msg = new Msg();
					// Column indexes are looked up by name for each row.
					idIndex = cursor.getColumnIndex("id");
					msg.setId(cursor.getString(idIndex));
					sTitleIndex = cursor.getColumnIndex("sTitle");
					msg.setTitle(cursor.getString(sTitleIndex));
					sContentIndex = cursor.getColumnIndex("sContent");
					msg.setContent(cursor.getString(sContentIndex));
					iStatusIndex = cursor.getColumnIndex("iStatus");
					msg.setStatus(cursor.getString(iStatusIndex));
					iTypeIndex = cursor.getColumnIndex("iType");
					msg.setType(cursor.getString(iTypeIndex));
					tCreateDatetimeIndex = cursor.getColumnIndex("tCreateDatetime");
					msg.setCreateDatetime(cursor.getString(tCreateDatetimeIndex));
					hasBeReadIndex = cursor.getColumnIndex("hasBeRead");
					Integer be = cursor.getInt(hasBeReadIndex);
					msg.setHasBeRead(be);
					if (be.intValue() == 1)
					{
						msgUnReadCount++;
					}
					nativeAlerts.add(msg);
				}
				while (cursor.moveToNext());
			}
			// Sets the flag that showFloatView uses to choose the red message icon.
			hasUnreadMsg = msgUnReadCount > 0;
			cursor.close();
		}

		return nativeAlerts;

	}

	/**
	 * For a non-null msg, builds a MsgDialog with MsgDialogListener on the positive button. The
	 * "返回" negative button with MsgReplyListener appears only when showReply is true. The dialog
	 * is kept in msgDialog, replacing any earlier one, so hideFloatView dismisses only the latest.
	 */
	private void showMsgDialog(Msg msg, boolean showReply)
	{
		if (msg != null)
		{
			MsgDialogBuilder mdb = new MsgDialogBuilder(appContext);
			DialogInterface.OnClickListener l = new MsgDialogListener(this);
			mdb.setPositiveButton("", l);
			if (showReply)
			{
				DialogInterface.OnClickListener l2 = new MsgReplyListener(this);
				mdb.setNegativeButton("返回", l2);
			}
			else
			{
				mdb.setNegativeButton("", null);
			}
			mdb.setTitle(msg.getTitle());
			mdb.setTime(msg.getCreateDatetime());
			mdb.setMessage(msg.getContent());
			msgDialog = mdb.create();
			int currentApiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentApiVersion >= 19)
			{
				msgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
			}
			else
			{
				msgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
			}
			msgDialog.show();
			// An unread message (hasBeRead 1) starts a ReadMarkTask once the dialog is shown.
			if (msg.getHasBeRead().intValue() == 1)
			{
				new ReadMarkTask(this, msg).execute();
			}
		}
	}

	/**
	 * Opens a fixed web page through an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is required
	 * when appContext is not an Activity.
	 */
	final void openWebsite()
	{
		Uri uri = Uri.parse("http://novels.example/html/index.shtml");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}

	/**
	 * Creates a new MenuDialog on each call, with MenuDismissListener on its button and the same
	 * window type rule as initWindow. It is kept in menuDialog so hideFloatView can dismiss it.
	 */
	final void showMenuDialog()
	{
		MenuDialogBuilder mdb = new MenuDialogBuilder(appContext);
		mdb.setButton("", new MenuDismissListener(this));
		menuDialog = mdb.create();
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentApiVersion >= 19)
		{
			menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		else
		{
			menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		}
		menuDialog.show();
	}

	/**
	 * Stores the flag at once and posts VisibilityRunnable to a new Handler on the calling
	 * thread's Looper, so the UI update runs after the current message. The calling thread
	 * therefore needs a Looper.
	 */
	public void setmHasNewMsg(boolean p)
	{
		this.hasUnreadMsg = p;
		new Handler().post(new VisibilityRunnable(this, p));
	}

	/**
	 * With a message, shows it at once and clears the flag. With null, only records the flag,
	 * which showFloatView acts on only if latestMsg is also set.
	 */
	public void setPendingMsg(boolean p, Msg msg)
	{
		this.hasPendingPopup = p;
		if (msg != null)
		{
			showMsgDialog(msg, false);
			hasPendingPopup = false;
		}
	}

	/**
	 * Hides the view, which dismisses the dialogs, then detaches it from WindowManager and cancels
	 * and drops hideTimer so later scheduleAutoHide calls skip scheduling. Removing hideMsgWhat
	 * last discards the message hideFloatView just posted if handler has not handled it yet.
	 */
	public void destroy()
	{
		hideFloatView();
		removeFromWindow();
		cancelAutoHide();
		if (hideTimer != null)
		{
			hideTimer.cancel();
			hideTimer = null;
		}
		try
		{
			handler.removeMessages(hideMsgWhat);
		}
		catch (Exception e)
		{
		}
	}

	// 更新数据库里的消息，并把 hasBeRead 置为 0
	private void saveMsg(Msg msg)
	{
		// Rewrites every column of the row matching msg's id from the Msg fields. The stored 0 is
		// the value getLocalMsg does not count as unread.
		ContentValues values = new ContentValues();
		values.put("id", msg.getId());
		values.put("sTitle", msg.getTitle());
		values.put("sContent", msg.getContent());
		values.put("iType", msg.getType());
		values.put("iStatus", msg.getStatus());
		values.put("tCreateDatetime", msg.getCreateDatetime());
		values.put("hasBeRead", "0");
		String[] whereArgs = { msg.getId() };
		MsgDatabase.getInstance(appContext).update(values, "tb_msg", "id = ?", whereArgs);
	}
}
