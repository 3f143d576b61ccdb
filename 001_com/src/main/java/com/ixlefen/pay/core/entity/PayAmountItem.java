/*
 * Parcelable amount option of a pay channel, filled from one JSON object or from a Parcel; only
 * the JSON path runs the amount text through generateAmount.
 */
package com.ixlefen.pay.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.utils.StringUtil;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class PayAmountItem implements Parcelable
{
	public static final Creator<PayAmountItem> CREATOR;
	private String mAmount;
	private long mYWAmount;
	private String productId;
	private int productType;
	private String mPromotion;
	private boolean mIsDefaultSelected;

	/**
	 * Called only by the JSON constructor; the Parcel constructor keeps the mAmount it reads
	 * without calling it.
	 */
	private native String generateAmount(String amount);

	static
	{
		vmppro.init(3798);
		vmppro.init(3797);
		vmppro.init(3796);
		vmppro.init(3795);
		vmppro.init(3794);
		vmppro.init(3793);
		vmppro.init(3792);
		vmppro.init(3791);
		vmppro.init(3790);
		AppMethodBeat.i(122751);
		CREATOR = new Creator<PayAmountItem>()
		{
			static
			{
				vmppro.init(3789);
				vmppro.init(3788);
				vmppro.init(3787);
				vmppro.init(3786);
			}

			@Override
			public native PayAmountItem createFromParcel(Parcel in);

			@Override
			public native PayAmountItem[] newArray(int size);
		};
		AppMethodBeat.o(122751);
	}

	public PayAmountItem(JSONObject o)
	{
		AppMethodBeat.i(122732);
		// A null object leaves every field at its default (null strings, 0, false), and o is still
		// called so the trace pair stays balanced.
		if (o == null)
		{
			AppMethodBeat.o(122732);
			return;
		}
		mAmount = generateAmount(StringUtil.optString(o.optString("amount")));
		mYWAmount = o.optLong("ywAmount");
		mPromotion = StringUtil.optString(o.optString("activityText"));
		// Only exactly 1 counts as selected: "isSelected": 2 or a missing key, which optInt turns
		// into 0, both give false.
		mIsDefaultSelected = o.optInt("isSelected") == 1;
		productId = StringUtil.optString(o.optString("productId"));
		productType = o.optInt("productType");
		AppMethodBeat.o(122732);
	}

	protected PayAmountItem(Parcel in)
	{
		AppMethodBeat.i(122750);
		mAmount = in.readString();
		mYWAmount = in.readLong();
		mPromotion = in.readString();
		// A boolean travels as one byte, and any non-zero byte reads back as true.
		mIsDefaultSelected = in.readByte() != 0;
		productId = in.readString();
		productType = in.readInt();
		AppMethodBeat.o(122750);
	}

	public native int describeContents();

	public native String getAmount();

	public native long getYWAmount();

	public native String getPromotion();

	public native boolean isDefaultSelected();

	public native String getProductId();

	public native int getProductType();

	@Override
	public native void writeToParcel(Parcel dest, int flags);
}
