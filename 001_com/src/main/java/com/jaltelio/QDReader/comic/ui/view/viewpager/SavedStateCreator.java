package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Creator callbacks behind {@code VerticalViewPager$SavedState.CREATOR}: reads a saved pager
 * state back with the class loader that the parcel comes with.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager$SavedState> {

    @Override
    public VerticalViewPager$SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager$SavedState(in, loader);
    }

    @Override
    public VerticalViewPager$SavedState[] newArray(int size) {
        return new VerticalViewPager$SavedState[size];
    }
}
