/*
 * Shows a page whose top_include header gets the R.string.main_shudan_action title and a back
 * button that closes the activity through onClick; other clicks are ignored.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class QDRecomBookListActionActivity extends BaseActivity implements View.OnClickListener {

	private View topIncludeView;
	private TextView titleView;
	private TextView backButton;

	public QDRecomBookListActionActivity() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recom_booklist_action_activity);
		// The title and back button are looked up inside top_include rather than in the whole
		// layout.
		topIncludeView = findViewById(R.id.top_include);
		titleView = (TextView)topIncludeView.findViewById(R.id.title);
		titleView.setText(getString(R.string.main_shudan_action));
		backButton = (TextView)topIncludeView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
}
