/*
 * Applies the gender chosen in a menu to the book list filter screen. It sets the button text,
 * saves "SettingSiteTypeId" and sets sexType, then reloads the filters.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.MoreMenuItemListener;

class RecomBookListFilterGenderListener
	implements MoreMenuItemListener
{

	final RecomBookListFilterActivity activity;

	RecomBookListFilterGenderListener(RecomBookListFilterActivity recombooklistfilteractivity)
	{
		activity = recombooklistfilteractivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onItemSelected(int i)
	{
		// Item 1 stores site type 1 but sexType 0. Every other item, including 0, stores site type
		// 0 and sexType 1, so the saved setting and sexType always differ.
		switch(i)
		{
		case 1:
			activity.sexButton.setText(R.string.nvsheng);
			QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));
			activity.sexType = 0;
			activity.loadFilters();
			break;

		default:
			activity.sexButton.setText(R.string.nansheng);
			QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));
			activity.sexType = 1;
			activity.loadFilters();
			break;
		}
	}
}
