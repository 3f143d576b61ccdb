/*
 * Builds and drives a one-tap phone-number login screen whose look comes from a theme config
 * fetched from the SDK manager in onCreate. onCreate inflates a layout looked up by name. initView
 * then styles the title bar, the content area and the bottom privacy row, and bindView adds
 * host-supplied views, which onDestroy removes again. User actions go back through the manager's
 * callback: back and the return icon report a cancel, the switch text asks for another account,
 * and the submit area, once the privacy box is checked, sends a JSON result built from stored
 * token values. The theme config, the views found during setup and one shared layout-params field
 * are held as activity state.
 */
package com.unicom.xiaowo.account.shield.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.unicom.xiaowo.account.shield.LoginThemeConfig;
import com.unicom.xiaowo.account.shield.core.AuthSdkManager;
import com.unicom.xiaowo.account.shield.util.AnimationResolver;
import com.unicom.xiaowo.account.shield.util.SizeUtils;
import com.unicom.xiaowo.account.shield.helper.AuthPageHelper;
import com.unicom.xiaowo.account.shield.helper.AuthPrefs;
import com.unicom.xiaowo.account.shield.helper.ClauseHelper;
import com.unicom.xiaowo.account.shield.helper.Log2;
import com.unicom.xiaowo.account.shield.helper.ToastUtils2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * View fields stay null until initView runs, so the listeners set up there depend on
 * setContentView having succeeded in onCreate.
 */
public class LoginActivity extends Activity {

	private Context mContext;
	private RelativeLayout mTitlelayout, mSubmitLayout, mContentLayout, mBg_layout, mTv_switchLayout;
	private ImageView mImg_back;
	private TextView mTv_number, mTv_switch, mTv_authProvider, mTv_agree;
	/**
	 * Scratch layout params reused for one view after another; each block reads that view's own
	 * params into it, edits them and writes them back, so its value between blocks carries no
	 * meaning.
	 */
	private RelativeLayout.LayoutParams rlParams;
	private LinearLayout.LayoutParams llParams;
	private CheckBox mCb_check;
	/**
	 * Set in onCreate before any view work; every init method, listener and lifecycle hook reads
	 * styling from it.
	 */
	private LoginThemeConfig mLoginThemeConfig;

	private Handler uiHandler;


	public LoginActivity() {
		uiHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Lays out the privacy row: places the row, sizes and binds the checkbox, then gives the
	 * agreement text the width that is left and fills it with a clause chosen by operator type.
	 */
	private void initBottom() {
		LinearLayout privacyLayout = (LinearLayout) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_privacy_ll"));
		rlParams = (RelativeLayout.LayoutParams) privacyLayout.getLayoutParams();
		rlParams.width = SizeUtils.toPx(mLoginThemeConfig.getPrivacyLayoutWidth());
		rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置 隐私按钮 的偏移
		if (mLoginThemeConfig.getPrivacyOffsetX() == 0) {
			rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			rlParams.addRule(RelativeLayout.ALIGN_LEFT);
			rlParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getPrivacyOffsetX());
		}
		// A nonzero bottom offset wins: the row is pinned to the parent's bottom with that margin
		// and the top offset is ignored. Only when the bottom offset is 0 is the top offset used
		// as a top margin.
		if (mLoginThemeConfig.getPrivacyOffsetY_B() == 0) {
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getPrivacyOffsetY());
		} else {
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getPrivacyOffsetY_B());
		}
		privacyLayout.setLayoutParams(rlParams);
		privacyLayout.setBaselineAligned(false);
		// 勾选框相关配置
		mCb_check = (CheckBox) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_check"));
		llParams = (LinearLayout.LayoutParams) mCb_check.getLayoutParams();
		llParams.width = SizeUtils.toPx(mLoginThemeConfig.getPrivacyCheckBoxWidth());
		llParams.height = SizeUtils.toPx(mLoginThemeConfig.getPrivacyCheckBoxHeight());
		llParams.rightMargin = SizeUtils.toPx(mLoginThemeConfig.getPrivacyCheckBoxRightMargin());
		llParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getPrivacyCheckBoxYoffset());
		mCb_check.setLayoutParams(llParams);
		// Keeps the submit background and the box image in step with the checked state, using one
		// theme image pair for checked and another for unchecked.
		mCb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSubmitLayout.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getLoginImgPath()));
					mCb_check.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getCheckedImgPath()));
				} else {
					mSubmitLayout.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getLoginImgPathForUncheck()));
					mCb_check.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getUnCheckedImgPath()));
				}
			}
		});
		// The background is also set directly here because setChecked only notifies the listener
		// when the state actually changes, so a box that already has the requested state would
		// otherwise keep its old image.
		if (mLoginThemeConfig.isPrivacyState()) {
			mCb_check.setChecked(true);
			mCb_check.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getCheckedImgPath()));
		} else {
			mCb_check.setChecked(false);
			mCb_check.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getUnCheckedImgPath()));
		}
		// 协议相关配置
		mTv_agree = (TextView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_param_tv"));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTv_agree.getLayoutParams();
		// The text gets whatever the row width leaves after the checkbox, its right margin and the
		// text's own side margins. E.g. if toPx gives 600 for the row, 40 for the box and 16 for
		// the margin, and both text margins are 0, the width is 600 - 40 - 16 = 544 px.
		layoutParams.width = SizeUtils.toPx(mLoginThemeConfig.getPrivacyLayoutWidth()) - SizeUtils.toPx(mLoginThemeConfig.getPrivacyCheckBoxWidth())
				- SizeUtils.toPx(mLoginThemeConfig.getPrivacyCheckBoxRightMargin()) - layoutParams.leftMargin - layoutParams.rightMargin;
		mTv_agree.setLayoutParams(layoutParams);
		mTv_agree.setTextColor(mLoginThemeConfig.getBaseClauseColor());
		mTv_agree.setTextSize(mLoginThemeConfig.getPrivacyClausetextSize());
		mTv_agree.setGravity(mLoginThemeConfig.getPrivacyTextGravity());
		mTv_agree.setLineSpacing(mLoginThemeConfig.getLineSpacingExtra(), mLoginThemeConfig.getLineSpacingMultiplier());

		// Returning true consumes long presses, so no further long-click handling happens on the
		// clause text.
		mTv_agree.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		// These defaults apply to any operator type other than "CM" and "CT", a null type
		// included, since the literal's equals returns false for null.
		String clauseName = "联通统一认证服务条款";
		String clauseUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
		if ("CM".equals(AuthPrefs.getOperatorType())) {
			clauseName = "中国移动认证服务条款";
			// The name is wrapped in 《》 only when the theme asks for it; the same check is
			// repeated in each of the three branches.
			if (mLoginThemeConfig.hasBookTitleMark()) {
				clauseName = "《" + clauseName + "》";
			}
			clauseUrl = "https://wap.cmpassport.com/resources/html/contract.html";
			ClauseHelper.setClause(mTv_agree, clauseName, clauseUrl, mLoginThemeConfig, mContext);
		} else if ("CT".equals(AuthPrefs.getOperatorType())) {
			clauseName = "天翼账号服务与隐私协议";
			if (mLoginThemeConfig.hasBookTitleMark()) {
				clauseName = "《" + clauseName + "》";
			}
			clauseUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
			ClauseHelper.setClause(mTv_agree, clauseName, clauseUrl, mLoginThemeConfig, mContext);
		} else {
			if (mLoginThemeConfig.hasBookTitleMark()) {
				clauseName = "《" + clauseName + "》";
			}
			ClauseHelper.setClause(mTv_agree, clauseName, clauseUrl, mLoginThemeConfig, mContext);
		}
	}

	/**
	 * Styles the main area: the background, phone number, operator slogan, submit button, logo and
	 * switch text, each placed from theme offsets. It also wires the switch and submit clicks.
	 */
	private void initContent() {
		mBg_layout = (RelativeLayout) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_bg_layout"));
		mBg_layout.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getAuthBGImgPath()));
		mContentLayout = (RelativeLayout) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_main_layout"));
		mTv_switchLayout = (RelativeLayout) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_switch_layout"));
		mTv_switch = (TextView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_switch_tv"));
		mTv_number = (TextView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_number_tv"));
		mTv_authProvider = (TextView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_login_tv"));

		try {
			// The listener receives the stored phone value before it is shown. A missing callback
			// or listener throws here and is only logged, so the number is still displayed.
			AuthSdkManager.getInstance().getCallback().getListener().onRequestTokenSecurityPhone(AuthPrefs.getPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTv_number.setText(AuthPrefs.getPhone());
		mTv_number.setTextColor(mLoginThemeConfig.getNumberColor());
		mTv_number.setTextSize(mLoginThemeConfig.getNumberSize());

		// 手机号的定位
		rlParams = (RelativeLayout.LayoutParams) mTv_number.getLayoutParams();
		rlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// There are four placements. With an X offset the view is pinned left with that margin;
		// without one, no horizontal rule is added here. A nonzero Y_B offset pins it to the
		// bottom; otherwise the Y offset is a top margin. E.g. X 0, Y_B 0 and Y 120 give
		// ALIGN_PARENT_TOP with topMargin toPx(120).
		if (mLoginThemeConfig.getNumFieldOffsetX() != 0) { // 有X偏移
			rlParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getNumFieldOffsetX());
			if (mLoginThemeConfig.getNumFieldOffsetY_B() != 0) { // 有Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getNumFieldOffsetY_B());
			} else {  // 无Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getNumFieldOffsetY());
			}
		} else { // 无X偏移
			if (mLoginThemeConfig.getNumFieldOffsetY_B() != 0) { // 有Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getNumFieldOffsetY_B());
			} else {  // 无Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getNumFieldOffsetY());
			}
		}
		mTv_number.setLayoutParams(rlParams);

		mTv_authProvider.setTextColor(mLoginThemeConfig.getSloganColor());
		mTv_authProvider.setTextSize(mLoginThemeConfig.getSloganSize());
		// Slogan text follows the stored operator type, with the same fallback as the clause for
		// any other value.
		if ("CM".equals(AuthPrefs.getOperatorType())) {
			mTv_authProvider.setText("中国移动提供认证服务");
		} else if ("CT".equals(AuthPrefs.getOperatorType())) {
			mTv_authProvider.setText("天翼账号提供认证服务");
		} else {
			mTv_authProvider.setText("认证服务由联通统一认证提供");
		}

		// 运营商标识的定位
		rlParams = (RelativeLayout.LayoutParams) mTv_authProvider.getLayoutParams();
		rlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Same four-way placement as the number, driven by the slogan offsets.
		if (mLoginThemeConfig.getSloganOffsetX() != 0) { // 有X偏移
			rlParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getSloganOffsetX());
			if (mLoginThemeConfig.getSloganOffsetY_B() != 0) { // 有Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getSloganOffsetY_B());
			} else { // 无Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getSloganOffsetY());
			}
		} else { // 无X偏移
			if (mLoginThemeConfig.getSloganOffsetY_B() != 0) {// 有Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getSloganOffsetY_B());
			} else {  // 无Y_B偏移
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getSloganOffsetY());
			}
		}
		mTv_authProvider.setLayoutParams(rlParams);

		// 设置 登录按钮 背景
		mSubmitLayout = (RelativeLayout) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_submit_layout"));
		// The starting submit background follows the theme's privacy state, which is the same
		// state initBottom later gives the checkbox.
		if (mLoginThemeConfig.isPrivacyState()) {
			mSubmitLayout.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getLoginImgPath()));
		} else {
			mSubmitLayout.setBackgroundResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getLoginImgPathForUncheck()));
		}

		// 设置 登录按钮 和 logo 的偏移
		rlParams = (RelativeLayout.LayoutParams) mSubmitLayout.getLayoutParams();
		rlParams.width = SizeUtils.toPx(mLoginThemeConfig.getLogBtnWidth());
		rlParams.height = SizeUtils.toPx(mLoginThemeConfig.getLogBtnHeight());

		// Unlike the number and the slogan, a zero X offset here adds CENTER_HORIZONTAL.
		if (mLoginThemeConfig.getLogBtnOffsetX() != 0) {
			rlParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getLogBtnOffsetX());
			if (mLoginThemeConfig.getLogBtnOffsetY_B() != 0) {
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getLogBtnOffsetY_B());
			} else {
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getLogBtnOffsetY());
			}
		} else {
			rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (mLoginThemeConfig.getLogBtnOffsetY_B() != 0) {
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getLogBtnOffsetY_B());
			} else {
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getLogBtnOffsetY());
			}
		}
		mSubmitLayout.setLayoutParams(rlParams);
		ImageView img = (ImageView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_logo"));
		// A hidden logo is made INVISIBLE, so it keeps its space, and its image, size and
		// placement are not applied.
		if (mLoginThemeConfig.isLogoHidden()) {
			img.setVisibility(View.INVISIBLE);
		} else {
			img.setImageResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getLogoImgPath()));
			rlParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
			rlParams.width = SizeUtils.toPx(mLoginThemeConfig.getLogoWidthDip());
			rlParams.height = SizeUtils.toPx(mLoginThemeConfig.getLogoHeightDip());
			if (mLoginThemeConfig.getLogoOffsetX() != 0) {
				rlParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getLogoOffsetX());
				if (mLoginThemeConfig.getLogoOffsetY_B() != 0) {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getLogoOffsetY_B());
				} else {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getLogoOffsetY());
				}
			} else {
				if (mLoginThemeConfig.getLogoOffsetY_B() != 0) {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getLogoOffsetY_B());
				} else {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getLogoOffsetY());
				}
			}
			img.setLayoutParams(rlParams);
		}

		mTv_switch.setTextColor(mLoginThemeConfig.getSwitchColor());
		mTv_switch.setText(mLoginThemeConfig.getSwitchText());
		mTv_switch.setTextSize(mLoginThemeConfig.getSwitchSize());
		mTv_switch.setTypeface(mLoginThemeConfig.getSwitchViewTypeface());
		mTv_switch.setGravity(Gravity.CENTER);
		// Hiding makes the whole switch layout INVISIBLE while the text inside is still styled. In
		// the visible case the top margin comes from getSwitchAccOffsetY, while the X and bottom
		// offsets use the getSwitch* getters.
		if (mLoginThemeConfig.isSwitchAccHidden()) {
			mTv_switchLayout.setVisibility(View.INVISIBLE);
		} else {
			rlParams = (RelativeLayout.LayoutParams) mTv_switchLayout.getLayoutParams();
			rlParams.width = SizeUtils.toPx(mLoginThemeConfig.getSwitchWidth());
			rlParams.height = SizeUtils.toPx(mLoginThemeConfig.getSwitchHeight());

			if (mLoginThemeConfig.getSwitchOffsetX() != 0) {
				rlParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getSwitchOffsetX());
				if (mLoginThemeConfig.getSwitchOffsetY_B() != 0) {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getSwitchOffsetY_B());
				} else {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getSwitchAccOffsetY());
				}
			} else {
				if (mLoginThemeConfig.getSwitchOffsetY_B() != 0) {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.bottomMargin = SizeUtils.toPx(mLoginThemeConfig.getSwitchOffsetY_B());
				} else {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					rlParams.topMargin = SizeUtils.toPx(mLoginThemeConfig.getSwitchAccOffsetY());
				}
			}
			mTv_switchLayout.setLayoutParams(rlParams);
		}
		TextView tv_submit = (TextView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_submit_tv"));
		tv_submit.setText(mLoginThemeConfig.getLoginButtonText());
		tv_submit.setTextColor(mLoginThemeConfig.getLoginButtonColor());
		tv_submit.setTextSize(mLoginThemeConfig.getLogBtnTextSize());
		tv_submit.setTypeface(mLoginThemeConfig.getLogBtnTextViewTypeface());
		// A switch tap only forwards to the callback; a failure there is logged and the screen
		// stays open.
		mTv_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					AuthSdkManager.getInstance().getCallback().notifySwitchAccount();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Submit is gated twice: an unchecked box only shows the theme's toast, and an expired
		// token reports a failure instead of logging in. Only a checked box with an unexpired
		// token reaches quickLogin.
		mSubmitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mCb_check.isChecked()) {
					ToastUtils2.show(mContext, mLoginThemeConfig.getPrivacyUnCheckedToastText());
				} else {
					if (AuthPrefs.isTokenExpired()) {
						try {
							AuthSdkManager.getInstance().getCallback().notifyFailure("授权码已过期，请重新获取");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						quickLogin(mContext);
					}
				}
			}
		});
	}

	/**
	 * Styles the navigation bar, the return icon and the title. When the bar is GONE, the return
	 * icon and title are still configured.
	 */
	private void initTitle() {
		mTitlelayout = (RelativeLayout) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_nav_layout"));
		if (mLoginThemeConfig.isAuthNavGone()) {
			mTitlelayout.setVisibility(View.GONE);
		} else {
			mTitlelayout.setBackgroundColor(mLoginThemeConfig.getNavColor());
			// 设置透明导航栏
			if (mLoginThemeConfig.isAuthNavTransparent()) {
				// Alpha 0 on the colour drawable set just above makes the bar see-through while it
				// keeps its configured height.
				mTitlelayout.getBackground().setAlpha(0);
			}
			ViewGroup.LayoutParams layoutParams = mTitlelayout.getLayoutParams();
			layoutParams.height = SizeUtils.toPx(mLoginThemeConfig.getAuthNavHeight());
			mTitlelayout.setLayoutParams(layoutParams);
		}
		mImg_back = (ImageView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_nav_iv"));
		// Colour 0 makes the icon's background transparent.
		mImg_back.setBackgroundColor(0);
		if (mLoginThemeConfig.isNavReturnImgHidden()) {
			mImg_back.setVisibility(View.INVISIBLE);
		} else {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImg_back.getLayoutParams();
			linearParams.width = SizeUtils.toPx(mLoginThemeConfig.getReturnImgWidth());
			linearParams.height = SizeUtils.toPx(mLoginThemeConfig.getReturnImgHeight());
			linearParams.leftMargin = SizeUtils.toPx(mLoginThemeConfig.getReturnImgOffsetX());
			linearParams.gravity = Gravity.CENTER_VERTICAL;
			mImg_back.setLayoutParams(linearParams);
			mImg_back.setImageResource(AnimationResolver.getDrawableId(mContext, mLoginThemeConfig.getNavReturnImgPath()));
			// The return icon only reports a cancel; unlike onBackPressed it does not finish the
			// activity here.
			mImg_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						AuthSdkManager.getInstance().getCallback().notifyCancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		TextView tv_title = (TextView) findViewById(AnimationResolver.getResourceId(mContext, "gt_one_login_nav_title"));
		tv_title.setText(mLoginThemeConfig.getNavText());
		tv_title.setTextColor(mLoginThemeConfig.getNavTextColor());
		tv_title.setTextSize(mLoginThemeConfig.getNavTextSize());
		tv_title.setTypeface(mLoginThemeConfig.getNavTextTypeface());
	}

	/**
	 * Order matters: initContent assigns mSubmitLayout, which the checkbox listener set up in
	 * initBottom repaints, and bindView later needs the layouts found by initTitle and
	 * initContent.
	 */
	private void initView() {
		initTitle();
		initContent();
		initBottom();
	}

	/**
	 * Builds a JSON result from stored values and hands it to the callback as a string. Result
	 * code 1 with empty resultData means there is no token or it has expired; code 0 carries
	 * access_token, authCode and msgId inside resultData. operatorType is included either way, and
	 * any JSON or callback exception is only logged.
	 */
	private void quickLogin(Context mContext) {
		try {
			startLoading();
			// Expiry is checked again even though the submit handler already checked it, and a
			// missing token is also covered here, which the handler does not test.
			if (!AuthPrefs.hasToken() || AuthPrefs.isTokenExpired()) {
				//预取号过期，或无授权码
				JSONObject json = new JSONObject();
				json.put("resultCode", 1);
				json.put("resultMsg", "预取号过期");
				json.put("resultData", "");
				json.put("operatorType", AuthPrefs.getOperatorType());
				AuthSdkManager.getInstance().getCallback().deliverRaw(json.toString());
			} else {
				JSONObject json = new JSONObject();
				json.put("resultCode", 0);
				json.put("resultMsg", "登录成功");
				JSONObject data = new JSONObject();
				data.put("access_token", AuthPrefs.getAccessToken());
				data.put("authCode", AuthPrefs.getAuthCode());
				data.put("msgId", AuthPrefs.getMsgId());
				json.put("resultData", data);
				json.put("operatorType", AuthPrefs.getOperatorType());
				AuthSdkManager.getInstance().getCallback().deliverRaw(json.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLoading() {
	}

	private void stopLoading() {
	}

	/**
	 * Detaches each registered host view from the parent that bindView chose for it, then clears
	 * the manager's configs. A failure on one entry is logged and the loop goes on to the next.
	 */
	private void removeView(Context mContext) {
		try {
			HashMap<String, AuthRegisterViewConfig> viewConfigs = AuthSdkManager.getInstance().getViewConfigs();
			if (viewConfigs == null) return;
			for (final String key : viewConfigs.keySet()) {
				Log2.d("removeView:" + key);
				try {
					View registerView = viewConfigs.get(key).getView();//每次拿到从外面传入的view
					// 根视图为 1 时挂在标题栏，否则挂在内容区
					(viewConfigs.get(key).getRootViewId() == 1 ? mTitlelayout : mContentLayout).removeView(registerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cleared only after the loop; a null map returns early and clears nothing.
			AuthSdkManager.getInstance().clearViewConfigs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Adds every host-registered view to the title bar or the content area and routes its clicks
	 * to that entry's custom interface, with the given context. It needs the target layouts, so it
	 * runs after initView.
	 */
	public void bindView(Context mContext) {
		try {
			final HashMap<String, AuthRegisterViewConfig> viewConfigs = AuthSdkManager.getInstance().getViewConfigs();
			if (viewConfigs == null) return;
			for (final String key : viewConfigs.keySet()) {
				try {
					View registerView = viewConfigs.get(key).getView();//每次拿到从外面传入的view
					//增加点击相关
					registerView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The entry is looked up again by key when the click happens, not when
							// the listener is made, so the click uses whatever config is stored
							// under that key at that time.
							viewConfigs.get(key).getCustomInterface().onClick(mContext);
						}
					});
					// 根视图为 1 时挂在标题栏，否则挂在内容区
					(viewConfigs.get(key).getRootViewId() == 1 ? mTitlelayout : mContentLayout).addView(registerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Cancel is reported before the default back handling finishes the activity; if the
			// callback fails, the activity still closes.
			AuthSdkManager.getInstance().getCallback().notifyCancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per creation; every styling step below uses this object.
		mLoginThemeConfig = AuthSdkManager.getInstance().getThemeConfig();//每次拿到从外面传入的config并应用
		// On API 21 and up, the status and navigation bars start translucent here; onStart may
		// switch either one to a solid theme colour.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		mContext = this;
		try {
			// Layout, view ids and drawables are all looked up by name. If any step throws, the
			// activity finishes and returns before the lifecycle listener is registered.
			setContentView(AnimationResolver.getLayoutId(this, "gt_activity_one_login"));
			initView();
			bindView(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
			return;
		}
		// Registered only after the views are built. onFinish closes the page and applies the
		// theme's transition only when both animation names are non-empty; onStop stops the
		// loading state.
		AuthPageHelper.getInstance().setLifecycleListener(new AuthPageHelper.LifecycleListener() {
			@Override
			public void onFinish() {
				finish();
				final String authPageActOut = mLoginThemeConfig.getAuthPageActOut();
				final String activityIn = mLoginThemeConfig.getActivityIn();
				if (!TextUtils.isEmpty(authPageActOut) && !TextUtils.isEmpty(activityIn)) {
					// activityIn is passed as the enter animation and authPageActOut as the exit
					// animation for this close.
					overridePendingTransition(AnimationResolver.getAnimId(LoginActivity.this, activityIn), AnimationResolver.getAnimId(LoginActivity.this, authPageActOut));
				}
			}

			@Override
			public void onStop() {
				stopLoading();
			}
		});
	}

	@Override
	protected void onDestroy() {
		try {
			// Host views are detached before teardown; a view that still has a parent cannot be
			// added to another ViewGroup, so this leaves them free for a later screen.
			removeView(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clause styling is applied again every time the screen resumes, not only at creation.
		ClauseHelper.applyClauseTheme(this, mLoginThemeConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Each nonzero theme colour turns its bar from translucent to solid: system bar
			// backgrounds are enabled, the translucent flag is cleared and the colour is set. A
			// colour of 0 leaves that bar translucent.
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				if (mLoginThemeConfig.getStatusBarColor() != 0) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					getWindow().setStatusBarColor(mLoginThemeConfig.getStatusBarColor());
				}
				if (mLoginThemeConfig.getNavigationBarColor() != 0) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					getWindow().setNavigationBarColor(mLoginThemeConfig.getNavigationBarColor());
				}
			}
			// From API 23 the light flag gives dark status bar icons; otherwise
			// SYSTEM_UI_FLAG_VISIBLE clears it. Both calls replace the decor view's whole set of
			// system UI flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (mLoginThemeConfig.isLightColor()) {
					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				} else {
					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
