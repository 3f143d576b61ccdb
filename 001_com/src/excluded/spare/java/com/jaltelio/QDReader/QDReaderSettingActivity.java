/*
 * Shows the reader's settings screen and keeps it in sync with QDReaderUserSetting. onCreate reads
 * the isQDReader extra, initViews finds the views and attaches listeners, and loadSettings then
 * puts the stored values into those views. Each listener writes the user's change straight back to
 * the shared setting object. For page padding, page flip and screen timeout, the stored codes
 * differ from the button order. A screen timeout choice is also applied at once, either to the
 * window flag or to the system timeout. Taps on the TTS, eye protection, screen timeout and back
 * rows go through onClick, and finish resets the setting state to 0.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.components.report.ActionTracker;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.components.tts.TTSSettingManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderSettingMenu;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.dialog.QDSingleChoiceDialog;
import com.jaltelio.QDReader.widget.dialog.QDPopupDialog;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton.OnToggleChanged;

public class QDReaderSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * After loadSettings has checked the stored button in the font and page flip groups, it tags
     * them with "Inited". Their listeners ignore changes until that tag is present.
     */
    private RadioGroup linePaddingGroup, pagePaddingGroup, fontsGroup, pageFlipGroup;
    private ToggleButton fullScreenToggle;
    private ToggleButton volumeKeyPageToggle;
    
    private ToggleButton chapterCommentToggle;
    private TextView backButton, eyeProtectionText;
    TextView screenCloseTimeText;
    Intent resultIntent;
    QDReaderUserSetting userSetting;
    private RadioButton scrollFlipButton;
    /**
     * Comes from the isQDReader extra and defaults to true. When it is false, the scroll flip
     * button is hidden and a stored flip type 6 is shown as vertical drag.
     */
    private boolean isFromQDReader;
    RelativeLayout ttsSettingLayout;
    private RelativeLayout eyeProtectionLayout;
    private TTSSettingManager ttsManager;
    private RelativeLayout screenCloseTimeLayout;
    ReaderSettingMenu readerMenu;
    private ToggleButton singleHandModeToggle;
    ImageView singleHandTipImage;
    /**
     * Holds the labels from R.array.read_wakelock_array_jian. screenTimeoutIndex is the position
     * of the current choice in it, from 0 to 4, and is the preselected row of the timeout dialog.
     */
    String[] screenTimeoutOptions;
    int screenTimeoutIndex;

    public QDReaderSettingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_setting_layout);
        resultIntent = new Intent();

        // Must be read before initViews, which hides the scroll flip button based on this value.
        isFromQDReader = getIntent().getBooleanExtra("isQDReader", true);
        // initViews runs first, so every listener is attached before loadSettings checks the
        // stored buttons. The groups guarded by the Inited tag ignore those first checks.
        initViews();
        loadSettings();
        ActionTracker.track("", false);
    }

    private void loadSettings() {
        userSetting = QDReaderUserSetting.getInstance();
        // set line padding
        int lineIndex = userSetting.getLinePadding();
        // A stored line padding of 1 to 5 selects the matching button. Any other value falls back
        // to button 3.
        int padding = R.id.rbn_line_padding_3;
        switch (lineIndex) {
        case 1:
            padding = R.id.rbn_line_padding_1;
            break;
        case 2:
            padding = R.id.rbn_line_padding_2;
            break;
        case 3:
            padding = R.id.rbn_line_padding_3;
            break;
        case 4:
            padding = R.id.rbn_line_padding_4;
            break;
        case 5:
            padding = R.id.rbn_line_padding_5;
            break;
        }
        linePaddingGroup.check(padding);
        // Marks the group as loaded. The line and page padding listeners do not read this tag, so
        // the check() above can reach them and store the mapped value again.
        linePaddingGroup.setTag("Inited");
        // set page padding
        int pagePaddingIndex = userSetting.getPagePadding();
        // Page padding is stored as 1, 3, 4, 6 or 7, which map to buttons 1 to 5 in that order.
        // For example, a stored 6 checks rbn_page_padding_4. Any other value falls back to button
        // 3.
        padding = R.id.rbn_page_padding_3;
        switch (pagePaddingIndex) {
        case 1:
            padding = R.id.rbn_page_padding_1;
            break;
        case 3:
            padding = R.id.rbn_page_padding_2;
            break;
        case 4:
            padding = R.id.rbn_page_padding_3;
            break;
        case 6:
            padding = R.id.rbn_page_padding_4;
            break;
        case 7:
            padding = R.id.rbn_page_padding_5;
            break;
        }
        pagePaddingGroup.check(padding);
        pagePaddingGroup.setTag("Inited");
        
        // set full screen
        if (userSetting.getFullScreen() == 1)
            fullScreenToggle.setToggleOn();
        else
            fullScreenToggle.setToggleOff();
        
        String fontType = userSetting.getFontType();
        // A font type of "1" selects rbn_fanti. Any other value, including null, selects
        // rbn_jianti.
        if ("1".equalsIgnoreCase(fontType))
            fontsGroup.check(R.id.rbn_fanti);
        else
            fontsGroup.check(R.id.rbn_jianti);
        fontsGroup.setTag("Inited");

        // Flip types 1, 2 and 4 map to their own buttons. Type 6 maps to scroll only when
        // isFromQDReader is true, and to vertical drag otherwise. Every other value shows the
        // no-flip button.
        int pageFlip = userSetting.getPageFlipType();
        int pageFilpId = R.id.rbn_filp_no;
        switch (pageFlip) {
        case 1:
            pageFilpId = R.id.rbn_filp_real;
            break;
        case 2:
            pageFilpId = R.id.rbn_filp_drag;
            break;
        case 4:
            pageFilpId = R.id.rbn_filp_drag_vertical;
            break;
        case 6:
            pageFilpId = isFromQDReader ? R.id.rbn_filp_scroll : R.id.rbn_filp_drag_vertical;
            break;
        default:
            pageFilpId = R.id.rbn_filp_no;
            break;
        }
        pageFlipGroup.check(pageFilpId);
        // The tag is set after check(), so the guarded listener ignored that call. Without this
        // order, a stored 0 shown as no-flip would be saved as 3, and a stored 6 shown as vertical
        // drag would be saved as 4.
        pageFlipGroup.setTag("Inited");

        if (userSetting.getVolumeKeyPage() == 1) {
        	volumeKeyPageToggle.setToggleOn();
        } else {
        	volumeKeyPageToggle.setToggleOff();
        }
        screenTimeoutOptions = getResources().getStringArray(R.array.read_wakelock_array_jian);
        // Stored minutes 0, 2, 5 and 10 map to indices 0 to 3, and code 1 maps to index 4. This
        // matches the reverse mapping in showScreenCloseTimeDialog. Any other value leaves
        // screenTimeoutIndex unchanged, which is 0 on a first load.
        int settingScreenCloseTime = QDReaderUserSetting.getInstance().getScreenCloseTime();
        
        if (settingScreenCloseTime == 0)
            screenTimeoutIndex = 0;
        else if (settingScreenCloseTime == 2)
        	screenTimeoutIndex = 1;
        else if (settingScreenCloseTime == 5)
        	screenTimeoutIndex = 2;
        else if (settingScreenCloseTime == 10)
        	screenTimeoutIndex = 3;
        else if (settingScreenCloseTime == 1)
        	screenTimeoutIndex = 4;
        screenCloseTimeText.setText(screenTimeoutOptions[screenTimeoutIndex]);
        if (userSetting.getShowChapterComment() == 1) {
        	chapterCommentToggle.setToggleOn();
        } else {
        	chapterCommentToggle.setToggleOff();
        }
        if (userSetting.getSingleHandMode() == 1) {
        	singleHandModeToggle.setToggleOn();
        } else {
        	singleHandModeToggle.setToggleOff();
        }
        // The tip image only reflects the stored flag here; nothing on this screen changes that
        // flag.
        if (userSetting.getShowSingleHandModeTip() == 1) {
        	singleHandTipImage.setVisibility(View.VISIBLE);
        } else {
        	singleHandTipImage.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btnBack);
        linePaddingGroup = (RadioGroup) findViewById(R.id.radioLinePadding);
        pagePaddingGroup = (RadioGroup) findViewById(R.id.radioPagePadding);
        fullScreenToggle = (ToggleButton) findViewById(R.id.tbnFullScreen);
        fontsGroup = (RadioGroup) findViewById(R.id.radioFonts);
        pageFlipGroup = (RadioGroup) findViewById(R.id.radioPageFlip);
        scrollFlipButton = (RadioButton) findViewById(R.id.rbn_filp_scroll);
        volumeKeyPageToggle = (ToggleButton) findViewById(R.id.tbnVolumeKeyPage);
        ttsSettingLayout = (RelativeLayout) findViewById(R.id.layoutTTSSetting);
        screenCloseTimeLayout = (RelativeLayout) findViewById(R.id.layoutScreenCloseTime);
        screenCloseTimeText = (TextView) findViewById(R.id.txvScreenCloseTime);
        chapterCommentToggle = (ToggleButton) findViewById(R.id.mTbnShowChapterComment);
        eyeProtectionLayout = (RelativeLayout) findViewById(R.id.layoutEyeProtection);
        eyeProtectionText = (TextView) findViewById(R.id.txvEyeProtection);
        singleHandTipImage = (ImageView) findViewById(R.id.ivSingleHandModeTip);
        singleHandModeToggle = (ToggleButton) findViewById(R.id.tbnSingleHandMode);
        // Buttons 1 to 5 map directly to line padding 1 to 5. An id outside these leaves the
        // setting unchanged.
        linePaddingGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rbn_line_padding_1 == checkedId)
                    userSetting.setLinePadding(1);
                else if (R.id.rbn_line_padding_2 == checkedId)
                    userSetting.setLinePadding(2);
                else if (R.id.rbn_line_padding_3 == checkedId)
                    userSetting.setLinePadding(3);
                else if (R.id.rbn_line_padding_4 == checkedId)
                    userSetting.setLinePadding(4);
                else if (R.id.rbn_line_padding_5 == checkedId)
                    userSetting.setLinePadding(5);
            }
        });
        pagePaddingGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This is the inverse of the page padding mapping in loadSettings: buttons 1 to 5
                // store 1, 3, 4, 6 and 7. For example, rbn_page_padding_2 stores 3.
                if (R.id.rbn_page_padding_1 == checkedId)
                    userSetting.setPagePadding(1);
                else if (R.id.rbn_page_padding_2 == checkedId)
                    userSetting.setPagePadding(3);
                else if (R.id.rbn_page_padding_3 == checkedId)
                    userSetting.setPagePadding(4);
                else if (R.id.rbn_page_padding_4 == checkedId)
                    userSetting.setPagePadding(6);
                else if (R.id.rbn_page_padding_5 == checkedId)
                    userSetting.setPagePadding(7);

            }
        });
        fullScreenToggle.setOnToggleChanged(new OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on)
                    userSetting.setFullScreen(1);
                else
                    userSetting.setFullScreen(0);
            }
        });
        fontsGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips the programmatic check made by loadSettings, which runs before the tag is
                // set.
                Object tag = group.getTag();
                if (tag == null || !"Inited".equals(tag))
                    return;
                // Any button other than rbn_fanti stores "0".
                if (R.id.rbn_fanti == checkedId)
                    userSetting.setFontType("1");
                else
                    userSetting.setFontType("0");
            }
        });

        // The button is hidden before loadSettings runs, and loadSettings never checks it when
        // isFromQDReader is false.
        if (!isFromQDReader)
            scrollFlipButton.setVisibility(View.GONE);

        pageFlipGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Object tag = group.getTag();
                if (tag == null || !"Inited".equals(tag))
                    return;

                // No flip is stored as 3. loadSettings shows every unmapped value, including 3, as
                // no flip.
                if (R.id.rbn_filp_no == checkedId)
                    userSetting.setPageFlipType(3);
                else if (R.id.rbn_filp_real == checkedId)
                    userSetting.setPageFlipType(1);
                else if (R.id.rbn_filp_drag == checkedId)
                    userSetting.setPageFlipType(2);
                else if (R.id.rbn_filp_drag_vertical == checkedId)
                    userSetting.setPageFlipType(4);
                else if (R.id.rbn_filp_scroll == checkedId)
                    userSetting.setPageFlipType(6);
            }
        });
        volumeKeyPageToggle.setOnToggleChanged(new OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on)
                	userSetting.setVolumeKeyPage(1);
                else
                	userSetting.setVolumeKeyPage(0);
            }
        });

        // These three rows, and the eye protection row below, are handled by this activity's
        // onClick.
        ttsSettingLayout.setOnClickListener(this);
        screenCloseTimeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        chapterCommentToggle.setOnToggleChanged(new OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {

                if (on)
                	userSetting.setShowChapterComment(1);
                else
                	userSetting.setShowChapterComment(0);
            }
        });
        eyeProtectionLayout.setOnClickListener(this);
        singleHandModeToggle.setOnToggleChanged(new OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					userSetting.setSingleHandMode(1);
				} else {
					userSetting.setSingleHandMode(0);
				}
			}
		});
    }
    
    /**
     * Inflates the notice layout into a QDPopupDialog, which closes on an outside touch or on the
     * known button. If DensityUtil.getScreenWidth reports more than 840, the dialog is shown 840
     * dip wide, converted to pixels. Otherwise it is shown at its default size. dlg is captured by
     * the click listener, so it must stay effectively final.
     */
    final void showSingleHandModeNotice() {
    	View dialogView = LayoutInflater.from(this).inflate(R.layout.single_hand_mode_notice_layout, null);
    	TextView knownBtn = (TextView) dialogView.findViewById(R.id.tvKnown);
    	QDPopupDialog dlg = new QDPopupDialog(this);
    	dlg.setCanceledOnTouchOutside(true);
    	dlg.setView(dialogView);
    	if (DensityUtil.getScreenWidth(this) > 840) {
    		dlg.showAtWidth(DensityUtil.dip2px(this, 840.0F));
    	} else {
    		dlg.show();
    	}
    	knownBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

    @Override
    public void finish() {
    	// userSetting is assigned in loadSettings during onCreate, so this relies on onCreate
    	// having completed.
    	userSetting.setSettingState(0);
        super.finish();
    }
    
    /**
     * Lists screenTimeoutOptions with screenTimeoutIndex preselected. Picking a row updates the
     * index and the label, closes the dialog and converts the row back to a stored code: 0 to 0, 1
     * to 2, 2 to 5, 3 to 10 and 4 to 1. For example, row 2 applies and stores 5.
     */
    private void showScreenCloseTimeDialog() {
        QDSingleChoiceDialog dlg = new QDSingleChoiceDialog(this);
        dlg.setItemMargin(DensityUtil.dp2px(this, 20.0F));
        dlg.setSingleChoiceItems(screenTimeoutOptions, screenTimeoutIndex, new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		screenTimeoutIndex = which;
        		
                screenCloseTimeText.setText((String) screenTimeoutOptions[which]);
                dialog.dismiss();
                int setValue = 0;
                switch (which) {
                    case 0:
                        setValue = 0;
                        break;
                    case 1:{
                        setValue = 2;
                        break;
                    }
                    case 2:{
                        setValue = 5;
                        break;
                    }
                    case 3:{
                        setValue = 10;
                        break;
                    }
                    case 4:{
                        setValue = 1;
                        break;
                    }
                    // An index above 4 falls back to 0, which is normal screen-off behaviour.
                    default:
                        break;
                }
                // The choice is applied to the window and the system first, then saved, so
                // loadSettings shows the same row next time.
                applyScreenOffOption(setValue);
                QDReaderUserSetting.getInstance().setScreenCloseTime(setValue);
            }
        });
        dlg.show();
    }

    // 0 lets the screen turn off normally, 1 keeps it on, other values are minutes
    private void applyScreenOffOption(int which) {
        // The flag is cleared before every choice, so moving from keep on (1) to a timed value
        // drops it. Case 0 needs nothing more.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        switch (which) {
        case 0:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            break;
        case 1:
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            break;
        case 2:
        	// Minutes are converted to milliseconds for the system setting, so 2 becomes 120000.
        	setScreenOffTimeout(2 * 60 * 1000);
            break;
        case 5:
        	setScreenOffTimeout(5 * 60 * 1000);
            break;
        case 10:
        	setScreenOffTimeout(10 * 60 * 1000);
            break;
        }
    }

    /**
     * Writes the device-wide SCREEN_OFF_TIMEOUT. If the app is not allowed to write system
     * settings, Settings.System.putInt throws a SecurityException. That exception is logged and
     * otherwise ignored, so the system timeout stays as it was.
     */
    private void setScreenOffTimeout(int timeout) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    @Override
    protected void onResume() {
        // ttsManager exists only after the TTS row has been tapped at least once.
        if (ttsManager != null)
            ttsManager.onResume();

        super.onResume();
        boolean isEnabled = false;

        // The label is refreshed on each resume, so it matches any change made in
        // EyeProtectionSettingActivity.
        if (eyeProtectionText != null) {
            isEnabled = userSetting.getEyeProtection() == 1;
            eyeProtectionText.setText(isEnabled ? R.string.kaiqi : R.string.guanbi);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.layoutEyeProtection:
                startActivity(new Intent(QDReaderSettingActivity.this, EyeProtectionSettingActivity.class));
                break;
            case R.id.layoutTTSSetting:
                try {
                    trackEvent("", false);
                    // The manager is created on the first tap and reused on later taps.
                    if (ttsManager == null)
                        ttsManager = new TTSSettingManager(new TTSSettingListener(this), userSetting);

                    ttsManager.showSettingDialog();

                    // -1 is the value of Activity.RESULT_OK, and the caller receives SettingSetTTS
                    // = 0. If the dialog throws, the exception is logged and no result is set for
                    // this tap.
                    resultIntent.putExtra("SettingSetTTS", 0);
                    setResult(-1, resultIntent);
                } catch (Exception e) {
                    QDLog.exception(e);
                }
                break;
            case R.id.layoutScreenCloseTime:
                showScreenCloseTimeDialog();
                break;
        }

    }

}
