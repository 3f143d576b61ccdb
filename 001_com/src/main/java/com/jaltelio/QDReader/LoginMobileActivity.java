package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.view.LoginMobileInputView;
import com.jaltelio.QDReader.view.LoginMobileValidateView;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;

import java.util.ArrayList;

public class LoginMobileActivity extends BaseActivity {

	private QDNoScrollViewPager viewPager;
	ArrayList<View> pages;
	private ViewPagerAdapter pagerAdapter;
	private LoginMobileInputView inputView;
	private LoginMobileValidateView validateView;
	public String countryCode = "+86";
	public String mobileCode = "";
	public String mobileNumber = "";

	private AccountEntity accountEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_mobile_activity);

		viewPager = (QDNoScrollViewPager) findViewById(R.id.mViewPager);

		Intent intent = getIntent();
		if (intent.hasExtra("CountryCode")) {
			countryCode = intent.getStringExtra("CountryCode");
		}

		if (intent.hasExtra("MobileCode")) {
			mobileCode = intent.getStringExtra("MobileCode");
		}

		pages = new ArrayList<View>();

		inputView = new LoginMobileInputView(this);
		inputView.refresh();
		pages.add(inputView);

		validateView = new LoginMobileValidateView(this);
		pages.add(validateView);


		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new LoginMobileListener(this));

		setCurrentPage(0);
	}

	public final void setCurrentPage(int page) {
		viewPager.setCurrentItem(page);
	}

	public final void setAccountEntity(AccountEntity accountEntity) {
		this.accountEntity = accountEntity;
	}

	public final AccountEntity getAccountEntity() {
		return accountEntity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 104:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.hasExtra("CountryCode")) {
						this.countryCode = data.getStringExtra("CountryCode");
					}
				}
			}
			break;
		}
	}

	public final boolean isOverseasNumber() {
		return !countryCode.equals("+86");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (inputView != null) {
			inputView.refresh();
		}
	}
}
