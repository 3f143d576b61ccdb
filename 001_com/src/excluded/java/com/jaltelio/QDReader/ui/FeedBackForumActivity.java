/*
 * Shows the posts of one feedback thread. onCreate reads the thread id from the "rid" intent extra
 * and builds a FeedbackForumView for that id. It adds the view to the container to fill it, then
 * starts loading its posts. The back button is wired to a listener that receives this activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.view.FeedbackForumView;

public class FeedBackForumActivity extends BaseActivity {

	String feedbackId; // 反馈贴id

	private LinearLayout feedbackContainer;
	FeedbackForumView feedbackView;
	Context context;

	private View backButton;
	/**
	 * Built during field initialization, before onCreate runs.
	 */
	View.OnClickListener backClickListener = new FeedBackForumClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.feed_back);
		context = this;
		feedbackContainer = (LinearLayout) findViewById(R.id.feedback_container);
		backButton = findViewById(R.id.btnBack);
		// getStringExtra returns null when the extra is absent, and that null is passed on to the
		// view.
		feedbackId = this.getIntent().getStringExtra("rid"); // 反馈贴的id
		feedbackView = new FeedbackForumView(context, feedbackId);
		// -1 is MATCH_PARENT, so the view fills the container in both directions.
		feedbackContainer.addView(feedbackView, -1, -1);
		// Called after the view is attached, so posts are loaded into a view that is already in
		// the layout.
		feedbackView.loadPosts();
		backButton.setOnClickListener(backClickListener);
	}

}
