/*
 * Shows one conversation with a single sender passed in the intent. Typed text and emoji codes are
 * sent through the bound MsgService, and links in messages can open popups of unread or history
 * books. onCreate needs a "sender" extra and finishes at once without it. The sender's type and
 * menus decide whether the text input, the menu bar or neither is shown. Messages live in the
 * messages list shared with MessageAdapter, and sendTextMessage stores each new one through the
 * service, appends it and sends it with results reported to handler. Both book popups reuse one
 * grid and popupList, filled from a cached list or fetched when that list is empty.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.MessageAdapter;
import com.jaltelio.QDReader.components.api.WebSocketUrls;
import com.jaltelio.QDReader.components.entity.Advertisement;
import com.jaltelio.QDReader.components.entity.Message;
import com.jaltelio.QDReader.components.entity.MessageMenu;
import com.jaltelio.QDReader.components.entity.MessageSubMenu;
import com.jaltelio.QDReader.components.push.EmojiSpan;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.ActivityHelper;
import com.jaltelio.QDReader.other.DeepLinkHandler;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.EmojiUtil;
import com.jaltelio.QDReader.widget.QDEmojiView;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.TouchDispatcher;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

public class MsgActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
  private final int maxItems = 10;
  private View.OnClickListener clickListener;
  private View.OnClickListener moreItemClickListener;
  private View.OnClickListener popupItemClickListener;
  EditText editText;
  private TouchDispatcher dispatchTouchListener;
  QDEmojiView emojiView;
  Handler handler;
  QDImageView faceButton;
  ArrayList<BookItem> historyList;
  BookGridAdapter historyAdapter;
  LinearLayout moreLayout;
  LinearLayout editLayout;
  private View moreButton;
  private View retractButton;
  InputMethodManager inputMethodManager;
  private AdapterView.OnItemClickListener itemClickListener;
  private View bottomLayout;
  private BroadcastReceiver msgReceiver = new NewMsgReceiver(this);
  MsgService msgService;
  QDRefreshRecyclerView listView;
  /**
   * Passed to MessageAdapter in onCreate, so appending here and calling refresh updates the list
   * view.
   */
  ArrayList<Message> messages = new ArrayList<>();
  MessageAdapter messageAdapter;
  QDPopupWindow popupWindow;
  /**
   * Backing data for popupGridView, shared by the unread and history popups. It is refilled before
   * each popup opens so adjustPopupHeight sees the right count.
   */
  ArrayList<BookItem> popupList = new ArrayList<>();
  Advertisement sender;
  RelativeLayout popupLayout;
  private GridView popupGridView;
  TextView popupTitle;
  ArrayList<BookItem> unreadList = new ArrayList<>();
  BookGridAdapter unreadAdapter;
  private View.OnTouchListener touchListener;
  private ServiceConnection serviceConnection;

  /**
   * All listeners, the handler and the service connection are built here, so they exist before
   * onCreate wires them to views.
   */
  public MsgActivity()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.historyList = new ArrayList<>();
    this.handler = new MsgHandler(this);
    this.clickListener = new MsgClickListener(this);
    this.popupItemClickListener = new PopupItemClickListener(this);
    this.moreItemClickListener = new MoreItemClickListener(this);
    this.touchListener = new EditTextTouchListener(this);
    this.dispatchTouchListener = new ListTouchDispatcher(this);
    this.itemClickListener = new BookGridItemClickListener(this);
    this.serviceConnection = new MsgServiceConnection(this);
  }

  /**
   * Grid position 0 maps to emoji code 1. The drawable is sized from the edit text's font size,
   * with a width of j and a height of j+2, shifted 3px down.
   */
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i = paramInt + 1;
    int j = (int)this.editText.getPaint().getTextSize();
    BitmapDrawable localDrawable = new BitmapDrawable(getResources(), EmojiUtil.getEmojiBitmap(this, i));
    localDrawable.setBounds(0, 3, j, j + 5);
    EmojiSpan localSpan = new EmojiSpan(localDrawable, 1);
    String str = "[fn=" + i + "]";
    SpannableString localSpannableString = new SpannableString(str);
    // The span covers the whole "[fn=N]" code
    if (i < 10)
    {
      // For code 7, "[fn=7]" is 6 chars, so the span runs from 0 to 6. Flag 33 is
      // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not absorbed into the emoji.
      localSpannableString.setSpan(localSpan, 0, 6, 33);
    }
    else if ((i >= 10) && (i < 100))
    {
      localSpannableString.setSpan(localSpan, 0, 7, 33);
    }
    else
    {
      localSpannableString.setSpan(localSpan, 0, 8, 33);
    }
    // The insert happens only if the result stays within 200 chars; otherwise the tap is ignored
    // silently. Example: 195 chars plus "[fn=12]" (7) gives 202, so nothing is inserted.
    if (localSpannableString.length() + this.editText.getText().length() <= 200) {
      this.editText.getText().insert(this.editText.getSelectionStart(), localSpannableString);
    }
  }

  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    // messageAdapter is null when onCreate finished early for a missing sender, so nothing is
    // posted then. Otherwise ConfigChangedRunnable runs one second later, after the new layout.
    if (this.messageAdapter != null) {
      this.handler.postDelayed(new ConfigChangedRunnable(this), 1000L);
    }
  }

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.message_activity);
    if (getIntent().getBooleanExtra("addTracker", false)) {
      trackEvent("qd_D11", "" + getIntent().getLongExtra("msgId", 0L), false);
    }
    if (launchExtras != null) {
      ActivityHelper.attach(this);
    }
    this.sender = ((Advertisement)getIntent().getParcelableExtra("sender"));
    // Every later step, including initMoreMenu, reads sender, so without it the activity closes
    // before any view is wired or the service is bound.
    if (this.sender == null)
    {
      finish();
      return;
    }
    this.inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
    this.popupLayout = ((RelativeLayout)findViewById(R.id.book_layout));
    this.popupGridView = ((GridView)findViewById(R.id.pupup_gridView));
    this.popupTitle = ((TextView)findViewById(R.id.popup_title));
    this.popupGridView.setOnItemClickListener(this.itemClickListener);
    this.bottomLayout = findViewById(R.id.bottom_layout);
    ((TextView)findViewById(R.id.title)).setText(this.sender.name);
    findViewById(R.id.msg_send).setOnClickListener(this.clickListener);
    this.listView = ((QDRefreshRecyclerView)findViewById(R.id.listview));
    // The list is locked to its last item, keeping the newest messages in view.
    this.listView.setLockInLast(true);
    this.listView.setOnRefreshListener(new MsgRefreshListener(this));
    this.messageAdapter = new MessageAdapter(this, this.messages);
    this.messageAdapter.setAvatar(this.sender.avatar);
    this.listView.setAdapter(this.messageAdapter);
    this.editText = ((EditText)findViewById(R.id.msg_edittext));
    this.editText.setOnTouchListener(this.touchListener);
    this.emojiView = ((QDEmojiView)findViewById(R.id.emoji_view));
    this.emojiView.bindEditText(this.editText);
    this.faceButton = ((QDImageView)findViewById(R.id.faceBt));
    this.faceButton.setTag(Integer.valueOf(R.drawable.v5_big_smilingface));
    this.faceButton.setOnClickListener(this.clickListener);
    this.moreButton = findViewById(R.id.msg_more);
    this.moreButton.setOnClickListener(this.clickListener);
    this.retractButton = findViewById(R.id.msg_retract);
    this.retractButton.setOnClickListener(this.clickListener);
    this.moreLayout = ((LinearLayout)findViewById(R.id.msg_more_layout));
    this.editLayout = ((LinearLayout)findViewById(R.id.msg_editext_layout));
    findViewById(R.id.btnBack).setOnClickListener(this.clickListener);
    this.listView.setDispatchTouchListener(this.dispatchTouchListener);
    initMoreMenu();
    // Flag 1 is BIND_AUTO_CREATE, and msgService is only usable after the connection reports back.
    bindService(new Intent(this, MsgService.class), this.serviceConnection, 1);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // When onCreate finished early, the service was never bound and unbindService throws. The
    // exception is caught and logged so destruction completes.
    try
    {
      unbindService(this.serviceConnection);
      return;
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
  }

  public void onBackPressed()
  {
    // Back closes the book popup first, then the emoji panel, and only then leaves the screen. 0
    // is VISIBLE and 8 is GONE.
    if (this.popupLayout.getVisibility() == 0)
    {
      this.popupLayout.setVisibility(8);
      return;
    }
    if (this.emojiView.getVisibility() == 0)
    {
      this.emojiView.setVisibility(8);
      // The tag is reset together with the image so it keeps naming the icon currently shown.
      this.faceButton.setImageResource(R.drawable.v5_big_smilingface);
      this.faceButton.setTag(Integer.valueOf(R.drawable.v5_big_smilingface));
      return;
    }
    super.onBackPressed();
  }

  protected void onPause()
  {
    super.onPause();
    unregisterReceiver(this.msgReceiver);
  }

  protected void onResume()
  {
    super.onResume();
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.jaltelio.QDReader.message.NEW");
    registerReceiver(this.msgReceiver, localIntentFilter);
  }

  public void resendMessage(Message paramMessage)
  {
    paramMessage.showingProgressbar = true;
    // The handler and code 608 go to the service with the message, and the progress flag is set
    // first so the adapter shows the message as pending.
    this.msgService.sendMessage(this.handler, 608, paramMessage);
  }

  /**
   * The progress bar and an empty popup are shown at once. If unreadList is empty, the books are
   * requested with UnreadBooksCallback and the spinner stays up. Otherwise the cached books are
   * shown, the title carries their count, and the spinner is hidden.
   */
  private void showUnread(long paramLong)
  {
    findViewById(R.id.popup_progressBar).setVisibility(0);
    this.popupLayout.setVisibility(0);
    this.unreadAdapter = new BookGridAdapter(this);
    this.popupList.clear();
    this.popupList.addAll(this.unreadList);
    this.popupGridView.setAdapter(this.unreadAdapter);
    this.popupTitle.setText("");
    // This must follow the popupList refill because the height is chosen from its size.
    adjustPopupHeight();
    if (this.unreadList.size() == 0)
    {
      WebSocketUrls.getUnreadBooks(this, paramLong, new UnreadBooksCallback(this));
      return;
    }
    TextView localTextView = this.popupTitle;
    localTextView.setText(this.sender.name + getString(R.string.you_one) + this.unreadList.size() + getString(R.string.benshu_niyao_zhicinaben));
    findViewById(R.id.popup_progressBar).setVisibility(8);
  }

  /**
   * Same flow as showUnread, using historyList and HistoryBooksCallback.
   */
  private void showHistory(long paramLong)
  {
    findViewById(R.id.popup_progressBar).setVisibility(0);
    this.popupLayout.setVisibility(0);
    this.historyAdapter = new BookGridAdapter(this);
    this.popupList.clear();
    this.popupList.addAll(this.historyList);
    this.popupGridView.setAdapter(this.historyAdapter);
    this.popupTitle.setText("");
    adjustPopupHeight();
    if (this.historyList.size() == 0)
    {
      WebSocketUrls.getHistoryBooks(this, paramLong, new HistoryBooksCallback(this));
      return;
    }
    TextView localTextView = this.popupTitle;
    localTextView.setText(this.sender.name + getString(R.string.you_one) + this.historyList.size() + getString(R.string.benshu_niyao_zhicinaben));
    findViewById(R.id.popup_progressBar).setVisibility(8);
  }

  public void handleLink(String paramString, Message paramMessage, boolean paramBoolean)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    if (paramMessage != null) {
      trackEvent("qd_D12", "" + paramMessage.MsgId, false);
    }
    // Action type 11 opens the unread popup and 12 the history popup, and other types are ignored.
    // The id is the second path segment, so a path /books/123 gives 123.
    switch (DeepLinkHandler.getActionType(this, Uri.parse(paramString)))
    {
    case 11:
      showUnread(Long.parseLong((String)Uri.parse(paramString).getPathSegments().get(1)));
      break;
    case 12:
      showHistory(Long.parseLong((String)Uri.parse(paramString).getPathSegments().get(1)));
      break;
    default:
      break;
    }
  }

  /**
   * A type 1 sender gets the text input, with the more button hidden when there are no menus. Any
   * other sender gets only the menu bar, shown when menus exist, with no input or retract button.
   */
  private void initMoreMenu()
  {
    if (this.sender.type == 1)
    {
      this.moreLayout.setVisibility(8);
      this.editLayout.setVisibility(0);
      if (this.sender.menus.size() == 0) {
        this.moreButton.setVisibility(8);
      }
    }
    else
    {
      if (this.sender.menus.size() > 0) {
        this.moreLayout.setVisibility(0);
      } else {
        this.moreLayout.setVisibility(8);
      }
      this.editLayout.setVisibility(8);
      this.retractButton.setVisibility(8);
    }
    LayoutInflater localLayoutInflater = getLayoutInflater();
    // One text view is built per menu, tagged with its MessageMenu so the click listener can read
    // it. The items matching the chong_zhi and help strings get an icon, and the first is also
    // colored red.
    for (MessageMenu localMenu : this.sender.menus)
    {
      TextView localTextView = (TextView)localLayoutInflater.inflate(R.layout.message_more_item, null);
      localTextView.setText(localMenu.title);
      localTextView.setTag(localMenu);
      Drawable localDrawable = null;
      if ((localMenu.title != null) && (getString(R.string.chong_zhi).equals(localMenu.title)))
      {
        localTextView.setTextColor(getResources().getColor(R.color.user_center_btn_text_red));
        localDrawable = getResources().getDrawable(R.drawable.v630_usercenter_saving_icon);
      }
      if ((localMenu.title != null) && (getString(R.string.help).equals(localMenu.title))) {
        localDrawable = getResources().getDrawable(R.drawable.v630_usercenter_help_icon);
      }
      if (localDrawable != null)
      {
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());
        localTextView.setCompoundDrawables(localDrawable, null, null, null);
        localTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 4.0F));
        // 16 is CENTER_VERTICAL, used with a leading icon. 17 is CENTER, used for items with text
        // only.
        localTextView.setGravity(16);
      }
      else
      {
        localTextView.setGravity(17);
      }
      localTextView.setOnClickListener(this.moreItemClickListener);
      // Weight 1 with width wrap_content makes the items share the bar's width evenly. The height
      // is a fixed 49dp.
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0F);
      localLayoutParams.height = DisplayUtil.dip2px(this, 49.0F);
      this.moreLayout.addView(localTextView, localLayoutParams);
      this.moreLayout.setPadding(0, 0, 0, 0);
    }
    // The whole bottom bar is hidden only for a sender that is not type 1 and has no menus, the
    // case where the bar would show nothing.
    if ((this.sender.type != 1) && (this.sender.menus.size() <= 0))
    {
      this.bottomLayout.setVisibility(8);
      return;
    }
    this.bottomLayout.setVisibility(0);
  }

  /**
   * Builds one clickable row per sub-menu, each tagged with its MessageSubMenu, and shows them in
   * a popup above the menu bar.
   */
  private void showPopupMenu(View paramView)
  {
    int j = DisplayUtil.dip2px(this, 10.0F);
    MessageMenu localMenu = (MessageMenu)paramView.getTag();
    LayoutInflater localLayoutInflater = LayoutInflater.from(this);
    View localView = localLayoutInflater.inflate(R.layout.message_more_item_popup, null);
    LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.linear);
    int k = 0;
    TextPaint localTextPaint = null;
    // Widest item text decides the popup width
    for (MessageSubMenu localSubMenu : localMenu.subMenus)
    {
      View localObject = localLayoutInflater.inflate(R.layout.message_more_item_popup_item, null);
      ((TextView)localObject.findViewById(R.id.text)).setText(localSubMenu.title);
      localObject.setTag(localSubMenu);
      localObject.setOnClickListener(this.popupItemClickListener);
      localLinearLayout.addView(localObject);
      if (localTextPaint == null) {
        localTextPaint = ((TextView)localObject.findViewById(R.id.text)).getPaint();
      }
      Rect localRect = new Rect();
      localTextPaint.getTextBounds(localSubMenu.title, 0, localSubMenu.title.length(), localRect);
      int i3 = localRect.width();
      if (i3 > k) {
        k = i3;
      }
    }
    // The width is the widest title plus 15dp, capped at the screen width minus 10dp each side,
    // then raised to at least 120dp. Example at density 2: titles 200px wide give 230px, which is
    // below the 1040px cap on a 1080px screen, so the width becomes 240px.
    int i6 = k + DisplayUtil.dip2px(this, 15.0F);
    int i5 = getWindowManager().getDefaultDisplay().getWidth();
    if (i6 > i5 - 2 * j) {
      i6 = i5 - 2 * j;
    }
    if (i6 < DisplayUtil.dip2px(this, 120.0F)) {
      i6 = DisplayUtil.dip2px(this, 120.0F);
    }
    int i7 = localMenu.subMenus.size();
    // With more than 6 sub-menus the popup height is fixed at 200dp and its position is computed
    // for 5 rows. Otherwise it wraps its content and uses the real row count.
    if (localMenu.subMenus.size() > 6)
    {
      i7 = 5;
      this.popupWindow = new QDPopupWindow(localView, i6, DisplayUtil.dip2px(this, 200.0F));
    }
    else
    {
      this.popupWindow = new QDPopupWindow(localView, i6, -2);
    }
    this.popupWindow.setContentView(localView);
    this.popupWindow.setFocusable(false);
    this.popupWindow.setOutsideTouchable(true);
    ColorDrawable localColorDrawable = new ColorDrawable(0);
    // A transparent background.
    this.popupWindow.setBackgroundDrawable(localColorDrawable);
    this.popupWindow.update();
    int[] arrayOfInt1 = new int[2];
    int[] arrayOfInt2 = new int[2];
    this.moreLayout.getLocationOnScreen(arrayOfInt1);
    paramView.getLocationOnScreen(arrayOfInt2);
    // Center over the clicked item, kept inside the screen margins
    int i8 = arrayOfInt2[0] + paramView.getWidth() / 2 - i6 / 2;
    // Example: an item at x=500 and 200px wide with a 240px popup gives 480. Because 480+240 is
    // within 1080-20, it is kept, and any value under 20 is raised to 20.
    if (i8 + i6 > i5 - j) {
      i8 = i5 - i6 - j;
    }
    int i9 = i8 < j ? j : i8;
    // Each row is counted as 40dp plus 3dp, so with 3 rows the popup's top sits 123dp above the
    // top of moreLayout. Gravity 51 is TOP|LEFT, so both coordinates are measured from the
    // screen's top-left.
    int i10 = arrayOfInt1[1] - DisplayUtil.dip2px(this, (float)(i7 * 40 + 3));
    this.popupWindow.showAtLocation(paramView, 51, i9, i10);
  }

  final void sendTextMessage()
  {
    Message localMessage = new Message();
    // The body is read before the field is cleared further down.
    localMessage.MsgBody = this.editText.getText().toString();
    localMessage.SenderFrom = 1;
    localMessage.SenderID = this.sender.id;
    Long localLong = Long.valueOf(System.currentTimeMillis());
    // Local placeholder id derived from the send time
    localMessage.MsgId = (0L - localLong.longValue());
    localMessage.State = 0;
    localMessage.Userid = QDUserManager.getInstance().getUserId();
    localMessage.FromUserId = QDUserManager.getInstance().getUserId();
    localMessage.ToUserId = this.sender.id;
    localMessage.Time = localLong.longValue();
    // A result of -1 means the store failed. Only a toast is shown, the message is not added, and
    // the typed text stays in the box.
    long l = this.msgService.insertMessage(localMessage);
    if (l == -1L)
    {
      QDToast.Show(this, getString(R.string.fasong_shibai), 1, DisplayUtil.getTag(this));
      return;
    }
    localMessage.Id = l;
    this.messages.add(localMessage);
    this.messageAdapter.refresh();
    // The list scrolls to the new last item, index size-1.
    this.listView.scrollToItem(-1 + this.messages.size());
    this.editText.setText("");
    // Sending happens after the local insert and list update, so the message appears as pending
    // before the service replies.
    resendMessage(localMessage);
  }

  final void adjustPopupHeight()
  {
    // More than 6 books limits the grid to 140dp and lets it scroll. Otherwise it wraps its
    // content.
    if (this.popupList.size() > 6)
    {
      RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.popupGridView.getLayoutParams();
      localLayoutParams2.height = DisplayUtil.dip2px(this, 140.0F);
      this.popupGridView.setLayoutParams(localLayoutParams2);
      return;
    }
    RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.popupGridView.getLayoutParams();
    localLayoutParams1.height = -2;
    this.popupGridView.setLayoutParams(localLayoutParams1);
  }

  private void playSwapAnimation(View paramView1, View paramView2)
  {
    // The first view slides down by its own height over 300ms. The second starts 300ms later and
    // slides up into place from the first view's height, so the swap takes 600ms in total. Only
    // animations are run here, and visibility is left unchanged.
    TranslateAnimation localTranslateAnimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, paramView1.getHeight());
    localTranslateAnimation1.setDuration(300L);
    paramView1.startAnimation(localTranslateAnimation1);
    TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(0.0F, 0.0F, paramView1.getHeight(), 0.0F);
    localTranslateAnimation2.setDuration(300L);
    localTranslateAnimation2.setStartOffset(300L);
    paramView2.startAnimation(localTranslateAnimation2);
  }
}
