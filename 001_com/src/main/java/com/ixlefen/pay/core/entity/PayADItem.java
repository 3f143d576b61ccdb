/*
 * Parcelable pair of an info text and a URL, built from two strings or restored from a Parcel via
 * CREATOR.
 */
package com.ixlefen.pay.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class PayADItem implements Parcelable
{
	public static final Creator<PayADItem> CREATOR;
	private String mInfo;
	private String mUrl;

	static
	{
		vmppro.init(3802);
		vmppro.init(3801);
		vmppro.init(3800);
		vmppro.init(3799);
		AppMethodBeat.i(122697);
		CREATOR = new Creator<PayADItem>()
		{

			static
			{
				vmppro.init(3810);
				vmppro.init(3809);
				vmppro.init(3808);
				vmppro.init(3807);
			}

			@Override
			public native PayADItem createFromParcel(Parcel in);

			@Override
			public native PayADItem[] newArray(int size);
		};
		AppMethodBeat.o(122697);
	}

	/**
	 * Keeps both references as given; null is accepted and stored.
	 */
	public PayADItem(String info, String url)
	{
		mInfo = info;
		mUrl = url;
	}

	/**
	 * Reads info first, then url; this must match the order writeToParcel writes them, or the two
	 * strings swap.
	 */
	protected PayADItem(Parcel in)
	{
		AppMethodBeat.i(122687);
		mInfo = in.readString();
		mUrl = in.readString();
		AppMethodBeat.o(122687);
	}

	public native int describeContents();

	public native void writeToParcel(Parcel dest, int flags);

	public native String getInfo();


	public native String getUrl();
}
