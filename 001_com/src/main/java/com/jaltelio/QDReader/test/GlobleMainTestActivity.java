/*
 * Developer test menu. onCreate loads the test layout and makes this activity the click listener
 * of each test button. onClick branches on the clicked view's id: the login button calls login(),
 * and the other matched buttons each start one screen, such as the offer walls, the charge screen,
 * the rounded image test, the image viewer or search. A click whose id matches no branch does
 * nothing.
 */
package com.jaltelio.QDReader.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChargeActivity;
import com.jaltelio.QDReader.ui.activity.ImageScanActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.walloffer.activity.WallOfferDMMainActivity;
import com.jaltelio.QDReader.walloffer.activity.WallOfferDianleMainActivity;
import com.jaltelio.QDReader.walloffer.activity.WallOfferWapsMainActivity;
import com.jaltelio.QDReader.core.ApplicationContext;

public class GlobleMainTestActivity extends BaseActivity implements View.OnClickListener{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_main_test_activity);
		// Every id below must exist in global_main_test_activity, or findViewById returns null and
		// setOnClickListener throws NullPointerException.
		findViewById(R.id.mTestLoginBtn).setOnClickListener(this);
		findViewById(R.id.mTestRegisterBtn).setOnClickListener(this);
		findViewById(R.id.mTestWallOfferBtn).setOnClickListener(this);
		findViewById(R.id.mTestCharge).setOnClickListener(this);
		findViewById(R.id.mTestDMWallOfferBtn).setOnClickListener(this);
		findViewById(R.id.mTestWapsWallOfferBtn).setOnClickListener(this);
		findViewById(R.id.mTestQDRoundRectImageViewBtn).setOnClickListener(this);
		findViewById(R.id.mTestImageScanBtn).setOnClickListener(this);
		findViewById(R.id.mTestQDSearch).setOnClickListener(this);
	}

	/**
	 * Each branch builds a fresh explicit Intent with no extras or flags, so the target starts
	 * with nothing but its class.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.mTestLoginBtn){
			login();
		}else if(v.getId() == R.id.mTestWallOfferBtn){
			// Each target is resolved against the application context from ApplicationContext but
			// started from this activity, so it opens on top of this screen.
			Intent i = new Intent();
			i.setClass(ApplicationContext.getInstance(), WallOfferDianleMainActivity.class);
			startActivity(i);
		}else if(v.getId() == R.id.mTestCharge){
			Intent i = new Intent();
			i.setClass(ApplicationContext.getInstance(), ChargeActivity.class);
			startActivity(i);
		}else if(v.getId() == R.id.mTestDMWallOfferBtn){
			Intent i = new Intent();
			i.setClass(ApplicationContext.getInstance(), WallOfferDMMainActivity.class);
			startActivity(i);
		}else if(v.getId() == R.id.mTestWapsWallOfferBtn){
			Intent i = new Intent();
			i.setClass(ApplicationContext.getInstance(), WallOfferWapsMainActivity.class);
			startActivity(i);
		}else if(v.getId() == R.id.mTestQDRoundRectImageViewBtn){
			Intent i = new Intent();
			// Opens the screen that sets up a QDRoundRectImageView with rounded top and bottom
			// corners.
			i.setClass(ApplicationContext.getInstance(), QDRoundRectImageViewTestActivity.class);
			startActivity(i);
		}else if(v.getId() == R.id.mTestImageScanBtn){
			Intent i = new Intent();
			i.setClass(ApplicationContext.getInstance(), ImageScanActivity.class);
			startActivity(i);
		}else if(v.getId() == R.id.mTestQDSearch){
			Intent i = new Intent();
			i.setClass(ApplicationContext.getInstance(), QDSearchActivity.class);
			startActivity(i);
		}
		
	}
	
	
	
}
