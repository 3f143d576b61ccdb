/*
 * Shows a note editor over the reader for a passage the user selected. onCreate reads the passage,
 * any existing note and the chapter and book ids from the launching Intent, then builds a list
 * whose header holds the passage, a note field with emoji input and a public checkbox.
 * loadIntentExtras must run before initViews, because the views are filled from those fields. The
 * listener objects and the Handler callback are each given this activity. submitNote takes the
 * typed note to an asynchronous HTTP post, or posts message 401 to the handler when there is no
 * network.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDEmojiView;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDVeticalSlider;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class QDReaderNoteActivity extends BaseActivity {

	private TextView selectedStrView;
	EditText noteEdit;
	QDImageView faceButton;
	QDEmojiView emojiView;
	QDCheckBox publicCheckBox;
	QDVeticalSlider slider;
	TextView saveButton;
	InputMethodManager inputMethodManager;
	ListView listView;
	private ImageButton closeButton;
	private NoteListAdapter adapter;
	private String noteStr, selectedStr;
	String savedNote;
	private int chapterId;
	int bookId;
	boolean hasNote;
	
	public int sendToTwitter;
	private int sendToSina;
	private int sendToTx;
	Handler handler;

	/**
	 * The Handler is built here, with a callback that holds this activity, so it already exists
	 * before onCreate wires up anything that could post to it.
	 */
	public QDReaderNoteActivity() {
		// dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		handler = new Handler(new NoteHandlerCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
		// ADJUST_PAN moves the window so the focused note field stays visible above the keyboard,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_day);
		setContentView(R.layout.text_read_note_layout);

		loadIntentExtras();
		initViews();
	}

	@Override
	protected boolean checkLoginOnResume() {
		return false;
	}
	

	private void loadIntentExtras() {
		selectedStr = getIntent().getStringExtra("selectStr");
		noteStr = getIntent().getStringExtra("noteStr");

		// hasNote becomes true only for a non-null, non-empty note. Nothing in this class sets it
		// back to false.
		if (!TextUtils.isEmpty(noteStr)) {
			hasNote = true;
		}
		// Missing extras default to 0. A chapterId of 0 later means submitNote sends no chapterId
		// parameter at all.
		chapterId = getIntent().getIntExtra("chapterId", 0);
		bookId = getIntent().getIntExtra("qdbookId", 0);
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.mainScrollView);
		RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.text_read_note_head,
				null);

		// The header goes in before setAdapter, which older ListView versions require. All the
		// note controls below are looked up inside this header, not in the activity layout.
		listView.addHeaderView(headView);

		adapter = new NoteListAdapter(this);
		listView.setAdapter(adapter);
		selectedStrView = (TextView) headView.findViewById(R.id.text_selected_str);
		if (!TextUtils.isEmpty(selectedStr)) {
			selectedStrView.setText(selectedStr);
		}
		closeButton = (ImageButton) headView.findViewById(R.id.btn_close);
		noteEdit = (EditText) headView.findViewById(R.id.edit_note);
		noteEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		emojiView = (QDEmojiView) headView.findViewById(R.id.emoji_view);
		emojiView.bindEditText(noteEdit);
		// The emoji view gets the same 1000 limit as the EditText filter, so typed text and
		// inserted emoji share one cap.
		emojiView.setMaxLength(1000);
		if (!TextUtils.isEmpty(noteStr)) {
			emojiView.setEditText(noteStr);
		}
		faceButton = (QDImageView) headView.findViewById(R.id.btn_face);
		faceButton.setTag(R.drawable.v5_big_smilingface);
		publicCheckBox = (QDCheckBox) headView.findViewById(R.id.checker_public_note);

		// A missing setting reads as "0", so the box starts checked on first use. Any other stored
		// value, such as "1", starts it unchecked.
		if (QDConfig.getInstance().GetSetting("SettingNotePublic", "0").equals("0"))
			publicCheckBox.setCheck(true);
		else
			publicCheckBox.setCheck(false);

		// The save button and the slider are looked up in the activity layout, not in the list
		// header.
		saveButton = (TextView) findViewById(R.id.btn_save);
		slider = (QDVeticalSlider) findViewById(R.id.content_layout);
		slider.setCallBack(new NoteSliderCallback(this));
		bindListeners();
	}

	private void bindListeners() {
		closeButton.setOnClickListener(new CloseClickListener(this));
		faceButton.setOnClickListener(new FaceClickListener(this));
		publicCheckBox.setOnCheckedChangeListener(new PublicCheckListener(this));
		noteEdit.setOnTouchListener(new NoteEditTouchListener(this));
		saveButton.setOnClickListener(new SaveClickListener(this));
		listView.setOnScrollListener(new NoteScrollListener(this));
		listView.setOnTouchListener(new NoteListTouchListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden using the note field's window token. overridePendingTransition
		// comes after super.finish() so that it applies to the exit animation.
		inputMethodManager.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
		overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
	}

	/**
	 * Builds the content as the note, then CRLF, then a label, then the selected passage. The
	 * title is the first 30 chars of that content: a 12-char result is sent whole, a 50-char one
	 * is cut to chars 0–29.
	 */
	final void submitNote() {
		String itemNote = noteEdit.getText().toString();
		itemNote += "\r\n原文:" + selectedStr;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);

		String array = itemNote;
		if (itemNote.length() > 30) {
			array = itemNote.substring(0, 30);
		}

		// With no network, no request is built. The handler receives message 401 and works out the
		// response.
		if (!NetworkUtil.isNetworkAvailable(this)) {// 网络状态
			handler.sendEmptyMessage(401);
		} else {
			String url = Urls.getAddNoteUrl();
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("bookId", String.valueOf(bookId)));
			params.add(new BasicNameValuePair("title", String.valueOf(array)));
			params.add(new BasicNameValuePair("content", String.valueOf(itemNote)));
			params.add(new BasicNameValuePair("isSendSina", String.valueOf(sendToSina)));
			params.add(new BasicNameValuePair("isSendTX", String.valueOf(sendToTx)));
			
			// chapterId is only sent when it is non-zero, which is its default when the Intent
			// lacks it.
			if (chapterId != 0) {
				params.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
			}
			params.add(new BasicNameValuePair("isMFTwitter", String.valueOf(sendToTwitter)));
			params.add(new BasicNameValuePair("reviewType", "110"));
			// The request runs asynchronously, and NoteSubmitCallback, which holds this activity,
			// handles the result.
			new QDHttp().requestAsync(this, url, params, new NoteSubmitCallback(this));
		}

	}
}
