/*
 * Reading settings screen. It loads the current values from the QDReaderUserSetting singleton into
 * radio groups, switches and three read-area options, and writes user changes back to that
 * singleton. onCreate reads the launch extras, then initView binds views and registers listeners
 * before initSetting checks the stored options, so the handlers guard against programmatic changes
 * using group tags and isPressed. initSetting also keeps a snapshot of each value; finish compares
 * that snapshot with the current settings, puts changed values in the result intent and returns
 * code 1012 or 1013. On API 23+, some screen-off choices first send the user to the system
 * write-settings page, and onResume applies the remembered choice on return.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SwitchCompat;

import app.skin.SkinManager2;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * onClick serves the read-area options, the QA icons and the screen-off row. onCheckedChanged
 * serves the four comment and mid-page switches. The other controls use lambdas that forward to
 * dedicated handlers.
 */
public class QDReaderSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioGroup mRadioLinePadding;
    private RadioGroup mRadioPagePadding;
    private RadioGroup mRadioFonts;
    private RadioGroup mRadioFlip;
    private RadioButton mRbnFlipNo;
    private RadioButton mRbnFlipReal;
    private RadioButton mRbnFlipDrag;
    private RadioButton mRbnFlipVertical;
    private SwitchCompat mTbnVolumeKey;
    private SwitchCompat mTbnSingleHandMode;
    /**
     * Full-screen and hide-navigation flags as read in initSetting. 1/1 selects area 1, 1/0
     * selects area 2, and any other pair selects area 3. finish compares them with the stored
     * values.
     */
    private int fullScreen, hideNav;
    private TextView mTxvReadArea1, mTxvReadArea2, mTxvReadArea3;
    private QDReaderUserSetting mUserSetting;
    private Intent mResultIntent;
    /**
     * TopAndBottom turns false when the device has no navigation bar; area 2 is then hidden and
     * area 3 uses the top-only icon. mIsQDReader is true when its extra is absent.
     */
    private boolean mIsQDReader, mIsQDEpubReader, TopAndBottom = true, mIsQDFLReader;
    /**
     * settingBig5 is the stored value at open, where "1" means rbn_fanti. flipName is set only
     * when a flip mode is chosen here, and it is returned as SettingPageSwitchName.
     */
    private String settingBig5, flipName;
    private RadioButton mRbnScrollFlip;

    private RelativeLayout mLayoutScreenCloseTime;
    private TextView mTxvScreenCloseTime;
    private String[] mWakeLockTimes;
    /**
     * Values captured by initSetting when the screen opens. finish compares each one with the
     * current setting to decide which extras to return.
     */
    private int settingWakeLock;
    private int settingVolumeKeyPage;
    private int settingOpenSingleHandMode;
    private int settingPageSwitch;
    private int settingLinePadding;
    private int settingPagePadding;
    private int mCurrentPageType;
    private ImageView mIvReadAreaTip;
    private int settingShowParaTip = 0;
    private int settingShowEssence = 0;
    private int settingShowHotComment = 0;
    private int settingShowMidPage = 0;

    /**
     * Position in mWakeLockTimes that matches the stored wake-lock value, using the mapping shared
     * by initSetting and setWakeLockSetting.
     */
    private int mSettingWakeLockIndex;

    /**
     * Stored page-switch values. 3 and 5 have no constant, so initSetting shows them as no flip.
     */
    private static final int INDEX_NONE_FLIP = 0;
    private static final int INDEX_REAL_FLIP = 1;
    private static final int INDEX_DRAG_FLIP = 2;
    private static final int INDEX_DRAG_VERTICAL_FLIP = 4;
    private static final int INDEX_SCROLL_FLIP = 6;
    private SwitchCompat switchParaTip;
    private ImageView ivHotCommentQA;
    private ImageView ivEssenceQA;
    private SwitchCompat switchEssence;
    private SwitchCompat switchHotComment;
    /**
     * Set when the user is sent to the write-settings page, so the next onResume re-checks the
     * permission once.
     */
    private boolean setLockSetting = false;
    /**
     * Models matched against Build.MODEL for which area 3 is also hidden when there is no
     * navigation bar.
     */
    private List<String> topDeviceBlackList = new ArrayList<>();
    private SwitchCompat switchMidPage;
    private ImageView ivMidPageQA;
    /**
     * Wake-lock list position chosen last, kept so onResume can apply it after the permission
     * page.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_read_setting);
        setTitle(getString(R.string.d3q));
        mResultIntent = new Intent();
        // Missing extras fall back to QD reader true, epub false, FL false and page type 0.
        mIsQDReader = getIntent().getBooleanExtra("isQDReader", true);
        mIsQDEpubReader = getIntent().getBooleanExtra("isQDEpubReader", false);
        mIsQDFLReader = getIntent().getBooleanExtra("isQDFLReader", false);
        mCurrentPageType = getIntent().getIntExtra("currentPageType", 0);
        // 这些机型不显示单独的顶部阅读区域选项
        topDeviceBlackList.add("Redmi Note 4");
        // Order matters. initView registers listeners and hides the epub-only rows, initSetting
        // then checks the stored options, which can fire those listeners, and initEnable disables
        // the padding groups after they show their values.
        initView();
        initSetting();
        initEnable();
        configLayouts();

        configActivityData(this, new HashMap<>());
    }

    private void configLayouts() {
        SingleTrackerItem volumeKeyPageTrackerItem = new SingleTrackerItem();

        configLayoutData(new int[]{
                R.id.tbnVolumeKeyPage,
                R.id.tbnSingleHandMode,
                R.id.switchParaTip,
                R.id.switchEssence,
                R.id.switchHotComment,
                R.id.switchMidPage
        }, volumeKeyPageTrackerItem);
    }

    /**
     * 中间页不支持调整行距和页边距
     */
    private void initEnable() {
        // The page type arrives as an int extra and is matched by enum ordinal. Only the children
        // are disabled, so both groups still show the current choice.
        if (mCurrentPageType == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
            setEnable(mRadioLinePadding, false);
            setEnable(mRadioPagePadding, false);
        }
    }

    private void initSetting() {
        mUserSetting = QDReaderUserSetting.getInstance();

        // Stored line heights 1, 2, 4 and 5 select their own buttons; 3 and any other value select
        // button 3.
        settingLinePadding = mUserSetting.getLineHeight();
        int lineResId;
        switch (settingLinePadding) {
            case 1:
                lineResId = R.id.rbn_line_padding_1;
                break;
            case 2:
                lineResId = R.id.rbn_line_padding_2;
                break;
            case 4:
                lineResId = R.id.rbn_line_padding_4;
                break;
            case 5:
                lineResId = R.id.rbn_line_padding_5;
                break;
            default:
                lineResId = R.id.rbn_line_padding_3;
                break;
        }
        mRadioLinePadding.check(lineResId);
        // The tag is set only after check(), so onLinePaddingChecked sees a null tag for this
        // programmatic change and does not write it back.
        mRadioLinePadding.setTag("Inited");

        // Page padding uses the values 1, 3, 5, 6 and 7 for buttons 1 to 5. For example, stored 6
        // checks rbn_page_padding_4, while 5 or an unknown value falls to button 3.
        settingPagePadding = mUserSetting.getReadPadding();
        int pageResId;
        switch (settingPagePadding) {
            case 1:
                pageResId = R.id.rbn_page_padding_1;
                break;
            case 3:
                pageResId = R.id.rbn_page_padding_2;
                break;
            case 6:
                pageResId = R.id.rbn_page_padding_4;
                break;
            case 7:
                pageResId = R.id.rbn_page_padding_5;
                break;
            default:
                pageResId = R.id.rbn_page_padding_3;
                break;
        }
        mRadioPagePadding.check(pageResId);
        mRadioPagePadding.setTag("Inited");

        settingBig5 = mUserSetting.getBig5Value();
        // Only "1", compared without case, selects rbn_fanti; any other value, including null,
        // selects rbn_jianti.
        if ("1".equalsIgnoreCase(settingBig5)) {
            mRadioFonts.check(R.id.rbn_fanti);
        } else {
            mRadioFonts.check(R.id.rbn_jianti);
        }
        mRadioFonts.setTag("Inited");

        fullScreen = mUserSetting.getFullScreen();
        hideNav = mUserSetting.getHideNav();
        // Without a navigation bar, area 2 is hidden and TopAndBottom becomes false, which changes
        // area 3's icon here and in setFullScreen.
        if (!ScreenUtil.hasNavigationBar()) {
            mTxvReadArea2.setVisibility(View.GONE);
            TopAndBottom = false;
        } else {
            mTxvReadArea2.setVisibility(View.VISIBLE);
        }
        if (!TopAndBottom) { // 若没有底部按键隐藏栏,则居顶部按键隐藏栏单独显示
            // On listed models area 3 is hidden as well. Otherwise area 3 gets the top-only icon
            // and label in the unselected colours before the highlight below is applied.
            if (topDeviceBlackList.contains(Build.MODEL)) {
                mTxvReadArea3.setVisibility(View.GONE);
            } else {
                mTxvReadArea3.setVisibility(View.VISIBLE);
                Drawable drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_ding, R.color.a28);
                mTxvReadArea3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mTxvReadArea3.setText(R.string.d3o);
                mTxvReadArea3.setTextColor(SkinManager2.getColor(R.color.a2a));
            }
        }
        // Highlights the current area: 1/1 is area 1, 1/0 is area 2, and any other pair, such as
        // 0/1, is area 3.
        if (fullScreen == 1 && hideNav == 1) {
            Drawable drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_moren, R.color.zm);
            mTxvReadArea1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTxvReadArea1.setTextColor(SkinManager2.getColor(R.color.zm));
        } else if (fullScreen == 1 && hideNav == 0) {
            Drawable drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di, R.color.zm);
            mTxvReadArea2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTxvReadArea2.setTextColor(SkinManager2.getColor(R.color.zm));
        } else {
            Drawable drawable;
            if (!TopAndBottom) { // 若没有底部按键隐藏栏,则居顶部按键隐藏栏单独显示
                drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_ding, R.color.zm);
            } else {
                drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di_ding, R.color.zm);
            }
            mTxvReadArea3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTxvReadArea3.setTextColor(SkinManager2.getColor(R.color.zm));
        }

        settingPageSwitch = mUserSetting.getPageSwitch();
        int pageSwitchResId;
        // Maps the stored flip value to a button. Scroll (6) shows as vertical drag outside the QD
        // reader, because the scroll button is hidden there. Values with no case select no flip.
        switch (settingPageSwitch) {
            case INDEX_REAL_FLIP:
                pageSwitchResId = R.id.rbn_filp_real;
                break;
            case INDEX_DRAG_FLIP:
                pageSwitchResId = R.id.rbn_filp_drag;
                break;
            case INDEX_DRAG_VERTICAL_FLIP:
                pageSwitchResId = R.id.rbn_filp_drag_vertical;
                break;
            case INDEX_SCROLL_FLIP:
                if (mIsQDReader) {
                    pageSwitchResId = R.id.rbn_filp_scroll;
                } else {
                    pageSwitchResId = R.id.rbn_filp_drag_vertical;
                }
                break;
            default:
                pageSwitchResId = R.id.rbn_filp_no;
                break;
        }
        mRadioFlip.check(pageSwitchResId);
        // Tints the flip icons so the checked button's icon is the highlighted one.
        setFanyeState(pageSwitchResId);
        mRadioFlip.setTag("Inited");

        settingVolumeKeyPage = mUserSetting.getVolumeKeyPage();
        if (settingVolumeKeyPage == 1) {
            mTbnVolumeKey.setChecked(true);
        } else {
            mTbnVolumeKey.setChecked(false);
        }

        // Stored wake-lock values 0, 2, 5, 10 and 1 map to list positions 0 to 4; for example,
        // stored 10 shows mWakeLockTimes[3]. An unlisted value leaves the index at its prior
        // value, which is 0 on first open. The array needs at least five entries.
        mWakeLockTimes = getResources().getStringArray(R.array.e);
        settingWakeLock = QDReaderUserSetting.getInstance().getWakeLock();
        if (settingWakeLock == 0) {
            mSettingWakeLockIndex = 0;
        } else if (settingWakeLock == 2) {
            mSettingWakeLockIndex = 1;
        } else if (settingWakeLock == 5) {
            mSettingWakeLockIndex = 2;
        } else if (settingWakeLock == 10) {
            mSettingWakeLockIndex = 3;
        } else if (settingWakeLock == 1) {
            mSettingWakeLockIndex = 4;
        }
        mTxvScreenCloseTime.setText(mWakeLockTimes[mSettingWakeLockIndex]);

        settingShowParaTip = QDReaderUserSetting.getInstance().getShowParaTip();
        settingShowEssence = QDReaderUserSetting.getInstance().getShowEssence();
        settingShowHotComment = QDReaderUserSetting.getInstance().getShowHotComment();
        settingShowMidPage = QDReaderUserSetting.getInstance().getShowMidPage();

        // Each toggle is on only when its stored value is 1. The isPressed guard in
        // onCheckedChanged stops these setChecked calls from being written back.
        switchParaTip.setChecked(settingShowParaTip == 1);
        switchEssence.setChecked(settingShowEssence == 1);
        switchHotComment.setChecked(settingShowHotComment == 1);
        switchMidPage.setChecked(settingShowMidPage == 1);

        settingOpenSingleHandMode = mUserSetting.getSingleHandMode();
        if (settingOpenSingleHandMode == 1) {
            mTbnSingleHandMode.setChecked(true);
        } else {
            mTbnSingleHandMode.setChecked(false);
        }

        // The read-area tip icon shows while getReadAreaTipShow is 1. Choosing an area or leaving
        // the screen clears it.
        if (mUserSetting.getReadAreaTipShow() == 1) {
            mIvReadAreaTip.setVisibility(View.VISIBLE);
        } else {
            mIvReadAreaTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * FL 阅读器不支持设置行距，此时给出提示
     *
     * @return 有效，返回true
     */
    private boolean checkSupportLinePadding() {
        // Shows the toast itself, so a caller only has to undo the selection when this returns
        // false.
        if (mIsQDFLReader) {
            QDToast.show(this, R.string.bja, 0);
            return false;
        }
        return true;
    }

    private void initView() {
        mRadioLinePadding = findViewById(R.id.radioLinePadding);
        mRadioPagePadding = findViewById(R.id.radioPagePadding);
        mRadioFonts = findViewById(R.id.radioFonts);
        mRadioFlip = findViewById(R.id.radioPageFlip);
        mRbnFlipNo = findViewById(R.id.rbn_filp_no);
        mRbnFlipReal = findViewById(R.id.rbn_filp_real);
        mRbnFlipDrag = findViewById(R.id.rbn_filp_drag);
        mRbnFlipVertical = findViewById(R.id.rbn_filp_drag_vertical);
        mRbnScrollFlip = findViewById(R.id.rbn_filp_scroll);
        mTbnVolumeKey = findViewById(R.id.tbnVolumeKeyPage);
        mLayoutScreenCloseTime = findViewById(R.id.layoutScreenCloseTime);
        mTxvScreenCloseTime = findViewById(R.id.txvScreenCloseTime);
        switchParaTip = findViewById(R.id.switchParaTip);
        // The four display switches report to onCheckedChanged; the other controls get dedicated
        // handlers below.
        switchParaTip.setOnCheckedChangeListener(this);
        switchEssence = findViewById(R.id.switchEssence);
        switchEssence.setOnCheckedChangeListener(this);
        switchHotComment = findViewById(R.id.switchHotComment);
        switchHotComment.setOnCheckedChangeListener(this);
        ivHotCommentQA = findViewById(R.id.ivHotCommentQA);
        ivHotCommentQA.setOnClickListener(this);
        switchMidPage = findViewById(R.id.switchMidPage);
        switchMidPage.setOnCheckedChangeListener(this);
        ivMidPageQA = findViewById(R.id.ivMidPageQA);
        ivMidPageQA.setOnClickListener(this);


        ivEssenceQA = findViewById(R.id.ivEssenceQA);
        ivEssenceQA.setOnClickListener(this);

        mTbnSingleHandMode = findViewById(R.id.tbnSingleHandMode);
        mIvReadAreaTip = findViewById(R.id.ivReadAreaTip);

        mTxvReadArea1 = findViewById(R.id.txvReadArea1);
        mTxvReadArea2 = findViewById(R.id.txvReadArea2);
        mTxvReadArea3 = findViewById(R.id.txvReadArea3);
        mTxvReadArea1.setOnClickListener(this);
        mTxvReadArea2.setOnClickListener(this);
        mTxvReadArea3.setOnClickListener(this);

        // These listeners exist before initSetting runs, so each handler must tolerate
        // programmatic checks.
        mRadioLinePadding.setOnCheckedChangeListener((group, checkedId) -> onLinePaddingChecked(group, checkedId));

        mRadioPagePadding.setOnCheckedChangeListener((group, checkedId) -> onPagePaddingChecked(group, checkedId));

        mRadioFonts.setOnCheckedChangeListener((group, checkedId) -> onFontsChecked(group, checkedId));

        // Scroll flip is offered only in the QD reader; initSetting maps a stored scroll value to
        // vertical drag otherwise.
        if (!mIsQDReader) {
            mRbnScrollFlip.setVisibility(View.GONE);
        }

        mRadioFlip.setOnCheckedChangeListener((group, checkedId) -> onFlipModeChecked(group, checkedId));

        mTbnVolumeKey.setOnCheckedChangeListener((buttonView, isChecked) -> onVolumeKeyPageChecked(buttonView, isChecked));

        mLayoutScreenCloseTime.setOnClickListener(this);

        mTbnSingleHandMode.setOnCheckedChangeListener((buttonView, isChecked) -> onSingleHandModeChecked(buttonView, isChecked));

        // The epub reader hides the rows with ids llLinePadding, rlSimplifiedOrTraditional and
        // llChapterComment.
        if (mIsQDEpubReader) {
            findViewById(R.id.llLinePadding).setVisibility(View.GONE);
            findViewById(R.id.rlSimplifiedOrTraditional).setVisibility(View.GONE);
            findViewById(R.id.llChapterComment).setVisibility(View.GONE);
        }


    }

    private void onSingleHandModeChecked(CompoundButton buttonView, boolean isChecked) {
        // Only a change made by touch is saved. A programmatic setChecked still records the
        // tracking event but stores nothing.
        if (!buttonView.isPressed()) {
            AppClickTracker.trackViewClicked(buttonView);
            return;
        }
        // Turning the mode on stores 1 and shows the notice dialog; turning it off only stores 0.
        if (isChecked) {
            mUserSetting.setSingleHandMode(1);
            showSingleHandModeNotice();
        } else {
            mUserSetting.setSingleHandMode(0);
        }
        AppClickTracker.trackViewClicked(buttonView);
    }

    private void onVolumeKeyPageChecked(CompoundButton buttonView, boolean isChecked) {
        // Same touch guard as single-hand mode; a touched change stores 1 or 0.
        if (!buttonView.isPressed()) {
            AppClickTracker.trackViewClicked(buttonView);
            return;
        }
        if (isChecked) {
            mUserSetting.setVolumeKeyPage(1);
        } else {
            mUserSetting.setVolumeKeyPage(0);
        }
        AppClickTracker.trackViewClicked(buttonView);
    }

    private void onFlipModeChecked(RadioGroup group, int checkedId) {
        // A "noInit" tag skips saving but still records the tracking event.
        if(group.getTag().equals("noInit")){
            AppClickTracker.trackRadioGroupChecked(group, checkedId);
            return;
        }

        int pageSwitch;
        // Maps the button to its stored value (real 1, drag 2, vertical 4, scroll 6, otherwise 0)
        // and records the label that finish returns when the value differs from the one at open.
        switch (checkedId) {
            case R.id.rbn_filp_real:
                pageSwitch = INDEX_REAL_FLIP;
                flipName = "仿真翻页";
                break;
            case R.id.rbn_filp_drag:
                pageSwitch = INDEX_DRAG_FLIP;
                flipName = "左右拖动";
                break;
            case R.id.rbn_filp_drag_vertical:
                pageSwitch = INDEX_DRAG_VERTICAL_FLIP;
                flipName = "上下拖动";
                break;
            case R.id.rbn_filp_scroll:
                pageSwitch = INDEX_SCROLL_FLIP;
                flipName = "滚屏翻页";
                break;
            default:
                pageSwitch = INDEX_NONE_FLIP;
                flipName = "无翻页效果";
                break;
        }
        // Retints the icons before saving so the highlighted icon follows the checked button.
        setFanyeState(checkedId);
        mUserSetting.setPageSwitch(pageSwitch);
        AppClickTracker.trackRadioGroupChecked(group, checkedId);
    }

    private void onFontsChecked(RadioGroup group, int checkedId) {
        if(group.getTag().equals("noInit")){
            AppClickTracker.trackRadioGroupChecked(group, checkedId);
            return;
        }

        // rbn_fanti stores "1"; every other id stores "0".
        if (checkedId == R.id.rbn_fanti) {
            mUserSetting.setBig5("1");
        } else {
            mUserSetting.setBig5("0");
        }
        Logger.e("onCheckedChanged setBig5:" + mUserSetting.getBig5Value());
        AppClickTracker.trackRadioGroupChecked(group, checkedId);
    }

    private void onPagePaddingChecked(RadioGroup group, int checkedId) {
        if(group.getTag().equals("noInit")){
            AppClickTracker.trackRadioGroupChecked(group, checkedId);
            return;
        }

        int pagePadding;
        // Inverse of initSetting's mapping: button 2 stores 3, buttons 4 and 5 store 6 and 7, and
        // button 3 or an unknown id stores 5.
        switch (checkedId) {
            case R.id.rbn_page_padding_1:
                pagePadding = 1;
                break;
            case R.id.rbn_page_padding_2:
                pagePadding = 3;
                break;
            case R.id.rbn_page_padding_4:
                pagePadding = 6;
                break;
            case R.id.rbn_page_padding_5:
                pagePadding = 7;
                break;
            case R.id.rbn_page_padding_3:
            default:
                pagePadding = 5;
                break;
        }
        Logger.e("onCheckedChanged pagePadding:" + pagePadding);
        mUserSetting.setReadPadding(pagePadding);
        AppClickTracker.trackRadioGroupChecked(group, checkedId);
    }

    private void onLinePaddingChecked(RadioGroup group,
                                      int checkedId) {
        // A null tag means initSetting is still checking the stored value, so nothing is saved.
        if(group.getTag() == null){
            AppClickTracker.trackRadioGroupChecked(group, checkedId);
            return;
        }

        if(group.getTag().equals("noInit")){
            AppClickTracker.trackRadioGroupChecked(group, checkedId);
            return;
        }

        // When line spacing is unsupported, the stored height's button is checked again to undo
        // the user's pick, and nothing is written.
        if (!checkSupportLinePadding()) {
            int lineHeight = mUserSetting.getLineHeight();
            int lineResId;
            switch (lineHeight) {
                case 1:
                    lineResId = R.id.rbn_line_padding_1;
                    break;
                case 2:
                    lineResId = R.id.rbn_line_padding_2;
                    break;
                case 4:
                    lineResId = R.id.rbn_line_padding_4;
                    break;
                case 5:
                    lineResId = R.id.rbn_line_padding_5;
                    break;
                default:
                    lineResId = R.id.rbn_line_padding_3;
                    break;
            }
            mRadioLinePadding.check(lineResId);
            AppClickTracker.trackRadioGroupChecked(group, checkedId);
            return;
        }

        int lineHeight;
        // Buttons 1, 2, 4 and 5 store their own number; button 3 and unknown ids store 3.
        switch (checkedId) {
            case R.id.rbn_line_padding_1:
                lineHeight = 1;
                break;
            case R.id.rbn_line_padding_2:
                lineHeight = 2;
                break;
            case R.id.rbn_line_padding_4:
                lineHeight = 4;
                break;
            case R.id.rbn_line_padding_5:
                lineHeight = 5;
                break;
            case R.id.rbn_line_padding_3:
            default:
                lineHeight = 3;
                break;
        }
        mUserSetting.setLineHeight(lineHeight);
        AppClickTracker.trackRadioGroupChecked(group, checkedId);
    }

    /**
     * Enables or disables each direct child. A null group or null child is skipped.
     */
    private void setEnable(RadioGroup group, boolean enabled) {
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Takes a button id, not a stored value. The matching button's icon is tinted R.color.zm and
     * the others R.color.a28, with each button null-checked.
     */
    private void setFanyeState(int fanyeStyle) {
        if (mRbnFlipNo != null) {
            Drawable none = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_fanye_wu_huise, fanyeStyle == R.id.rbn_filp_no ? R.color.zm : R.color.a28);
            mRbnFlipNo.setCompoundDrawablesWithIntrinsicBounds(null, none, null, null);
        }
        if (mRbnFlipReal != null) {
            Drawable real = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_fanye_fanzhen_huise, fanyeStyle == R.id.rbn_filp_real ? R.color.zm : R.color.a28);
            mRbnFlipReal.setCompoundDrawablesWithIntrinsicBounds(null, real, null, null);
        }
        if (mRbnFlipDrag != null) {
            Drawable drag = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_fanye_fugai_huise, fanyeStyle == R.id.rbn_filp_drag ? R.color.zm : R.color.a28);
            mRbnFlipDrag.setCompoundDrawablesWithIntrinsicBounds(null, drag, null, null);
        }
        if (mRbnFlipVertical != null) {
            Drawable vertical = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_fanye_shangxia_huise, fanyeStyle == R.id.rbn_filp_drag_vertical ? R.color.zm : R.color.a28);
            mRbnFlipVertical.setCompoundDrawablesWithIntrinsicBounds(null, vertical, null, null);
        }
        if (mRbnScrollFlip != null) {
            Drawable scroll = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_fanye_gunping_huise, fanyeStyle == R.id.rbn_filp_scroll ? R.color.zm : R.color.a28);
            mRbnScrollFlip.setCompoundDrawablesWithIntrinsicBounds(null, scroll, null, null);
        }
    }

    /**
     * Highlights the chosen area with R.color.zm, dims the other two, and stores
     * full-screen/hide-nav as 1/1, 1/0 or 0/0. For example, area 2 stores fullScreen 1 and hideNav
     * 0, which initSetting reads back as area 2.
     */
    private void setFullScreen(int readArea) {
        if (readArea == 1) {
            Drawable drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_moren, R.color.zm);
            mTxvReadArea1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTxvReadArea1.setTextColor(SkinManager2.getColor(R.color.zm));
            Drawable drawable1 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di, R.color.a28);
            mTxvReadArea2.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
            mTxvReadArea2.setTextColor(SkinManager2.getColor(R.color.a2a));
            Drawable drawable2;
            // Area 3's icon depends on TopAndBottom, matching the icon chosen in initSetting.
            if (TopAndBottom) {
                drawable2 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di_ding, R.color.a28);
            } else {
                drawable2 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_ding, R.color.a28);
            }
            mTxvReadArea3.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
            mTxvReadArea3.setTextColor(SkinManager2.getColor(R.color.a2a));
            mUserSetting.setFullScreen(1);
            mUserSetting.setHideNav(1);
        } else if (readArea == 2) {
            Drawable drawable;
            drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_moren, R.color.a28);
            mTxvReadArea1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTxvReadArea1.setTextColor(SkinManager2.getColor(R.color.a2a));
            Drawable drawable1 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di, R.color.zm);
            mTxvReadArea2.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
            mTxvReadArea2.setTextColor(SkinManager2.getColor(R.color.zm));
            Drawable drawable2;
            if (TopAndBottom) {
                drawable2 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di_ding, R.color.a28);
            } else {
                drawable2 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_ding, R.color.a28);
            }
            mTxvReadArea3.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
            mTxvReadArea3.setTextColor(SkinManager2.getColor(R.color.a2a));
            mUserSetting.setFullScreen(1);
            mUserSetting.setHideNav(0);
        } else if (readArea == 3) {
            Drawable drawable;
            drawable = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_moren, R.color.a28);
            mTxvReadArea1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mTxvReadArea1.setTextColor(SkinManager2.getColor(R.color.a2a));
            Drawable drawable1 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di, R.color.a28);
            mTxvReadArea2.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
            mTxvReadArea2.setTextColor(SkinManager2.getColor(R.color.a2a));
            Drawable drawable2;
            if (TopAndBottom) {
                drawable2 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_di_ding, R.color.zm);
            } else {
                drawable2 = DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yuedu_ding, R.color.zm);
            }
            mTxvReadArea3.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
            mTxvReadArea3.setTextColor(SkinManager2.getColor(R.color.zm));
            mUserSetting.setFullScreen(0);
            mUserSetting.setHideNav(0);
        }
        // Runs for any readArea, even an unmatched one, so the tip is hidden and 0 is stored so it
        // stays hidden.
        mIvReadAreaTip.setVisibility(View.INVISIBLE);
        mUserSetting.setReadAreaTipShow(0);
    }

    private void showWakeLockDialog() {
        // Lists mWakeLockTimes. The tapped position reaches onWakeLockItemSelected along with the
        // dialog, so it can be dismissed after saving.
        QDUIBottomSelectListDialog itemDialog = new QDUIBottomSelectListDialog(this);
        itemDialog.setItemTitles(Arrays.asList(mWakeLockTimes));
        itemDialog.setOnItemSelectedListener((view, position) -> onWakeLockItemSelected(itemDialog, view, position));
        itemDialog.show();
    }

    private void onWakeLockItemSelected(QDUIBottomSelectListDialog itemDialog, View view, int which) {
        // Remembered before the permission check so onResume can apply it after the settings page.
        selectedIndex = which;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isNeedPermission = false;
            // On API 23+ without write-settings permission, positions 1, 2 and 3 open the
            // permission prompt instead of saving. Positions 0 and 4, or any position once
            // permission is held, are saved at once.
            if (!Settings.System.canWrite(this)) {
                if (which == 1 || which == 2 || which == 3) {
                    isNeedPermission = true;
                } else {
                    isNeedPermission = false;
                }
            } else {
                isNeedPermission = false;
            }

            if (isNeedPermission) {
                checkSystemSettingPermission();
            } else {
                setWakeLockSetting(itemDialog, which);
            }
        } else {
            setWakeLockSetting(itemDialog, which);
        }
    }

    @RequiresApi(api = 23)
    private void checkSystemSettingPermission() {
        // Builds a two-button tip where the left button only dismisses and the right one opens
        // system settings. Any exception while building or showing it is logged.
        try {
            final QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
            builder.setButtonType(1);
            builder.setTitle(getString(R.string.cek));
            builder.setSubtitle(getString(R.string.cem));
            builder.setLeftText(getString(R.string.btf));
            builder.setRightText(getString(R.string.cel));
            builder.setLeftListener((dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            builder.setRightListener((dialog, which) -> openWriteSettings(dialog, which));
            builder.setOnDismissListener(dialog -> {

            });
            // The width is given as 290 dp, converted to pixels.
            builder.setWidth(DensityUtil.dpToPx(290.0F));
            builder.build().show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void openWriteSettings(DialogInterface dialog, int which) {
        // The flag must be set before leaving so onResume knows to re-check canWrite on return.
        setLockSetting = true;
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI points the write-settings screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void setWakeLockSetting(QDUIBottomSelectListDialog itemDialog, int which) {
        // Inverse of initSetting's map: positions 0 to 4 store 0, 2, 5, 10 and 1, so for example
        // position 1 stores 2. The label uses the same position, so which must be within
        // mWakeLockTimes.
        mSettingWakeLockIndex = which;

        if (mSettingWakeLockIndex == 0) {
            QDReaderUserSetting.getInstance().setWakeLock(0);
        } else if (mSettingWakeLockIndex == 1) {
            QDReaderUserSetting.getInstance().setWakeLock(2);
        } else if (mSettingWakeLockIndex == 2) {
            QDReaderUserSetting.getInstance().setWakeLock(5);
        } else if (mSettingWakeLockIndex == 3) {
            QDReaderUserSetting.getInstance().setWakeLock(10);
        } else if (mSettingWakeLockIndex == 4) {
            QDReaderUserSetting.getInstance().setWakeLock(1);
        }

        mTxvScreenCloseTime.setText(mWakeLockTimes[mSettingWakeLockIndex]);
        // onResume passes null because the list dialog is not kept.
        if (null != itemDialog) {
            itemDialog.dismiss();
        }
    }

    private void setScreenOffTime(int value) {
        try {
            Settings.System.putInt(getContentResolver(), "screen_off_timeout", value);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void initSettingWakeLock(int mode) {
        switch (mode) {
            case 0:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2:
                setScreenOffTime(2 * 60 * 1000);
                break;
            case 5:
                setScreenOffTime(5 * 60 * 1000);
                break;
            case 10:
                setScreenOffTime(10 * 60 * 1000);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per trip to the permission page. The flag is cleared first, and the remembered
        // position is saved only if permission is now granted; otherwise the choice is dropped.
        if (setLockSetting) {
            setLockSetting = false;
            try {
                boolean ret = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ret = Settings.System.canWrite(QDReaderSettingActivity.this);
                }
                if (ret) {
                    setWakeLockSetting(null, selectedIndex);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Read areas map to setFullScreen 1 to 3, and the QA icons open URLs from Urls through
        // ActionUrlProcess. Every click is tracked after it is handled.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.layoutScreenCloseTime:
                showWakeLockDialog();
                break;
            case R.id.txvReadArea1:
                setFullScreen(1);
                break;
            case R.id.txvReadArea2:
                setFullScreen(2);
                break;
            case R.id.txvReadArea3:
                setFullScreen(3);
                break;
            case R.id.ivHotCommentQA:
                ActionUrlProcess.process(this, Uri.parse(Urls.getHotCommentQaUrl()));
                break;
            case R.id.ivEssenceQA:
                ActionUrlProcess.process(this, Uri.parse(Urls.getEssenceQaUrl()));
                break;
            case R.id.ivMidPageQA:
                ActionUrlProcess.process(this, Uri.parse(Urls.getMidPageQaUrl()));
                break;
        }
        AppClickTracker.trackViewClicked(v);
    }

    @Override
    public void finish() {
        // Clears the read-area tip, then compares each snapshot from initSetting with the current
        // setting and puts changed values into mResultIntent.
        if (mUserSetting != null) {
            mUserSetting.setReadAreaTipShow(0);
            boolean isChanged = false;
            boolean isChangedRefresh = false;
            // isChanged covers line height, padding, Big5, flip mode and the comment and mid-page
            // toggles. isChangedRefresh covers full screen/nav, volume key and wake lock.
            if (settingLinePadding != mUserSetting.getLineHeight()) {
                mResultIntent.putExtra("SettingLineHeight", mUserSetting.getLineHeight());
                isChanged = true;
            }
            if (settingPagePadding != mUserSetting.getReadPadding()) {
                mResultIntent.putExtra("SettingReadPadding", mUserSetting.getReadPadding());
                isChanged = true;
            }
            if (!mUserSetting.getBig5Value().equals(settingBig5)) {
                mResultIntent.putExtra("SettingBig5", mUserSetting.getBig5Value());
                isChanged = true;
            }
            if (fullScreen != mUserSetting.getFullScreen() || hideNav != mUserSetting.getHideNav()) {
                // Only SettingFullScreen is sent, even when only hideNav changed.
                mResultIntent.putExtra("SettingFullScreen", mUserSetting.getFullScreen());
                isChangedRefresh = true;
            }
            if (settingPageSwitch != mUserSetting.getPageSwitch()) {
                mResultIntent.putExtra("SettingPageSwitch", mUserSetting.getPageSwitch());
                mResultIntent.putExtra("SettingPageSwitchName", flipName);
                isChanged = true;
            }
            if (settingVolumeKeyPage != mUserSetting.getVolumeKeyPage()) {
                mResultIntent.putExtra("SettingVolumeKey", mUserSetting.getVolumeKeyPage());
                isChangedRefresh = true;
            }
            if (settingWakeLock != QDReaderUserSetting.getInstance().getWakeLock()) {
                // Sends the label at mSettingWakeLockIndex rather than the stored number.
                mResultIntent.putExtra("SettingLockTime", mWakeLockTimes[mSettingWakeLockIndex]);
                isChangedRefresh = true;
            }
            // Any of the three comment toggles, or the mid-page toggle below, puts the same extra
            // with value 1.
            if (settingShowParaTip != mUserSetting.getShowParaTip() || settingShowEssence != mUserSetting.getShowEssence() || settingShowHotComment != mUserSetting.getShowHotComment()) {
                mResultIntent.putExtra("SettingShowChapterComment", 1);
                isChanged = true;
            }
            if (settingShowMidPage != mUserSetting.getShowMidPage()) {
                mResultIntent.putExtra("SettingShowChapterComment", 1);
                isChanged = true;
            }

            // 1012 takes priority when both groups changed, and with no change no result is set.
            // Single-hand mode is not compared here.
            if (isChanged) {
                setResult(1012, mResultIntent);
            } else if (isChangedRefresh) {
                setResult(1013, mResultIntent);
            }
        }

        super.finish();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Only touched changes are saved; programmatic setChecked calls, such as those in
        // initSetting, are only tracked.
        if (!buttonView.isPressed()) {
            AppClickTracker.trackViewClicked(buttonView);
            return;
        }
        int id = buttonView.getId();
        if(id == R.id.switchParaTip){
            // Turning paragraph tips on saves at once. Turning them off puts the switch back on
            // and asks for confirmation, and onParaTipConfirmed then switches it off and stores 0.
            if (isChecked) {
                QDReaderUserSetting.getInstance().setShowParaTip(1);
            } else {
                buttonView.setChecked(true);
                showParaTipSwitchConfirmDialog();
            }
        }else if(id == R.id.switchEssence){
            // The remaining three switches store 1 or 0 directly.
            QDReaderUserSetting.getInstance().setShowEssence(isChecked ? 1 : 0);
        }else if(id == R.id.switchHotComment){
            QDReaderUserSetting.getInstance().setShowHotComment(isChecked ? 1 : 0);
        }else if(id == R.id.switchMidPage){
            QDReaderUserSetting.getInstance().setShowMidPage(isChecked ? 1 : 0);
        }

        AppClickTracker.trackViewClicked(buttonView);
    }

    private void showSingleHandModeNotice() {
        // Inflates the notice with no parent and shows it in a cancelable dialog. When ScreenUtil
        // reports a width over 840, the dialog uses width 840; otherwise showCenter is used.
        View view = LayoutInflater.from(this).inflate(R.layout.single_hand_mode_notice_layout, null);
        QDUIButton tvKnown = view.findViewById(R.id.tvKnown);
        final QDAlertDialogBuilder cBuilder = new QDAlertDialogBuilder(this);
        cBuilder.setCancelable(true);
        cBuilder.addCustomView(view);
        if (ScreenUtil.getScreenWidth() > 840) {
            cBuilder.showWithWidth(840);
        } else {
            cBuilder.showCenter();
        }
        // The button listener is attached after the dialog is shown and dismisses the dialog
        // through the builder.
        tvKnown.setOnClickListener(v -> {
            if (cBuilder != null) {
                cBuilder.dismiss();
            }
            AppClickTracker.trackViewClicked(v);
        });
    }

    private void showParaTipSwitchConfirmDialog() {
        // Only the right button has a listener, so dismissing any other way leaves the switch on,
        // as set in onCheckedChanged.
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(getResources().getString(R.string.aul));
        builder.setRightText(getResources().getString(R.string.czp));
        builder.setRightListener((dialog, which) -> onParaTipConfirmed(dialog, which));
        builder.setLeftText(getResources().getString(R.string.btf));
        builder.build().show();
    }


    private void onParaTipConfirmed(DialogInterface dialog, int which) {
        // This setChecked is programmatic, so the isPressed guard in onCheckedChanged ignores it;
        // the value is stored directly here.
        switchParaTip.setChecked(false);
        QDReaderUserSetting.getInstance().setShowParaTip(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reports the focus change to AppMethodBeat after the framework call.
        AppMethodBeat.at(this, hasFocus);
    }

}
