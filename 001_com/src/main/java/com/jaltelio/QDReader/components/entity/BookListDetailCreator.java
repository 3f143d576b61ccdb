/*
 * Implements the raw Parcelable.Creator for BookListDetail. createFromParcel passes the parcel to
 * the protected Parcel constructor, and newArray creates a typed BookListDetail array of the
 * requested size.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

final class BookListDetailCreator implements Parcelable.Creator {

	BookListDetailCreator() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public BookListDetail newDetail(Parcel in) {
		return new BookListDetail(in);
	}

	public BookListDetail[] newDetailArray(int size) {
		return new BookListDetail[size];
	}

	@Override
	public Object[] newArray(int paramInt) {
		return newDetailArray(paramInt);
	}

	/**
	 * Returns Object because the raw Creator interface is implemented; the value is always a
	 * BookListDetail.
	 */
	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return newDetail(paramParcel);
	}
}
