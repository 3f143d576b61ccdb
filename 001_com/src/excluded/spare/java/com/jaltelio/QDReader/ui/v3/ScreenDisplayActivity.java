/*
 * Shows and edits the reader's screen display settings: page flip style, brightness, full screen,
 * pop-up menu and wake lock. onCreate reads stored values from BookQuery's setting pairs and from
 * SettingsStore, fills the labels and checkboxes, and wires a shared click listener plus checkbox
 * listeners. showBrightnessDialog builds the brightness dialog on demand. onCreateDialog builds
 * the page-flip and wake-lock choice lists, keyed by pageFlipType and wakeLockType. Static
 * accessors let the listener classes update this activity's labels and checkbox. isArmDevice
 * checks the CPU info string for "arm".
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import format.epub.common.book.StringPair;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.DensityUtil;

import java.util.ArrayList;

public class ScreenDisplayActivity extends BaseActivity {
	private RelativeLayout turnStyleLayout;
	private RelativeLayout brightnessLayout;
	private RelativeLayout fullScreenLayout;
	private RelativeLayout menuLayout;
	private RelativeLayout shutDownLayout;

	private CheckBox fullScreenCheck;
	private CheckBox menuCheck;

	private View backButton;

	int pageSwitch;
	int wakeLockIndex;
	
	String[] pageFlipNames;
	String[] wakeLockNames;
	
	/**
	 * These are final fields with constant initialisers, so they count as constants and can be
	 * case labels in onCreateDialog.
	 */
	public final int pageFlipType = 0;
	public final int wakeLockType = 1;

	private TextView turnText;
	private TextView shutText;
	private TextView lightText;

	private CheckBox systemBrightnessCheck;
	SeekBar brightnessSeekBar;
	String brightnessValue;

	static CheckBox getSystemBrightnessCheck(ScreenDisplayActivity activity) {
		return activity.systemBrightnessCheck;
	}

	static TextView getTurnText(ScreenDisplayActivity activity) {
		return activity.turnText;
	}

	static TextView getShutText(ScreenDisplayActivity activity) {
		return activity.shutText;
	}

	static TextView getLightText(ScreenDisplayActivity activity) {
		return activity.lightText;
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.screen_show_layout);

		turnStyleLayout = (RelativeLayout) findViewById(R.id.turn_style);
		brightnessLayout = (RelativeLayout) findViewById(R.id.brightness_set);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		shutDownLayout = (RelativeLayout) findViewById(R.id.shut_down);
		fullScreenCheck = (CheckBox) findViewById(R.id.full_screen);
		menuCheck = (CheckBox) findViewById(R.id.menu);
		backButton = findViewById(R.id.btnBack);
		turnText = (TextView) findViewById(R.id.turn_text);
		shutText = (TextView) findViewById(R.id.shut_text);
		lightText = (TextView) findViewById(R.id.light_text);

		ArrayList<StringPair> settings = (ArrayList<StringPair>) BookQuery.getSettingPairs();
		String bright = "";
		// In each pair, second holds the setting name and first holds its stored value; names are
		// matched case-insensitively.
		for (StringPair pair : settings) {
			if (pair.second.equalsIgnoreCase("SettingFullScreen")) {
				if (pair.first.equalsIgnoreCase("0"))
					fullScreenCheck.setChecked(false);
				else
					fullScreenCheck.setChecked(true);
			} else if (pair.second.equalsIgnoreCase("SettingPopMenu")) {
				// This setting is inverted: a stored "0" checks the menu box.
				if (pair.first.equalsIgnoreCase("0"))
					menuCheck.setChecked(true);
				else
					menuCheck.setChecked(false);
			} else if (pair.second.equalsIgnoreCase("SettingBrightness")) {
				bright = pair.first;
				// A non-numeric stored value throws NumberFormatException here. The label shows
				// one less than the stored value, so "51" reads "50%", as does the seek bar in
				// showBrightnessDialog.
				int tem = Integer.valueOf(bright);
				tem--;
				lightText.setText(tem + "%");
			}
		}

		// The stored number, default "0", is used directly as an index into read_pageflip_array. A
		// non-numeric value or an index past the array's end throws.
		pageSwitch = Integer.valueOf(SettingsStore.getValue("SettingPageSwitch", "0"));
		pageFlipNames = getResources().getStringArray( R.array.read_pageflip_array);
		turnText.setText(pageFlipNames[pageSwitch]);
		
		// maps the stored wake-lock setting to its index in read_wakelock_array
		String temp = SettingsStore.getValue("SettingWakeLock", "2");
		// Example: a stored "5" selects index 2. Any value not listed leaves wakeLockIndex
		// unchanged, which is 0 on first creation.
		if (temp.equalsIgnoreCase("0"))
			wakeLockIndex = 0; 
			else if(temp.equalsIgnoreCase("1"))
			wakeLockIndex = 4;
			else if(temp.equalsIgnoreCase("2"))
			wakeLockIndex = 1;
			else if(temp.equalsIgnoreCase("5"))
			wakeLockIndex = 2;
		    else if(temp.equalsIgnoreCase("10"))
		    wakeLockIndex = 3;
		wakeLockNames = getResources().getStringArray( R.array.read_wakelock_array);
		shutText.setText(wakeLockNames[wakeLockIndex]);

		ScreenDisplayClickListener listener = new ScreenDisplayClickListener(
				this);
		fullScreenCheck
				.setOnCheckedChangeListener(new FullScreenCheckListener(this));
		menuCheck.setOnCheckedChangeListener(new PopMenuCheckListener(this));

		turnStyleLayout.setOnClickListener(listener);
		brightnessLayout.setOnClickListener(listener);
		fullScreenCheck.setOnClickListener(listener);
		menuCheck.setOnClickListener(listener);
		shutDownLayout.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
	}

	@SuppressWarnings("deprecation")
	static void showBrightnessDialog(final ScreenDisplayActivity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.dialog_light, null);

		// The dialog's views are stored on the activity so the listener classes can reach them
		// through the accessors.
		activity.systemBrightnessCheck = (CheckBox) convertView.findViewById(R.id.is_system);
		activity.brightnessSeekBar = (SeekBar) convertView
				.findViewById(R.id.seekbar);
		String value = SettingsStore.getValue(
				"SettingSystemBrightness", null);
		// A missing or other value leaves the checkbox and the seek bar as the layout defines
		// them.
		if ("0".equals(value)) {
			activity.systemBrightnessCheck.setChecked(false);
			activity.brightnessSeekBar.setVisibility(View.VISIBLE);
		} else if ("1".equals(value)) {
			activity.systemBrightnessCheck.setChecked(true);
			activity.brightnessSeekBar.setVisibility(View.GONE);
		}

		// setProgress clamps to this maximum, so a stored value above 101 shows as 100.
		activity.brightnessSeekBar.setMax(100);
		activity.brightnessValue = SettingsStore.getValue(
				"SettingBrightness", "0");
		// A stored "51" gives progress 50. The default "0" gives -1, which setProgress raises to
		// 0.
		int progress = Integer.parseInt(activity.brightnessValue) - 1;
		activity.brightnessSeekBar.setProgress(progress);
		
		activity.systemBrightnessCheck.setOnCheckedChangeListener(new BrightnessCheckListener(activity));

		// A new ConfirmDialog is built on every call, using the view inflated above.
		new ConfirmDialog(activity)
				.setTitle(activity.getString2(R.string.liangdu_shezhi))
				.setView(convertView)
				.setButton(activity.getString2(R.string.queding),new BrightnessDialogListener(activity))
				.setNegativeButton(activity.getString2(R.string.quxiao),new EmptyDialogListener2(activity)).show();

	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		ConfirmDialog dialog = null;

		switch (id) {
		case pageFlipType:
		{
			dialog = new ConfirmDialog(this);
		    dialog.setTitle(getString2(R.string.fanye_xiaoguo));
			// Passing pageSwitch as the checked item pre-selects the current flip style.
			dialog.setSingleChoiceItems(R.array.read_pageflip_array,pageSwitch, new PageSwitchDialogListener(this));
			dialog.setButton(getString2(R.string.quxiao), new CancelDialogListener2(this));
		}
			break;
			
		case wakeLockType:
		{
			dialog = new ConfirmDialog(this);
			// Passing wakeLockIndex pre-selects the entry that onCreate derived from the stored
			// setting.
			dialog.setSingleChoiceItems(R.array.read_wakelock_array, wakeLockIndex, new WakeLockDialogListener(this));
			dialog.setButton(getString2(R.string.quxiao),new DismissDialogListener2(this));
		}
			break;

		default:
			break;
		}
		return dialog.alertDialog;
		
	}
	
	private String getString2(int id) {
		return this.getResources().getString(id);
	}

	/**
	 * Returns false for empty or null CPU info; otherwise it does a case-insensitive substring
	 * check for "arm".
	 */
	static boolean isArmDevice() {
		String hardware = DensityUtil.getCpuInfo();
		if (TextUtils.isEmpty(hardware))
			return false;

		hardware = hardware.toLowerCase();
		return hardware.contains("arm");
	}
}
