/*
 * Implements the raw Parcelable.Creator for BookListLabel, passing each parcel to the protected
 * Parcel constructor and creating typed BookListLabel arrays for newArray.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class BookListLabelCreator implements Parcelable.Creator {

	BookListLabelCreator() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * This class is in the same package, so it can reach the protected constructor.
	 */
	public BookListLabel newLabel(Parcel in) {
		return new BookListLabel(in);
	}

	public BookListLabel[] newLabelArray(int size) {
		return new BookListLabel[size];
	}

	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return newLabel(paramParcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return newLabelArray(paramInt);
	}

}
