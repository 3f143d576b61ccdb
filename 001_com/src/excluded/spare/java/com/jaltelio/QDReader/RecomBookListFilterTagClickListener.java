/*
 * Handles a tap on a selected filter tag whose view tag holds an Integer label id. Every filter
 * item with that id is toggled, with c called on filterAdapter after each toggle. The activity
 * then removes the label for that id.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookLabelGroup;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RecomBookListFilterTagClickListener
	implements android.view.View.OnClickListener
{

	final RecomBookListFilterActivity activity;

	RecomBookListFilterTagClickListener(RecomBookListFilterActivity recombooklistfilteractivity)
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
	public void onClick(View view)
	{
		// The tag must be a non-null Integer; anything else makes the cast or the unboxing throw.
		int i = ((Integer)view.getTag()).intValue();
		for(int j = 0; j < activity.filterItems.size(); j++)
			if(i == ((BookLabelGroup)activity.filterItems.get(j)).getLabelId())
			{
				((BookLabelGroup)activity.filterItems.get(j)).toggleSelected();
				activity.filterAdapter.c();
			}

		activity.removeLabelByTag(i);
	}
}
