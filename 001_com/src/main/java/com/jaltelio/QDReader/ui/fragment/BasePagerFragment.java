/*
 * Base class for pager fragments that defers building the page until it is shown and reports show
 * and hide events to the host activity's tracking callback. The view is inflated in onCreateView,
 * but onViewInject runs only once the fragment is both visible and not yet loaded. That moment can
 * come from onViewCreated or from setUserVisibleHint, whichever sees both conditions first. The
 * isLoad flag is shared by these paths: it sends later visibility hints to onLoadCache and is
 * reset when the view is destroyed. Tracking setup, toasts and login checks are forwarded to the
 * host BaseActivity held in activity.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.TrackingWindowCallback;
import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.squareup.leakcanary.RefWatcher;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager3;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;



public abstract class BasePagerFragment extends RxFragment implements SkinManager3.SkinChangeListener {

	/**
	 * Set in onAttach by casting the context, so the host must be a BaseActivity or attaching
	 * throws ClassCastException.
	 */
	public BaseActivity activity;

	public String TAG = this.getClass().getSimpleName();
	protected ArrayList<String> mCmfuTrackerOne = new ArrayList<>();




	private boolean isFirstVisibleToUser = true;

	private String getFragmentStartSceneName() {
		StringBuilder sb = new StringBuilder();
		sb.append(activity == null ? "" : activity.getTag()).append("_").append(TAG).append("_FragmentStart");
		return sb.toString();
	}

	/**
	 * True once onViewInject has run for the current view. It is cleared in onDestroyView so that
	 * a recreated view is injected again.
	 */
	public boolean isLoad;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (BaseActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		// Tags the root view with the fragment's simple class name under the auto-track key, so
		// tracking can tell which fragment a view belongs to.
		view.setTag(R.id.auto_track_tag_view_fragment_name, this.getClass().getSimpleName());
		return view;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A fragment restored from saved state is treated as visible, so it loads right away
		// instead of waiting for the pager to send a visibility hint.
		if(savedInstanceState!=null){
			setUserVisibleHint(true);
		}
		// When the fragment is not yet visible, injection waits for setUserVisibleHint(true).
		if (getUserVisibleHint() && !isLoad)
		{
			getRootView(view);
		}
	}

	/**
	 * Called instead of onViewInject when an already loaded fragment becomes visible again. It
	 * does nothing by default.
	 */
	public void onLoadCache() {
	}

	/**
	 * A null view happens when the visibility hint arrives before onCreateView. In that case
	 * nothing is marked loaded, and onViewCreated does the injection later.
	 */
	private void getRootView(final View view) {
		if (view == null) {
			return;
		}
		// Marked before onViewInject runs, so any later visibility hint goes to onLoadCache rather
		// than injecting a second time.
		isLoad = true;

		view.setVisibility(View.VISIBLE);
		onViewInject(view);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (getActivity() != null) {
			// Hands the destroyed fragment to LeakCanary's watcher, which reports it if it is
			// still reachable afterwards.
			RefWatcher refWatcher = QDApplication.getRefWatcher(getActivity());
			if (refWatcher != null) {
				refWatcher.watch(this);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isLoad = false;
		YWImageLoader.clearMemory(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		// A hide is reported only for the page the user was actually seeing, so pages in the
		// background stay silent.
		if (!getUserVisibleHint()) {
			return;
		}

		onVisibilityChangedToUser(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A show is reported only once the page has been injected and is the visible one.
		if (!isLoad) {
			return;
		}

		if (!getUserVisibleHint()) {
			return;
		}
		onVisibilityChangedToUser(true);
	}

	/**
	 * Show sets the tracked page name to TAG and records a fragment show, except for the excluded
	 * fragments. Hide records column impressions under TAG. Every exception is caught and logged,
	 * so a tracking failure never escapes a lifecycle callback.
	 */
	protected void onVisibilityChangedToUser(boolean isVisible) {
			try {
				if (activity == null) {
					return;
				}
				TrackingWindowCallback pointConfig = (TrackingWindowCallback) activity.getPointConfig();
				if (isVisible) {
					Logger.d("AutoTracker", "onFragmentShow " + TAG);
					if (pointConfig != null) {
						// these fragments are left out of the automatic page tracking
						if ("DalsaTorSquareUpdateFragment".equals(TAG)) {
							return;
						}
						// These three fragments are also kept out of the automatic show tracking.
						if("BookShelfFragment".equals(TAG)||"QDStorePagerFragment".equals(TAG) || "SearchResultFragment".equals(TAG)){
							return;
						}
						pointConfig.setPageName(TAG);
						pointConfig.setPageNameEnabled(true);
						pointConfig.trackFragmentShow(this);
					}
				} else{
					Logger.d("AutoTracker", "onFragmentHide " + TAG);
					if (pointConfig != null) {
						pointConfig.trackColumnImpression(TAG);
					}
				}
				isFirstVisibleToUser = false;
			} catch (Exception e) {
				Logger.exception(e);
			}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Before resume, onResume and onPause do the reporting instead, so the same change is not
		// reported twice.
		if (this.isResumed()) {
				onVisibilityChangedToUser(isVisibleToUser);
		}

		if (!isVisibleToUser) {
			return;
		}

		// Example: on the first hint the fragment is not loaded, so the view is injected. On a
		// later hint it goes to onLoadCache.
		if (isLoad) {
			onLoadCache();
		} else {
			getRootView(getView());
		}
	}

	public abstract int getLayoutId();

	public abstract void onViewInject(final View view);


	public void configActivityData(Object activity, HashMap<String, Object> map) {
		// The cast picks the Map overload, so both signatures share one forwarding path.
		configActivityData(activity, (Map<String, ?>) map);
	}

	public void configActivityData(Object activity, Map<String, ?> map) {
		if (this.activity != null) {
			this.activity.configActivityData(activity, map);
		} else {
			Logger.d("AutoTracker", "configActivityData activity is null");
		}
	}

	public void configLayoutData(int[] resIds, Map<String, Object> map) {
		if (this.activity != null) {
			this.activity.configLayoutData(resIds, map);
		} else {
			Logger.d("AutoTracker", "configLayoutData activity is null");
		}
	}

	public void configColumnData(@NonNull String columnName , @NonNull ArrayList<Object> mCurrentData) {
		if (this.activity != null) {
			this.activity.configColumnData(columnName, mCurrentData);
		}
	}

	public void configLayoutData(int[] resIds, Object pageName) {
		if (this.activity != null) {
			this.activity.configLayoutData(resIds, pageName);
		} else {
			Logger.d("AutoTracker", "configLayoutData activity is null");
		}
	}

	/**
	 * Example: "a,b" gives two ids, each looked up as an "id" resource by name. Null or empty
	 * input returns null.
	 */
	public int[] getResIdArr(String resKey) {
		if (TextUtils.isEmpty(resKey)) {
			return null;
		}
		String[] keyArr = resKey.split(",");
		int[] resIdArr = new int[keyArr.length];
		for (int i = 0; i < keyArr.length; i++) {
			resIdArr[i] = ViewNameUtil.getResourceId(this.getContext(), keyArr[i], "id");
		}
		return resIdArr;
	}

	protected void showQDToast(String strInfo) {
		if (!StringUtils2.isBlank(strInfo)) {
			QDToast.show(activity, strInfo, 1);
		}
	}

	public void showToast(String msg) {
		// Nothing is shown when the message is blank or the host activity is gone or finishing.
		if (StringUtils2.isBlank(msg) || !isActivitySurviving())
			return;
		QDToast.showAtCenterText(activity, msg);
	}

	public void openTeenagerMode() {

	}

	public void closeTeenagerMode() {

	}

	public boolean isValid() {
		if (isAdded() && !isRemoving())
			return true;

		return false;
	}
	
	/**
	 * getString needs an attached fragment, so "" is returned while detached.
	 */
	public String getStr(int rid) {
		if (isAdded()) {
			return getString(rid);
		}
		return "";
	}

	protected boolean isActivitySurviving() {
		return activity != null && !activity.isFinishing();
	}

	@Override
	public void onSkinChange() {
		List<Fragment> mFragments = getChildFragmentManager().getFragments();
		// Passes the skin change down one level to child fragments that listen. Children that are
		// BasePagerFragments pass it on further in the same way.
		if (mFragments != null && mFragments.size() > 0) {
			for (Fragment mFragment : getChildFragmentManager().getFragments()) {
				if (mFragment instanceof SkinManager3.SkinChangeListener) {
					((SkinManager3.SkinChangeListener) mFragment).onSkinChange();
				}
			}
		}
	}

	/**
	 * Shows the login-failed message only when asked to and only when the stored setting says the
	 * last login failed. It returns the current login state in every case.
	 */
	public boolean isQDLogin(boolean failMsg) {
		if (failMsg) {
			String mVal = QDConfig.getInstance().GetSetting("SettingLoginFailed", "0");
			if ("LoginFailed".equals(mVal)) {
				QDToast.show(activity, ErrorCode.getResultMessage(-20030), false, TextMeasureUtil.getToastParam(activity));
			}
		}
		return QDUserManager.getInstance().isLoggedIn();
	}

	public void goToQDLogin() {
		Intent intent = new Intent();
		intent.setClass(activity, QDLoginActivity.class);
		// Request code 100 comes back through this fragment's onActivityResult.
		startActivityForResult(intent, 100);
	}
}
