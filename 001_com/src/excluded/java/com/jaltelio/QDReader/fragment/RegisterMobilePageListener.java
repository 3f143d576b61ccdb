package com.jaltelio.QDReader.fragment;

import android.support.v4.view.dg;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.RegisterMobileInputView;
import com.jaltelio.QDReader.view.RegisterMobileValidateView;

class RegisterMobilePageListener  implements dg {
	final RegisterMobileFragment fragment;
	RegisterMobilePageListener(RegisterMobileFragment fragment) {
		this.fragment = fragment;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void a(int positon, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void a_(int position) {
		View v = this.fragment.pageViews.get(position);
		if (position == 1) {
			((RegisterMobileValidateView) v).refresh();
		} else {
			((RegisterMobileInputView) v).refresh();
		}
	}

	@Override
	public void b(int state) {
	}

}
