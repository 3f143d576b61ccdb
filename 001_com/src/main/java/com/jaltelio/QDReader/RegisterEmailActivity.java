package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.components.entity.AccountEntity;
import com.jaltelio.QDReader.view.RegisterEmailInputView;
import com.jaltelio.QDReader.view.RegisterEmailValidateNotifyView;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;

import java.util.ArrayList;

public class RegisterEmailActivity extends BaseActivity {

	QDNoScrollViewPager viewPager;
	ArrayList<View> pages;
	private ViewPagerAdapter pagerAdapter;
	private RegisterEmailInputView inputView;
	private RegisterEmailValidateNotifyView validateNotifyView;
	private AccountEntity accountEntity;
	private String email;
	private String verifyCode;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_mobile_activity);

		viewPager = (QDNoScrollViewPager) findViewById(R.id.mViewPager);

		pages = new ArrayList<View>();

		inputView = new RegisterEmailInputView(this);
		pages.add(inputView);

		validateNotifyView = new RegisterEmailValidateNotifyView(this);
		pages.add(validateNotifyView);

		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new RegisterEmailListener(this));

		setCurrentPage(0);
	}

	public final void setCurrentPage(int page) {
		viewPager.setCurrentItem(page);
	}

	public final AccountEntity getAccountEntity() {
		return accountEntity;
	}

	public final void setAccountEntity(AccountEntity accountEntity) {
		this.accountEntity = accountEntity;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmail() {
		return email;
	}

	public final void showEmailNotification() {
		if (validateNotifyView != null) {
			validateNotifyView.showEmail(this.email);
		}
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getVerifyCode() {
		return verifyCode;
	}

	public final void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
