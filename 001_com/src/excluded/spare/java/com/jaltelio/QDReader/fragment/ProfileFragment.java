/*
 * Hosts the user-center screen: it inflates a layout holding a UserCenterView and a settings icon,
 * forwards lifecycle and activity results to that view, and opens MoreActivity when the icon is
 * tapped. A check-in callback handed in through setCheckInCallback is applied only when the view
 * is built, and the public reload and refreshCenter calls do nothing until that view exists.
 */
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity or the cast fails; the stored reference is reused by the
		// click handler for tracking and as the intent context.
		this.activity = (BaseActivity) this.getActivity();
		activity.CmfuTracker("qd_P_UserCenter", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.profile_fragment, container, false);
		userCenterView = (UserCenterView) rootView.findViewById(R.id.mUserCenterView);
		settingIcon = rootView.findViewById(R.id.mSettingIcon);
		bindSettingClick();

		// A callback set after this point never reaches the current view, so setCheckInCallback
		// has to run before onCreateView.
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
			startActivity(it);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (userCenterView != null) {
			userCenterView.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void setCheckInCallback(OnChangeListener mainGroupStateListener) {
		this.checkInCallback = mainGroupStateListener;
	}

	@Override
	public void onStop() {
		if (userCenterView != null) {
			userCenterView.unregisterMessageReceiver();
		}
		super.onStop();
	}

	@Override
	public void onStart() {
		// Receivers are registered on start and unregistered on stop, so messages reach the view
		// only while the fragment is started; the null check covers a fragment whose view was
		// never created.
		if (userCenterView != null) {
			userCenterView.registerMessageReceiver();
		}
		super.onStart();
	}

	public void refreshCenter() {
		if (userCenterView != null) {
			userCenterView.updateFirstPaySign();
		}
	}

}
