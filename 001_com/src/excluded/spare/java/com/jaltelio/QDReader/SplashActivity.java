/*
 * Decides whether to show a timed promotional splash image before moving on to the main or guide
 * screen. onCreate stores the screen size and lets a push click that carries an ActionUrl skip
 * everything else. Otherwise it builds the layout and calls loadCloudConfig, which either shows
 * the cached image with a countdown skip button or shows nothing. In both cases scheduleLaunch
 * sleeps on a pool thread and then posts message 0, which handler turns into launchNextActivity on
 * the main thread. The countdown timer posts message 1 to relabel the skip button, and
 * startupFlag, set when the delayed launch fires, makes later taps do nothing.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.bitmap.BitmapLoader;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDImageView;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity
{
	boolean startupFlag = false;
	private LinearLayout splashLayout;
	private QDImageView splashImage;
	private Bitmap splashBitmap;
	private LinearLayout bottomLogoLayout;
	private ImageView sloganImage;
	private int type;
	private String imgUrl;
	private long startTime;
	private long endTime;
	String actionUrl;
	int showDuration;
	Button skipButton;
	Timer timer = new Timer();

	private long lastTickTime = 0L;
	private boolean timingEnabled = false;

	public SplashActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * When timing is on, returns the milliseconds since the previous call and moves the mark
	 * forward, so consecutive log lines show per-step cost; otherwise it returns the fixed
	 * "release" marker.
	 */
	private String elapsedSinceLast()
	{
		if (timingEnabled)
		{
			long now = System.currentTimeMillis();
			long elapsed = now - lastTickTime;
			lastTickTime = now;
			return String.valueOf(elapsed);
		}
		else
		{
			return "release";
		}
	}

	@Override
	protected boolean isTranslucentStatus()
	{
		return false;
	}

	/**
	 * Fraction of the screen height used as the maximum splash bitmap height; on a 1920 px tall
	 * screen that is 1612.8, truncated to 1612.
	 */
	final float scaleRatio = 0.84F;

	@Override
	protected boolean isSwipeBackEnabled()
	{
		return false;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (timingEnabled)
		{
			lastTickTime = System.currentTimeMillis();
		}
		super.onCreate(savedInstanceState);
		// Must run before loadCloudConfig, because loadSplashImage sizes the bitmap from the
		// screen dimensions stored here.
		setupScreenSize();

		QDLog.e("super-----", elapsedSinceLast());
		trackEvent("qd_O04", "", false);
		QDLog.e("CmfuTracker-----", elapsedSinceLast());

		// A push click whose custom JSON has a non-empty ActionUrl opens that target and finishes
		// before any layout is set, so the splash views, config reading and launch scheduling are
		// all skipped.
		XGPushClickedResult genigPushClickedResult = XGPushManager.onActivityStarted(this);
		if (genigPushClickedResult != null)
		{
			String custom = genigPushClickedResult.getCustomContent();
			if (custom != null && custom.trim().length() > 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(custom);
					String url = jsonObject.optString("ActionUrl");
					if (url != null && url.length() > 0)
					{
						openActionUrl(url);
						finish();
						return;
					}
				}
				catch (Exception e)
				{
					QDLog.exception(e);
				}
			}
		}

		QDLog.e("信鸽-----", elapsedSinceLast());

		setContentView(R.layout.splash_new_layout);
		splashLayout = (LinearLayout) findViewById(R.id.splash_layout);
		splashImage = (QDImageView) findViewById(R.id.img_splash_screen);
		bottomLogoLayout = (LinearLayout) findViewById(R.id.splash_bottom_logo_lay);
		sloganImage = (ImageView) findViewById(R.id.splash_slogan_img);

		TextView cepingtuanText = (TextView) findViewById(R.id.splash_cepingtuan);

		ImageView yingyongbaoImage = (ImageView) findViewById(R.id.splash_yingyongbao);

		ImageView baiduImage = (ImageView) findViewById(R.id.splash_baidu);

		skipButton = (Button) findViewById(R.id.splash_skip_button);

		// 闪屏带图片闪屏判断
		splashImage.setVisibility(View.GONE);
		skipButton.setVisibility(View.GONE);
		QDLog.e("界面初始化-----", elapsedSinceLast());

		// Only the "cepingtuan" and "qq" channels reveal their extra badge; a null channel leaves
		// the badges as the layout set them.
		String channel = AppConfig.getInstance().getChannel();
		if (channel != null)
		{
			try
			{
				if ("cepingtuan".equalsIgnoreCase(channel))
				{
					cepingtuanText.setVisibility(View.VISIBLE);
				}
				if ("qq".equalsIgnoreCase(channel))
				{
					yingyongbaoImage.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e)
			{
				QDLog.exception(e);
			}
		}
		loadCloudConfig();

	}

	private boolean loadSplashImage(String url)
	{
		boolean ret = false;
		// The cached path is the image cache directory, then the helper's result for the url, then
		// ".1". If that file is absent, a download is started and false is returned, so this
		// launch shows no splash.
		String fileName = com.squareup.okhttp.internal.t.a(url);
		String path = PathConfig.getImageCachePath() + fileName + ".1";
		if (new File(path).exists())
		{
			float maxW = AppConfig.getInstance().getScreenHeight() * scaleRatio;
			int maxH = (int) maxW;
			try
			{
				// Decoding is bounded by the screen width and 84% of the screen height; an
				// OutOfMemoryError leaves splashBitmap null, so the method returns false.
				splashBitmap = BitmapLoader.decodeFile(path, AppConfig.getInstance().getScreenWidth(), maxH);
			}
			catch (OutOfMemoryError e)
			{
				QDLog.exception(e);
			}

			if (splashBitmap != null)
			{
				splashImage.setImageBitmap(splashBitmap);
				ret = true;
			}
		}
		else
		{
			QDHttp http = new QDHttp();
			http.setIgnoreSsl(false);
			http.getBitmap(this, url, null);
		}
		return ret;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops further countdown ticks; the bitmap is detached from the view before it
		// is recycled.
		timer.cancel();

		if (splashBitmap != null && !splashBitmap.isRecycled())
		{
			splashImage.setImageBitmap(null);
			splashBitmap.recycle();
		}
	}

	private void setupScreenSize()
	{
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 手机屏幕的宽度
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 手机屏幕的高度

		QDLog.d("屏幕的宽和高分别是：" + "screenWidth==" + screenWidth + "  ;screenHeight==" + screenHeight);

		AppConfig.getInstance().setScreenWidth(screenWidth);
		AppConfig.getInstance().setScreenHeight(screenHeight);
	}

	private void loadCloudConfig()
	{
		try
		{
			JSONArray jArray = CloudConfig.getInstance().getSplashScreenConfig();
			if (jArray != null)
			{
				// Only index 0 of the config array is read. A field missing there keeps its
				// default, so with no config startTime and endTime stay 0.
				for (int i = 0; i < 1; i++)
				{
					JSONObject obj = jArray.optJSONObject(i);
					if (obj != null)
					{
						if (obj.has("Type"))
						{
							type = obj.optInt("Type");
						}
						if (obj.has("ImgUrl"))
						{
							imgUrl = obj.optString("ImgUrl");
						}
						if (obj.has("ActionUrl"))
						{
							actionUrl = obj.optString("ActionUrl");
						}
						if (obj.has("StartTime"))
						{
							startTime = obj.optLong("StartTime");
						}
						if (obj.has("EndTime"))
						{
							endTime = obj.optLong("EndTime");
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		// The splash is shown only when the current time lies inside the configured window, the
		// image url is non-empty and the cached image decodes; otherwise the next screen is
		// launched after one second.
		QDLog.e("读取云数据-----", elapsedSinceLast());

		skipButton.setVisibility(View.GONE);

		// 按照接口数据判断是否显示闪屏
		if (isInSplashPeriod() && !TextUtils.isEmpty(imgUrl) && !imgUrl.equals("") && loadSplashImage(imgUrl))
		{
			QDLog.e("setSplash需要显示-----", elapsedSinceLast());

			splashImage.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.VISIBLE);
			splashImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (startupFlag)
						return;

					// Finishing here does not stop the launch already scheduled, but
					// launchNextActivity then sees isFinishing and does nothing.
					timer.cancel();

					trackEvent("qd_Z111", String.valueOf(actionUrl), false);

					if ("-1".equals(QDConfig.getInstance().GetSetting("SettingSortType", "-1"))
							&& !hasLocalData())
						QDConfig.getInstance().SetSetting("SettingSortType", "1");

					if (actionUrl != null)
						openActionUrl(actionUrl);

					finish();
				}
			});

			// With 3000 ms the timer ticks at 0, 1, 2 and 3 seconds. The first three ticks drop
			// showDuration to 2000, 1000 and 0 and label the button "跳过" with 2, 1 and 0, and the
			// fourth finds it below 1 and cancels the timer. The launch fires after the same 3000
			// ms.
			showDuration = 3000;

			if (showDuration > 0)
			{
				skipButton.setOnClickListener(skipClickListener);
				timer.schedule(countdownTask, 0, 1000);
				// Delay showDuration with isSplash true: the launch is posted once the countdown
				// has run, and qd_Z112 is tracked.
				scheduleLaunch(showDuration, true);
			}
		}
		else
		{
			QDLog.e("无须显示闪屏----", elapsedSinceLast());
			splashImage.setVisibility(View.GONE);
			skipButton.setVisibility(View.GONE);

			showDuration = 1000;
			scheduleLaunch(showDuration, false);
		}
	}

	Runnable delayedStartRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			try
			{
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				Thread.sleep(2000);

			}
			catch (Exception e)
			{
				QDLog.exception(e);
			}

			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * 在线程池中等待 delayTime 毫秒后启动下一个页面
	 */
	private void scheduleLaunch(int delayTime, boolean isSplash)
	{
		// Submitted to QDThreadPool instance 0, so the sleep does not hold up the main thread.
		Runnable task = new FinishRunnable(delayTime, isSplash);
		QDThreadPool.getInstance(0).submit(task);
	}

	private class FinishRunnable implements Runnable
	{
		int delayTime;

		boolean isSplash;

		public FinishRunnable(int delayTime, boolean isSplash)
		{
			super();
			this.delayTime = delayTime;
			this.isSplash = isSplash;
		}

		public void run()
		{
			try
			{
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
				Thread.sleep(delayTime);
			}
			catch (Exception e)
			{
				QDLog.exception(e);
			}
			finally
			{
				// These steps sit in finally, so an interrupted sleep still sets startupFlag,
				// tracks qd_Z112 for a splash with an action url, loads fonts and posts message 0.
				startupFlag = true;

				if (isSplash && actionUrl != null)
					trackEvent("qd_Z112", String.valueOf(actionUrl), false);

				reportStartup();
				handler.sendEmptyMessage(0);
			}
		}
	}
	final void reportStartup()
	{
		FontManager.getInstance().loadFonts();
	}

	private boolean isInSplashPeriod()
	{
		long now = System.currentTimeMillis();
		// Both bounds are exclusive and compared with currentTimeMillis, so the config times are
		// epoch milliseconds; with both at 0, now > 0 holds but now < 0 does not, and no splash
		// shows.
		return now > this.startTime && now < endTime;
	}

	private TimerTask countdownTask = new TimerTask()
	{
		@Override
		public void run()
		{
			// Runs on the Timer thread; the label shows the value after the decrement, because
			// message 1 reads showDuration when the handler processes it.
			if (showDuration < 1)
			{
				timer.cancel();
				return;
			}
			else
				showDuration -= 1000;

			handler.sendEmptyMessage(1);
		}
	};

	void launchNextActivity()
	{
		// Several launch messages can arrive, such as the scheduled one plus one from the skip
		// button; the isFinishing check lets only the first start the next screen.
		if (!isFinishing())
		{
			Intent intent = new Intent();

			// When the sort setting still holds its "-1" default and no QDReader folder exists
			// under the root path, it is set to "1" before leaving.
			if ("-1".equals(QDConfig.getInstance().GetSetting("SettingSortType", "-1"))
					&& !hasLocalData())
				QDConfig.getInstance().SetSetting("SettingSortType", "1");

			String isActive = QDConfig.getInstance().GetSetting("isActiveAdd", "NO");
			// "YES" in any letter case opens the main screen; any other value, including the "NO"
			// default, opens the guide.
			if ("YES".equalsIgnoreCase(isActive))
			{
				intent.setClass(SplashActivity.this, MainGroupActivity.class);
			}
			else
			{
				intent.setClass(SplashActivity.this, ActiveGuideActivity.class);
			}
			startActivity(intent);
			finish();
		}
	}
	private boolean hasLocalData()
	{
		return hasLocalDirectory();
	}

	private boolean hasLocalDirectory()
	{
		boolean result = false;
		String path = PathConfig.getRootPath() + "QDReader";
		File f = new File(path);
		try
		{
			if (f.exists())
				result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}

	View.OnClickListener skipClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (startupFlag)
				return;

			if (timer != null)
				timer.cancel();

			// Removing its own listener stops repeated taps from scheduling extra launches. The
			// skip launch waits one second, and the originally scheduled launch still runs too.
			skipButton.setOnClickListener(null);

			scheduleLaunch(1000, false);
		}
	};

	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Messages from the pool and timer threads are handled here, on the thread that
				// created the activity; any exception while handling one is logged rather than
				// rethrown.
				switch (msg.what)
				{
				case 0:
					launchNextActivity();
					break;
				case 1:
					skipButton.setText("跳过\n" + showDuration / 1000);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
			catch (Exception e)
			{
				QDLog.exception(e);
			}
		}

	};

}
