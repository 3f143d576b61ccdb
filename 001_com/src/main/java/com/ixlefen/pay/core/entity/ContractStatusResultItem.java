/*
 * Parcelable record of a contract's status, channel, product, code and expiry, with public fields
 * set directly or restored from a Parcel through CREATOR.
 */
package com.ixlefen.pay.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class ContractStatusResultItem implements Parcelable
{
	/**
	 * Android looks up this public static CREATOR field to rebuild instances; it is assigned in
	 * the static block below.
	 */
	public static final Creator<ContractStatusResultItem> CREATOR;
	public int contractStatus;
	public int channelId;
	public String productId;
	public long contractCode;
	public long expiredTime;

	static
	{
		vmppro.init(3668);
		vmppro.init(3667);
		AppMethodBeat.i(122651);
		CREATOR = new Creator<ContractStatusResultItem>() //创建自定义对象Creator
		{
			static
			{
				vmppro.init(3785);
				vmppro.init(3784);
				vmppro.init(3783);
				vmppro.init(3782);
			}

			@Override
			public native ContractStatusResultItem createFromParcel(Parcel in);

			@Override
			public native ContractStatusResultItem[] newArray(int size);
		};
		AppMethodBeat.o(122651);
	}

	public ContractStatusResultItem() {	}
	public native int describeContents();
	public native void writeToParcel(Parcel dest, int flags);


	/**
	 * Reads channelId, productId, contractCode, contractStatus, expiredTime in that order, not
	 * declaration order; writeToParcel must write the same sequence, since Parcel values carry no
	 * names.
	 */
	protected ContractStatusResultItem(Parcel in) {
		AppMethodBeat.i(122643);
		channelId = in.readInt();
		productId = in.readString();
		contractCode = in.readLong();
		contractStatus = in.readInt();
		expiredTime = in.readLong();
		AppMethodBeat.o(122643);
	}


}
