/*
 * Shows one offer-wall game, chosen by the "id" intent extra, and drives its play, download,
 * install and reward flow. On create it starts and binds WallOfferGameDownLoadService and requests
 * the game detail. bindGameInfo fills the views from the returned JSON and reads the service's
 * maps to pick buttonState. onClick then acts on buttonState: 0 reloads, 1 claims, launches,
 * downloads or opens the game page, 2 continues a download, and 3 installs the saved APK. Many
 * fields are package-visible, so the listener, callback and runnable objects built with this can
 * reach them.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.service.DownloadedInfo;
import com.jaltelio.QDReader.service.DownloadingInfo;
import com.jaltelio.QDReader.service.WallOfferGameDownLoadService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.download.lib.DownloadItem;
import com.ixlefen.download.lib.DownloadItemBuilder;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallOfferGameDetailActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Read from the "id" extra and defaults to 0. Its string form is the key into each service map
	 * used here.
	 */
	int gameId;
	private QDImageView iconView;
	private TextView nameView;
	private TextView shortDescView;
	TextView numberView;
	TextView descriptionView;
	TextView typeView;
	View downloadButton2;
	TextView downloadButton1;
	private LinearLayout scrollLayout;
	/**
	 * Chooses what a download-button click does: 0 reloads the detail, 1 acts on the game, 2
	 * continues the download, 3 installs the saved APK.
	 */
	private int buttonState = 0;
	/**
	 * Set true when claimTask sends its request. While it is true, a state-1 click in stage 2
	 * skips claiming and falls through to the play branch.
	 */
	private boolean isRequesting = false;
	/**
	 * Taken from "bstage". Stage 2 makes the button read lingqujiangli and route clicks to
	 * claimTask, stage 3 shows yiwancheng instead of the reward, and stages 0 or 1 gate
	 * fetchGameUrl and startDownload.
	 */
	private int stage;
	private String gameUrl;
	int objectId;
	private int typeId;
	private String taskId;
	String packageName;
	private int isApk;
	private String description;
	private int status;
	WallOfferGameDownLoadService downloadService;
	long userId;
	String downloadUrl;
	int downloadTaskId;
	String gameName;
	int taskStatus;
	DownloadItem downloadTask;
	/**
	 * Set true on every resume and false just before the install screen is started.
	 */
	Boolean launchPending = false;

	public WallOfferGameDetailActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walloffer_game_detail_activity);
		gameId = this.getIntent().getIntExtra("id", 0);
		Intent intent = new Intent(WallOfferGameDetailActivity.this, WallOfferGameDownLoadService.class);
		userId = QDUserManager.getInstance().getUserId();
		// Starting the service as well as binding it keeps the service running apart from this
		// binding; userId is read first so later download calls can pass it.
		this.startService(intent);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		bindViews();
		bindClickListeners();
		setButtonState(0);
		loadGameDetail();

		trackEvent("qd_P_UserCenter_free2", "", false);
	}

	ServiceConnection serviceConnection = new WallOfferGameServiceConnection(this);

	Runnable detailRunnable = new WallOfferGameDetailRunnable(this);

	/**
	 * 设置按钮点击状态
	 */
	private void setButtonState(int buttonState)
	{
		this.buttonState = buttonState;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// 用于接收下载进度的广播接收
		IntentFilter filter = new IntentFilter();
		// The receiver is registered in onStart and removed only in onDestroy.
		filter.addAction("android.intent.action.GAMEDOWN_PROGESS");
		registerReceiver(progressReceiver, filter);
	}

	BroadcastReceiver progressReceiver = new WallOfferGameProgressReceiver(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 解除广播接收器
		unregisterReceiver(progressReceiver);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		QDLog.e("onResume");

		// Each return to the foreground resets the button to state 0 and fetches the detail again,
		// so bindGameInfo re-reads the service's current maps.
		setButtonState(0);
		loadGameDetail();
		setLaunchPending(true);
	}

	private void setLaunchPending(Boolean setting)
	{
		this.launchPending = setting;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		QDLog.e("onPause");
	}

	private void loadGameDetail()
	{
		// Both buttons stay disabled and show qingqiuzhong until bindGameInfo re-enables them.
		downloadButton1.setEnabled(false);
		downloadButton2.setEnabled(false);
		downloadButton1.setText(getString(R.string.qingqiuzhong));
		QDHttp qdHttp = new QDHttp();
		qdHttp.get(this, Urls.getGametaskdetailUrl(gameId), new WallOfferGameDetailCallback(this));
	}

	@Override
	protected boolean isSwipeBackEnabled()
	{
		return false;
	}

	private void bindViews()
	{
		iconView = (QDImageView) findViewById(R.id.icon);
		nameView = (TextView) findViewById(R.id.name);
		shortDescView = (TextView) findViewById(R.id.shortDesc);
		numberView = (TextView) findViewById(R.id.number);
		scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);
		downloadButton2 = findViewById(R.id.mBtnDownload2);
		downloadButton1 = (TextView) findViewById(R.id.mBtnDownload1);
		typeView = (TextView) findViewById(R.id.type);
		descriptionView = (TextView) findViewById(R.id.detail_description);
	}

	private void bindClickListeners()
	{
		findViewById(R.id.btnBack).setOnClickListener(this);
		downloadButton1.setOnClickListener(this);
		downloadButton2.setOnClickListener(this);
	}

	/**
	 * 处理文字，通过添加换行符实现自动换行
	 */
	private String wrapText(TextView textView)
	{
		// Drops carriage returns and splits the text at newlines. A paragraph that fits the inner
		// width, which is the view width minus left and right padding, is copied whole; a wider
		// one is broken character by character.
		String str = textView.getText().toString();
		Paint textPaint = textView.getPaint();
		float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
		String[] paragraphs = str.replaceAll("\r", "").split("\n");
		StringBuilder sbParagraphs = new StringBuilder();
		for (int i = 0; i < paragraphs.length; i++)
		{
			String paragraph = paragraphs[i];
			if (textPaint.measureText(paragraph) <= width)
			{
				sbParagraphs.append(paragraph);
			} else
			{
				float measured = 0;
				for (int j = 0; j != paragraph.length(); j++)
				{
					char word = paragraph.charAt(j);
					measured += textPaint.measureText(String.valueOf(word));
					// When a character pushes the running width past the limit, a newline is added
					// and j steps back, so that same character starts the next line with the width
					// reset. For example, with width 100 and 30-pixel characters, the fourth
					// character brings the total to 120, so it moves down and measures 30.
					if (measured <= width)
						sbParagraphs.append(word);
					else
					{
						sbParagraphs.append("\n");
						j -= 1;
						measured = 0;
					}
				}
			}
			sbParagraphs.append("\n");
		}

		// Each paragraph got a trailing newline, and the last one is removed unless the source
		// ended with one. Because split drops trailing empty strings, "a\n" gives one paragraph
		// and returns "a\n", while "" returns "".
		if (!str.endsWith("\n"))
			sbParagraphs.deleteCharAt(sbParagraphs.length() - 1);

		return sbParagraphs.toString();
	}

	private void bindGameInfo(JSONObject data)
	{
		// Re-enables the buttons that loadGameDetail disabled. JSON reads use opt methods or sit
		// in try blocks, so missing keys leave defaults.
		downloadButton1.setEnabled(true);
		downloadButton2.setEnabled(true);
		stage = data.optInt("bstage");
		try
		{
			iconView.setImageUrl(data.optJSONArray("sicon").optString(0));
		} catch (Exception e)
		{
			QDLog.exception(e);
		}
		gameName = data.optString("sbagname");
		nameView.setText(gameName);
		shortDescView.setText(data.optString("sintroduction"));
		try
		{
			iconView.setImageUrl(data.optJSONArray("sicon").optString(0));
		} catch (Exception e)
		{
			QDLog.exception(e);
		}

		JSONObject taskInfo = null;
		try
		{
			// A missing or empty "task" array throws here and leaves taskInfo null, which skips
			// all the task fields below.
			taskInfo = data.optJSONArray("task").getJSONObject(0);
		} catch (Exception e)
		{
			QDLog.exception(e);
		}
		// Stays -1 when "signprize" or its "wood" value is absent, so numberView then shows "-1".
		int reward = -1;
		if (taskInfo != null)
		{
			try
			{
				reward = taskInfo.getJSONObject("signprize").getInt("wood");
			} catch (Exception e)
			{
				QDLog.exception(e);
			}
			gameUrl = taskInfo.optString("game_url");
			downloadUrl = taskInfo.optString("download");
			objectId = taskInfo.optInt("iobject");
			typeId = taskInfo.optInt("itypeid");
			taskId = taskInfo.optString("itaskid");
			packageName = taskInfo.optString("package");
			isApk = taskInfo.optInt("isapk");
			description = taskInfo.optString("desc");
			status = taskInfo.optInt("status");
			descriptionView.setText(description);
			descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new WallOfferGameDescriptionLayoutListener(this));
			if(stage==3){
				numberView.setText(R.string.yiwancheng);
				typeView.setText("");
			}else{
				// Prize types 5 and 6 share one label; any other value leaves typeView's text
				// unchanged.
				switch (taskInfo.optInt("iprizetype"))
				{
				case 1:
					typeView.setText(R.string.youxibi);
					break;
				case 2:
					typeView.setText(R.string.jifen);
					break;
				case 3:
					typeView.setText(R.string.jingyanzhi);
					break;
				case 4:
					typeView.setText(R.string.choujiangdaoju);
					break;
				case 5:
				case 6:
					typeView.setText(R.string.game_qidianbi);
					break;
				}
				numberView.setText(reward + "");
			}
		}

		if (stage == 2)
		{
			downloadButton1.setText(R.string.lingqujiangli);
		} else
		{
			downloadButton1.setText(R.string.jinruyouxi);
		}
		// If the service is still downloading this game, the button shows its progress, so a
		// progress of 45 becomes "45%" inside wall_offer_game_downloading. The service's task id
		// is kept for submitTaskReward.
		if (downloadService != null && downloadService.getDownloadManager() != null && downloadService.getDownloadingMap() != null && downloadService.getDownloadingMap().size() > 0
				&& downloadService.getDownloadingMap().containsKey(String.valueOf(gameId)))
		{
			DownloadingInfo earlyDown = downloadService.getDownloadingMap().get(String.valueOf(gameId));
			downloadButton1.setText(String.format(getString(R.string.wall_offer_game_downloading), earlyDown.progress + "%"));
			downloadTaskId = earlyDown.taskId;
			setButtonState(2);
		}
		// Runs after the downloading check, so its result wins when the download-item map also
		// holds this game and the package is not installed: state 3 if the APK file exists,
		// otherwise state 1 with jinruyouxi.
		if (downloadService != null && downloadService.getDownloadItemMap() != null && downloadService.getDownloadItemMap().size() > 0
				&& downloadService.getDownloadItemMap().containsKey(String.valueOf(gameId)) && isPackageInstalled(packageName) == false)
		{

			File tempFile = new File(PathConfig.getGameDownloadPath() + gameName + ".apk");
			if (tempFile.exists())
			{
				downloadButton1.setText(getString(R.string.wall_offer_game_download_complete));
				setButtonState(3);
			} else
			{
				downloadButton1.setText(getString(R.string.jinruyouxi));
				setButtonState(1);
			}
		}
		// A missing "spictures" key adds no gallery views.
		JSONArray pictures = data.optJSONArray("spictures");
		if (pictures != null)
		{
			int len = pictures.length();
			String[] urls = new String[len];
			for (int i = 0; i < len; i++)
			{
				urls[i] = pictures.optString(i);
			}
			addGalleryViews(urls);
		}
	}

	private void installDownloadedApk(int gameId){
		try{
			// Installs only when the game is in both the download-item map and the downloaded map,
			// and builds the APK path from the downloaded entry's name. The install runnable then
			// runs on its own thread, and any exception is logged.
			if(downloadService!=null && downloadService.getDownloadItemMap()!=null && downloadService.getDownloadItemMap().size()>0){
				downloadTask = downloadService.getDownloadItemMap().get(String.valueOf(gameId));
				if(downloadTask!=null && downloadService.getDownloadedMap()!=null && downloadService.getDownloadedMap().size()>0){
					DownloadedInfo earlyDown = downloadService.getDownloadedMap().get(String.valueOf(gameId));
					if(earlyDown!=null){
						downloadTask.prepareInstall();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						setLaunchPending(false);
						String downloadFileName = PathConfig.getGameDownloadPath() + earlyDown.name + ".apk";
						QDLog.e("save_path", String.valueOf(downloadFileName));
						intent.setDataAndType(Uri.fromFile(new File(downloadFileName)), "application/vnd.android.package-archive");
						startActivity(intent);
						new Thread(new WallOfferGameInstallRunnable(this, earlyDown)).start();
					}
				}
			}
		}catch(Exception e){
			QDLog.exception(e);
		}
	}

	private void addGalleryViews(String[] urls)
	{
		for (int i = 0; i < urls.length; i++)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.walloffer_game_detail_gallery_item, null);
			QDImageView iconView = (QDImageView) view.findViewById(R.id.gallery_icon);
			int dp5 = getResources().getDimensionPixelSize(R.dimen.length_5);
			// Only the first image has no left padding, so the length_5 gap appears between images
			// and not before the first.
			if (i == 0)
				view.setPadding(0, 0, 0, 0);
			else
				view.setPadding(dp5, 0, 0, 0);
			scrollLayout.addView(view);
			iconView.setImageUrl(urls[i]);
		}
	}

	private Boolean isPackageInstalled(String packagename)
	{
		PackageInfo packageInfo;
		try{
			// getPackageInfo throws NameNotFoundException for an absent package, and that case is
			// returned as false.
			packageInfo = getPackageManager().getPackageInfo(packagename, 0);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			packageInfo = null;
		}
		
		if (packageInfo == null)
			return false;
		else
			return true;
	}

	private Boolean isTargetPackageInstalled(){
		PackageInfo packageInfo;
		try{
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			packageInfo = null;
		}
		
		if (packageInfo == null)
			return false;
		else
			return true;
	}
	
	private void deleteApkFile()
	{
		// Removes any earlier APK at download path + gameName + ".apk" before a new download
		// writes there.
		String path = PathConfig.getGameDownloadPath() + gameName + ".apk";
		File file = new File(path);
		if (file.exists())
		{
			file.delete();
		}
	}

	private void startDownload()
	{
		// Builds a type-1 DownloadItem for the current object, package and user, adds the client
		// info and starts it. onClick calls this only for type 208 in stage 0 or 1 when the
		// package is installed, right before launching.
		DownloadItem builder = new DownloadItemBuilder().setType(1).setObjectId(objectId).setPackageName(packageName).setUserId(userId).build();
		builder.setClientInfo(AppConfig.getInstance().getClientInfo());
		builder.start();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnBack)
		{
			finish();
		} else if (v.getId() == R.id.mBtnDownload1 || v.getId() == R.id.mBtnDownload2)
		{
			QDLog.e(String.valueOf(buttonState==2));
			if (buttonState == 0)
			{
				loadGameDetail();
			} else if (buttonState == 1)
			{
				if (stage == 2 && !isRequesting)
				{
					claimTask();
					trackEvent("qd_D19", "", false);
				}else
				{
					// For status 0 and stage 0 the start request is sent first, and the
					// type-specific branch below still runs.
					if (status == 0 && stage == 0)
					{
						fetchGameUrl();
					}
					// For type 208, an installed package is launched and a missing one is
					// downloaded. Other types launch or download only when isApk is 1; otherwise
					// they open gameUrl in GameBrowserActivity.
					if (typeId == 208)
					{
						if (stage == 0 || stage == 1)
						{
							if (isTargetPackageInstalled())
							{
								startDownload();
								launchGame();
								trackEvent("qd_D20", "", false);
							} else
							{
								checkNetworkAndDownload();
							}
						} else
						{
							if (isTargetPackageInstalled())
							{
								launchGame();
								trackEvent("qd_D20", "", false);
							} else
							{
								checkNetworkAndDownload();
							}
						}
					} else
					{
						if (isApk == 1)
						{
							if (isTargetPackageInstalled())
							{
								launchGame();
								trackEvent("qd_D20", "", false);
							} else
							{
								checkNetworkAndDownload();
							}
						} else
						{
							openGameBrowser();
							trackEvent("qd_D20", "", false);
						}
					}
				}
			} else if (buttonState == 2)
			{
				// Only taskStatus 0 or 3 continues the download; other values do nothing.
				if (taskStatus == 0 || taskStatus == 3)
					submitTaskReward();
			} else if (buttonState == 3)
			{
				String path = PathConfig.getGameDownloadPath() + gameName + ".apk";
				File tempFile = new File(path);
				// If the saved APK is gone, the button drops back to state 1 with jinruyouxi and a
				// toast, so the next click downloads or launches again.
				if (tempFile.exists())
				{
					installDownloadedApk(gameId);
				} else
				{
					setButtonState(1);
					downloadButton1.setText(getString(R.string.jinruyouxi));
					QDToast.Show(this, getString(R.string.wall_offer_game_toast_deleted), Toast.LENGTH_LONG);
				}
			}
		}

	}

	private void submitTaskReward()
	{
		try
		{
			QDLog.e("taskid", String.valueOf(downloadTaskId));
			// Any exception, including a NullPointerException when downloadService is still null,
			// is logged instead of propagating.
			downloadService.continueDownload(gameId, downloadTaskId);
		} catch (Exception e)
		{
			QDLog.exception(e);
		}
	}

	private void checkNetworkAndDownload()
	{
		// Without a network, shows the message for error code -10004 and starts nothing.
		if (NetworkUtil.isNetworkAvailable(this))
		{
			downloadWithWifiCheck();
		} else
		{
			QDToast.Show(this, ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
		}
	}

	private void downloadWithWifiCheck()
	{
		// The old APK is deleted on both paths. On Wi-Fi the button goes to state 2 and the
		// service downloads; otherwise a confirm dialog offering jixu_xiazai or xiaci_zaishuo
		// hands the choice to WallOfferGameDownloadConfirmListener.
		deleteApkFile();
		if (NetworkUtil.isWifiConnected(this))
		{
			setButtonState(2);
			downloadService.startDownload(gameId, gameName, downloadUrl, packageName, objectId, userId);
		} else
		{
			ConfirmDialog.show(WallOfferGameDetailActivity.this, getResources().getString(R.string.tishi), getResources()
					.getString(R.string.no_wifi_tishi), getResources().getString(R.string.jixu_xiazai), getResources().getString(R.string.xiaci_zaishuo),
					new WallOfferGameDownloadConfirmListener(this), null);
		}
	}

	private void launchGame()
	{
		PackageManager manager = getPackageManager();
		// Any exception while getting or starting the launch intent shows the not-installed toast.
		try
		{
			Intent i = manager.getLaunchIntentForPackage(packageName);
			startActivity(i);
		} catch (Exception e)
		{
			Toast.makeText(this, getString(R.string.wall_offer_game_toast_not_install), Toast.LENGTH_LONG).show();
		}
	}

	private void fetchGameUrl()
	{
		// Only stage 0 sends the start request, with action 1 and an empty task id.
		if (stage == 0)
		{
			QDHttp qdHttp = new QDHttp();
			qdHttp.get(this, Urls.getGameTaskUrl(gameId, 1, ""), new WallOfferGameStartCallback(this));
		}
	}

	private void openGameBrowser()
	{

		// Opens the game page with the top bar hidden and request code 0; onActivityResult reloads
		// the detail on return, whatever the result.
		if (gameUrl != null)
		{
			Intent intent = new Intent(WallOfferGameDetailActivity.this, GameBrowserActivity.class);
			intent.putExtra("isShowTop", false);
			intent.putExtra("Url", gameUrl);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		loadGameDetail();
	}

	private void claimTask()
	{
		// isRequesting is set before action 2 is sent with taskId, so later state-1 clicks stop
		// claiming while it stays true.
		QDHttp qdHttp = new QDHttp();
		isRequesting = true;
		qdHttp.get(this, Urls.getGameTaskUrl(gameId, 2, taskId), new WallOfferGameRewardCallback(this));
	}

	final void showTipDialog(String message)
	{

		ConfirmDialog.show(WallOfferGameDetailActivity.this, getString(R.string.tishi), message, getString(R.string.queding), null, null, null);
	}
}
