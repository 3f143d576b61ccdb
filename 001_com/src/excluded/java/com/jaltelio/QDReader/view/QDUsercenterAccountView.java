/*
 * Shows a pull-to-refresh list for a user's account: each refresh asks the server for account info
 * and check-in info at the same time. The account reply is kept in userInfo and passed to a single
 * adapter. Its "Levels" array is filtered and marked up into userLevels for display. The check-in
 * reply is passed to an optional status callback. The view also starts camera, image-picker and
 * preview activities by request code. It relies on the host activity forwarding results to
 * onActivityResult, which finishes the avatar flow.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.ImageScanActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.UserCenterAdapter;
import com.jaltelio.QDReader.components.api.AccountInfoCallback;
import com.jaltelio.QDReader.components.api.CheckInApi;
import com.jaltelio.QDReader.components.api.CheckInCallback;
import com.jaltelio.QDReader.components.api.ImageResizer;
import com.jaltelio.QDReader.components.api.UserCenterApi;
import com.jaltelio.QDReader.components.entity.UserLevelEntity;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.storage.FileUtil;
import com.jaltelio.QDReader.core.storage.SdCardUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.dialog.AccountDialog;
import com.jaltelio.QDReader.view.dialog.NickNameDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDUsercenterAccountView extends QDRefreshRecyclerView {
	/**
	 * Rows shown by the adapter; setData replaces this list with a new one on every account reply
	 * that has "Levels".
	 */
	private List<UserLevelEntity> userLevels = new ArrayList<UserLevelEntity>();
	MainGroupActivity activity;
	JSONObject userInfo;
	long lastRefreshTime;
	int sortType;
	UserCenterAdapter adapter;
	private AccountDialog headerView;
	public UnreadMsgCountListener unreadMsgListener;

	private com.jaltelio.QDReader.UpdateCheckInStatusCallBack checkInStatusCallback;

	public QDUsercenterAccountView(Context context) {
		super(context);

		this.activity = (MainGroupActivity) context;
		setOnRefreshListener(refreshListener);
		if (headerView == null) {
			headerView = new AccountDialog(context, this);
		}

		// Attaches the adapter now so the list can show before any data arrives; userInfo is still
		// null here, so only the header dialog is set.
		initAdapter();
		// 永不执行，仅保留对 Predicate 的引用
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDUsercenterAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.activity = (MainGroupActivity) context;
		setOnRefreshListener(refreshListener);
		if (headerView == null) {
			headerView = new AccountDialog(context, this);
		}

		initAdapter();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			QDUsercenterAccountView.this.loadUserInfo(true);
		}
	};

	/**
	 * Sends two independent requests. Only the account callbacks clear the spinner, so the
	 * check-in reply never affects it. The inverse of isForce is passed as the third argument of
	 * getAccountInfo.
	 */
	public void loadUserInfo(boolean isForce) {
		setRefreshing(true);
		this.lastRefreshTime = System.currentTimeMillis();
		// Falls back to "0" when the site type setting has never been stored.
		String siteTypeId = QDConfig
				.getInstance().GetSetting("SettingSiteTypeId", "0");
		UserCenterApi.getAccountInfo(getContext(), siteTypeId, !isForce,
				accountCallback);

		CheckInApi.getInstance().getCheckInInfo(getContext(), checkInCallback);
	}

	AccountInfoCallback accountCallback = new AccountInfoCallback() {

		public void onError(String error) {

			setRefreshing(false);
		}

		// Stores the reply first so initAdapter can push it to the adapter, then rebuilds the
		// level rows and pushes them as well.
		public void onSuccess(int code, JSONObject result) {

			setRefreshing(false);

			QDUsercenterAccountView.this.userInfo = result;
			initAdapter();

			if ((result != null) && (result.has("Levels"))) {
				try {
					setData(result.getJSONArray("Levels"));
				} catch (JSONException e) {
					QDLog.exception(e);
				}
				// Runs even when parsing threw, in which case the adapter receives the empty list
				// that setData left behind.
				QDUsercenterAccountView.this.adapter.setUserLevels(QDUsercenterAccountView.this.userLevels);
			}
			if (QDUsercenterAccountView.this.adapter != null)
				QDUsercenterAccountView.this.adapter.notifyDataSetChanged();
		}
	};

	CheckInCallback checkInCallback = new CheckInCallback() {
		@Override
		public void onSuccess(int code, int newSeriesNum, final int qdCurrency) {

			// Non-zero codes and onError leave the check-in status untouched.
			if (code == 0)
				QDUsercenterAccountView.this.updateCheckInStatus();
		}

		@Override
		public void onError(String error) {

		}
	};

	/**
	 * Reports true when the user has not checked in yet and false when already checked in; nothing
	 * happens until setmUpdateCheckInStatusCallBack has supplied a callback.
	 */
	final void updateCheckInStatus() {
		if (!CheckInApi.getInstance().isCheckedIn()) {
			if (checkInStatusCallback != null) {
				checkInStatusCallback.onUpdate(true);
			}
		} else {
			if (checkInStatusCallback != null) {
				checkInStatusCallback.onUpdate(false);
			}
		}

	}

	/**
	 * Safe to call repeatedly: the adapter is created and attached only once, and later calls just
	 * refresh what it holds.
	 */
	final void initAdapter() {
		if (this.adapter == null) {
			this.adapter = new UserCenterAdapter(this.activity);
			setAdapter(this.adapter);
		}
		this.adapter.setAccountDialog(headerView);
		if (this.userInfo != null) {
			this.adapter.setUserInfo(this.userInfo);
			if (this.userLevels != null && this.userLevels.size() > 0) {
				this.adapter.setUserLevels(this.userLevels);
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Filters first, then sets dividers by looking at each kept entry's kept neighbour. Example:
	 * keys Level, A, Score, B (groupType 1), C gives A, B, C. A loses its divider because B has
	 * groupType 1, and C loses its divider and becomes the last row. Any exception leaves
	 * userLevels empty, because entries are copied into it only after the whole array has been
	 * read.
	 */
	final void setData(JSONArray jsonArray) {
		if (jsonArray != null) {
			// A new list is assigned, so the list previously handed to the adapter is not modified
			// here.
			this.userLevels = new ArrayList<UserLevelEntity>();
			int i = 0;
			try {
				List<UserLevelEntity> tempUserLevels = new ArrayList<UserLevelEntity>();
							
				while (i < jsonArray.length()) {
					
					JSONObject itemJson = jsonArray.getJSONObject(i);
					UserLevelEntity itemEntity = new UserLevelEntity(itemJson);
					// Keeps the entry's position in the unfiltered array, so in the example above
					// A has index 1.
					itemEntity.index = i;
					
					// 不显示等级、积分、徽章和阅历这几项
					if ( !itemEntity.key.equals("Level") &&
						!itemEntity.key.equals("Score") &&
						!itemEntity.key.equals("Huizhang") &&
						!itemEntity.key.equals("Yueli")) {
						tempUserLevels.add(itemEntity);
						
					}

					i += 1;
				}

				// Divider decisions need the filtered order, which is why they wait for a second
				// pass.
				for (int j = 0; j < tempUserLevels.size(); ++j) {
					
					UserLevelEntity entity = tempUserLevels.get(j);
					if (j == tempUserLevels.size() - 1) {
						entity.showDivider = false;
						entity.isLast = true;
					} 
					
					if (j < tempUserLevels.size() - 1) {
						UserLevelEntity nextEntity = tempUserLevels.get(j+1);
						if (nextEntity.groupType == 1 ) {
							entity.showDivider = false;
						} 
					}
					
					userLevels.add(entity);
				}
				
			} catch (Exception e) {
				
				QDLog.exception(e);
			}
		}
	}

	/**
	 * The camera writes to the avatar path, and the result comes back through onActivityResult
	 * with request code 106.
	 */
	public void takePhoto() {
		if (SdCardUtil.isAvailable()) {
			Intent localIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			localIntent.putExtra("output", Uri.fromFile(FileUtil.getFile(QDUserManager
					.getInstance().getAvatarPath(), true)));
			localIntent.putExtra("return-data", true);
			this.activity.startActivityForResult(localIntent, 106);
		} else {
			QDToast.Show(this.activity,
					getResources().getString(R.string.user_center_no_sdcar), 1,
					DensityUtil.getToastOffset(this.activity));
		}
	}

	/**
	 * A value of -1 shows the one-time-change toast instead of the dialog, and any other value
	 * opens the dialog. When the user info or the field is missing, the message for error code
	 * -10001 is shown.
	 */
	public void showNickNameDialog() {
		if ((this.userInfo != null) && (this.userInfo.has("IsFirstModifyNickName"))) {
			if (this.userInfo.optInt("IsFirstModifyNickName") == -1) {
				QDToast.Show(this.activity,
						this.activity.getString(R.string.nicheng_zhineng_xiugaiyici), 1,
						DensityUtil.getToastOffset(this.activity));
			} else {
				NickNameDialog.show(this.activity, this);
			}
		} else {
			QDToast.Show(this.activity, ErrorCode.getResultMessage(-10001),
					false, DensityUtil.getToastOffset(this.activity));
		}
	}

	public void openImageScan() {
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, ImageScanActivity.class);
		this.activity.startActivityForResult(localIntent, 105);
	}

	/**
	 * A resultCode of -1 is RESULT_OK and 0 is RESULT_CANCELED. An OK from 106 resizes the
	 * captured file to 200x200 and opens a preview under code 105, so accepting the preview then
	 * uploads it. A cancel under 115 is ignored, while a cancel under any other code deletes the
	 * avatar file. Other result codes do nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		QDLog.d("UserCenterView---onActivityResult---requestCode:"
				+ requestCode + "  ;resultCode:" + resultCode);
		if ((requestCode == 105) && (resultCode == -1))
			uploadAvatar();
		else if ((requestCode == 106) && (resultCode == -1)) {
			ImageResizer.resize(
					getResources(),
					QDUserManager.getInstance().getAvatarPath(), 200, 200);
			openImagePreview(QDUserManager.getInstance().getAvatarPath());
		} else if (requestCode == 115 && resultCode == 0)
			;
		else if (resultCode == 0)
			FileUtil.deleteFile(QDUserManager.getInstance()
					.getAvatarPath());
	}

	/**
	 * Uses request code 105 so that confirming the preview leads into uploadAvatar.
	 */
	private void openImagePreview(String FilePath) {
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, ImageScanActivity.class);
		localIntent.putExtra("PageIndex", 2);
		localIntent.putExtra("FilePath", FilePath);
		localIntent.putExtra("Type", 1);
		this.activity.startActivityForResult(localIntent, 105);
	}

	private void uploadAvatar() {
		// Uploads whatever file is at the avatar path; the response body is not read.
		UserCenterApi.uploadAvatar( QDUserManager.getInstance()
				.getAvatarPath(), new QDHttpCallBack(0, this) {

			public void onHttpResponse(String url,
					String result) {
			}
		});
	}

	public void setmUpdateCheckInStatusCallBack(
			com.jaltelio.QDReader.UpdateCheckInStatusCallBack checkInStatusCallback) {
		this.checkInStatusCallback = checkInStatusCallback;
	}


	public void loadCheckInState() {
		// Starts the task with a single argument of 0.
		new LoadCheckInStateTask(this).execute(new Integer[]{Integer.valueOf(0)});
	}

	public void setUnreadMsgCountListener(UnreadMsgCountListener l) {
		this.unreadMsgListener = l;
	}
}
