/*
 * An activity that lets the user redeem an activation code, driven by status. Status 0 asks the
 * user to log in, 1 shows the code input, and 2 shows the reward message. The starting status
 * comes from the "DIALOG_STATUS" extra. A successful login moves 0 to 1, and ActiveCodeHandler
 * sets 1 or 2 after a query. restartActivity redraws every view from status, failed, succeeded,
 * result and exceptionMessage; onCreate, onResume, onActivityResult and the handler all call it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.net.http.HttpHelper;
import com.jaltelio.QDReader.task.ActiveCodeTask;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.activity.QDAccountLoginActivity;

import org.json.JSONObject;

public class CustomActiveCodeMgrDialog extends BaseActivity implements View.OnClickListener {
	
	TextView titleText;
	
	TextView contentText;
	
	TextView exceptionNoticeText;
	
	TextView otherNoticeText;
	
	EditText activeCodeInput;
	
	LinearLayout buttonsLayout;
	
	TextView okButton;
	
	TextView cancelButton;

	ActiveCodeTask activeCodeTask;
	
	private LoadingDialog2 loadingDialog;
	
	public int status = -1; //状态：0 未登录 , 1 兑换状态, 2 已兑换
	
	boolean succeeded = false;
	
	boolean failed = false;
	
	JSONObject result;
	
	String exceptionMessage;
	
	/**
	 * Built during field initialization, so the no-argument Handler binds to the looper of the
	 * thread creating the activity.
	 */
	Handler handler = new ActiveCodeHandler(this);
	
	/**
	 * These static accessors let ActiveCodeHandler reach the private restartActivity, getStringRes
	 * and loadingDialog.
	 */
	static void refreshDialog(CustomActiveCodeMgrDialog dialog) {
		dialog.restartActivity();
	}
	
	static String getNetworkErrorText(CustomActiveCodeMgrDialog dialog) {
		return dialog.getStringRes(R.string.jiazai_shibai_jianchawangluo);
	}
	
	static LoadingDialog2 getLoadingDialog(CustomActiveCodeMgrDialog dialog) {
		return dialog.loadingDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_activecodemgr_dialog);
		// A missing extra gives -1, which matches no branch in restartActivity, so the views keep
		// their layout defaults.
		status = getIntent().getIntExtra("DIALOG_STATUS" , -1);
		
		titleText = (TextView) findViewById(R.id.title);
		contentText = (TextView) findViewById(R.id.content);
		exceptionNoticeText = (TextView) findViewById(R.id.exception_notice_txt);
		otherNoticeText = (TextView) findViewById(R.id.other_notice_txt);
		activeCodeInput = (EditText) findViewById(R.id.active_code_input_edit);
		buttonsLayout = (LinearLayout) findViewById(R.id.btns_layout);
		
		okButton = (TextView) findViewById(R.id.ok_btn);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		loadingDialog = new LoadingDialog2(this);
		
		// Must come after the findViewById calls, because restartActivity uses every view field.
		restartActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On first launch onCreate and onResume both run, so the views are rendered twice.
		restartActivity();
	}
	
	private String getStringRes(int reourceId) {
		return getResources().getString(reourceId);
	}
	
	private void restartActivity() {
		if (status == 0) {
			titleText.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
			otherNoticeText.setVisibility(View.VISIBLE);
			
			exceptionNoticeText.setVisibility(View.GONE);
			
			activeCodeInput.setVisibility(View.GONE);
			
			buttonsLayout.setVisibility(View.VISIBLE);
			
			okButton.setText(getStringRes(R.string.like_denglu));
			cancelButton.setText(getStringRes(R.string.shaohou_zaishuo));
			
			titleText.setText(getStringRes(R.string.shuru_jihuoma_duihuan_qidianbi));
			contentText.setText(getStringRes(R.string.M_shang_huodong));
		}
		else if (status == 1) {
			titleText.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.GONE);
			otherNoticeText.setVisibility(View.VISIBLE);
			
			activeCodeInput.setVisibility(View.VISIBLE);
			
			buttonsLayout.setVisibility(View.VISIBLE);
			
			titleText.setText(getStringRes(R.string.jihuoma_lijiduihuan));
			// The error notice appears only after a failed query. Before any query it stays
			// hidden.
			if (failed) {
				if (failed && !succeeded) {
					exceptionNoticeText.setVisibility(View.VISIBLE);
					exceptionNoticeText.setText(exceptionMessage);
				}
			} else {
				exceptionNoticeText.setVisibility(View.GONE);
			}
			
			okButton.setText(getStringRes(R.string.queding));
			cancelButton.setText(getStringRes(R.string.quxiao));			
		}
		else if (status == 2) {
			titleText.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
			otherNoticeText.setVisibility(View.GONE);
			
			exceptionNoticeText.setVisibility(View.GONE);
			
			activeCodeInput.setVisibility(View.GONE);
			
			buttonsLayout.setVisibility(View.VISIBLE);
			
			// In status 2 only the cancel button remains, labelled as an acknowledgement.
			okButton.setVisibility(View.GONE);
			cancelButton.setText(getStringRes(R.string.wozhidaole));
			
			// Without a stored result, the title and content keep whatever text they already show.
			if (result != null) {
				titleText.setText(getStringRes(R.string.gongxi_huode));
				contentText.setText(result.optString("Message"));
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ok_btn) {
			if (status == 0) {
				startActivityForResult(new Intent(this, QDAccountLoginActivity.class), 0);
			}
			else if (status == 1) {
				if (!HttpHelper.isNetworkAvailable(this)) {
					ToastHelper.makeText(this, getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
				}
				else {
					if (activeCodeTask == null) {
						activeCodeTask = new ActiveCodeTask(this);
					}
					if (loadingDialog != null) {
						// Shown before the query is submitted, so ActiveCodeHandler can dismiss it
						// when the result arrives.
						loadingDialog.showLoadingText("", 2);
					}
					// Trimmed before sending. An empty or blank entry is submitted as an empty
					// string, with no check here.
					String input = activeCodeInput.getText().toString().trim();
					// The query runs on the IO pool, keeping network work off the UI thread.
					ThreadPools.getIoPool().submit(new ActiveCodeQueryTask(this, input));
				}					
			} 
		}
		else if (view.getId() == R.id.cancel_btn) {
			if (status == 0 || status == 1) {
				finish();		
			} else if (status == 2) {
				// From the reward state, cancel opens MainGroupActivity with "MainScreen" set to
				// "3" before closing this activity.
				Intent i = new Intent(CustomActiveCodeMgrDialog.this,MainGroupActivity.class);			
				i.putExtra("MainScreen", "3");
				startActivity(i);	
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the login launch. Only RESULT_OK moves to status 1, so a
		// cancelled login leaves the login prompt in place.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			status = 1;
			restartActivity();
		}
	}
}
