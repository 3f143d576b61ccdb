/*
 * Shows email registration as a two-page pager inside the host RegisterActivity: an input page and
 * a validation notice page, wired to RegisterEmailPageListener, which refreshes the notice page
 * when it is selected.
 */
package com.jaltelio.QDReader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterActivity;
import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;
import com.jaltelio.QDReader.view.RegisterEmailInputView;
import com.jaltelio.QDReader.view.RegisterEmailValidateNotifyView;

import java.util.ArrayList;

public class RegisterEmailFragment extends BaseFragment {
	RegisterActivity activity;
	View rootView;
	QDNoScrollViewPager viewPager;
	private RegisterEmailInputView emailInputView;
	private RegisterEmailValidateNotifyView emailValidateView;
	ArrayList<View> pageViews;
	private TitledPagerAdapter pagerAdapter;

	public RegisterEmailFragment() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = (RegisterActivity) this.getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the mobile registration layout; only its mViewPager is looked up.
		rootView = inflater.inflate(R.layout.register_mobile_activity, container, false);
		viewPager = (QDNoScrollViewPager) rootView.findViewById(R.id.mViewPager);
		initPager();
		selectPage(0);
		return rootView;
	}

	private void initPager() {
		// Insertion order fixes the page indexes, 0 for input and 1 for the validation notice,
		// which RegisterEmailPageListener relies on when it casts the view at index 1; pageViews
		// is package-visible for that listener.
		pageViews = new ArrayList<View>();

		emailInputView = new RegisterEmailInputView(activity);
		pageViews.add(emailInputView);

		emailValidateView = new RegisterEmailValidateNotifyView(activity);
		pageViews.add(emailValidateView);

		pagerAdapter = new TitledPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new RegisterEmailPageListener(this));
	}

	public void selectPage(int position) {
		// Passing true animates the move; onCreateView calls this with 0 to start on the input
		// page.
		viewPager.setCurrentItem(position, true);
	}

}
