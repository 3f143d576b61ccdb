/*
 * Saved instance state for a vertical view pager, holding the current page position and the
 * adapter's own saved state. writeToParcel writes the super state, then the position, then the
 * adapter state; the Parcel constructor reads them back in that same order, so the two methods
 * must change together.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.os.ParcelableCompat;
import android.view.View;

public class VerticalViewPager$SavedState extends View.BaseSavedState
{
	int position;
	Parcelable adapterState;
	ClassLoader loader;

	/**
	 * ParcelableCompat.newCreator wraps SavedStateCreator so it also receives the class loader
	 * used for unparceling.
	 */
	public static final Parcelable.Creator<VerticalViewPager$SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

	public VerticalViewPager$SavedState(Parcelable parcelable)
	{ 
		super(parcelable); 
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		super.writeToParcel(parcel, flags);
		parcel.writeInt(this.position);
		parcel.writeParcelable(this.adapterState, flags);
	}

	@Override
	public String toString() {
		return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " position=" + this.position + "}";
	}

	VerticalViewPager$SavedState(Parcel parcel, ClassLoader loader)
	{ 
		super(parcel);
		ClassLoader classLoader = loader;

		// Without a given loader the class's own loader is used, so readParcelable can still
		// resolve the adapter state's class.
		if (classLoader == null)
			classLoader = getClass().getClassLoader();

		Parcel parcel1 = parcel;
		this.position = parcel1.readInt();

		Parcel parcel2 = parcel;
		ClassLoader classLoader1 = classLoader;
		Parcelable parcelable = parcel2.readParcelable(classLoader1);

		this.adapterState = parcelable; 
		this.loader = classLoader; 
	}
}
