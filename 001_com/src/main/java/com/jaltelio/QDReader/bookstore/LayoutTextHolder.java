/*
 * Plain holder with two public fields, a RelativeLayout container and a TextView label, for
 * callers to fill and read; it has no behaviour besides the constructor's flag check.
 */
package com.jaltelio.QDReader.bookstore;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class LayoutTextHolder
{
	public RelativeLayout container;
	public TextView label;

	public LayoutTextHolder()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
