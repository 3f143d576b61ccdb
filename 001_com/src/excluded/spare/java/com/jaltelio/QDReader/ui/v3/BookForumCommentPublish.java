/*
 * Screen for writing a reply to one review. It reads "ReviewId" and "NickName" from the launching
 * intent, puts the nickname in the hint, and forces the soft keyboard open. Tapping an emoji
 * appends an image span that covers an "[fn=N]" tag, so the plain text still carries the tag. Send
 * checks for non-empty text and a network connection, shows a loading dialog and submits a
 * CommentPublishTask with the text. The static accessor lets package classes reach that private
 * dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.EmojiAdapter;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.helper.DataHelper;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;

public class BookForumCommentPublish extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	EditText commentContent;
	private EmojiAdapter toaster2;
	private LoadingDialog progressDialog;
	private ImageView previewImage;
	int reviewId;
	String nickName;
	private int screenHeight;
	DataHelper dataHelper;

	Handler handler = new PublishCommentHandler(this);
	BookForumCommentPublish activity;

	/**
	 * Package-level access to the private dialog, so code outside this activity can dismiss or
	 * update it while a publish is in flight.
	 */
	static LoadingDialog getProgressDialog(BookForumCommentPublish bookForumCommentPublish) {
		return bookForumCommentPublish.progressDialog;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.toaster2 = null;
		this.previewImage = null;
		this.dataHelper = new DataHelper(this);
		this.activity = this;
		setContentView(R.layout.bookstore_comment_publish);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		this.commentContent = (EditText) findViewById(R.id.comment_publish_content);
		// Defaults to 0 when the intent has no "ReviewId" extra.
		this.reviewId = getIntent().getIntExtra("ReviewId", 0);
		this.nickName = getIntent().getStringExtra("NickName");
		// The hint is the huifu_at string followed by the nickname; a missing nickname is appended
		// as the literal text "null" by StringBuilder.
		this.commentContent.setHint(new StringBuilder(String
				.valueOf(this.activity.getString(R.string.huifu_at)))
				.append(this.nickName).toString());
		((InputMethodManager) getSystemService("input_method"))
				.showSoftInput(this.commentContent, 2);
		this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			return;
		case R.id.btnSend:
			// A rapid second tap is ignored, which keeps one tap from submitting the same reply
			// twice.
			if (!BaseApplication.isFastClick()) {
				// toString() drops the spans, so each emoji reaches the task as its "[fn=N]" tag
				// text.
				String cnt = this.commentContent.getText().toString();
				if (cnt.length() <= 0) {
					this.toaster.show(this, this.activity.getString(R.string.qing_shuru_fabiaopinglun),0);
					return;
				} else if (!NetworkUtil.isNetworkAvailable(this.activity)) {
					Toast.makeText(
							this.activity,
							this.activity.getString(R.string.jiazai_shibai_jianchawangluo),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					// The dialog is created once and reused for later sends.
					if (this.progressDialog == null) {
						this.progressDialog = new LoadingDialog(this.activity);
					}
					this.progressDialog
							.showMessage(this
									.activity
									.getString(R.string.zhengzai_fabiao_pinglun));
					submitTask(new CommentPublishTask(
							this, cnt));
					return;
				}
			} else {
				return;
			}
		default:
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Grid positions are zero-based and emoji numbers start at 1, so position 0 becomes tag
		// "[fn=1]".
		int index = i + 1;
		Bitmap bitmap = EmojiAdapter.getEmojiBitmap(this, index);
		ImageSpan imageSpan = new ImageSpan(this.activity, bitmap);
		StringBuilder sb = new StringBuilder("[fn=");
		sb.append(index);
		sb.append("]");
		String emojiTag = sb.toString();
		SpannableString spannableString = new SpannableString(emojiTag);
		// The image replaces the whole "[fn=N]" tag; its length depends on the digits of N
		if (index < 10) {
			// Index 7 gives "[fn=7]", six chars; 42 gives seven; 100 gives eight. Flag 33 is
			// SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not pulled into the image.
			spannableString.setSpan(imageSpan, 0, 6, 33);
		} else if (index >= 10 && index < 100) {
			spannableString.setSpan(imageSpan, 0, 7, 33);
		} else {
			spannableString.setSpan(imageSpan, 0, 8, 33);
		}
		this.commentContent.append(spannableString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public void afterTextChanged(Editable s) {}
}
