/*
 * Lets the user pick one of three reasons and then delete the recommended book list named by the
 * listId extra. Tapping a reason row marks it, shows its hint text and enables the confirm button.
 * The confirm button opens a dialog whose positive choice calls deleteList. The page closes only
 * when the server reports Result 0; otherwise any returned message is toasted and the user can try
 * again. If the user is not logged in, login() is called after the views are set up.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.qd.ui.component.widget.QDUIButton;

import org.json.JSONObject;

/**
 * 选择理由并删除书单的页面
 */
public class RecomBookListDeleteActivity extends BaseActivity implements View.OnClickListener {

	private QDActionBarView actionBar;
	private LinearLayout littleConcernLayout; // 关注太少
	private LinearLayout rebuildLayout; // 会重新搭建
	private LinearLayout otherLayout; // 其他
	
	private ImageView littleConcernCheck;
	private ImageView rebuildCheck;
	private ImageView otherCheck;
	
	private TextView littleConcernSuggest;
	private TextView rebuildSuggest;
	private QDUIButton sureButton;
	
	/**
	 * Stays 0 when the intent has no listId extra.
	 */
	long listId;
	private String listName;
	/**
	 * Holds the view id of the last tapped reason row, or 0 before any tap; the confirm button
	 * stays disabled until a row is tapped.
	 */
	int selectedReason; // 选中的理由是什么？

	public RecomBookListDeleteActivity() {
		// The condition unboxes to false, so the print never runs.
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recom_book_list_delete_layout);
		readIntentExtras();
		bindViews();
		bindListeners();
		setupTitle();
		// Login is requested only after the layout, listeners and title are in place.
		if (!isLogin()) {
			login();
		}
	}

	private void setupTitle() {
		actionBar.setTitle(getString(R.string.recombooklist_selecte_delete_list));
		// Confirm starts disabled, and showReason enables it once a reason is picked.
		setSureButton(false, null);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("listId"))
			listId = intent.getLongExtra("listId", -1);
		if (intent.hasExtra("listName"))
			listName = intent.getStringExtra("listName");
	}

	private void bindViews() {
		actionBar = (QDActionBarView) findViewById(R.id.actionbar);
		littleConcernLayout = (LinearLayout) findViewById(R.id.reason_little_concern);
		rebuildLayout = (LinearLayout) findViewById(R.id.reason_rebuild);
		otherLayout = (LinearLayout) findViewById(R.id.reason_other);
		
		littleConcernCheck = (ImageView) findViewById(R.id.img_little_concern_selected);
		rebuildCheck = (ImageView) findViewById(R.id.img_rebuild_selected);
		otherCheck = (ImageView) findViewById(R.id.img_other_selected);
		
		littleConcernSuggest = (TextView) findViewById(R.id.tv_little_concern_suggest);
		rebuildSuggest = (TextView) findViewById(R.id.tv_rebuild_suggest);
		sureButton = (QDUIButton) findViewById(R.id.btn_sure);
	}

	private void bindListeners() {
		littleConcernLayout.setOnClickListener(this);
		rebuildLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// A tap anywhere on the action bar closes the page.
		actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}
	
	@Override
	public void onClick(View view) {
		// Reason rows first update the visible marks and then record the selection; the confirm
		// button passes on whatever was recorded last.
		switch (view.getId()) {
		case R.id.reason_little_concern:
			showReason(R.id.reason_little_concern);
			selectedReason = R.id.reason_little_concern;
			break;
		case R.id.reason_rebuild:
			showReason(R.id.reason_rebuild);
			selectedReason = R.id.reason_rebuild;
			break;
		case R.id.reason_other:
			showReason(R.id.reason_other);
			selectedReason = R.id.reason_other;
			break;
		case R.id.btn_sure:
			confirmDelete(selectedReason);
			break;
		}
	}

	private void showReason(int reason) {
		// Exactly one check mark is left visible. Only the first two reasons have a hint text, so
		// choosing other hides both hints.
		switch (reason) {
		case R.id.reason_little_concern:
			littleConcernCheck.setVisibility(View.VISIBLE);
			rebuildCheck.setVisibility(View.GONE);
			otherCheck.setVisibility(View.GONE);
			littleConcernSuggest.setVisibility(View.VISIBLE);
			rebuildSuggest.setVisibility(View.GONE);
			break;
		case R.id.reason_rebuild:
			littleConcernCheck.setVisibility(View.GONE);
			rebuildCheck.setVisibility(View.VISIBLE);
			otherCheck.setVisibility(View.GONE);
			littleConcernSuggest.setVisibility(View.GONE);
			rebuildSuggest.setVisibility(View.VISIBLE);
			break;
		case R.id.reason_other:
			littleConcernCheck.setVisibility(View.GONE);
			rebuildCheck.setVisibility(View.GONE);
			otherCheck.setVisibility(View.VISIBLE);
			littleConcernSuggest.setVisibility(View.GONE);
			rebuildSuggest.setVisibility(View.GONE);
			break;
		}
		// Null text keeps the button's current label.
		setSureButton(true, null);
	}

	public void confirmDelete(final int reason) {
		// isFastDoubleClick keeps a second quick tap from opening another dialog. The negative
		// choice is given a null listener.
		if (!DensityUtil.isFastDoubleClick())
			ConfirmDialog.show(this, null, String.format(getString(R.string.recombooklist_delete), listName), getString(R.string.shanchu), getString(R.string.quxiao), new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            // The reason captured when confirm was tapped is handed on
		                            // together with the listId.
		                            deleteList(listId, reason);
		                        }
		                    },
		            null);
	}

	private void setSureButton(boolean enable, String text) {
		// The text is replaced only when it is non-null and not blank, while the enabled state is
		// applied on every call.
		if (text != null && !StringUtil.isBlank(text))
			sureButton.setText(text);
		sureButton.setEnabled(enable);
	}

	public void deleteList(long listId, int reason) {
        BookNetApi.deleteBookList(this, listId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject json, String message, int httpCode) {
                // Only an explicit Result 0 is a success. On failure the page stays open and the
                // message is shown.
                if (json.optInt("Result", -1) == 0) {
                    finish();
                } else if (!StringUtil.isBlank(message)) {
                    Toast.makeText(RecomBookListDeleteActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(QDHttpResp resp, String message) {
                // Blank failure messages show nothing, and the page stays open either way.
                if (!StringUtil.isBlank(message)) {
                    Toast.makeText(RecomBookListDeleteActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
	}
}
