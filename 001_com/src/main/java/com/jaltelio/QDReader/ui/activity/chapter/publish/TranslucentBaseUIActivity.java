/*
 * Provides a translucent bottom-sheet input screen where the user types text and may attach one
 * emoji image or sticker before a subclass submits it. onViewInject inflates the layout, wraps the
 * content for window insets, reads intent extras and runs init (initValue then initView), then
 * finishes if the user isn't logged in. Each text change goes to onTextChanged, which updates a
 * length counter and the submit button, and on the first valid input runs validate. Its outcome is
 * cached in authEnable and hasChecked. The attached image lives in two URL fields, a meaning
 * string and three id fields, which the clear button resets together.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.MemeItemBean;
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity;
import com.jaltelio.QDReader.ui.activity.ImageStickerManagerActivity;
import com.jaltelio.QDReader.ui.activity.QDVipMonthPayActivity;
import com.jaltelio.QDReader.ui.activity.sticker.YWImageStickerEditActivity;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.ywimagesticker.MemePanel;
import com.yw.baseutil.qdutils.GifUtils;

import app.skin.SkinManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement handleSubmit and may override getIntentExtra, initValue,
 * checkEmojiNew, getSystemBarColor and the animation flags to tune the shared flow.
 */
public abstract class TranslucentBaseUIActivity extends BaseBottomSheetActivity implements View.OnClickListener, View.OnTouchListener, TextWatcher {
    /**
     * Preference key for the sticker tip; an unset key reads as true, so the tip is shown until
     * markStickerTipShown stores false when the popup is dismissed.
     */
    protected static final String STICKER_FIRST = "sticker_first";
    /**
     * Preference key read by checkVoiceTip; when unset it defaults to true and the voice red dot
     * is made visible.
     */
    protected static final String VOICE_FIRST = "voice_first";

    protected View mViewRoot;
    protected View mLayoutContent;
    protected EditText mEditText;
    protected ImageView mIvEmoji;
    protected ImageView mIvSticker;
    protected ImageView mIvVoice;
    protected ImageView mIvPic;
    protected QDEmojiExView mQDEmojiView;
    protected MemePanel mStickerView;
    protected Animation mBottomEnterAnimation;
    protected QDUIButton mSubmit;
    /**
     * Bounds used by onTextChanged: the trimmed length must exceed mMinInputLength and the counted
     * length must not exceed mMaxInputLength for submit to be enabled; initValue sets 0 and 150.
     */
    protected int mMinInputLength;
    protected int mMaxInputLength;
    protected TextView mTvInputLength;
    protected QDUIButton mGif;
    protected ImageView mClear;
    /**
     * Thumbnail URL shown in mImage; isInputNotEmpty treats an attachment as present only when
     * both this and mShowImageUrl are non-empty.
     */
    protected String mPreImageUrl;
    protected String mShowImageUrl;
    protected QDUIRoundLinearLayout mNoclick;
    protected ImageView mImage;
    protected QDUIButton mVoiceTip;
    /**
     * The two pick paths set one id source and zero the other: onPanelItemClick sets mUGCMemeID
     * and clears both big-meme ids, handleAddImage sets the big-meme package and face ids and
     * clears mUGCMemeID.
     */
    protected long mUGCMemeID = 0;
    protected long mBigMemeID = 0;
    protected long mBigMemeFaceID = 0;

    protected String mImageMeaning;

    /**
     * authEnable becomes true once validation passes; hasChecked becomes true on any final answer
     * so validate stops asking again, while onError sets neither so the next text change retries.
     */
    protected boolean authEnable = false;
    protected boolean hasChecked = false;
    protected long mBookID;
    /**
     * Window types 0 and 1 make validate pass at once without a remote check.
     */
    protected int mWindowType = 0;

    /**
     * Returns null to satisfy the Unit-returning callback type that the sticker panel expects; the
     * same holds for goToStickerManager and onPanelItemClick.
     */
    private Unit startStickerEdit() {
        YWImageStickerEditActivity.start(this, mBookID, 1);
        return null;
    }

    private Unit goToStickerManager() {
        goToImageStickerManagerActivity();
        return null;
    }

    private void markStickerTipShown() {
        PreferenceUtils.setBoolean(this, STICKER_FIRST, false);
    }

    /**
     * Empties the text before finishing, then reports the dialog click to the tracker.
     */
    private void onBackDialogConfirm(DialogInterface dialog, int wich) {
        mEditText.setText("");
        finish();
        AppClickTracker.onDialogClick(dialog, wich);
    }

    private void onVipPayClick(DialogInterface dialog, int wich) {
        QDVipMonthPayActivity.start(this, true);
    }

    /**
     * A non-null tag on the emoji icon records that the panel is open, so the next handleEmojiView
     * call takes the hide branch.
     */
    private void onEmojiPanelShown() {
        mQDEmojiView.show();
        mIvEmoji.setTag(Integer.valueOf(R.id.emoji_view));
        mIvEmoji.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.n9, R.color.a28));
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface WindowType {
    }

    private void checkSticker() {
        if (PreferenceUtils.getBoolean(this, STICKER_FIRST, true)) {
            // The tip popup anchors above mIvSticker, so it's posted to that view with a 500 ms
            // delay rather than shown while initView is still running.
            mIvSticker.postDelayed(this::showStickerTip, 500L);
        }
    }

    private void checkVoiceTip() {
        // An unset preference shows the red dot; once it holds false the dot is removed from
        // layout with GONE.
        if (PreferenceUtils.getBoolean(this, VOICE_FIRST, true)) {
            mVoiceTip.setVisibility(View.VISIBLE);
        } else {
            mVoiceTip.setVisibility(View.GONE);
        }
    }

    private void goToImageStickerManagerActivity() {
        // The manager screen receives the current book under the extra key "BookID".
        Intent intent = new Intent(this, ImageStickerManagerActivity.class);
        intent.putExtra("BookID", mBookID);
        startActivity(intent);
    }

    /**
     * Color int used for the status and navigation bars in onCreate; 0 is fully transparent.
     */
    protected int getSystemBarColor() {
        return 0;
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean allowDragging() {
        return false;
    }

    protected boolean hasOpenAnimation() {
        return true;
    }

    protected boolean hasExitAnimation() {
        return true;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onViewInject(LayoutInflater inflater, ViewGroup vgContent) {
        // The window background is replaced before the layout is inflated into the content group
        // supplied by the base class.
        getWindow().setBackgroundDrawableResource(R.color.i2);
        inflater.inflate(R.layout.new_paragraph_publish_layout, vgContent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays the decor out behind the status bar and makes that bar transparent on API 21
            // and later.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Moves the inflated content view out of android.R.id.content into a
        // QDUIApplyWindowInsetsFrameLayout that fills the content area, then puts that frame back
        // in its place.
        ViewGroup rootView = (ViewGroup) (getWindow().getDecorView().findViewById(android.R.id.content));
        View contentView = rootView.getChildAt(0);
        rootView.removeView(contentView);
        QDUIApplyWindowInsetsFrameLayout fitSystemWindowLayout = new QDUIApplyWindowInsetsFrameLayout(this);
        fitSystemWindowLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(fitSystemWindowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Extras are read before init so initValue and initView can use fields such as mBookID.
        getIntentExtra();
        init();
        // The login check runs after init, so finish can still reach mEditText when it hides the
        // keyboard.
        if (!isLogin()) {
            login();
            finish();
        }
    }

    protected void getIntentExtra() {

    }

    protected void init() {
        initValue();
        initView();
    }

    protected void initValue() {
        // Defaults that subclasses may replace; with min 0, any non-blank text counts as long
        // enough.
        mMinInputLength = 0;
        mMaxInputLength = 150;
    }

    /**
     * Toggles the sticker panel: when it's visible, the keyboard comes back and the panel hides;
     * otherwise the keyboard and emoji panel are hidden before the sticker panel is requested.
     */
    protected void handleStickerView() {
        if (mStickerView.getVisibility() == View.VISIBLE) {
            KeyboardUtil.showSoftInput(mEditText, 0);
            hideStickerView();
        } else {
            KeyboardUtil.hideSoftInput(mEditText);
            hideEmojiView();
            showStickerView();
        }
    }

    /**
     * Returning true makes initView and hideEmojiView call updateEmojiNewBySetting and makes an
     * emoji icon click store "SettingFirstWatchImageEmoji" as "0".
     */
    protected boolean checkEmojiNew() {
        return true;
    }

    private void updateEmojiNewBySetting() {
    }

    @SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
    protected void initView() {
        mBottomEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.bx);
        mViewRoot = findViewById(R.id.layoutContent);
        mLayoutContent = findViewById(R.id.edit_content);
        mEditText = (EditText) findViewById(R.id.edittext);
        mIvEmoji = (ImageView) findViewById(R.id.emoji_icon);
        mIvSticker = (ImageView) findViewById(R.id.sticker);
        mIvVoice = (ImageView) findViewById(R.id.voice);
        mIvPic = (ImageView) findViewById(R.id.image_icon);
        mQDEmojiView = (QDEmojiExView) findViewById(R.id.emoji_view);
        mStickerView = findViewById(R.id.stickerPanel);
        mSubmit = (QDUIButton) findViewById(R.id.submit);
        mGif = (QDUIButton) findViewById(R.id.gif);
        mClear = (ImageView) findViewById(R.id.clear);

        mTvInputLength = (TextView) findViewById(R.id.length);
        // The counter starts at 0 over the maximum; formatting uses the default locale, which is
        // why the lint warning is suppressed.
        mTvInputLength.setText(String.format("%1$d/%2$d", 0, mMaxInputLength));
        Typeface font = FontHelper.getTypeface(this);
        mTvInputLength.setTypeface(font);
        mQDEmojiView.bindEditText(mEditText);

        mQDEmojiView.setBackgroundColor(SkinManager2.getColor(R.color.a27));
        mQDEmojiView.setShowImageEmoji(true);
        mQDEmojiView.setImageEmojiAppend(false);
        // Image emoji picks from the emoji panel are routed to handleAddImage instead of being
        // inserted into the text.
        mQDEmojiView.setImageEmojiChangeListener(this::handleAddImage);

        mImage = (ImageView) findViewById(R.id.image);
        mNoclick = (QDUIRoundLinearLayout) findViewById(R.id.noclick);
        mNoclick.setChangeAlphaWhenPress(false);

        mVoiceTip = findViewById(R.id.voice_red_tip);

        // Submit stays disabled until onTextChanged sees text within the length bounds.
        enableSubmitBtn(false);
        mEditText.addTextChangedListener(this);
        mEditText.setOnTouchListener(this);
        mIvEmoji.setOnClickListener(this);
        mIvVoice.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        if (checkEmojiNew()) {
            updateEmojiNewBySetting();
        }

        checkVoiceTip();

        // mNoclick gets this listener but has no case in onClick, so taps on it are consumed and
        // never reach the layoutContent case that finishes.
        mViewRoot.setOnClickListener(this);
        mNoclick.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mIvSticker.setOnClickListener(this);
        mStickerView.setPanelItemClick(this::onPanelItemClick);
        mStickerView.setIdleItemClick(this::startStickerEdit);

        checkSticker();
        mStickerView.setManagerItemClick(this::goToStickerManager);
    }

    /**
     * Handles a sticker panel pick. An empty book spec list means the sticker can be used in any
     * book; otherwise the spec must contain mBookID, e.g. spec [5, 9] with mBookID 7 only shows a
     * toast. A valid pick hides the GIF badge, stores both URLs, sets mUGCMemeID and zeroes the
     * big-meme ids. Any exception is printed and swallowed, and fields set before it stay set.
     */
    private Unit onPanelItemClick(MemeItemBean bean) {
        try {
            // an id of -1 opens the sticker editor instead of picking a sticker
            if (bean.getMemeId() == -1L) {
                YWImageStickerEditActivity.start(this, mBookID, 1);
            } else {
                List<Long> bookIdSpec = bean.getBookIdSpec();
                if (!bookIdSpec.contains(mBookID) && !bookIdSpec.isEmpty()) {
                    QDToast.show(this, getString(R.string.xg), 1);
                } else {
                    mGif.setVisibility(View.GONE);
                    mShowImageUrl = bean.getImage();
                    mPreImageUrl = bean.getThumb();
                    mUGCMemeID = bean.getMemeId();
                    mBigMemeID = 0L;
                    mBigMemeFaceID = 0L;
                    mImageMeaning = getString(R.string.ddm);
                    mImage.setVisibility(View.VISIBLE);
                    mClear.setVisibility(View.VISIBLE);
                    YWImageLoader.loadImage(mImage, mPreImageUrl, R.drawable.a8e, R.drawable.a8e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Non-members get the membership dialog and nothing is attached. Members get the image and
     * clear views shown, then the emoji's fields are read back from its JSON form.
     */
    private void handleAddImage(long sticker, QDEmoji item) {
        if (showAuthDialog(getString(R.string.sg))) return;

            mImage.setVisibility(View.VISIBLE);
            mClear.setVisibility(View.VISIBLE);

            // Gson serializes the QDEmoji with its own field names, and PackageId is added so the
            // package id travels with the emoji data.
            JsonObject obj = (JsonObject) new Gson().toJsonTree(item);
            obj.addProperty("PackageId", sticker);
            String url = Uri.parse("emoji://" + obj.toString()).toString();
            if (url.startsWith("emoji://")) {
                try {
                    JSONObject json = new JSONObject(url.substring(8));
                    url = json.optString("Thumb");
                    mShowImageUrl = json.optString("Image");
                    mPreImageUrl = url;
                    mImageMeaning = json.optString("Text");
                    mUGCMemeID = 0L;
                    mBigMemeID = sticker;
                    mBigMemeFaceID = item.FaceId;

                    // The GIF badge follows the thumbnail path: visible for a GIF path, hidden
                    // otherwise.
                    if (GifUtils.isGifPath(mPreImageUrl)) {
                        mGif.setVisibility(View.VISIBLE);
                    } else {
                        mGif.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }

            // Loads whatever url holds at this point, the thumbnail after a successful parse, with
            // the same placeholder for loading and error.
            YWImageLoader.loadImage(mImage, url, R.drawable.a8e, R.drawable.a8e);
        }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // len is the counted length shown to the user and checked against the maximum; realLen is
        // the trimmed character count checked against the minimum, so whitespace-only text keeps
        // submit disabled.
        int len = s == null ? 0 : DateUtil.getTextLength(s.toString());
        int realLen = s == null ? 0 : s.toString().trim().length();
        if (realLen <= mMinInputLength) {
            enableSubmitBtn(false);
            mTvInputLength.setText(String.format("%1$d/%2$d", len, mMaxInputLength));
        } else {
            // Over the limit, e.g. len 151 with max 150, the counter reads 151/150 with 151 in red
            // and submit is disabled.
            if (len > mMaxInputLength) {
                mTvInputLength.setVisibility(View.VISIBLE);
                enableSubmitBtn(false);
                mTvInputLength.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$d</font>/%2$d", len, mMaxInputLength)));
            } else {
                mTvInputLength.setVisibility(View.VISIBLE);
                // The first in-range input triggers validate while submit is enabled right away; a
                // later onPassed enables it again.
                if (!authEnable) {
                    validate();
                }
                enableSubmitBtn(true);
                mTvInputLength.setText(String.format("%1$d/%2$d", len, mMaxInputLength));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /** Android版本号 */
        int version = Build.VERSION.SDK_INT;
        super.onCreate(savedInstanceState);
        // On API 21 and later, the bars take getSystemBarColor unless the reader settings mark
        // full screen or hidden navigation with 1.
        if (QDReaderUserSetting.getInstance().getFullScreen() != 1 && (version >= 21)) {
            //版本号不低于21才设置状态栏颜色
            getWindow().setStatusBarColor(getSystemBarColor());
        }
        if (QDReaderUserSetting.getInstance().getHideNav() != 1 && (version >= 21)) {
            getWindow().setNavigationBarColor(getSystemBarColor());
        }

        configActivityData(TranslucentBaseUIActivity.this, new HashMap<>());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Under a monkey test run the back key skips the confirm dialog and goes straight to the
        // default handling.
        if (!ActivityManager.isUserAMonkey()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && isInputNotEmpty()) {
                showBackDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    protected boolean isInputNotEmpty() {
        // True when the text is non-empty, or when both image URLs are non-empty. For example,
        // empty text with only mPreImageUrl set counts as empty.
        return !(mEditText == null || mEditText.getText() == null || (TextUtils.isEmpty(mEditText.getText().toString()) && (TextUtils.isEmpty(mPreImageUrl) || TextUtils.isEmpty(mShowImageUrl))));
    }

    protected void closeActivity() {
        if (isInputNotEmpty()) {
            showBackDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (mQDEmojiView != null) {
            mQDEmojiView.hidePreview();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (getWindow() != null) {
            // While the emoji panel is visible, the keyboard state is left unchanged so returning
            // to the screen doesn't reopen it over the panel.
            if (mQDEmojiView != null && mQDEmojiView.getVisibility() == View.VISIBLE) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; unmatched ids do nothing here, and every click is
        // reported to the tracker afterwards.
        switch (v.getId()) {
            case R.id.back:
                closeActivity();
                break;
            case R.id.emoji_icon:
                if (checkEmojiNew()) {
                    QDConfig.getInstance().SetSetting("SettingFirstWatchImageEmoji", "0");
                }
                handleEmojiView(v.getTag());
                break;
            case R.id.submit:
                handleSubmit();
                break;
            // Clears every attachment field together, so isInputNotEmpty and the submit path see
            // no image.
            case R.id.clear:
                mImage.setVisibility(View.GONE);
                mClear.setVisibility(View.GONE);
                mGif.setVisibility(View.GONE);
                mImageMeaning = "";
                mShowImageUrl = "";
                mPreImageUrl = "";
                mUGCMemeID = 0;
                mBigMemeID = 0;
                mBigMemeFaceID = 0;
                break;
            // Tapping the root area outside the sheet finishes directly, without the back dialog
            // that closeActivity would show.
            case R.id.layoutContent:
                finish();
                break;
            case R.id.sticker:
                handleStickerView();
                break;
            default:
        }
        AppClickTracker.trackView(v);
    }

    /**
     * A null tag means the emoji panel is closed, so the keyboard is hidden and the emoji panel
     * replaces the sticker panel; otherwise the edit text is refocused and the keyboard replaces
     * the emoji panel.
     */
    protected void handleEmojiView(Object tag) {
        if (tag == null) {
            KeyboardUtil.hideSoftInput(mEditText);
            showEmojiView();
            hideStickerView();
        } else {
            mEditText.requestFocus();
            KeyboardUtil.showSoftInput(mEditText, 0);
            hideEmojiView();
        }
    }

    protected void showEmojiView() {
        // The panel is shown 100 ms later through onEmojiPanelShown, after the caller has asked
        // for the keyboard to hide.
        mQDEmojiView.postDelayed(this::onEmojiPanelShown, 100);
    }

    /**
     * The sticker panel opens only after the action-limit check with code 113 passes. Other
     * outcomes leave the panel hidden and its icon unchanged, though the keyboard and emoji panel
     * were already hidden by handleStickerView.
     */
    protected void showStickerView() {
        ValidateActionLimitUtil.ActionLimitParams actionLimitParams = new ValidateActionLimitUtil.ActionLimitParams();
        actionLimitParams.bookId = mBookID;
        actionLimitParams.objId = mBookID;
        ValidateActionLimitUtil.validateActionWithParams(this, 113, actionLimitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
            private void showPanel() {
                AppMethodBeat.i(21994);
                mStickerView.show(TranslucentBaseUIActivity.this);
                mIvSticker.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(TranslucentBaseUIActivity.this, R.drawable.n9, R.color.a28));
                AppMethodBeat.o(21994);
            }

            @Override
            public void onPassed(String message, JSONObject data) {
                AppMethodBeat.i(21970);
                mStickerView.postDelayed(() -> showPanel(), 100);
                AppMethodBeat.o(21970);
            }

            @Override
            public void onPermissionDenied(String ruleMsg, JSONArray ruleCodes, JSONObject data) {
            }

            @Override
            public void onAllPassed(String message, JSONObject data) {
            }

            @Override
            public void onLimitsFailed(String ruleMsg, JSONArray ruleCodes, final JSONObject data) {

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Blank messages are dropped, so callbacks can pass server text straight through without
     * checks.
     */
    protected static void showQDToast(Context context, String message) {
        if (!StringUtils2.isBlank(message)) {
            QDToast.show(context, message, 1);
        }
    }

    private void showStickerTip() {
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
        builder.setTheme(1);
        builder.setTitle(getString(R.string.afw));
        builder.setBubblePadding(DensityUtil.dpToPx(8f));
        builder.setTextColor(SkinManager2.getColor(R.color.y0));
        QDUIPopupWindow popupWindow = builder.build();
        popupWindow.setFocusable(true);
        // The popup takes focus without needing the input method, and its dismiss listener writes
        // the preference so the tip stops appearing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAbove(mIvSticker);
        popupWindow.setOnDismissListener(this::markStickerTipShown);
    }

    /**
     * Clearing the tag resets the emoji toggle so the next icon click opens the panel again.
     */
    protected void hideEmojiView() {
        mQDEmojiView.hide();
        mIvEmoji.setTag(null);
        mIvEmoji.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.ka, R.color.a28));
        if (checkEmojiNew()) {
            updateEmojiNewBySetting();
        }
    }

    protected void hideStickerView() {
        mStickerView.hide();
        mIvSticker.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_add_sticker, R.color.a28));
    }

    protected void enableSubmitBtn(boolean enable) {
        // Button state 0 pairs with enabled and 1 with disabled, so the look and the clickability
        // always change together.
        mSubmit.setButtonState(enable ? 0 : 1);
        mSubmit.setEnabled(enable);
    }

    protected abstract void handleSubmit();


    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideSoftInput(mEditText);
    }

    protected void showAlert(String title, String content, String btnOK, String btnNo) {
        // Only the confirm button gets a listener; it runs onBackDialogConfirm, which clears the
        // text and finishes.
        TipDialogHelper2.showTipDialogImpl(this, "", title, content, btnOK, btnNo, (dialog, which) -> onBackDialogConfirm(dialog, which), null, null, false, null);
    }

    /**
     * Used by the back key and closeActivity whenever isInputNotEmpty is true.
     */
    protected void showBackDialog() {
        showAlert(getString(R.string.cns), "", getString(R.string.cnr), getResources().getString(R.string.btf));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // On ACTION_UP in the edit text, the parent is told not to intercept, the emoji view is
        // marked as touched and both panels hide. Returning false lets the EditText still handle
        // the touch for its cursor and keyboard.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                mQDEmojiView.setEditTouched(true);
                hideEmojiView();
                hideStickerView();
                break;
        }
        return false;
    }

    /**
     * Runs the remote check at most once per answer. onPassed enables submit and sets both flags;
     * a denial, a limits failure or the all-passed case only sets hasChecked, so authEnable stays
     * false but onTextChanged's later calls return early here.
     */
    protected void validate() {
        if (hasChecked) {
            return;
        }

        // window types 0 and 1 need no remote check
        if (mWindowType == 0 || mWindowType == 1) {
            authEnable = true;
            hasChecked = true;
            return;
        }

        ValidateActionLimitUtil.ActionLimitParams actionLimitParams = new ValidateActionLimitUtil.ActionLimitParams();
        actionLimitParams.bookId = mBookID;
        actionLimitParams.objId = mBookID;
        // The check is made for the current book as both book and object id with action code 2.
        ValidateActionLimitUtil.validateActionWithParams(this, 2, actionLimitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
            @Override
            public void onPassed(String message, JSONObject data) {
                AppMethodBeat.i(22032);
                enableSubmitBtn(true);
                authEnable = true;
                hasChecked = true;
                AppMethodBeat.o(22032);
            }

            @Override
            public void onPermissionDenied(String ruleMsg, JSONArray ruleCodes, JSONObject data) {
                AppMethodBeat.i(22038);
                showQDToast(TranslucentBaseUIActivity.this, ruleMsg);
                hasChecked = true;
                AppMethodBeat.o(22038);
            }

            @Override
            public void onAllPassed(String message, JSONObject data) {
                AppMethodBeat.i(22047);
                showQDToast(TranslucentBaseUIActivity.this, message);
                hasChecked = true;
                AppMethodBeat.o(22047);
            }

            @Override
            public void onLimitsFailed(String ruleMsg, JSONArray ruleCodes, JSONObject data) {
                hasChecked = true;
            }

            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(22048);
                showQDToast(TranslucentBaseUIActivity.this, message);
                AppMethodBeat.o(22048);
            }
        });
    }

    @Override
    public void showToast(String toast) {
        if (!StringUtils2.isBlank(toast)) {
            QDToast.show(this, toast, 1);
        }
    }

    /**
     * Returns true, after showing a dialog, when the user isn't a member, so callers abort their
     * action; the left button dismisses and the right button opens the membership pay screen.
     */
    protected boolean showAuthDialog(String alert) {
        if (!QDAppConfigHelper.isMember()) {
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
            builder.setButtonType(1);
            builder.setTitle(getString(R.string.dcm));
            builder.setSubtitle(alert);
            builder.setLeftText(getString(R.string.btf));
            builder.setRightText(getString(R.string.b4l));
            builder.setLeftListener((dialog, which) -> {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
            builder.setRightListener(this::onVipPayClick);
            builder.setOnDismissListener(dialog -> {

            });
            builder.setWidth(DensityUtil.dpToPx(290f));
            QDUICommonTipDialog dialog = builder.build();
            dialog.show();
            return true;
        }

        return false;
    }
}
