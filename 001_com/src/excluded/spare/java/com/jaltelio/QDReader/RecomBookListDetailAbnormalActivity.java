/*
 * Displays a placeholder detail page for a book list that cannot be shown normally, with the state
 * taken from the Type and Message extras. The intent is read before the layout, and the page
 * finishes unless Id is non-negative and Type is 1 or 2. Its only content is an
 * AbnormalStateAdapter in a refresh layout with refresh and load-more turned off. When the
 * Collection extra is true, the adapter is told to offer cancelling, and that click leads to
 * cancelCollect.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AbnormalStateAdapter;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

public class RecomBookListDetailAbnormalActivity extends BaseActivity implements View.OnClickListener {

	/** Id */
	private long listId = -1;
	/**
	 * Only 1 and 2 pass finishIfInvalid.
	 */
	private int type = -1;
	private boolean collection = false;
	private QDActionBarView actionBar;
	private AbnormalStateAdapter adapter;
	private QDSuperRefreshLayout recyclerView;
	private String message;

	public RecomBookListDetailAbnormalActivity() {
		// The condition unboxes to false, so the print never runs.
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views use it; subclasses can
		// change it by overriding getThemeRes.
		setTheme(getThemeRes());
		readIntent();

		setContentView(R.layout.qd_common_layout);

		initViews();
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			listId = intent.getLongExtra("Id", -1);
			type = intent.getIntExtra("Type", -1);
			collection = intent.getBooleanExtra("Collection", false);
			message = intent.getStringExtra("Message");
		}
		finishIfInvalid(true);
	}

	private void finishIfInvalid(boolean shouldFinish) {
		// && binds tighter than ||, so this reads as listId < 0 or type neither 1 nor 2. Id 5 with
		// Type 3 finishes, while Id 5 with Type 2 stays.
		if ((listId < 0 || type != 1 && type != 2) && shouldFinish) {
			finish();
		}
	}

	private void initViews() {
		actionBar = (QDActionBarView) findViewById(R.id.viewActionBar);
		actionBar.setBackButtonOnClickListener(this);
		actionBar.setTitle(getString(R.string.recombooklist_detail));

		adapter = new AbnormalStateAdapter(this, this);
		adapter.setShowCancel(collection);
		adapter.setStateMessage(type, message);
		// The activity handles clicks from the adapter's views as well as from the action bar back
		// button.
		adapter.setOnClickListener(this);

		recyclerView = (QDSuperRefreshLayout) findViewById(R.id.qdRefreshRecycleView);
		recyclerView.setAdapter(adapter);
		recyclerView.setRefreshEnable(false);
		recyclerView.setLoadMoreEnable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvBackBtn:
			finish();
			break;
		case R.id.tvCancelCollect:
			cancelCollect();
			break;
		}
	}

	private void cancelCollect() {
		// Without login no request is sent, so the user must tap again after signing in.
		if (!isLogin()) {
			login();
		} else {
            BookNetApi.v(this, listId, 1, new JsonHttpCallback() {
                @Override
                public void onJsonSuccess(JSONObject json, String message, int httpCode) {
                    // On success (Result 0) the server message is shown and then the page closes.
                    showMessage(json.optString("Message", ""));
                    if (json.optInt("Result", -1) == 0) {
                        finish();
                    }
                }

                @Override
                public void onFailed(QDHttpResp resp, String message) {
                    // A null failure message shows nothing, and showMessage also drops blank text.
                    if (message != null)
                        showMessage(message);
                }
            });
		}
	}

	protected int getThemeRes() {
		return R.style.QDNoTransparentNoBackgroundTheme;
	}

	private void showMessage(String message) {
		if (!StringUtil.isBlank(message))
			QDToast.Show(this, message, 0);
	}
}
