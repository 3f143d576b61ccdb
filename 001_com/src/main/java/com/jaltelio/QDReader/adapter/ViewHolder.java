/*
 * Caches one SingleChoiceAdapter row's title and checkbox views in the row's tag, so recycled rows
 * skip lookups.
 */
package com.jaltelio.QDReader.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ViewHolder {
	TextView titleView;
	CheckBox checkBox;

	ViewHolder() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
