/*
 * Runs a compose screen for a short post of at most 100 trimmed characters. The text box can hold
 * emoji, inserted as "[fn=N]" tags drawn as image spans, and one book name, picked through
 * ChooseBookActivity or passed in as the "bookName" extra. The face button switches between the
 * emoji grid and the soft keyboard, and its view tag records which mode it is in. sendWeibo checks
 * the text, hides the keyboard and hands the request to an HttpCallback, which gets the loading
 * layout to show. While that layout is visible, the back button does nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.EmojiAdapter;
import com.jaltelio.QDReader.database.HttpCallback;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.message.EmojiImageSpan;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;

public class SendWeiboActivity extends BaseActivity implements OnItemClickListener
{

	private LinearLayout loadingLayout;
	private ImageView faceButton;
	private GridView emojiGrid;
	private TextView aboutBookView;
	private EditText contentEdit;
	private TextView backButton;
	private TextView sendButton;
	InputMethodManager inputMethodManager;

	private EmojiAdapter emojiAdapter;
	private int screenHeight;
	private int emojiGridHeight;

	private String insertedBookName;
	/**
	 * Set to 1 once a book name comes back from ChooseBookActivity. Together with bookName, it
	 * limits the post to a single book.
	 */
	private int bookNameInserted = 0;
	private String content;
	private String source;
	String bookName;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.send_weibo_layout);

		source = this.getIntent().getStringExtra("source");
		bookName = this.getIntent().getStringExtra("bookName");

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingLayout.setVisibility(View.GONE);

		backButton = (TextView) findViewById(R.id.back_btn);
		contentEdit = (EditText) findViewById(R.id.send_weibo_edittext);
		aboutBookView = (TextView) findViewById(R.id.about_book);
		sendButton = (TextView) findViewById(R.id.send_btn);
		faceButton = (ImageView) findViewById(R.id.faceBt);
		// The click handler reads this tag to tell the emoji-mode icon from the keyboard icon, so
		// the image and the tag must always be changed together.
		faceButton.setTag(R.drawable.v5_biaoqing);

		emojiGrid = (GridView) findViewById(R.id.emoji_content_gridview);
		emojiAdapter = new EmojiAdapter(this);
		emojiGrid.setAdapter(emojiAdapter);
		emojiGrid.setOnItemClickListener(this);

		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		// The grid takes 38% of the screen height, truncated; on a 1920 px screen, 1920 × 0.38 =
		// 729.6 gives 729 px.
		emojiGridHeight = (int) (screenHeight * 0.38);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(SendWeiboActivity.this.INPUT_METHOD_SERVICE);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emojiGrid
				.getLayoutParams();

		layoutParams.height = emojiGridHeight;
		emojiGrid.setLayoutParams(layoutParams);

		contentEdit.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touching the text box returns to keyboard mode by resetting the icon and tag and
				// hiding the grid. Returning false leaves the touch to the EditText, so it still
				// takes focus and places the cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					faceButton.setImageResource(R.drawable.v5_biaoqing);
					faceButton.setTag(R.drawable.v5_biaoqing);

					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							emojiGrid.setVisibility(View.GONE);
						}
					}, 0);
				}

				return false;
			}
		});

		faceButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		aboutBookView.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);

		// A prefilled book name also blocks choosing another book in the about_book branch.
		if (bookName != null)
			contentEdit.setText(bookName);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// Grid positions start at 0, but emoji ids start at 1, so position 11 gives "[fn=12]".
		int picId = position + 1;

		Bitmap bitmap = EmojiAdapter.getEmojiBitmap(SendWeiboActivity.this,
				picId);

		int bmSize = (int) contentEdit.getPaint().getTextSize();

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// Sizes the image to the edit text's font size: bmSize wide, from y 3 to bmSize + 5, so at
		// a text size of 40 the bounds are (0, 3, 40, 45).
		drawable.setBounds(0, 3, bmSize, bmSize + 5);
		EmojiImageSpan imageSpan = new EmojiImageSpan(drawable);

		// The tag characters are what the Editable stores and what sendWeibo reads; the span only
		// draws the image over them.
		String text = "[fn=" + picId + "]";
		SpannableString spannableString = new SpannableString(text);

		// the span covers the whole "[fn=N]" tag, whose length depends on the digit count
		if (picId < 10)
			spannableString.setSpan(imageSpan, 0, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else if (picId >= 10 && picId < 100)
			spannableString.setSpan(imageSpan, 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else
			spannableString.setSpan(imageSpan, 0, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The limit counts the tag characters. With 195 characters already typed, "[fn=3]" (6)
		// would make 201, so nothing is inserted. Otherwise the tag goes in at the cursor.
		if (spannableString.length() + contentEdit.getText().length() <= 200)
			contentEdit.getText().insert(contentEdit.getSelectionStart(),
					spannableString);
	}

	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int vId = v.getId();
			switch (vId)
			{
				case R.id.faceBt:
					// The tag is read back as text and parsed to an int. If the emoji icon is
					// showing, this branch hides the keyboard, switches the icon to the keyboard,
					// and shows the grid 200 ms later.
					if (Integer.parseInt(faceButton.getTag().toString()) == R.drawable.v5_biaoqing)
					{
						faceButton
								.setImageResource(R.drawable.v5_compose_keyboard);
						faceButton.setTag(R.drawable.v5_compose_keyboard);
						View view = SendWeiboActivity.this.getWindow()
								.peekDecorView();
						if (view != null)
						{
							InputMethodManager imm = (InputMethodManager) SendWeiboActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(),
									0);
						}

						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								emojiGrid.setVisibility(View.VISIBLE);
							}
						}, 200);
					}
					else
					{
						// Back to keyboard mode: 200 ms later the soft input is forced on and the
						// grid is hidden.
						faceButton.setImageResource(R.drawable.v5_biaoqing);
						faceButton.setTag(R.drawable.v5_biaoqing);

						new Handler().postDelayed(new Runnable()
						{

							@Override
							public void run()
							{
								InputMethodManager inputMethodManager = (InputMethodManager) SendWeiboActivity.this
										.getSystemService(SendWeiboActivity.this.INPUT_METHOD_SERVICE);

								inputMethodManager.toggleSoftInput(
										InputMethodManager.SHOW_FORCED,
										InputMethodManager.HIDE_NOT_ALWAYS);
								emojiGrid.setVisibility(View.GONE);
							}
						}, 200);

					}

					break;
				case R.id.back_btn:

					// Ignored while the loading layout is visible, that is, while the request from
					// sendWeibo is showing it.
					if (loadingLayout.getVisibility() == View.VISIBLE)
						return;

					// Asks before leaving because the typed text would be lost. OK finishes the
					// activity with a slide-right transition; Cancel only closes the dialog.
					AlertDialog dialog = new AlertDialog.Builder(
							SendWeiboActivity.this)
							.setTitle("退出")
							.setMessage("退出将会导致你输入的内容丢失，确定退出？")
							.setPositiveButton(R.string.btn_ok,
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog,
												int whichButton)
										{

											SendWeiboActivity.this.finish();
											overridePendingTransition(
													R.anim.go_right_in,
													R.anim.go_right_out);
										}
									})
							.setNegativeButton(R.string.btn_cancel,
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog,
												int whichButton)
										{

										}
									}).create();

					dialog.show();

					break;
				case R.id.about_book:

					// Refuses a second book when one came in through the intent or one was already
					// inserted.
					if (bookName != null || bookNameInserted == 1)
					{
						Toast.makeText(SendWeiboActivity.this, "只能选择一本书",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(SendWeiboActivity.this,
							ChooseBookActivity.class);
					intent.putExtra("fromSource", 1);
					// Request code 123 is what onActivityResult checks before it reads the chosen
					// book name.
					startActivityForResult(intent, 123);

					break;
				case R.id.send_btn:
					sendWeibo();
					break;
			}
		}
	};

	//用来显示Activity返回的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts result code 123 or RESULT_CANCELED, but only with non-null data. The name is
		// used only if the "BookName" extra is present, and it is inserted at the cursor.
		if (requestCode == 123
				&& (resultCode == 123 || resultCode == RESULT_CANCELED)
				&& data != null)
		{
			if (data.hasExtra("BookName"))
			{
				insertedBookName = data.getStringExtra("BookName");
				//表示已经选择了书名，把书名设置到EditText文本框
				contentEdit.getText().insert(contentEdit.getSelectionStart(),
						insertedBookName);
				bookNameInserted = 1;
			}
		}
	}

	public final void sendWeibo()
	{
		// Both checks use the trimmed text, emoji tags included, so five "[fn=12]" tags alone
		// already use 35 of the 100 characters. Empty input also animates the send button.
		content = contentEdit.getText().toString();
		if (content.trim().length() == 0)
		{
			Toast.makeText(
					SendWeiboActivity.this,
					SendWeiboActivity.this.getResources().getString(
							R.string.fabiaoneirong_kong),
					Toast.LENGTH_SHORT).show();
			this.startAnimation(sendButton);
			return;
		}

		if (content.trim().length() > 100)
		{
			Toast.makeText(
					SendWeiboActivity.this,
					SendWeiboActivity.this.getResources().getString(
							R.string.fabiaoneirong_guochang),
					Toast.LENGTH_SHORT).show();
			return;
		}

		this.hideKeyboard();

		// The callback is first given the URL and the loading layout, then the GET for the same
		// URL is issued through HttpRequest2 with that callback.
		String table = ApiUrls.SEND_WEIBO_URL;

		HttpCallback so = new SendWeiboRequest(this);
		so.request(table, so, loadingLayout);

		HttpRequest2.get(table, so, null);

	}

	/**
	 * peekDecorView returns null if the window has no decor view yet; in that case there is no
	 * keyboard to hide.
	 */
	public final void hideKeyboard()
	{
		View view = this.getWindow().peekDecorView();
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) SendWeiboActivity.this
					.getSystemService(
							SendWeiboActivity.this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open emoji grid; only a second press leaves through the default
		// handling.
		if (emojiGrid.getVisibility() == View.VISIBLE)
			emojiGrid.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}

}
