/*
 * Supplies three registration fragments to a pager. Each fragment is created lazily on first
 * request and cached in a field of the owning RegisterActivity, so later calls for the same
 * position return the same instance.
 */
package com.jaltelio.QDReader;

import androidx.fragment.app.Fragment;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.RegisterEmailFragment;
import com.jaltelio.QDReader.fragment.RegisterFragment;
import com.jaltelio.QDReader.fragment.RegisterMobileFragment;

public class RegisterPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
{

	final RegisterActivity activity;

	public RegisterPagerAdapter(RegisterActivity registeractivity, androidx.fragment.app.FragmentManager fragmentManager)
	{
		super(fragmentManager);
		activity = registeractivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public Fragment getItem(int i)
	{
		// Position 1 gives the email fragment and 2 the register fragment. Position 0, and any
		// index outside 0 to 2, falls to default and gets the mobile fragment, so getItem never
		// returns null.
		switch(i)
		{
		default:
			if(activity.mobileFragment == null)
			{
				activity.mobileFragment = new RegisterMobileFragment();
			}
			return activity.mobileFragment;

		case 1:
			if(activity.emailFragment == null)
			{
				activity.emailFragment = new RegisterEmailFragment();
			}
			return activity.emailFragment;

		case 2:
			if(activity.registerFragment == null)
			{
				activity.registerFragment = new RegisterFragment();
			}
			break;
		}
		return activity.registerFragment;
	}

	@Override
	public int getCount()
	{
		return 3;
	}
}
