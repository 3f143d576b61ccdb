/*
 * Shows a top-list page whose tab button names the current genderType: 1 shows R.string.nvsheng
 * and 0 shows R.string.nansheng. The starting genderType comes from the launch intent and falls
 * back to the SettingSiteTypeId value in QDConfig, whose default is 1. showGenderPicker fills an
 * OptionPopupMenu with the two options. On a pick, it updates genderType, the tab text and
 * SettingSiteTypeId together.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.OptionPopupMenu;
import com.jaltelio.QDReader.view.QDRecomTopActionView;

public class QDRecomBookActionTopActivity extends BaseActivity {
	private int genderType;
	private TextView backButton;
	private TextView titleView;
	Button tabButton;
	OptionPopupMenu genderDialog;
	QDRecomTopActionView top100View;

	public QDRecomBookActionTopActivity() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recom_booklist_action_top);
		
		top100View = (QDRecomTopActionView)findViewById(R.id.viewTop100View);
		// The config value is a string, so Integer.parseInt throws NumberFormatException when it
		// is not a whole number.
		genderType = getIntent().getIntExtra("", Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", String.valueOf(1))));
		
		initViews();
	}

	private void initViews() {
		tabButton = (Button)findViewById(R.id.qdTabView);
		tabButton.setOnClickListener(clickListener);
		
		titleView = (TextView)findViewById(R.id.fragmentTitle);
		backButton = (TextView)findViewById(R.id.btnBack);
		backButton.setOnClickListener(clickListener);
		titleView.setText(getString(R.string.shudantop));
		
        // A genderType other than 0 or 1 leaves the tab text from the layout as it is.
        if (genderType == 1) {
        	tabButton.setText(getString(R.string.nvsheng));
        } else {
        	if (genderType == 0) {
        		tabButton.setText(getString(R.string.nansheng));
        	}
        }
	}
	
	final void showGenderPicker() {
		// The menu is kept between calls, and its options are cleared first so repeated taps do
		// not add the two entries again.
		if (genderDialog == null) {
			genderDialog = new OptionPopupMenu(this);
		} else {
			genderDialog.clearOptions();
		}
		
		genderDialog.addOption(getString(R.string.nansheng));
		genderDialog.addOption(getString(R.string.nvsheng));
		genderDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (position == 0) {
					genderType = 0;
					tabButton.setText(getString(R.string.nansheng));
					QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(genderType));
				} else if (position == 1) {
					genderType = 1;
					tabButton.setText(getString(R.string.nvsheng));
					QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(genderType));
				}
				
				
				// After a pick, the menu is emptied and dropped, so the next call builds a new
				// one.
				genderDialog.clearOptions();
				genderDialog = null;
			}
		});
	}

	/**
	 * Assigned during field initialisation, before onCreate, so it is ready when initViews
	 * attaches it.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qdTabView:
				showGenderPicker();
				break;
			case R.id.btnBack:
				finish();
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
