/*
 * Caches the cover, title and count views of one grid cell; GroupGridAdapter stores it as the
 * cell's tag and fills the public fields itself.
 */
package com.jaltelio.QDReader.adapter;

import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class GroupViewHolder {
	public QDImageView cover;
	public TextView title;
	public TextView count;
	
	public GroupViewHolder() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
	}
}
