/*
 * Lets the user write a comment on one book, given by the qdBookId extra, with an emoji grid
 * beside the text field. onCreate sizes the grid to 38% of the screen height and attaches listener
 * classes to each control. The static accessors, submitComment and hideEmojiPanel let those
 * classes reach private state. submitComment checks the text and the network, shows a loading
 * dialog and hands the work to submitTask as a SendCommentRunnable.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.EmojiAdapter;
import com.jaltelio.QDReader.net.http.HttpHelper;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.update.BookDataLoader;

public class InteractionSendCommentActivity extends BaseActivity {
	private Context context;
	private int bookId;
	private ImageView faceButton;
	private TextView backButton;
	private EditText commentEdit;
	private Button submitButton;
	/**
	 * Derived from screenHeight in onCreate; for example, 1920 px × 0.38 = 729.6, which truncates
	 * to 729.
	 */
	private int emojiPanelHeight;
	private EmojiAdapter emojiAdapter;
	private int screenHeight;
	private GridView emojiGrid;
	private InputMethodManager inputMethodManager;
	private BookDataLoader commentRequester;
	private LoadingDialog loadingDialog;
	private Handler handler;

	static GridView getEmojiGrid(InteractionSendCommentActivity activity) {
		return activity.emojiGrid;
	}

	static InputMethodManager getInputMethodManager(InteractionSendCommentActivity activity) {
		return activity.inputMethodManager;
	}

	/**
	 * Lets a listener class replace the manager that the accessor above returns.
	 */
	static void setInputMethodManager(InteractionSendCommentActivity activity, InputMethodManager manager) {
		activity.inputMethodManager = manager;
	}

	static EditText getCommentEdit(InteractionSendCommentActivity activity) {
		return activity.commentEdit;
	}

	static ImageView getFaceButton(InteractionSendCommentActivity activity) {
		return activity.faceButton;
	}

	static Context getContext(InteractionSendCommentActivity activity) {
		return activity.context;
	}

	static BookDataLoader getCommentRequester(InteractionSendCommentActivity activity) {
		return activity.commentRequester;
	}

	static int getBookId(InteractionSendCommentActivity activity) {
		return activity.bookId;
	}

	static Handler getHandler(InteractionSendCommentActivity activity) {
		return activity.handler;
	}

	static LoadingDialog getLoadingDialog(InteractionSendCommentActivity activity) {
		return activity.loadingDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.interaction_sendcomment_activity_layout);
		context = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras must not be null here; the key is read as qdBookId, with exactly this case.
		bookId = bundle.getInt("qdBookId");
		commentRequester = new BookDataLoader((BaseActivity) context);
		loadingDialog = new LoadingDialog(context, (byte) 0);
		handler = new SendCommentHandler(this);
		backButton = (TextView) findViewById(R.id.btnBack);
		commentEdit = (EditText) findViewById(R.id.sendCommentEdit);
		faceButton = (ImageView) findViewById(R.id.faceBt);
		// The tag records which icon resource is showing, so the toggle listener can tell the
		// state; hideEmojiPanel resets the image and the tag together.
		faceButton.setTag(Integer.valueOf(R.drawable.v5_biaoqing));
		submitButton = (Button) findViewById(R.id.btnSubmitFeedBack);
		emojiGrid = (GridView) findViewById(R.id.emoji_content_gridview);
		emojiAdapter = new EmojiAdapter(this);
		emojiGrid.setAdapter(emojiAdapter);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		emojiPanelHeight = (int) (screenHeight * 0.38);
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		// The cast holds only while the grid's parent is a LinearLayout; any other parent would
		// throw ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emojiGrid
				.getLayoutParams();
		layoutParams.height = emojiPanelHeight;
		emojiGrid.setLayoutParams(layoutParams);
		backButton.setOnClickListener(new CommentCloseListener(
				this));
		submitButton.setOnClickListener(new CommentLoginClickListener(
				this));
		faceButton.setOnClickListener(new EmojiToggleListener(this));
		emojiGrid
				.setOnItemClickListener(new EmojiItemClickListener(this));
	}

	static void submitComment(
			InteractionSendCommentActivity activity) {
		String comment = activity.commentEdit
				.getText().toString();
		// Empty text only shows a toast; text made only of whitespace has a positive length and
		// passes this check.
		if (comment.length() <= 0) {
			activity.toastHelper.showToast(
					activity.context,
					activity
							.getString(R.string.qing_shuru_fabiaopinglun), 0);
		} else {
			((InputMethodManager) activity
					.getSystemService("input_method")).hideSoftInputFromWindow(
					activity.commentEdit
							.getWindowToken(), 0);
			// the first 30 characters of the comment are sent along with the full text
			String str = comment.length() > 30 ? comment
					.substring(0, 30) : comment;
			if (!HttpHelper
					.isNetworkAvailable(activity.context))
				Toast.makeText(
						activity.context,
						activity.context
								.getString(R.string.jiazai_shibai_jianchawangluo),
						1).show();
			else {
				// Recreated if null so showMessage always has a dialog to use.
				if (activity.loadingDialog == null)
					activity.loadingDialog = new LoadingDialog(
							activity.context, (byte) 0);
				activity.loadingDialog
						.showMessage(activity
								.getString(R.string.zhengzai_fabiao_pinglun));
				activity
						.submitTask(new SendCommentRunnable(
								activity, str,
								comment));
			}
		}
	}

	static void hideEmojiPanel(
			InteractionSendCommentActivity activity) {
		// Does nothing when the grid is already hidden. Otherwise it plays the exit animation,
		// hides the grid, restores the emoji icon, and after 1000 ms runs the keyboard runnable on
		// a new Handler bound to the calling thread's looper.
		if (activity.emojiGrid.getVisibility() == View.VISIBLE) {
			activity.emojiGrid
					.startAnimation(AnimationUtils.loadAnimation(
							activity,
							R.anim.emoji_anim_out));
			activity.emojiGrid
					.setVisibility(View.GONE);
			activity.faceButton
					.setImageResource(R.drawable.v5_biaoqing);
			activity.faceButton
					.setTag(Integer.valueOf(R.drawable.v5_biaoqing));
			new Handler().postDelayed(new ToggleSoftInputRunnable(
					activity), 1000L);
		}
	}
}
