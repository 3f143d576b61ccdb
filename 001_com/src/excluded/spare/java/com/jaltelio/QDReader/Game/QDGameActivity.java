/*
 * Builds a three-page game hall screen: the hall, the player's own games and game messages. The
 * static parseGameData method takes the hall response JSON and fills the featured list, the game
 * list and the new-game message. It then binds the tab listeners and creates the three page
 * managers. The game list is sorted against three sources: the phone's installed packages,
 * downloaded files found by isApkDownloaded, and the download service's map. This yields
 * installed, pending, last-played and not-downloaded lists. The static accessors give the separate
 * listener and handler classes reach into private fields, and refreshGameLists and onRestart
 * rebuild the lists later.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.Game.model.GameHallItem;
import com.jaltelio.QDReader.Game.model.GameParams;
import com.jaltelio.QDReader.Game.service.DownloadService2;
import com.jaltelio.QDReader.database.DataLoadCallback;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * QDGameActivity<br>
 * 功能简述:游戏大厅界面 <br>
 * 
 */

public class QDGameActivity extends GameBaseActivity
{
	/**
	 * 游戏大厅主要是用ViewPager来实现，分为游戏大厅页面，我的游戏页面，游戏消息页面
	 */

	private List gameList = new ArrayList();
	/**
	 * Games from gameList with no apk or .qdtmp file, no installed package and no entry in the
	 * download map; shown under one section title on the my-games page.
	 */
	private List notDownloadedList = new ArrayList();
	/**
	 * Holds at most one item: the installed game whose package matches the stored lastPlayGame
	 * setting.
	 */
	private List finishedList = new ArrayList();
	/**
	 * Passed to MyGameViewManage and given again through setGameList on refresh, so it is the list
	 * the my-games page shows.
	 */
	private List installedList = new ArrayList();
	/**
	 * Games whose apk or .qdtmp file exists but whose package is not installed; appended to
	 * installedList after the scans.
	 */
	private List pendingList = new ArrayList();
	private List unusedList = new ArrayList();
	private TextView btnBack;
	private GameParams msgInfo;
	private TextView gameHallText;
	private TextView myGameText;
	private TextView bambusaText;
	private TextView messageText;
	private ImageView readImg;
	private LinearLayout loadingBar;
	/**
	 * PackageInfo entries from the PackageManager; it must be loaded before markUpdatableGames
	 * runs, since that loop reads it without a null check.
	 */
	public List installedPackages;
	private GamePagerAdapter viewPagerAdapter;
	private GameHallViewManage gameHallViewManage;
	private MyGameViewManage myGameViewManage;
	private GameMessageViewManage gameMessageViewManage;
	private QDViewPager gameViewPager;
	private ImageView cursorImage;
	private BuyTabIndicator tabCursor;
	private Handler handler2;
	/**
	 * Last tab index recorded through setCursorPosition; onConfigurationChanged rebuilds the
	 * indicator at this index.
	 */
	private int cursorPosition;
	/**
	 * Page managers in tab order: hall at 0, my games at 1, messages at 2. The adapter was given
	 * this list in initView and is refreshed after the pages are appended.
	 */
	private List viewManages = new ArrayList();
	private List firstVouchList = new ArrayList();
	private DataLoadCallback dataLoadCallback;
	private StateViewController gameDownloader;
	// 上下文
	private Context context2;


	/**
	 * 返回gameMessageViewManage变量
	 */
	static GameMessageViewManage getGameMessageViewManage(
			QDGameActivity activity)
	{
		return activity.gameMessageViewManage;
	}

	/**
	 * 返回上下文对象
	 */
	static Context getContext(QDGameActivity activity)
	{
		return activity.context2;
	}

	/**
	 * 获取ViewPager对象
	 */
	static QDViewPager getViewPager(QDGameActivity activity)
	{
		return activity.gameViewPager;
	}

	/**
	 * 返回游标图片
	 */
	static ImageView getCursorImage(QDGameActivity activity)
	{
		return activity.cursorImage;
	}

	/**
	 * 设置tabCursor
	 */
	static void setTabCursor(QDGameActivity activity, BuyTabIndicator tabCursor2)
	{
		activity.tabCursor = tabCursor2;
	}

	/**
	 * Lets the outside tab and page listeners recolor the tabs through the private
	 * setTabTextColor.
	 */
	static void updateTabColors(QDGameActivity activity, int key)
	{
		activity.setTabTextColor(key);
	}

	static StateViewController getGameDownloader(QDGameActivity activity)
	{
		return activity.gameDownloader;
	}

	/**
	 * 设置cursorPosition的值
	 */
	static void setCursorPosition(QDGameActivity activity, int key)
	{
		activity.cursorPosition = key;
	}

	/**
	 * Parses the hall response into firstVouchList, gameList and msgInfo, then builds the pages.
	 * The lists are only appended to here, so calling it twice would duplicate every entry.
	 */
	static void parseGameData(QDGameActivity activity, JSONObject json)
	{
		try
		{
			// getJSONObject and getJSONArray throw JSONException when a key is absent, so a
			// missing Data or list key ends parsing at that point.
			JSONObject data = json.getJSONObject("Data");
			/**
			 * 解析首推列表
			 */
			JSONArray getFirstVouch = data.getJSONArray("GetFirstVouch");
			for (int i = 0; i < getFirstVouch.length(); i++)
			{
				JSONObject jsonObject = getFirstVouch.getJSONObject(i);
				GameHallItem item = new GameHallItem();
				item.setContent(jsonObject.getString("Content"));
				item.setName(jsonObject.getString("Name"));
				item.setImageUrl(jsonObject.getString("ImageUrl"));
				item.setType(jsonObject.getString("Type"));
				activity.firstVouchList.add(item);
			}

			/**
			 * 解析游戏列表
			 */
			JSONArray GetGameList = data.getJSONArray("GetGameList");
			// Every field below is read with getString, which throws if the key is missing. The
			// first incomplete entry stops the loop, and the items added before it stay in
			// gameList.
			for (int i = 0; i < GetGameList.length(); i++)
			{
				JSONObject jsonObject = GetGameList.getJSONObject(i);
				String rank = jsonObject.getString("Rank");
				GameHallItem item=new GameHallItem();
				item.setGameId(jsonObject.getString("GameId"));
				item.setName(jsonObject.getString("GameName"));
				item.setImageUrl(jsonObject.getString("ImageUrl"));
				item.setEndOrseNum(jsonObject.getString("EndOrseNum"));
				item.setGameAppUrl(jsonObject.getString("GameAppUrl"));
				item.setVersion(jsonObject.getString("VerSion"));
				item.setRank(rank);
				item.setPackageName(jsonObject
								.getString("PackageName"));
				// 游戏类型
				item.setGameType(jsonObject.getString("Gametype"));
				item.setGameSize(jsonObject.getString("GameSize"));
				item.setClassName(jsonObject.getString("ClassName"));
				item.setType(jsonObject.getString("Type"));
				activity.gameList.add(item);
			}

			/**
			 * 解析新游戏消息
			 */
			activity.msgInfo = new GameParams();
			// msgInfo is assigned just above, before this lookup, so the hall page gets a non-null
			// GameParams even when this block is missing and getJSONObject throws.
			JSONObject msgObject = data.getJSONObject("NewGameMsgInfo");
			if (msgObject != null)
			{
				if (!msgObject.toString().equals("null"))
				{
					activity.msgInfo.setMsgId(msgObject.getString("MsgId"));
					activity.msgInfo.setMsgTitle(msgObject
							.getString("MsgTitle"));
					activity.msgInfo.setRelNewsId(msgObject
							.getString("RelNewsId"));
					activity.msgInfo.setMsgType(msgObject.getString("MsgType"));
				}
			}

		} catch (JSONException e)
		{
			// A parse error is only logged. The finally block still binds the tab listeners and
			// builds all three pages from whatever items were added before the error.
			e.printStackTrace();
		} finally
		{
			// 添加标题头的监听
			activity.bindListeners();
			activity.initViewManages();
		}

	}

	@Override
	public void onCreate(Bundle Key)
	{
		super.onCreate(Key);
		// requestFeature must run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		// 不使用全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.qidian_game_activity_layout);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Set before initView, because loadInstalledPackages and the page managers built later
		// read context2.
		context2 = this;
		handler2 = new GameMessageHandler(this);

		initView(null);

	}

	public void initView(View view)
	{
		// 加载中的提示
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		readImg = (ImageView) findViewById(R.id.readImg);
		// 返回按钮
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setText("示例游戏");
		btnBack.setOnClickListener(new CloseClickListener(this));

		// ViewPager视图的加载
		gameViewPager = (QDViewPager) findViewById(R.id.gameViewPager);
		// viewManages is still empty here. The pages are added in initViewManages once the data
		// arrives, and then the adapter is refreshed.
		viewPagerAdapter = new GamePagerAdapter(this, viewManages);
		gameViewPager.setAdapter(viewPagerAdapter);

		// 标题头标签的加载
		gameHallText = (TextView) findViewById(R.id.gameHallText);
		myGameText = (TextView) findViewById(R.id.myGameText);
		bambusaText = (TextView) findViewById(R.id.bambusaText);
		messageText = (TextView) findViewById(R.id.messageText);
		// Starts with the hall tab highlighted, which matches the indicator below being created at
		// position 0.
		setTabTextColor(0);

		// tab下面的那个游标的加载设置
		cursorImage = (ImageView) findViewById(R.id.imgCursor);
		// Three tabs, with the cursor starting under the first.
		tabCursor = new BuyTabIndicator(this, cursorImage, 3, 0);

		// Loaded before the request, so installedPackages is set by the time markUpdatableGames
		// reads it.
		loadInstalledPackages();
		loadingBar.setVisibility(View.VISIBLE);
		if (dataLoadCallback == null)
		{
			dataLoadCallback = new GameActivityListener(this);
		}

		if (gameDownloader == null)
		{
			// Created once and reused; it receives the same callback as the request below and the
			// loading bar that was just shown.
			gameDownloader = new StateViewController(ApiUrls.baseUrl,dataLoadCallback, loadingBar);
		}

		if(dataLoadCallback!=null )
		{
			// dataLoadCallback was created just above, so this always sends the hall request. The
			// loading bar made visible above is the one passed to gameDownloader.
			HttpRequest2.sendRequest(ApiUrls.baseUrl,dataLoadCallback, null, true);
		}

	}

	private void bindListeners()
	{
		// Bound only after the data is parsed, so tab taps and page swipes before then have no
		// listener from this class.
		gameViewPager.setOnPageChangeListener(new PageChangeListener(this));

		gameHallText.setOnClickListener(new GameHallTabListener(this));
		myGameText.setOnClickListener(new MyGameTabListener(this));
		messageText.setOnClickListener(new GameMessageClickListener2(this));


	}

	/**
	 * Order matters. markUpdatableGames clears and refills installedList, and findLastPlayedGame
	 * then searches it, so it only sees installed games. After that, pending and downloading games
	 * are appended, so installedList holds installed, then pending, then downloading entries.
	 */
	private void initViewManages()
	{
		//检查更新操作
		markUpdatableGames();
		collectPendingFiles();
		findLastPlayedGame();
		collectNotDownloadedGames();
		installedList.addAll(pendingList);
		addDownloadingGames();
		/**
		 * 游戏大厅
		 */
		gameHallViewManage = new GameHallViewManage(context2, layoutInflater, gameViewPager,firstVouchList, msgInfo);
		viewManages.add(gameHallViewManage);
		/**
		 * 我的游戏
		 */
		myGameViewManage = new MyGameViewManage(context2, layoutInflater, viewManageListener, installedList);
		viewManages.add(myGameViewManage);
		/**
		 * 游戏消息
		 */
		gameMessageViewManage = new GameMessageViewManage(context2,
				layoutInflater, viewManageListener, gameViewPager);
		viewManages.add(gameMessageViewManage);
		
		viewPagerAdapter.refresh();
	}
	
	/**
	 * 私有方法 收集已安装的游戏，并比较游戏列表中的版本号(去掉其中的点)与已安装版本的versionCode，判断是否有新版本<br>
	 */
	private void markUpdatableGames()
	{
		installedList.clear();
		for (int i = 0; i < gameList.size(); i++)
		{
			String packageName = ((GameHallItem)gameList.get(i)).getPackageName();
			// Builds a digit string from the server version. For example, "1.2.3" splits on dots
			// into 1, 2 and 3, which join to "123".
			String[] str = ((GameHallItem)gameList.get(i)).getVersion().split("\\.");// 获取版本号
			String newPackageVersion = "";
			for (int x = 0; x < str.length; x++)
			{
				newPackageVersion = newPackageVersion + str[x];
			}
			// 判断是否已安装
			for (int k = 0; k < installedPackages.size(); k++)
			{
				if ((((PackageInfo) installedPackages.get(k))).packageName.equals(packageName))
				{
					// 判断是否有新版本
					if (!newPackageVersion.equals(String.valueOf((((PackageInfo) installedPackages.get(k))).versionCode)))
					{
						((GameHallItem)gameList.get(i)).setUpdatable(true);
					}else{
						((GameHallItem)gameList.get(i)).setUpdatable(false);
					}
					// Only games whose package is installed reach installedList at this point.
					installedList.add((GameHallItem)gameList.get(i));
				}
			}
		}
	}
	
	/**
	 * 私有方法 收集待安装的游戏(apk或.qdtmp文件已下载但软件未安装的游戏)的存放列表
	 */
	private void collectPendingFiles()
	{
		pendingList.clear();
		String name;
		for (int i = 0; i < gameList.size(); i++)
		{
			String url = ((GameHallItem)gameList.get(i)).getDownloadUrl();
			// Takes the file name after the last slash, so "dir/game.apk" gives "game.apk". A URL
			// with no slash gives lastIndexOf of -1, so the whole string is kept.
			name = url.substring(url.lastIndexOf('/') + 1);// apk文件的名字
			String packageName = ((GameHallItem)gameList.get(i)).getPackageName();
			if (isApkDownloaded(name) && isPackageInstalled(packageName) == false)
			{// 已下载但未安装
				pendingList.add((GameHallItem)gameList.get(i));
			}
			// Checked separately from the finished apk, so a game with both the apk and its .qdtmp
			// file present is added to pendingList twice.
			if (isApkDownloaded(name + ".qdtmp") && isPackageInstalled(packageName) == false)
			{// 已下载但未安装
				pendingList.add((GameHallItem)gameList.get(i));
			}

		}
	}
	
	/**
	 * 私有方法 最近玩过的游戏
	 */

	private void findLastPlayedGame()
	{
		finishedList.clear();
		String lastPlayGame = SettingsStore.getString("lastPlayGame", "");
		// 玩过才查找
		if (!lastPlayGame.equals(""))
		{
			// Searches installedList as it stands when called; the break keeps finishedList to one
			// entry.
			for (GameHallItem gameHallItem : (List<GameHallItem>)installedList)
			{
				if (lastPlayGame.equals(gameHallItem.getPackageName()) && isPackageInstalled(lastPlayGame) == true)
				{// 已安装
					finishedList.add(gameHallItem);
					break;
				}
			}

		}
	}
	
	/**
	 * 私有方法 收集未下载、未安装且不在下载中的游戏的存放列表
	 */
	private void collectNotDownloadedGames()
	{
		notDownloadedList.clear();
		
		for(GameHallItem gameHallItem : (List<GameHallItem>)gameList )
		{
			String packageName = gameHallItem.getPackageName();
			String url = gameHallItem.getDownloadUrl();
			String name = url.substring(url.lastIndexOf('/') + 1);// apk文件的名字
			// All four checks must pass: no finished apk, no .qdtmp file, no installed package,
			// and the download URL not a key in the service's map.
			if(!isApkDownloaded(name)
				&& !isApkDownloaded(name + ".qdtmp")
				&& isPackageInstalled(packageName) == false
				&& !DownloadService2.getInstance().getDownloadMap().containsKey(url))
			{
				notDownloadedList.add(gameHallItem);
			}
		}
	}

	/**
	 * 私有方法 把正在下载的游戏加入我的游戏列表
	 */
	private void addDownloadingGames()
	{
		Map downloadMap = DownloadService2.getInstance().getDownloadMap();
		for (GameHallItem gameHallItem : (List<GameHallItem>)gameList)
		{
			// Matched by download URL, the same key collectNotDownloadedGames checks, so a game in
			// the download map is never in notDownloadedList after the same rebuild.
			if (downloadMap.containsKey(gameHallItem.getDownloadUrl()))
			{
				installedList.add(gameHallItem);
			}
		}
	}

	/**
	 * 刷新游戏列表；item不为空时把它从未下载列表移到我的游戏列表，为空时重新收集全部列表
	 */
	public final void refreshGameLists(GameHallItem item)
	{
		if (item != null)
		{
			for (int i = 0; i < notDownloadedList.size(); i++)
			{
				if (((GameHallItem) notDownloadedList.get(i)).getDownloadUrl().equals(item.getDownloadUrl()))
				{
					notDownloadedList.remove(i);
				}
			}
			// Appended without checking whether installedList already holds the item.
			installedList.add(item);
		} else if (item == null)
		{
			// Reloads the package list first, so apps installed since the last scan count as
			// installed in the steps below.
			loadInstalledPackages();
			markUpdatableGames();
			collectPendingFiles();
			findLastPlayedGame();
			collectNotDownloadedGames();
			installedList.addAll(pendingList);
			addDownloadingGames();
		}
		// Runs in both branches. After the full rebuild, installedList also holds pending and
		// downloading entries, but the isPackageInstalled check keeps uninstalled ones out of
		// finishedList.
		findLastPlayedGame();
		if (myGameViewManage != null)
		{
			// Resets expandedIndex to -1 before the adapter gets the new list.
			myGameViewManage.expandedIndex = -1;
			// Only the my-games adapter gets the list again; the hall page is refreshed separately
			// below.
			myGameViewManage.listAdapter.setGameList(installedList);
		}
		if (gameHallViewManage != null)
		{
			gameHallViewManage.refreshView();
			gameHallViewManage.listAdapter.refresh();
		}
		if (viewPagerAdapter != null)
		{
			viewPagerAdapter.refresh();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The flag is cleared before refreshing, so one request to refresh causes a single full
		// rebuild.
		if (DownloadService2.getInstance().needRefresh)
		{
			DownloadService2.getInstance().needRefresh = false;
			refreshGameLists((GameHallItem) null);
			if (myGameViewManage != null)
			{
				// Called after refreshGameLists has already passed the rebuilt installedList to
				// this manager's adapter.
				myGameViewManage.refreshView();
			}
		}
	}
	

	/**
	 * 填充我的游戏页面的分组标题及对应的游戏列表
	 */
	public final void fillSectionTitles(List list3, List list2By)
	{
		// Both lists are cleared and filled in parallel, so title i names the group at index i of
		// list2By. If both source lists are empty, both stay empty and the page shows no sections.
		list3.clear();
		list2By.clear();
		// When only notDownloadedList has items, a single "not downloaded" section is shown.
		if (finishedList.size() == 0 && notDownloadedList.size() != 0)
		{
			list3.add(context2.getString(R.string.wei_xiazai));
			list2By.add(notDownloadedList);
		} else if (notDownloadedList.size() == 0 && finishedList.size() != 0)
		{
			list3.add(context2.getString(R.string.zuijin_wanguo));
			list2By.add(finishedList);
		} else if (finishedList.size() != 0 && notDownloadedList.size() != 0)
		{
			list3.add(context2.getString(R.string.zuijin_wanguo));
			list3.add(context2.getString(R.string.wei_xiazai));
			list2By.add(finishedList);
			list2By.add(notDownloadedList);
		}
	}

	/**
	 * 私有方法 读取手机中已安装的应用列表
	 */
	private void loadInstalledPackages()
	{
		// Flag 0 requests no extra package details; only packageName and versionCode are read
		// afterwards.
		installedPackages = context2.getPackageManager()
				.getInstalledPackages(0);
	}
	
	/**
	 * 显示我的游戏页面
	 */
	public final void showMyGamePage()
	{
		// Index 1 is the my-games page, the second manager appended in initViewManages; true
		// animates the scroll.
		gameViewPager.setCurrentItem(1, true);
	}

	/**
	 * 根据选中的标签索引(0,1,2)调整标题头三个标签的文字颜色
	 */
	private void setTabTextColor(int key)
	{

		// The selected tab gets btn_black and the other two get bst_top_text. Any key outside 0 to
		// 2 leaves all colors unchanged, and bambusaText is never recolored.
		if (key == 0)

		{
			gameHallText.setTextColor(getResources().getColor(
					R.color.btn_black));
			myGameText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
			messageText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
		} else if (key == 1)
		{
			myGameText.setTextColor(getResources().getColor(R.color.btn_black));
			gameHallText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
			messageText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
		} else if (key == 2)
		{

			messageText.setTextColor(getResources()
					.getColor(R.color.btn_black));
			myGameText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
			gameHallText.setTextColor(getResources().getColor(
					R.color.bst_top_text));
		}

	}

	/**
	 * 配置变化时按当前位置重新创建游标
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilt for 3 tabs at the last recorded cursorPosition, so the cursor stays on the
		// current tab after the change.
		tabCursor = new BuyTabIndicator(this, cursorImage, 3, cursorPosition);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the activity directly. Any other key returns false, so it is reported as not
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}
		return false;
	}

}
