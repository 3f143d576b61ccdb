/*
 * Runs a chat screen for one sender that arrives as the "sender" intent extra. The screen has a
 * pull-to-refresh message list, a text box with an emoji panel, and a row of action buttons built
 * from the sender's items. It binds to MsgService to send and request messages, and it listens for
 * new-message broadcasts only while resumed. A sent message gets a temporary negative id, goes to
 * the service, and is appended to the shared messages list behind the adapter. Action URIs either
 * open a popup grid, filled from a cached list or by a background loader, or start the charge
 * screen. Static helpers give the other classes of the package access to the private fields.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.EmojiAdapter;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.ImageInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;
import com.jaltelio.QDReader.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MsgActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private final int pageSize = 10;
	private MsgSender sender;
	private MsgPullToRefreshListView listView;
	private View moreButton;
	private EditText inputEditText;
	private ImageView faceButton;
	private LinearLayout moreLayout;
	private LinearLayout editLayout;
	private View retractButton;
	private GridView emojiGridView;
	private MessageAdapter messageAdapter;
	private int screenHeight;
	private int emojiPanelHeight;
	private EmojiAdapter emojiAdapter;
	private InputMethodManager inputMethodManager;
	private PopupWindow popupWindow;
	/**
	 * Cache for one popup in handleUri: it is copied into popupItems when reused, and a loader is
	 * submitted only while it is still empty.
	 */
	private ArrayList chargeItems = new ArrayList();
	private ArrayList groupItems = new ArrayList();
	/**
	 * The list actually shown in the popup grid. It is cleared and refilled from chargeItems or
	 * groupItems each time a popup opens, and updatePopupHeight sizes the grid by its count.
	 */
	private ArrayList popupItems = new ArrayList();
	/**
	 * Upper bound on the input's total character count. Emoji tokens count by their text length,
	 * not as one character.
	 */
	private final int inputMaxLength = 200;
	private GridView popupGridView;
	private PopupAdapter groupAdapter;
	private PopupAdapter userAdapter;
	private RelativeLayout bookLayout;
	private TextView popupTitle;
	private MsgService msgService;
	
	private final int typeText = 1;
	private final int typeImage = 2;
	private final int typeBook = 3;
	private String imageName;
	private ImageInfo userInfo;
	
	private Handler handler5 = new MsgActivityHandler(this);

	private ServiceConnection serviceConnection = new MsgServiceConnection(this);

	private BroadcastReceiver receiver = new MsgReceiver(this);

	private OnRefreshListener refreshListener = new MsgRefreshListener(this);
	private View.OnClickListener clickListener = new MsgToolbarClickListener(this);
	private View.OnClickListener moreItemClickListener = new MsgClickListener(this);
	private View.OnClickListener popupItemClickListener = new SenderClickListener(this);
	private MessageCallback listScrollListener = new MsgPanelBackListener(this);
	private AdapterView.OnItemClickListener gridItemClickListener = new MsgItemClickListener(this);
	/**
	 * Backing list of the message adapter. sendMessage appends to it and scrolls to its last
	 * index, so it must stay the same list object the adapter was built with.
	 */
	private ArrayList messages = new ArrayList();
	private ChargeListener chargeListener;
	
	/**
	 * The static accessors below return the live private fields, not copies. A caller that changes
	 * a returned list or view changes the state this activity uses.
	 */
	static MsgPullToRefreshListView getListView(MsgActivity activity) {
		return activity.listView;
	}
	
	static MessageAdapter getMessageAdapter(MsgActivity activity) {
		return activity.messageAdapter;
	}
	
	static ArrayList getMessages(MsgActivity activity) {
		return activity.messages;
	}
	
	static MsgSender getSender(MsgActivity activity) {
		return activity.sender;
	}
	
	static GridView getEmojiGridView(MsgActivity activity) {
		return activity.emojiGridView;
	}
	
	static InputMethodManager getInputMethodManager(MsgActivity activity) {
		return activity.inputMethodManager;
	}
	
	static void setInputMethodManager(MsgActivity activity,InputMethodManager manager) {
		activity.inputMethodManager = manager;
	}

	static EditText getInputEditText(MsgActivity activity) {
		return activity.inputEditText;
	}
	
	static ImageView getFaceButton(MsgActivity activity) {
		return activity.faceButton;
	}
	
	static String getImageName(MsgActivity activity) {
		return activity.imageName;
	}
	
	static LinearLayout getMoreLayout(MsgActivity activity) {
		return activity.moreLayout;
	}
	
	static LinearLayout getEditLayout(MsgActivity activity) {
		return activity.editLayout;
	}
	
	static PopupWindow getPopupWindow(MsgActivity activity) {
		return activity.popupWindow;
	}
	
	static ArrayList getChargeItems(MsgActivity activity) {
		return activity.chargeItems;
	}
	
	static ArrayList getGroupItems(MsgActivity activity) {
		return activity.groupItems;
	}
	
	static ArrayList getPopupItems(MsgActivity activity) {
		return activity.popupItems;
	}

	static PopupAdapter getGroupAdapter(MsgActivity activity) {
		return activity.groupAdapter;
	}
	
	static PopupAdapter getUserAdapter(MsgActivity activity) {
		return activity.userAdapter;
	}

	static RelativeLayout getBookLayout(MsgActivity activity) {
		return activity.bookLayout;
	}
	
	static TextView getTitleView(MsgActivity activity) {
		return activity.popupTitle;
	}
	
	static MsgService getMsgService(MsgActivity activity) {
		return activity.msgService;
	}
	
	static void setMsgService(MsgActivity activity, MsgService service) {
		activity.msgService = service;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().requestFeature(1);
		this.getWindow().setFlags(0x800,0x800);
        
		setContentView(R.layout.message_activity);
		
		chargeListener = new ChargeListener(this);
		// Everything below dereferences sender (name, headUrl, type, items), so this extra must be
		// present.
		sender = (MsgSender)getIntent().getParcelableExtra("sender");
		
		bookLayout = (RelativeLayout)findViewById(R.id.book_layout);
		popupGridView = (GridView)findViewById(R.id.pupup_gridView);
		popupTitle = (TextView)findViewById(R.id.popup_title);
		popupGridView.setOnItemClickListener(gridItemClickListener);
		
		((TextView)findViewById(R.id.btnBack)).setText(sender.name);
		
		findViewById(R.id.msg_send).setOnClickListener(clickListener);
		
		listView = (MsgPullToRefreshListView)findViewById(R.id.listview);
		listView.setPullEnabled(true);
		listView.setRefreshListener(refreshListener);
		listView.setTouchCallback(listScrollListener);
		messageAdapter = new MessageAdapter(this, messages);
		messageAdapter.setHeadUrl(sender.headUrl);
		listView.setAdapter(messageAdapter);
		
		inputEditText = (EditText)findViewById(R.id.msg_edittext);
		
		faceButton = (ImageView)findViewById(R.id.faceBt);
		// The tag holds the drawable id currently shown on the face button, so code can tell which
		// icon is showing. onBackPressed resets icon and tag together.
		faceButton.setTag(Integer.valueOf(R.drawable.v5_biaoqing));
		faceButton.setOnClickListener(clickListener);
		
		moreButton = findViewById(R.id.msg_more);
		moreButton.setOnClickListener(clickListener);
		
		retractButton = findViewById(R.id.msg_retract);
		retractButton.setOnClickListener(clickListener);
		
		moreLayout = (LinearLayout)findViewById(R.id.msg_more_layout);
		editLayout = (LinearLayout)findViewById(R.id.msg_editext_layout);
		
		findViewById(R.id.btnBack).setOnClickListener(clickListener);
		emojiGridView = (GridView)findViewById(R.id.emoji_content_gridview);
		emojiAdapter = new EmojiAdapter(this);
		emojiGridView.setAdapter(emojiAdapter);
		emojiGridView.setOnItemClickListener(this);
		
		inputMethodManager = (InputMethodManager)getSystemService("input_method");
		DisplayMetrics dpMetrics = getResources().getDisplayMetrics();
		screenHeight = dpMetrics.heightPixels;
		// The emoji panel takes 38% of the screen height, truncated: for example 1920 px gives 729
		// px.
		emojiPanelHeight = (int)(screenHeight * 0.38);
		android.widget.LinearLayout.LayoutParams layoutParams = 
				(android.widget.LinearLayout.LayoutParams)emojiGridView.getLayoutParams();
		layoutParams.height = emojiPanelHeight;
		emojiGridView.setLayoutParams(layoutParams);
		
		inputEditText.setOnTouchListener(new EmojiTouchListener(this));
		
		// Type 1 gets the text editor and hides the more row. The more button is also hidden when
		// there are no items to show. Any other type gets no editor, and the more row shows only
		// if there are items.
		if(sender.type == 1){
			moreLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			
			if(sender.items.size() == 0){
				moreButton.setVisibility(View.GONE);
			}
		}else{
			if(sender.items.size() > 0){
				moreLayout.setVisibility(View.VISIBLE);
			}else{
				moreLayout.setVisibility(View.GONE);				
			}
			editLayout.setVisibility(View.GONE);
			retractButton.setVisibility(View.GONE);
		}
		
		LayoutInflater inflater = getLayoutInflater();
		Iterator iterator = sender.items.iterator();
		while(iterator.hasNext()){
			MsgItem msgItem = (MsgItem)iterator.next();
			
			TextView textView = (TextView)inflater.inflate(R.layout.message_more_item, null);			
			textView.setText(msgItem.title);
			
			// An item is highlighted by comparing its display title with a localized string
			// resource, so the check depends on the current locale's text.
			if(msgItem.title.equals(getString(R.string.chongzhi))){
				textView.setBackgroundResource(R.drawable.v5_orange_btn_selector);
			}
			
			textView.setTag(msgItem);
			textView.setOnClickListener(popupItemClickListener);
			
			// Weight 1 with wrap_content makes the item buttons share the row's spare width
			// equally. Each has a 5 dp margin on both sides and a fixed 35 dp height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.leftMargin = dpToPx(5);
			params.rightMargin = dpToPx(5);
			params.height = dpToPx(35);
			moreLayout.addView(textView, params);
		}
		
		AvatarLoadTask task = new AvatarLoadTask(this);
		task.execute(0);
		
		// bindService below connects asynchronously, so the refresh indicator is finished here
		// only if a service is already held when onCreate runs.
		if(msgService != null){
			listView.finishRefreshing();
		}
		
		bindService(new Intent(this, MsgService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MessageManager.NEW_MESSAGE_ACTION);
		// Registered here and unregistered in onPause, so broadcasts arrive only while the screen
		// is in the foreground. The two calls must stay paired.
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the bindService call at the end of onCreate.
		unbindService(serviceConnection);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(messageAdapter != null){
			// Refreshes the list through a runnable posted one second later on the activity's
			// handler, rather than immediately.
			NotifyRunnable runnable = new NotifyRunnable(this);
			handler5.postDelayed(runnable, 1000);
		}
	}
		
	@Override
	public void onBackPressed() {
		// Back closes overlays one layer at a time: first the book popup, then the emoji panel,
		// and only then the activity.
		if(bookLayout.getVisibility() == View.VISIBLE) {
			bookLayout.setVisibility(View.GONE);
		}else if ((emojiGridView.getVisibility() == View.VISIBLE)){
			emojiGridView.setVisibility(View.GONE);
			faceButton.setImageResource(R.drawable.v5_biaoqing);
			faceButton.setTag(Integer.valueOf(R.drawable.v5_biaoqing));
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Grid positions are zero-based and emoji ids start at 1, so position 11 maps to id 12 and
		// the token "[fn=12]".
		int emojiId = arg2 + 1;
		Bitmap bitmap = EmojiAdapter.getEmojiBitmap(this, emojiId);
		int width = (int)inputEditText.getPaint().getTextSize();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		// The drawable is a square as wide as the input's text size, shifted down 3 px and 5 px
		// taller at the bottom.
		bitmapDrawable.setBounds(0, 3, width, width + 5);
		EmojiImageSpan Textspan = new EmojiImageSpan(bitmapDrawable);
		String text = "[fn=" + emojiId + "]";
		SpannableString spannableString = new SpannableString(text);
		// The span must cover the whole token: "[fn=" plus the id's digits plus "]". That is 6
		// characters for ids 1 to 9, 7 for 10 to 99 and 8 for 100 to 999. Ids of 1000 or more
		// would get a span shorter than the text.
		if(emojiId < 10){
			spannableString.setSpan(Textspan, 0,  6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(emojiId >= 10 && emojiId < 100){
			spannableString.setSpan(Textspan, 0,  7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			spannableString.setSpan(Textspan, 0,  8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// An emoji that would push the text past 200 characters is dropped without notice.
		// Otherwise it is inserted at the cursor, not appended.
		if((spannableString.length() + inputEditText.getText().length()) <= inputMaxLength){
			inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
		}
	}

	public final void loadMessages(Message2 message) {
		message.checked = true;
		// Marks the message checked before asking the service for messages. Results are posted
		// back through handler5.
		msgService.requestMessages(this, handler5, 1, message);
	}
	
	public final void handleUri(String uri) {
		// The literal string "null" is treated like a missing URI.
		if((uri == null) || (uri.length() == 0) || "null".equals(uri)){
			return;
		}
		switch(UriRouter.handleUri(this, Uri.parse(uri))){
		case 11: {
			// Takes the second path segment as a numeric author id. A missing or non-numeric
			// segment throws from get or parseLong.
			long authorId = Long.parseLong((String)Uri.parse(uri).getPathSegments().get(1));
			
			findViewById(R.id.popup_progressBar).setVisibility(View.VISIBLE);
			bookLayout.setVisibility(View.VISIBLE);
			
			userAdapter = new PopupAdapter(this);
			popupItems.clear();
			popupItems.addAll(groupItems);
			popupGridView.setAdapter(userAdapter);
			
			popupTitle.setText("");
			// Called after popupItems is refilled, because the grid height depends on the new item
			// count.
			updatePopupHeight();
			if(groupItems.size() == 0) {
				GroupLoader loader = new GroupLoader(this, authorId);
				submitTask(loader);
			}else{
				// The title reads sender name, a resource string, the cached count and another
				// resource string. It is set only when cached items exist; otherwise the loader
				// supplies the content.
				popupTitle.setText(sender.name + getString2(R.string.you_one) + groupItems.size()
								+ getString2(R.string.benshu_niyao_zhicinaben));
				findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
			}
			break;
		}
		case 12: {
			long authorId = Long.parseLong((String)Uri.parse(uri).getPathSegments().get(1));

			findViewById(R.id.popup_progressBar).setVisibility(View.VISIBLE);
			bookLayout.setVisibility(View.VISIBLE);
			
			groupAdapter = new PopupAdapter(this);
			popupItems.clear();
			popupItems.addAll(chargeItems);
			popupGridView.setAdapter(groupAdapter);
			
			popupTitle.setText("");
			updatePopupHeight();
			if(chargeItems.size() == 0) {
				// Loaded only on first open. Later opens reuse chargeItems without reloading.
				AuthorBooksLoader loader = new AuthorBooksLoader(this, authorId);
				submitTask(loader);
			}else{
				popupTitle.setText(sender.name + getString2(R.string.you_one) + chargeItems.size()
						+ getString2(R.string.benshu_niyao_zhicinaben));
				findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
			}
			break;
		}		
		case 21: {	
			Intent intent = new Intent(this, ChargeMainActivity.class);
			intent.putExtra("Source", "MsgActivity");
			startActivity(intent);
			break;
		}
		}
	}
	
	static String findImageFile(MsgActivity activity, String imageId) {
		// The directory and id are joined with no separator added. Null is returned when no such
		// file exists.
		String fullPath = activity.app.getManager().getImageDir() + imageId;
		File file = new File(fullPath);
		if(!file.exists()) {
			fullPath = null;
		}
		return fullPath;
	}
	
	static void cacheUserImages(MsgActivity activity, BaseApplication app) {
        // The stored token, if any, is parsed into userInfo. With no token, a userInfo from an
        // earlier call stays in use.
        String resp = SettingsStore.getString("SettingUserToken", "");
        if((resp != null) && (resp.length() != 0)){
        	activity.userInfo = ImageInfo.saveUserToken(resp);
        }
        // Without a positive image id, there is nothing to look up on disk.
        if((activity.userInfo == null) || (activity.userInfo.imageId <= 0)){
        	return;
        }        

        File f = new File(app.getManager().getImageDir());
        String extendName = "";
        if (f.exists()) {
        	String[] filenames = f.list();
        	for (String imageName : filenames) {
				String name = imageName.substring(imageName.lastIndexOf("/") + 1);
				// The match is on the image id followed by its extension dot. Every match updates
				// imageName, so the last one listed wins.
				if(name.startsWith(activity.userInfo.imageId + ".")) {
					// Both the extension and the id split at the first dot. For id 42, "42.png"
					// gives extension "png" and id "42", and the trailing dot in the match keeps
					// "420.png" from matching.
					extendName = name.substring(name.indexOf(".") + 1);
					String imageId = name.substring(0, name.indexOf("."));
					String fullPath = activity.app.getManager().getImageDir() + name;
					// A non-jpg match is decoded and rewritten as a quality-100 JPEG under the
					// same id, and the original file is then deleted. For example, "42.png"
					// becomes "42.jpg". Any exception in this block is printed and skipped.
					if(!"jpg".equalsIgnoreCase(extendName)){
						extendName = "jpg";
				        Bitmap bitmap;
						try {
					        Uri uri = Uri.parse("file://" + fullPath);
							InputStream in = activity.getContentResolver().openInputStream(uri);
							try {
								bitmap = BitmapUtil.decodeStream(in);
							} finally {
								in.close();
							}
					        File file = new File(activity.app.getManager().getImageDir() + imageId + "." + extendName);
					        FileOutputStream out = new FileOutputStream(file);
					        try {
					        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					        } finally {
					        	out.close();
					        }
					        
					        File delFile = new File(fullPath);
					        if(delFile.exists()) {
					        	delFile.delete();
					        }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.imageName = imageId + "." + extendName;
				}
			}
		}
	}
	
	static void showMorePopup(final MsgActivity activity, View tag) {
		// The 10 dp padding is the minimum gap kept between the popup and both screen edges.
		int padding = activity.dpToPx(10);
		
		MsgItem msgItem = (MsgItem)tag.getTag();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.message_more_item_popup, null);
		LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linear);
		
		int maxWidth = 0;
		TextPaint textPaint = null;
		Iterator iterator = msgItem.items.iterator();
		while(iterator.hasNext()){
			MsgViewTag viewTag = (MsgViewTag)iterator.next();
			View itemView = inflater.inflate(R.layout.message_more_item_popup_item, null);
			TextView textView = (TextView)itemView.findViewById(R.id.text);
			
			textView.setText(viewTag.title);
			itemView.setTag(viewTag);
			itemView.setOnClickListener(activity.moreItemClickListener);
			linearLayout.addView(itemView);
			
			// Every row inflates the same layout, so the paint from the first row is reused to
			// measure all titles.
			if(textPaint == null){
				textPaint = ((TextView)itemView.findViewById(R.id.text)).getPaint();
			}
			Rect rect = new Rect();
			textPaint.getTextBounds(viewTag.title, 0, viewTag.title.length(), rect);
			int width = rect.width();
			if(width > maxWidth){
				maxWidth = width;
			}
		}
		
		// The width is the widest title plus 15 dp, capped to the screen minus padding and then
		// raised to at least 120 dp. The minimum is applied last, so it wins on very narrow
		// screens. At density 2, an 80 px title gives 110 px, which is raised to 240 px.
		int width = maxWidth + activity.dpToPx(15);
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		if(width > screenWidth - 2 * padding){
			width = screenWidth - 2 * padding;
		}
		if(width < activity.dpToPx(120)){
			width = activity.dpToPx(120);
		}
		
		// more than six entries: fixed-height popup, positioned as if five rows are shown
		int size = msgItem.items.size();
		if(msgItem.items.size() > 6){
			size = 5;
			activity.popupWindow = new PopupWindow(view, width, activity.dpToPx(200));
		}else{
			activity.popupWindow = new PopupWindow(view, width, 
						LayoutParams.WRAP_CONTENT);
		}
		
		activity.popupWindow.setContentView(view);
		activity.popupWindow.setFocusable(false);
		activity.popupWindow.setOutsideTouchable(true);
		
		// A fully transparent background. Together with setOutsideTouchable, it lets touches
		// outside the popup reach it while the popup takes no focus.
		ColorDrawable dw = new ColorDrawable(0);
		activity.popupWindow.setBackgroundDrawable(dw);
		activity.popupWindow.update();
		
		int location[] = new int[2];
		int location2[] = new int[2];
		activity.moreLayout.getLocationOnScreen(location);
		tag.getLocationOnScreen(location2);
		
		// The popup is centered horizontally over the tapped button, then clamped so both edges
		// stay at least padding from the screen edges.
		int x = location2[0] +  tag.getWidth() / 2 - width / 2;
		if((x + width) > (screenWidth - padding)){
			x = screenWidth - width - padding;
		}
		if(x < padding){
			x = padding;
		}
		// The popup's top sits size times 40 dp plus 3 dp above the more row. For example, 3
		// entries give 123 dp, and the capped case uses 5 rows, giving 203 dp.
		int y = location[1] - activity.dpToPx(size * 40 + 3);
		activity.popupWindow.showAtLocation(tag, Gravity.TOP | Gravity.LEFT, x, y);
	}
	
	static void sendMessage(MsgActivity activity) {
		Message2 message = new Message2();
		message.body = activity.inputEditText.getText().toString();
		message.senderFrom = 1;
		message.senderId = activity.sender.id;
		long time = System.currentTimeMillis();
		// The send time, negated, serves as a temporary negative message id, which keeps it apart
		// from positive ids.
		message.msgId = 0 - time;
		message.state = 0;
		message.userId = activity.app.getUserId();
		message.fromUserId = activity.app.getUserId();
		message.toUserId = activity.sender.id;
		message.time = time;
		
		long messageId = activity.msgService.send(message);
		// A return of -1 means the send failed. The message is then not added to the list, and the
		// typed text stays in the box.
		if(messageId == -1) {
			activity.toaster.show(activity, activity.getString2(R.string.fasong_shibai), 1);
		}else{
			message.id = messageId;
			activity.messages.add(message);
			activity.messageAdapter.notifyDataSetChanged();
			// After appending, the list scrolls to the new last item and the input is cleared
			// before the message is passed to loadMessages.
			activity.listView.setSelection(activity.messages.size() - 1);
			activity.inputEditText.setText("");
			activity.loadMessages(message);
		}
	}
	
	static void callUpdatePopupHeight(MsgActivity activity) {
		activity.updatePopupHeight();
	}
	
	private void updatePopupHeight() {
		// More than six items caps the grid at 140 dp, and it scrolls inside that height. Fewer
		// items let the grid wrap its content.
		if(popupItems.size() > 6){
			android.widget.RelativeLayout.LayoutParams layoutParams = 
					(android.widget.RelativeLayout.LayoutParams)popupGridView.getLayoutParams();
			layoutParams.height = dpToPx(140);
			popupGridView.setLayoutParams(layoutParams);
		}else{
			android.widget.RelativeLayout.LayoutParams layoutParams = 
					(android.widget.RelativeLayout.LayoutParams)popupGridView.getLayoutParams();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			popupGridView.setLayoutParams(layoutParams);
		}
	}
	
	static void animateSlide(View view1, View view2) {
		// Both animations use view1's height. view1 slides down out of place over 300 ms, then
		// view2 slides up from that offset over the next 300 ms because of the start offset. The
		// two run one after the other, not together.
		TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, view1.getHeight());
		translateAnimation1.setDuration(300);
		view1.startAnimation(translateAnimation1);
		
		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, view1.getHeight(), 0);
		translateAnimation2.setDuration(300);
		translateAnimation2.setStartOffset(300);
		view2.startAnimation(translateAnimation2);
	}
	
	static Handler getHandler(MsgActivity activity) {
		return activity.handler5;
	}

	static String getStringFor(MsgActivity activity, int resId) {
		return activity.getString2(resId);
	}
	
	private String getString2(int resId) {
		return getResources().getString(resId);
	}
}
