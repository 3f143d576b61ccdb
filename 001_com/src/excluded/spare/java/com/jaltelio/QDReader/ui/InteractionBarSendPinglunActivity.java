/*
 * Lets a logged-in user type and send a short comment on a book identified by intent extras.
 * onCreate sends users who are not logged in to the login screen and closes; otherwise it fills
 * the header from the book fields and wires the close, send, face and edit-touch listeners, each
 * built with this activity. The static sendPinglun method checks the text, hides the keyboard,
 * trims the text, checks the network, prepares loadingDialog and runs PostCommentTask. finish
 * dismisses the dialog before closing and plays a slide-down exit animation.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.NetworkStatus;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.QDEmojiView;
import com.jaltelio.QDReader.ui.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.ToastHelper;
import com.jaltelio.QDReader.util.KeyboardHelper;

public class InteractionBarSendPinglunActivity extends BaseActivity implements TextWatcher {

	private ImageButton closeButton;
	private TextView sendButton;
	private ImageView faceButton;
	private BookInfo bookInfo;
	private EditText editText;
	private QDEmojiView emojiView;
	private com.jaltelio.QDReader.ui.widget.QDImageView bookCover;
	private TextView bookNameView;
	private TextView bookAuthorView;
	private InputMethodManager inputMethodManager;
	public int replyCount = 0;
	private int sourceType;
	private GestureDetector gestureDetector;
	private LoadingDialog loadingDialog;
	KeyboardHelper keyboardHelper;

	private int inputLimit;
	
	private double screenHeight;

	Handler handler = new PinglunHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The return after finish is needed: without it the layout would be inflated and views
		// wired for an activity that is already closing.
		if (!checkLogin()) {
			gotoLogin();
			finish();
			return;
		}
		bookInfo = new BookInfo();

		Intent intent = getIntent();
		if (intent != null) {
			try {
				bookInfo.bookId = intent.getIntExtra("bookId", 0);
				bookInfo.bookName = intent.getStringExtra("bookName");
				bookInfo.bookAuthor = intent.getStringExtra("bookAuthor");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		setContentView(R.layout.interaction_pinglun_send);
		keyboardHelper = new KeyboardHelper(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		bookCover = (QDImageView) findViewById(R.id.title_book_cover);
		bookNameView = (TextView) findViewById(R.id.title_book_name);
		bookAuthorView = (TextView) findViewById(R.id.title_book_author);
		closeButton = (ImageButton) findViewById(R.id.title_close);
		sendButton = (TextView) findViewById(R.id.send_pinglun);
		editText = (EditText) findViewById(R.id.pinglun_edit);
		faceButton = (ImageView) findViewById(R.id.faceBt);
		faceButton.setTag(R.drawable.v5_big_smilingface);
		emojiView = (QDEmojiView) findViewById(R.id.emoji_view);
		// Links the emoji panel to the same EditText that sendPinglun later reads.
		emojiView.setEditText(editText);
		bookNameView.setText(bookInfo.bookName);
		// The author text is followed by a space and the R.string.zhu string; a missing author
		// extra shows as "null" because of string concatenation.
		bookAuthorView.setText(bookInfo.bookAuthor + " " + getString(R.string.zhu));
		bookCover.loadImageById(bookInfo.bookId, null);

		gestureDetector = new GestureDetector(this, new GestureListener(this));

		closeButton.setOnClickListener(new CloseClickListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		faceButton.setOnClickListener(new FaceClickListener(this));
		editText.setOnTouchListener(new EditTouchListener(this));
		editText.addTextChangedListener(this);
	}

	/**
	 * 手势处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch the activity gets, but the result of super is returned, so
		// the detector never consumes an event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * 发送评论的处理
	 */
	static void sendPinglun(InteractionBarSendPinglunActivity activity) {
		String tContent = activity.editText.getText().toString();
		// Empty text only shows a prompt toast and nothing is sent; text made only of spaces is
		// not empty and goes through.
		if (tContent.length() <= 0) {
			ToastHelper.makeText(activity, activity.getString(R.string.qing_shuru_fabiaopinglun), Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
			// The content is cut to its first 30 characters, e.g. a 45-character entry passes
			// characters 0 to 29 as the second task argument, while the full untrimmed text is
			// still passed as the third.
			if(tContent.length() > 30){
				tContent = tContent.substring(0,30);
			}
			// The keyboard is already hidden when this check fails; if offline, no dialog is
			// created and no task runs, and the typed text stays in the field.
			if(!NetworkStatus.networkHelper.isConnected(activity)){
    			ToastHelper.makeText(activity, activity.getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
    			return;
    		}
			// The dialog is created once and reused for later sends; only its message is set here.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new LoadingDialog(activity, R.style.loadingDialog);
			}
			activity.loadingDialog.setMessage(activity.getString(R.string.zhengzai_fabiao_pinglun));
			activity.executeTask(new PostCommentTask(activity, tContent, activity.editText.getText().toString()));
		}
	}

	/**
	 * 结束当前界面
	 */
	@Override
	public void finish() {
		// Dismissing first keeps the dialog from outliving the window; on the early finish for
		// users who are not logged in, loadingDialog is still null and this is skipped.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.finish();
		overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
}
