/*
 * Collects a note on a passage of selected text and hands it back to the calling screen as an
 * activity result. acceptData reads the selected text, any existing note, and the book and chapter
 * ids from the intent. init then builds the editor inside a header view of an empty ListView, and
 * initListener wires the close, emoji, public-toggle, editor and save controls. A direct save and
 * the handler's 720 and 401 cases all end the same way: they return "noteContent" and "isUpdate"
 * with RESULT_OK and finish. submitReview posts the note and the quoted text over HTTP and routes
 * the reply through that same handler.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.component.ui.other.VerticalSliderLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.IdRangeUtils;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 点评
 */
public class QDReaderNoteActivity extends BaseActivity
{
	private EditText noteEdit;
	private TextView saveBtn;
	private ImageButton closeBtn;
	private TextView selectedStrText;
	private VerticalSliderLayout contentLayout;
	private ListView mainScrollView;
	/**
	 * The adapter reports zero rows, so the ListView shows only the header added in init; the list
	 * supplies the scrolling and touch events for the header.
	 */
	private EmptyNoteListAdapter adapter;

	/**
	 * selectedStr and noteStr come straight from the intent and are null when the extras are
	 * absent; note is filled only when save is tapped.
	 */
	private String selectedStr;// 选中的文字
	private String noteStr;// 待修改的点评
	private String note;
	private QDCheckBox publicNoteCheck;
	private InputMethodManager imeOptions;
	/**
	 * True only when the intent carried a non-empty noteStr; it is echoed back in every result
	 * intent.
	 */
	private boolean isUpdate;
	private long chapterId; // 章节ID
	/**
	 * These three flags are only read as form fields in submitReview, and they keep Java's default
	 * of 0 unless assigned.
	 */
	public int isSendWeibo; // 是否发表到微博

	private int isSendSina;
	private int isSendTx;
	private long QDBookId;

	/**
	 * Built during field initialisation with no explicit looper, so it uses the looper of the
	 * thread that constructs the activity (the main thread). This lets the HTTP callback in
	 * submitReview touch views through it.
	 */
	Handler handler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(Message msg)
		{
			AppMethodBeat.i(22783);
			switch (msg.what)
			{
			// Both codes finish the screen the same way. A toast with the reply's "Message"
			// appears only when obj is a JSONObject. The 401 from an empty save, or from an
			// offline submit, carries no object, so no toast appears.
			case 720:
			case 401:
			{
				if (msg.obj != null)
				{
					JSONObject obj = (JSONObject) msg.obj;
					QDToast.show(QDReaderNoteActivity.this.getApplicationContext(), obj.optString("Message"),
							Toast.LENGTH_LONG, TextMeasureUtil.getToastOffset(QDReaderNoteActivity.this));
				}
				saveBtn.setText(getString(R.string.on));
				Intent intent = new Intent();
				intent.putExtra("noteContent", note);
				intent.putExtra("isUpdate", isUpdate);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
			}
			AppMethodBeat.o(22783);
			// Returning false lets Handler.dispatchMessage go on to the Handler's own
			// handleMessage, which is not overridden here.
			return false;
		}
	});
	private ImageView emojiBtn;
	private QDEmojiExView emojiView;

	public QDReaderNoteActivity()
	{
		AppMethodBeat.i(19932);
		AppMethodBeat.o(19932);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AppMethodBeat.i(19946);
		// Set before the content view is attached, so the window pans to keep the focused editor
		// visible rather than resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_read_note);

		// acceptData must run before init, because init reads selectedStr and noteStr to fill the
		// header views.
		acceptData();
		init();
		configActivityData(this, new HashMap<>());
		AppMethodBeat.o(19946);
	}

	@Override
	protected void onPause()
	{
		AppMethodBeat.i(19955);
		if (emojiView != null)
		{
			emojiView.hidePreview();
		}

		super.onPause();
		AppMethodBeat.o(19955);
	}

	@Override
	public void finish()
	{
		AppMethodBeat.i(20054);
		// Relies on init having run, since imeOptions and noteEdit are only assigned there. The
		// keyboard is hidden using the editor's window token.
		super.finish();
		imeOptions.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
		overridePendingTransition(R.anim.m, R.anim.n);
		AppMethodBeat.o(20054);
	}

	@Override
	protected boolean getFlingBackFeature()
	{
		return false;
	}

	@Override
	protected boolean isLayoutFillWindow()
	{
		return false;
	}

	/**
	 * handle intent data
	 */
	private void acceptData()
	{
		AppMethodBeat.i(19977);
		selectedStr = getIntent().getStringExtra("selectStr");

		noteStr = getIntent().getStringExtra("noteStr");
		if (!TextUtils.isEmpty(noteStr))
		{
			isUpdate = true;
		}
		// A missing chapterId stays 0, and submitReview then leaves the chapterId field out of the
		// request.
		chapterId = getIntent().getLongExtra("chapterId", 0);
		QDBookId = getIntent().getLongExtra("qdbookId", 0);
		AppMethodBeat.o(19977);
	}

	private void init()
	{
		AppMethodBeat.i(20032);
		imeOptions = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mainScrollView = (ListView) findViewById(R.id.mainScrollView);

		// The header is inflated with no parent and added before setAdapter, an order that older
		// platform versions require for header views.
		RelativeLayout head = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.text_read_note_head, null);
		mainScrollView.addHeaderView(head);

		adapter = new EmptyNoteListAdapter();
		mainScrollView.setAdapter(adapter);
		selectedStrText = (TextView) head.findViewById(R.id.text_selected_str);
		if (!TextUtils.isEmpty(selectedStr))
		{
			selectedStrText.setText(selectedStr);
		}
		closeBtn = (ImageButton) head.findViewById(R.id.btn_close);// 关闭按钮
		noteEdit = (EditText) head.findViewById(R.id.edit_note);
		// The same 1000-character cap is applied to the emoji view below and checked again on
		// save.
		noteEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });// 编辑框
		emojiView = (QDEmojiExView) head.findViewById(R.id.emoji_view);
		emojiView.bindEditText(noteEdit);
		emojiView.setMaxLength(1000);

		// An existing note is placed into the editor through the emoji view it was just bound to.
		if (!TextUtils.isEmpty(noteStr))
			emojiView.setEditText(noteStr);
		emojiBtn = (ImageView) head.findViewById(R.id.btn_face);
		// The tag holds the drawable id of the current icon. alz means the emoji panel is hidden,
		// and aly means the panel is showing; the emoji click handler branches on this tag.
		emojiBtn.setTag(R.drawable.alz);
		publicNoteCheck = (QDCheckBox) head.findViewById(R.id.checker_public_note);// 是否公开
		// The stored value "0", which is also the default when nothing is saved, means public; the
		// change listener writes the inverse mapping back.
		if (QDConfig.getInstance().GetSetting("SettingNotePublic", "0").equals("0"))
		{
			publicNoteCheck.setCheck(true);
		}
		else
        {
            publicNoteCheck.setCheck(false);
        }

		saveBtn = (TextView) findViewById(R.id.btn_save);// 保存按钮
		contentLayout = (VerticalSliderLayout) findViewById(R.id.content_layout);
		// Sliding the content layout shut finishes the screen, the same as the close button.
		contentLayout.setCallBack(new VerticalSliderLayout.CloseCallback()
		{
			@Override
			public void onClose()
			{
				AppMethodBeat.i(19360);
				finish();
				AppMethodBeat.o(19360);
			}
		});
		initListener();
		AppMethodBeat.o(20032);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initListener()
	{
		AppMethodBeat.i(20045);
		// 关闭
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AppMethodBeat.i(18494);
				finish();
				com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(v);
				AppMethodBeat.o(18494);
			}
		});

		emojiBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AppMethodBeat.i(18790);
				// A collapsed layout is expanded first with settleOrExit(1), so the input area is
				// in view.
				if (!contentLayout.isExpanded())
				{
					contentLayout.settleOrExit(1);
				}
				noteEdit.requestFocus();
				// Going from alz to aly hides the keyboard and opens the panel. If the user has
				// not yet tapped the editor, the cursor is moved to the end so that picked emoji
				// append. Going from aly back to alz hides the panel and toggles the keyboard.
				if ((Integer) emojiBtn.getTag() == R.drawable.alz)
				{
					imeOptions.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
					emojiBtn.setImageResource(R.drawable.aly);
					emojiBtn.setTag(R.drawable.aly);
					emojiView.show();
					if (!emojiView.getEditTouched())
                    {
                        noteEdit.setSelection(noteEdit.getText().length());
                    }
				}
				else if ((Integer) emojiBtn.getTag() == R.drawable.aly)
				{
					emojiBtn.setImageResource(R.drawable.alz);
					emojiBtn.setTag(R.drawable.alz);
					imeOptions.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					emojiView.hide();
				}

				// 统计
				com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(v);
				AppMethodBeat.o(18790);
			}
		});
		publicNoteCheck.setOnCheckedChangeListener(new QDCheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(QDCheckBox buttonView, boolean isChecked)
			{
				AppMethodBeat.i(23678);
				// A checked box is stored as "0", matching the read in init.
				QDConfig.getInstance().SetSetting("SettingNotePublic", isChecked ? "0" : "1");
				AppMethodBeat.o(23678);
			}
		});
		noteEdit.setOnTouchListener(new View.OnTouchListener()
		{

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				AppMethodBeat.i(17540);
				// Stops the ListView and slider from stealing the gesture. Returning false still
				// lets the EditText handle the touch itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if (!contentLayout.isExpanded())
				{
					contentLayout.settleOrExit(1);
				}
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(noteEdit, 0);
				// Marks the editor as touched, so a later emoji open keeps the user's cursor
				// instead of jumping to the end. The icon and tag are reset to the keyboard state.
				emojiView.setEditTouched(true);
				emojiView.hide();
				emojiBtn.setImageResource(R.drawable.alz);
				emojiBtn.setTag(R.drawable.alz);
				AppMethodBeat.o(17540);
				return false;
			}
		});

		// 保存按钮
		saveBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				AppMethodBeat.i(23112);
				// A rapid repeat tap is ignored; it is still tracked but does nothing else.
				if (TouchZoneUtils.isFastClick()) {
					com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(arg0);
					AppMethodBeat.o(23112);
					return;
				}
				// Network access and login are required only for a public note. When not logged
				// in, login() is started and the user must tap save again afterwards.
				if (publicNoteCheck.isChecked())
				{
					if (!NetworkUtils2.isNetworkAvailable())
					{
						QDToast.show(QDReaderNoteActivity.this, ErrorCode.getResultMessage(-10004),
								false, TextMeasureUtil.getToastOffset(QDReaderNoteActivity.this));
						com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(arg0);
						AppMethodBeat.o(23112);
						return;
					}
					if (!isLogin())
					{
						login();
						com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(arg0);
						AppMethodBeat.o(23112);
						return;
					}
				}
				note = noteEdit.getText().toString();
				// An empty editor goes through the handler's 401 case, so the caller still gets
				// RESULT_OK, with noteContent "" and the isUpdate flag.
				if (note.length() <= 0)
				{
					note = "";
					handler.sendEmptyMessage(401);
					com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(arg0);
					AppMethodBeat.o(23112);
					return;
				}
				// Backs up the input filter; for example, text of 1001 characters shows the
				// R.string.tl toast and the screen stays open.
				if (note.length() > 1000)
				{
					QDToast.show(QDReaderNoteActivity.this, R.string.tl, Toast.LENGTH_SHORT, TextMeasureUtil.getToastOffset(QDReaderNoteActivity.this));
					com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(arg0);
					AppMethodBeat.o(23112);
					return;
				}

				// This is the same result intent that the handler builds, so callers see one
				// format whichever path closes the screen.
				saveBtn.setText(getString(R.string.on));
				Intent intent = new Intent();
				intent.putExtra("noteContent", note);
				intent.putExtra("isUpdate", isUpdate);
				setResult(Activity.RESULT_OK, intent);
				finish();
				com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(arg0);
				AppMethodBeat.o(23112);
			}
		});

		mainScrollView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				AppMethodBeat.i(23125);
				// Any change in scroll state expands a collapsed layout.
				if (!contentLayout.isExpanded())
				{
					contentLayout.settleOrExit(1);
				}
				AppMethodBeat.o(23125);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
		mainScrollView.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				AppMethodBeat.i(17654);
				// The slider layout receives the gesture only while the header (position 0) is the
				// first visible row, so dragging at the top moves the layout. Returning false
				// keeps the list's own scrolling.
				if (mainScrollView.getFirstVisiblePosition() == 0)
				{
					contentLayout.handleGestureTouch(event);
				}
				AppMethodBeat.o(17654);
				return false;
			}
		});
		AppMethodBeat.o(20045);
	}

	/**
	 * 提交点评
	 */
	private void submitReview()
	{
		AppMethodBeat.i(20092);
		String sumbitString = noteEdit.getText().toString() + "\r\n" + "原文:" + selectedStr;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
		// The title is the first 30 characters of the combined text. For example, a 40-character
		// note yields just its first 30 characters, while note "abc" with selection "xyz" gives
		// the full 11-character "abc\r\n原文:xyz". An emoji split by the cut is dropped whole.
		String title = sumbitString.length() > 30 ? sumbitString.substring(0, Character.isHighSurrogate(sumbitString.charAt(29)) ? 29 : 30) : sumbitString;
		// When offline, no request is made; the handler receives 401 with no object and closes the
		// screen with the current note field.
		if (!NetworkUtils2.isNetworkAvailable())
		{
			handler.sendEmptyMessage(401);
			AppMethodBeat.o(20092);
			return;
		}
		String url = Urls.k0();
		// title and content are URL-encoded with the single-argument URLEncoder.encode, which uses
		// the platform default charset. reviewType is always "110".
		ContentValues contentValue = new ContentValues();
		contentValue.put("bookId", String.valueOf(QDBookId));
		contentValue.put("title", URLEncoder.encode(title));
		contentValue.put("content", URLEncoder.encode(sumbitString));
		contentValue.put("isSendSina", String.valueOf(isSendSina));
		contentValue.put("isSendTX", String.valueOf(isSendTx));
		if (chapterId != 0)
			contentValue.put("chapterId", String.valueOf(chapterId));
		contentValue.put("isMFTwitter", String.valueOf(isSendWeibo));
		contentValue.put("reviewType", "110");

		QDHttpClient httpClient = new QDHttpClient.Builder().build();
		httpClient.post(this.toString(), url, contentValue, new ResultCallback()
		{
			@Override
			public void onError(QDHttpResp qdHttpResp)
			{
				// On failure the server's error text is toasted and the screen stays open.
				AppMethodBeat.i(23855);
				QDToast.show(QDReaderNoteActivity.this, qdHttpResp.getErrorMessage(), Toast.LENGTH_LONG, TextMeasureUtil.getToastOffset(QDReaderNoteActivity.this));
				AppMethodBeat.o(23855);
			}

			@Override
			public void onSuccess(QDHttpResp qdHttpResp)
			{
				AppMethodBeat.i(23849);
				JSONObject json = qdHttpResp.toJsonObject();
				Message msg = new Message();
				// A JSON body, or any reply for a book id that IdRangeUtils accepts, maps to 720.
				// Otherwise 401 is sent with a null object. Both cases close the screen through
				// the handler.
				if (json != null || IdRangeUtils.isInIdRange(QDBookId))
				{
					msg.what = 720;
					msg.obj = json;
				}
				else
				{
					msg.what = 401;
					msg.obj = json;
				}
				handler.sendMessage(msg);
				AppMethodBeat.o(23849);
			}
		});
		AppMethodBeat.o(20092);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}

	/**
	 * Holds no rows, so getView is never asked for a row; it exists only so the ListView has an
	 * adapter under its header.
	 */
	private class EmptyNoteListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return null;
		}
	}
}
