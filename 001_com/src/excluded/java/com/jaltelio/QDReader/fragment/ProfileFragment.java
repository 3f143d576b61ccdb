package com.jaltelio.QDReader.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.OnChangeListener;
import com.jaltelio.QDReader.MoreActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.UserCenterView;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
	private BaseActivity activity;

	private View rootView;
	private UserCenterView userCenterView;
	private View settingIcon;
	private OnChangeListener checkInCallback;

	public ProfileFragment() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		this.activity = (BaseActivity) this.d();
		activity.CmfuTracker("qd_P_UserCenter", false);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.profile_fragment, container, false);
		userCenterView = (UserCenterView) rootView.findViewById(R.id.mUserCenterView);
		settingIcon = rootView.findViewById(R.id.mSettingIcon);
		bindSettingClick();

		if (checkInCallback != null) {
			userCenterView.setmUpdateCheckInStatusCallBack(checkInCallback);
		}
		return rootView;
	}

	private void bindSettingClick() {
		settingIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mSettingIcon) {
			Intent it = new Intent();
			it.setClass(activity, MoreActivity.class);
			a(it);
			activity.CmfuTracker("qd_D23", false);
		}
	}

	public void reload() {
		if (userCenterView != null) {
			userCenterView.loadData(false);
			QDLog.d("ProfileFragment  onReload  ");
		}
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		if (userCenterView != null) {
			userCenterView.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void setCheckInCallback(OnChangeListener mainGroupStateListener) {
		this.checkInCallback = mainGroupStateListener;
	}

	@Override
	public void n() {
		if (userCenterView != null) {
			userCenterView.unregisterMessageReceiver();
		}
		super.n();
	}

	@Override
	public void k() {
		if (userCenterView != null) {
			userCenterView.registerMessageReceiver();
		}
		super.k();
	}

	public void refreshCenter() {
		if (userCenterView != null) {
			userCenterView.updateFirstPaySign();
		}
	}

}
