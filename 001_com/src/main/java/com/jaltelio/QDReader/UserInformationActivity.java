package com.jaltelio.QDReader;

import android.os.Bundle;
import com.jaltelio.QDReader.ui.activity.BaseActivity;


public class UserInformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_information_activity);

	}

}
