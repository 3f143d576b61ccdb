/*
 * Runs a per-book discussion chat with two pages in a view pager: all messages, and hongbao
 * messages. onCreate needs a logged-in user and a book id from the intent, and it binds
 * MsgService, which sends the user's messages. Broadcasts reach the registered receiver and are
 * filtered by book id and duplicates. Each one is then appended, or held in pendingReceived while
 * chat is disabled. A sent message is kept in pendingMessages keyed by its timestamp until the
 * service's result broadcast finds it again. The current* fields point at the selected tab's list,
 * adapter and data, and most methods act only through them.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.adapter.MessageAdapter;
import com.jaltelio.QDReader.components.api.DiscussApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.Message;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.other.ActivityHelper;
import com.jaltelio.QDReader.other.DeepLinkHandler;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDEmojiView;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.view.TouchDispatcher;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DiscussAreaActivity extends BaseActivity
{
	// footer position: PAGE_NONE leaves the bottom bar as it is
	private static final int PAGE_NONE = 0;
	/**
	 * updateFooter shows the bottom bar only for PAGE_FIRST; PAGE_HONGBAO hides it.
	 */
	private static final int PAGE_FIRST = 1;
	private static final int PAGE_HONGBAO = 2;
	/**
	 * Holds TAB_ALL or TAB_HONGBAO; it is also sent as the tab parameter of the page request, and
	 * loadTab and updateFooter compare it directly with 0.
	 */
	int currentTab = TAB_ALL;
	public static final int TAB_ALL = 0;
	public static final int TAB_HONGBAO = 1;
	/**
	 * onActivityResult reads a sent hongbao message only for this request code.
	 */
	private static final int REQUEST_HONGBAO = 1013;
	QDTabView chooseTabView;
	QDViewPager msgViewPager;
	/**
	 * switchTab always reassigns currentList, currentAdapter and currentMessages together, so
	 * these three always describe the same tab.
	 */
	QDRefreshRecyclerView currentList;
	MessageAdapter currentAdapter;
	ArrayList<MessageDiscuss> currentMessages;
	private QDRefreshRecyclerView allMessagesList;
	private MessageAdapter allMessagesAdapter;
	private QDRefreshRecyclerView hongbaoList;
	private MessageAdapter hongbaoAdapter;
	TitledPagerAdapter pagerAdapter;
	ArrayList<View> pageViews;
	EditText msgEditText;
	TextView msgConfigText;
	QDImageView faceButton;
	QDEmojiView emojiView;
	View msgEditLayout;
	private View bottomLayout;
	private View sendHongbaoView;
	View msgSendView;
	private ImageView msgSendRedImage;
	TextView noMsgView;
	MsgService msgService;
	/**
	 * -1 means not given; onCreate finishes when bookId is -1, and openHongbao resets
	 * openHongbaoId to -1.
	 */
	int bookId = -1, hongbaoId = -1, openHongbaoId = -1;
	private ArrayList<MessageDiscuss> allMessages = new ArrayList<MessageDiscuss>();
	private ArrayList<MessageDiscuss> hongbaoMessages = new ArrayList<MessageDiscuss>();
	/**
	 * Received text messages held back while discussState does not have chat enabled.
	 */
	ArrayList<MessageDiscuss> pendingReceived = new ArrayList<MessageDiscuss>();
	/**
	 * Texts of the user's own sent messages; when an incoming own text message matches one, it is
	 * dropped once and its entry removed, so the list does not show it twice.
	 */
	private ArrayList<String> sentMessageTexts = new ArrayList<String>();
	Handler handler = new Handler();
	String bookName;
	MessageDiscuss discussMessage = null;
	/**
	 * Messages waiting for a send result, keyed by their TimeSpan (the send time in milliseconds);
	 * sendMessage creates the map on first use.
	 */
	HashMap<Long, MessageDiscuss> pendingMessages;
	BookItem book;
	private boolean receiverRegistered = false;
	/**
	 * Makes onResume request the chat data only the first time.
	 */
	boolean firstResume = true;
	InputMethodManager inputMethodManager;
	/**
	 * While true, openHongbao ignores further calls.
	 */
	boolean hongbaoRequesting = false;
	/**
	 * loadTab restores pageIndex from lastPageIndex when returning to a non-empty all tab.
	 */
	int pageIndex = 1;
	int lastPageIndex = 1;
	/**
	 * Counts overlapping loads so the refresh indicator stops only when the last one ends.
	 */
	private int loadingCount = 0;
	/**
	 * Null until chat state is known; loadTab then requests the configuration instead of a page,
	 * and updateFooter shows the text it is given.
	 */
	DiscussState discussState;
	/**
	 * lastTimeSpan is a paging parameter reset to -1 on each fresh tab load; lastTimeStamp is the
	 * newest TimeSpan seen in a broadcast, saved on destroy.
	 */
	long lastTimeSpan = -1;
	long lastTimeStamp = -1;
	String fromPage = "";
	String parentFrom = "";
	int fansType;
	String fansLevel;

	QDPopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_area_activity);
		// Without a login the activity starts login and closes at once, so none of the setup below
		// runs.
		if (!isLogin())
		{
			login();
			finish();
		}
		else
		{
			if (helperConfig != null)
			{
				ActivityHelper.init(this);
			}
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// A missing book id finishes the activity; onResume checks bookId for the same reason.
			bookId = getIntent().getIntExtra("QDBookId", -1);
			if (bookId == -1)
			{
				finish();
			}
			else
			{
				book = BookManager.getInstance().getBook(bookId);
				bookName = getIntent().getStringExtra("BookName");
				hongbaoId = getIntent().getIntExtra("HongbaoId", -1);
				openHongbaoId = getIntent().getIntExtra("OpenHongbaoId", -1);
				fromPage = getIntent().getStringExtra("from");
				parentFrom = getIntent().getStringExtra("parentFrom");
				if (getIntent() != null)
				{
					discussMessage = (MessageDiscuss) getIntent().getSerializableExtra("msg_discuss");
				}

				initViews();
				initTabs();
				initRecyclerViews();
				// The result is OK as soon as setup succeeds, whatever happens later.
				DiscussAreaActivity.this.setResult(RESULT_OK, null);
				isRunning = true;
				// Until the bind completes msgService stays null, and sendToService then only
				// clears the message's progress flag.
				bindService(new Intent(this, MsgService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (bookId != -1)
		{
			trackPage(getLocalClassName());
			// Later resumes keep the loaded list instead of reloading it.
			if (firstResume)
			{
				requestMessages(true, false);
			}
			firstResume = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful hongbao send is added, and not when the same own hongbao is already
		// listed; it gets the current fansType first.
		if (requestCode == REQUEST_HONGBAO && resultCode == RESULT_OK)
		{
			MessageDiscuss discussTemp = (MessageDiscuss) data.getSerializableExtra("msg_discuss");
			if (discussTemp != null && !isDuplicateHongbao(discussTemp))
			{
				discussTemp.FansType = fansType;
				appendMessage(discussTemp);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open emoji panel and restores the face button icon and tag; only a
		// second back leaves.
		if (emojiView.getVisibility() == View.VISIBLE)
		{
			emojiView.setVisibility(View.GONE);
			faceButton.setImageResource(R.drawable.icon_message_emoji);
			faceButton.setTag(R.drawable.icon_message_emoji);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isRunning = false;
		try
		{
			// The flag is cleared before unregistering, and each call has its own try, so a
			// failure in one still lets the unbind run.
			if (receiverRegistered)
			{
				receiverRegistered = false;
				unregisterReceiver(receiver);
				QDLog.message("DiscussAreaActivity unregisterReceiver");
			}
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}
		try
		{
			// unbindService throws if the service was never bound, for example when onCreate
			// finished early; the catch only logs it.
			unbindService(serviceConnection);
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}

		if (book != null)
		{
			// Saves the newest broadcast timestamp as a string per book; it is "-1" if no
			// broadcast message arrived.
			BookManager.getInstance().setBookExtraValue(book.BookId, "CheckHongBaoTimeStamp", String.valueOf(lastTimeStamp));
		}
	}

	private final BroadcastReceiver receiver = new MessageReceiver(this);

	private void initViews()
	{
		((TextView) findViewById(R.id.title)).setText(bookName);
		noMsgView = (TextView) findViewById(R.id.no_msg);
		chooseTabView = (QDTabView) findViewById(R.id.chooseTabView);
		msgViewPager = (QDViewPager) findViewById(R.id.msgViewPager);

		findViewById(R.id.btn_details).setOnClickListener(clickListener);
		bottomLayout = findViewById(R.id.bottom);
		msgConfigText = (TextView) findViewById(R.id.msg_config_text);
		msgConfigText.setOnClickListener(clickListener);
		msgEditLayout = findViewById(R.id.msg_editext_layout);
		msgSendView = findViewById(R.id.msg_send);
		// The send button starts disabled.
		msgSendView.setEnabled(false);
		msgEditText = (EditText) findViewById(R.id.msg_edittext);
		msgEditText.setOnTouchListener(touchListener);
		msgEditText.setOnEditorActionListener(new EditorActionListener(this));
		msgEditText.addTextChangedListener(new MessageTextWatcher(this));
		emojiView = (QDEmojiView) findViewById(R.id.emoji_view);
		emojiView.bindEditText(msgEditText);
		// The emoji panel limits the bound edit text to 100 characters.
		emojiView.setMaxLength(100);
		faceButton = (QDImageView) findViewById(R.id.faceBt);
		faceButton.setTag(R.drawable.icon_message_emoji);
		findViewById(R.id.faceBt_layout).setOnClickListener(clickListener);
		findViewById(R.id.btnBack).setOnClickListener(clickListener);
		msgSendRedImage = (ImageView) findViewById(R.id.msg_send_red);
		msgSendRedImage.setOnClickListener(clickListener);
		msgSendView.setOnClickListener(clickListener);
		sendHongbaoView = findViewById(R.id.send_hongbao);
		sendHongbaoView.setOnClickListener(clickListener);
	}

	private void initTabs()
	{
		chooseTabView.setTabText(new String[] { getString(R.string.quanbu), getString(R.string.youxiaohongbao) });
		chooseTabView.setTabTextSize(R.dimen.length_16);
		chooseTabView.setOnTabViewClickListener(new TabClickListener(this));
	}

	private void initRecyclerViews()
	{
		allMessagesList = new QDRefreshRecyclerView(this);
		// Both lists get identical setup; the order of pageViews makes page 0 the all list and
		// page 1 the hongbao list, matching TAB_ALL and TAB_HONGBAO.
		allMessagesList.setLockInLast(true);
		allMessagesList.setEmptyLayout(null, 0, false);
		allMessagesList.setVerticalScrollBarEnabled(true);
		allMessagesAdapter = new MessageAdapter(this, allMessages, bookId);
		allMessagesList.setAdapter(allMessagesAdapter);
		allMessagesList.setDispatchTouchListener(dispatchTouchListener);
		allMessagesList.setOnRefreshListener(new AllRefreshListener(this));
		hongbaoList = new QDRefreshRecyclerView(this);
		hongbaoList.setLockInLast(true);
		hongbaoList.setEmptyLayout(null, 0, false);
		hongbaoList.setVerticalScrollBarEnabled(true);
		hongbaoAdapter = new MessageAdapter(this, hongbaoMessages, bookId);
		hongbaoList.setAdapter(hongbaoAdapter);
		hongbaoList.setDispatchTouchListener(dispatchTouchListener);
		hongbaoList.setOnRefreshListener(new HongbaoRefreshListener(this));
		pageViews = new ArrayList<View>();
		pageViews.add(allMessagesList);
		pageViews.add(hongbaoList);
		pagerAdapter = new TitledPagerAdapter(pageViews);
		msgViewPager.setAdapter(pagerAdapter);
		msgViewPager.setOnPageChangeListener(new PageChangeListener(this));
		msgViewPager.setCurrentItem(0);
		// The activity starts on the all tab.
		currentList = allMessagesList;
		currentAdapter = allMessagesAdapter;
		currentMessages = allMessages;
	}

	private void switchTab(int tab)
	{
		noMsgView.setVisibility(View.GONE);
		if (tab == TAB_HONGBAO)
		{
			currentList = hongbaoList;
			currentAdapter = hongbaoAdapter;
			currentMessages = hongbaoMessages;
			currentTab = TAB_HONGBAO;
			trackEvent("qd_F22", "只显示红包状态", false);
		}
		else
		{
			currentList = allMessagesList;
			currentAdapter = allMessagesAdapter;
			currentMessages = allMessages;
			currentTab = TAB_ALL;
		}

		loadTab(currentTab);
	}

	private void loadTab(int tab)
	{
		// Example: returning to the all tab with 30 loaded messages keeps them and restores
		// pageIndex. Any other case clears the list and resets paging, then loads again: the
		// configuration if discussState is null, otherwise the first page.
		if (tab == 0 && !currentMessages.isEmpty())
		{
			pageIndex = lastPageIndex;
			updateFooter(false, null, PAGE_FIRST);
		}
		else
		{
			pageIndex = 1;
			// The hongbao tab keeps lastPageIndex, so the all tab can resume its page later.
			lastPageIndex = tab == 0 ? 1 : lastPageIndex;
			currentMessages.clear();
			lastTimeSpan = -1;
			currentAdapter.notifyDataChanged();
			if (discussState == null)
			{
				requestMessages(true, false);
			}
			else
			{
				loadMoreMessages();
			}
			// The bottom bar shows on the all tab and hides on the hongbao tab.
			updateFooter(false, null, tab == 0 ? PAGE_FIRST : PAGE_HONGBAO);
		}
	}

	private void requestMessages(boolean resetCount, boolean loadingMessage)
	{
		// Each load raises loadingCount and needs a matching setLoading(false); the footer
		// switches to its loading text.
		setLoading(true);
		updateFooter(true, null, PAGE_NONE);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
		// Posts the book id to the chat configuration URL; the callback receives both flags.
		new QDHttp().requestAsync(this, Urls.getHongBaoChatConfUrl(), params, new MessageHttpCallback(this, resetCount, loadingMessage));
	}

	final void loadMoreMessages()
	{
		setLoading(true);
		// book may be null if BookManager had no entry in onCreate, so it is fetched again.
		if (book == null)
		{
			book = BookManager.getInstance().getBook(bookId);
		}
		// Asks for 50 messages of the current tab, page pageIndex, after lastTimeSpan.
		new QDHttp().get(DiscussAreaActivity.this, Urls.getHongBaoChatListUrl(String.valueOf(bookId), String.valueOf(currentTab), String.valueOf(pageIndex),
				String.valueOf(50), String.valueOf(lastTimeSpan)), new MessagePageCallback(this, currentTab));
	}

	private void updateFooter(boolean gift, String text, int position)
	{
		// PAGE_NONE leaves the bottom bar visibility unchanged, and only the controls inside it
		// are updated.
		if (position != PAGE_NONE)
		{
			bottomLayout.setVisibility(position == PAGE_FIRST ? View.VISIBLE : View.GONE);
		}
		// gift true means loading: the edit field and hongbao button are hidden, and the config
		// text shows the loading string and cannot be clicked.
		if (gift)
		{
			msgEditLayout.setVisibility(View.GONE);
			msgConfigText.setVisibility(View.VISIBLE);
			sendHongbaoView.setVisibility(View.GONE);
			msgSendRedImage.setVisibility(View.VISIBLE);
			msgConfigText.setText(R.string.zhengzai_jiazai);
			msgConfigText.setEnabled(false);
		}
		else
		{
			// With no chat state, the given text is shown in the config text and it can be
			// clicked.
			if (discussState == null)
			{
				msgEditLayout.setVisibility(View.GONE);
				sendHongbaoView.setVisibility(View.GONE);
				msgSendRedImage.setVisibility(View.VISIBLE);
				msgConfigText.setVisibility(View.VISIBLE);
				msgConfigText.setText(text);
				msgConfigText.setEnabled(true);
			}
			else
			{
				if (currentTab == 0)
				{
					sendHongbaoView.setVisibility(View.GONE);
					msgSendRedImage.setVisibility(View.VISIBLE);
					// With chat enabled, the config text flips 0 to 90 degrees around X over 500
					// ms; AnimationEndListener takes over when it ends.
					if (discussState.chatEnabled)
					{
						AnimatorSet set = new AnimatorSet();
						Animator animatorO = ObjectAnimator.ofFloat(msgConfigText, "rotationX", 0, 90);
						set.setDuration(500);
						set.setInterpolator(new AccelerateDecelerateInterpolator());
						set.playTogether(animatorO);
						set.start();
						set.addListener(new AnimationEndListener(this));
					}
					else
					{
						msgEditLayout.setVisibility(View.GONE);
						// stateType 2 shows the send-hongbao button instead of the state text.
						if (discussState.stateType != 2)
						{
							msgConfigText.setVisibility(View.VISIBLE);
							msgConfigText.setText(discussState.stateText);
							msgConfigText.setEnabled(true);
						}
						else
						{
							msgConfigText.setVisibility(View.GONE);
							sendHongbaoView.setVisibility(View.VISIBLE);
							msgSendRedImage.setVisibility(View.GONE);
						}
					}
				}
				else
				{
					// The hongbao tab has no bottom bar once state is known.
					bottomLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	final void updateEmptyView()
	{
		// The empty text depends on the tab, and it is shown only when currentMessages is empty.
		if (currentTab == TAB_HONGBAO)
		{
			noMsgView.setText(R.string.zanwuhongbao);
		}
		else
		{
			noMsgView.setText(R.string.zanwuxiaoxi);
		}

		if (currentMessages.size() > 0)
		{
			noMsgView.setVisibility(View.GONE);
		}
		else
		{
			noMsgView.setVisibility(View.VISIBLE);
		}
	}

	private void setLoading(boolean loading)
	{
		// Example: two loads start (count 2); the first end leaves 1 and the list stays
		// refreshing; the second brings it to 0, stops refreshing and updates the empty view.
		if (loading)
		{
			loadingCount++;
			currentList.setRefreshing(true);
			noMsgView.setVisibility(View.GONE);
		}
		else
		{
			loadingCount--;
			if (loadingCount <= 0)
			{
				// Clamped so an extra end call cannot make the counter negative.
				loadingCount = 0;
				currentList.setRefreshing(false);
				updateEmptyView();
			}
		}
	}

	final void registerMessageReceiver()
	{
		// The flag stops double registration; onDestroy unregisters only when it is set.
		if (!receiverRegistered)
		{
			QDLog.message("DiscussAreaActivity registReciver");
			receiverRegistered = true;
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("com.jaltelio.QDReader.message.NEW");
			myIntentFilter.addAction("com.jaltelio.QDReader.components.push.MDSHandler.ACTION_SEND_COMOLATE");
			registerReceiver(receiver, myIntentFilter);
		}
	}

	private void handleNewMessageIntent(Intent intent)
	{
		MessageDiscuss message = null;
		try
		{
			// A missing or wrongly typed data extra ends handling; a thrown exception is logged
			// and leaves message null, so the book check below drops it.
			if (!intent.hasExtra("data")
					|| !(intent.getSerializableExtra("data") instanceof com.jaltelio.QDReader.components.entity.Message))
			{
				return;
			}

			message = ((Message) intent.getSerializableExtra("data")).mMessDiscuss;
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}

		if (message == null || message.BookId != bookId)
		{
			return;
		}

		// The newest timestamp is recorded even for messages dropped below.
		if (message.TimeSpan > lastTimeStamp)
		{
			lastTimeStamp = message.TimeSpan;
		}
		// On the hongbao tab a text message goes into allMessages without refreshing any adapter;
		// it is shown when the all tab is next drawn.
		if (currentTab == TAB_HONGBAO && message.Type == 0)
		{
			allMessages.add(message);
			return;
		}
		if (message.Type == 0 && message.IsSelf && sentMessageTexts.contains(message.Message))
		{
			sentMessageTexts.remove(message.Message);
			return;
		}
		// Duplicates are checked by Id against the current tab's list only.
		for (MessageDiscuss temp : currentMessages)
		{
			if (temp.Id == message.Id)
			{
				return;
			}
		}
		if (isDuplicateHongbao(message))
		{
			return;
		}

		QDLog.message("onReceive");
		// Non-text messages always appear; text messages appear only while chat is enabled.
		if ((discussState != null && discussState.chatEnabled) || message.Type != 0)
		{
			appendMessage(message);
		}
		else
		{
			pendingReceived.add(message);
		}
		updateEmptyView();
	}

	private void handleSendResultIntent(Intent intent)
	{
		long time = 0;
		MessageDiscuss message = null;
		try
		{
			// The result is matched to its pending message by TimeSpan; an unknown timestamp
			// leaves message null and nothing changes.
			if (!intent.hasExtra("msg")
					|| !(intent.getSerializableExtra("msg") instanceof MessageDiscuss))
			{
				return;
			}

			time = ((MessageDiscuss) intent.getSerializableExtra("msg")).TimeSpan;
			message = pendingMessages.get(time);
		}
		catch (Exception e)
		{
			QDLog.exception(e);
		}

		if (message != null)
		{
			// The entry is removed on success and on failure alike.
			pendingMessages.remove(time);
			if (intent.getBooleanExtra("success", false))
			{
				boolean needScroll = false;
				message.showingProgressbar = false;
				try
				{
					JSONObject local = new JSONObject(intent.getStringExtra("httpresp"));
					MessageDiscuss db;
					// A nonzero Result adds a Type 3 notice with the server's Message text. The
					// own text is also dropped from sentMessageTexts, so an echo of it is no
					// longer suppressed. Result 0 sets State to 1.
					if (local.optInt("Result", -1) != 0)
					{
						// Measured before the notice is added, so the list follows only if the
						// user was already at the bottom.
						needScroll = DiscussAreaActivity.this.currentList.getLastVisiblePosition() == DiscussAreaActivity.this.currentMessages.size() - 1;
						db = new MessageDiscuss();
						db.Type = 3;
						db.TimeSpan = System.currentTimeMillis();
						db.IsSelf = false;
						sentMessageTexts.remove(message.Message);
						db.Message = local.optString("Message");
						DiscussAreaActivity.this.currentMessages.add(db);
						QDLog.message(db.Message);
					}
					else
					{
						message.State = 1;
						needScroll = false;
					}
				}
				catch (Exception e)
				{
					QDLog.exception(e);
				}

				// The adapter is refreshed even when the JSON could not be parsed.
				currentAdapter.notifyDataChanged();
				if (needScroll)
				{
					currentList.scrollToPosition(currentMessages.size() - 1);
				}
			}
			else
			{
				// On failure the progress flag is cleared, State is set to 0 and the text is
				// released from sentMessageTexts.
				message.showingProgressbar = false;
				message.State = 0;
				sentMessageTexts.remove(message.Message);
				currentAdapter.notifyDataChanged();
			}
		}
	}

	private void appendMessage(MessageDiscuss message)
	{
		// Example: with 10 messages and position 9 visible, the list scrolls to the new item at
		// index 10; if the user scrolled up, it stays put.
		boolean needScroll = currentList.getLastVisiblePosition() == currentMessages.size() - 1;
		currentMessages.add(message);
		currentAdapter.notifyDataChanged();
		if (needScroll)
		{
			if (popupWindow != null)
			{
				// The popup is anchored to a message view, so it is dismissed before the list
				// scrolls.
				popupWindow.dismiss();
			}

			currentList.scrollToPosition(currentMessages.size() - 1);
		}
		updateEmptyView();
	}

	final void sendMessage()
	{
		// Empty text does nothing; text of only whitespace shows a toast instead of sending.
		if (msgEditText.getText().toString().length() == 0)
		{
			return;
		}
		if (msgEditText.getText().toString().trim().length() == 0)
		{
			QDToast.Show(this, R.string.liaotianbunengweikong, 1, DisplayUtil.getToastOffset(this));
			return;
		}
		if (pendingMessages == null)
		{
			pendingMessages = new HashMap<Long, MessageDiscuss>();
		}
		MessageDiscuss message = new MessageDiscuss();
		Long time = System.currentTimeMillis();
		message.State = 0;
		message.TimeSpan = time;
		message.State = 0;
		message.IsSelf = true;
		message.Type = 0;
		message.BookId = bookId;
		message.BookName = bookName;
		message.Message = msgEditText.getText().toString();
		message.HeadImg = QDUserManager.getInstance().getHeadImageUrl();
		message.showingProgressbar = true;
		message.FansType = fansType;
		message.FansLevel = fansLevel;
		// The message goes into allMessages whatever tab is selected.
		allMessages.add(message);
		sendToService(message);
		currentList.scrollToPosition(currentMessages.size() - 1);
		msgEditText.setText("");
		// The text is recorded so that the service's echo of this message is skipped in
		// handleNewMessageIntent.
		sentMessageTexts.add(message.Message);
		updateEmptyView();
	}

	public void sendToService(MessageDiscuss message)
	{
		if (message != null)
		{
			// Only with a bound service is the message tracked in pendingMessages for its result;
			// pendingMessages must already exist, which sendMessage ensures.
			if (msgService != null)
			{
				message.showingProgressbar = true;
				pendingMessages.put(message.TimeSpan, message);
				msgService.sendDiscussMessage(message);
			}
			else
			{
				message.showingProgressbar = false;
			}
			currentAdapter.notifyDataChanged();
		}
	}

	public void showPopupWindow(View parent, boolean canReport, boolean isH5, MessageDiscuss message)
	{
		// A new popup is built and shown only while popupWindow is null.
		if (popupWindow == null)
		{
			View popupView = LayoutInflater.from(this).inflate(R.layout.help_tint_pop_window, null);

			if (message.IsSelf)
			{
				popupView.setBackgroundResource(R.drawable.v6_pop_notify_rightbottom);
			}
			else
			{
				popupView.setBackgroundResource(R.drawable.v6_pop_notify_leftbottom);
			}
			TextView copy = (TextView) popupView.findViewById(R.id.popup_help_copy);
			if (isH5)
			{
				copy.setText(getString(R.string.helphongbaomsgshare));
			}

			ImageView divider = (ImageView) popupView.findViewById(R.id.popup_help_divider);
			TextView report = (TextView) popupView.findViewById(R.id.popup_help_report);
			if (canReport)
			{
				divider.setVisibility(View.VISIBLE);
				report.setVisibility(View.VISIBLE);
			}
			else
			{
				divider.setVisibility(View.GONE);
				report.setVisibility(View.GONE);
			}

			popupWindow = new QDPopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));

			copy.setOnClickListener(new CopyClickListener(this, isH5, message, parent));
			if (report.getVisibility() == View.VISIBLE)
			{
				report.setOnClickListener(new ReportClickListener(this, message));
			}

			int[] positions = new int[2];
			parent.getLocationOnScreen(positions);
			// measure(0, 0) asks for the popup's natural size before it is placed.
			popupView.measure(0, 0);
			int width = popupView.getMeasuredWidth();
			int height = popupView.getMeasuredHeight();
			// Own messages align the popup's right edge with the message, others its left edge.
			// Example: a message at x 100, 300 wide, with a 120-wide popup gives 280 for own
			// messages and 100 otherwise; y puts the popup just above.
			int x = message.IsSelf ? positions[0] + parent.getWidth() - width : positions[0];

			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, positions[1] - height);
		}
	}

	private void shareMessage(MessageDiscuss message)
	{
		DiscussApi.requestShareList(this, new ShareCallback(this, message));
	}

	private void shareMessageWithImages(List<ShareImage> shareimages, MessageDiscuss message)
	{
		// A null or empty image list shows nothing.
		if (shareimages != null && shareimages.size() > 0)
		{
			List<String> imageFiles = new ArrayList<String>();
			for (ShareImage image : shareimages)
			{
				imageFiles.add(image.getImagePath());
			}
			new ShareTask(DiscussAreaActivity.this, DiscussAreaActivity.this, imageFiles, shareimages, message).show();
		}
	}

	private void reportDiscuss(MessageDiscuss message, int reason)
	{
		// Text messages report their text and hongbao id -1; other types report HongBaoTitle and
		// HongBaoId.
		String mess = message.Type == 0 ? message.Message : message.HongBaoTitle;
		int hongbaoId = message.Type == 0 ? -1 : message.HongBaoId;
		DiscussApi.report(this, reason, mess, message.BookId, message.UserId, message.TimeSpan, message.Id, hongbaoId, new ReportCallback(this));
	}

	private boolean isDuplicateHongbao(MessageDiscuss discussTemp)
	{
		// Only own Type 1 messages count, matched by HongBaoId within the current tab's list;
		// every other message is never a duplicate.
		if (discussTemp.Type == 1)
		{
			if (discussTemp.IsSelf)
			{
				for (MessageDiscuss t : currentMessages)
				{
					if (t.Type == 1 && t.IsSelf && t.HongBaoId == discussTemp.HongBaoId)
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	private void joinFromUri(Uri uri)
	{
		// The config text shows the joining string and cannot be clicked while UploadTask runs on
		// thread pool 0.
		msgConfigText.setText(getString(R.string.zhengzaijiarushujia));
		setLoading(true);
		msgConfigText.setEnabled(false);
		QDThreadPool.getInstance(0).submit(new UploadTask(this, uri));
	}

	public void openHongbao(int id)
	{
		if (!hongbaoRequesting)
		{
			hongbaoRequesting = true;
			// openHongbaoId is cleared so the requested hongbao is not opened a second time.
			openHongbaoId = -1;
			setLoading(true);

			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("hongBaoId", String.valueOf(id)));
			new QDHttp().requestAsync(DiscussAreaActivity.this, Urls.getHongBaoByIdUrl(), params, new HongbaoCallback(this, id));
		}
	}

	@Override
	public int getBookId()
	{
		return bookId;
	}

	private TouchDispatcher dispatchTouchListener = new DispatchTouchListener(this);
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	private View.OnTouchListener touchListener = new TextTouchListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (currentAdapter != null)
		{
			// The callback runs one second after the change.
			handler.postDelayed(new ConfigChangedRunnable(this), 1000);
		}
	}

	public void openUrl(String url)
	{
		// Null, empty and the literal text "null" are ignored; anything else is opened as a deep
		// link.
		if (url == null || url.length() == 0 || "null".equals(url))
		{
			return;
		}

		DeepLinkHandler.open(this, Uri.parse(url));
	}

	final String getStringRes(int id)
	{
		return getResources().getString(id);
	}

	private ServiceConnection serviceConnection = new MsgServiceConnection(this);

	private void handleError(QDHttpResp errResp)
	{
		if (errResp != null)
		{
			// A 401 starts login; any other error shows its message as a toast; a null response
			// does nothing.
			if (errResp.getErrorCode() == 401)
			{
				login();
			}
			else
			{
				QDToast.Show(this, errResp.getErrorMessage(), false, DisplayUtil.getToastOffset(this));
			}
		}
	}
}
