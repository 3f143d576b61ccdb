/*
 * Parcelable pay configuration read from a JSON object: app and area ids, a guid, currency name,
 * pact text and URL, an optional PayADItem, a list of PayChannelItem and a list of
 * PayMonthGearItem. The JSON constructor builds the nested items from channelList and
 * monthGearConfList and also keeps the raw month-gear array; the Parcel constructor restores
 * everything except that raw array.
 */
package com.ixlefen.pay.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.utils.LogUtil;
import com.ixlefen.pay.core.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

public class PayInfoRespItem implements Parcelable
{
	public static final Creator<PayInfoRespItem> CREATOR;
	private int mAppID;
	private int mAreaID;
	private long mYWGuid;
	private String mYWCurrencyName;
	private int mSDKVersionCode;
	private String mPactInfo;
	private String mPactUrl;
	private ArrayList<PayChannelItem> mChannels;
	@Nullable
	private PayADItem mAD;
	private String mPaypalUser;

	private ArrayList<PayMonthGearItem> monthGearConfList;

	/**
	 * Set only by the JSON constructor; an instance rebuilt from a Parcel has it null, while
	 * monthGearConfList is restored.
	 */
	private JSONArray mMonthGearConfListJsonArray;
	static
	{
		vmppro.init(3686);
		vmppro.init(3685);
		vmppro.init(3684);
		vmppro.init(3683);
		vmppro.init(3682);
		vmppro.init(3681);
		vmppro.init(3680);
		vmppro.init(3679);
		vmppro.init(3678);
		vmppro.init(3677);
		vmppro.init(3676);
		vmppro.init(3675);
		vmppro.init(3674);
		vmppro.init(3673);
		vmppro.init(3672);
		AppMethodBeat.i(122813);
		CREATOR = new Creator<PayInfoRespItem>()
		{

			static
			{
				vmppro.init(3817);
				vmppro.init(3816);
				vmppro.init(3815);
				vmppro.init(3814);
			}

			@Override
			public native PayInfoRespItem createFromParcel(Parcel in);

			@Override
			public native PayInfoRespItem[] newArray(int size);
		};
		AppMethodBeat.o(122813);
	}

	public PayInfoRespItem(JSONObject o)
	{
		AppMethodBeat.i(122789);
		if (o == null)
		{
			AppMethodBeat.o(122789);
			return;
		}
		try
		{
			mAppID = o.optInt("appId");
			mAreaID = o.optInt("areaId");
			mYWGuid = o.optLong("guId");
			mSDKVersionCode = o.optInt("verNo");
			mYWCurrencyName = StringUtil.optString(o.optString("curyName"));
			mPactInfo = StringUtil.optString(o.optString("pactText"));
			mPactUrl = StringUtil.optString(o.optString("pactUrl"));
			// generateAD receives the whole object, not a sub-object.
			mAD = generateAD(o);
			mChannels = new ArrayList<>();
			JSONArray array = o.optJSONArray("channelList");
			if (array != null)
			{
				for (int i = 0; i < array.length(); i++)
				{
					// getJSONObject throws for a non-object element, unlike optJSONObject in
					// PayChannelItem; the catch then ends parsing, so e.g. channelList [{...}, 1]
					// leaves one channel, monthGearConfList null and mPaypalUser null.
					PayChannelItem item = new PayChannelItem(array.getJSONObject(i));
					mChannels.add(item);
				}
			}
			monthGearConfList = new ArrayList<>();
			mMonthGearConfListJsonArray = o.optJSONArray("monthGearConfList");
			if (mMonthGearConfListJsonArray != null)
			{
				for (int i = 0; i < mMonthGearConfListJsonArray.length(); i++)
				{
					// The same throwing rule applies here, leaving mPaypalUser unset when an
					// element is not an object.
					PayMonthGearItem item = new PayMonthGearItem(mMonthGearConfListJsonArray.getJSONObject(i));
					monthGearConfList.add(item);
				}
			}
			mPaypalUser = StringUtil.optString(o.optString("paypalUser"));
		}
		catch (Exception e)
		{
			LogUtil.exception(e);
		}
		AppMethodBeat.o(122789);
	}

	/**
	 * Order: app id, area id, guid, SDK version, currency name, pact text and URL, channels, month
	 * gears, AD, mPaypalUser; writeToParcel has to match it.
	 */
	protected PayInfoRespItem(Parcel in)
	{
		AppMethodBeat.i(122792);
		mAppID = in.readInt();
		mAreaID = in.readInt();
		mYWGuid = in.readLong();
		mSDKVersionCode = in.readInt();
		mYWCurrencyName = in.readString();
		mPactInfo = in.readString();
		mPactUrl = in.readString();
		// Nested lists are rebuilt through each element class's CREATOR, so their own field orders
		// are embedded in this one.
		mChannels = in.createTypedArrayList(PayChannelItem.CREATOR);
		monthGearConfList = in.createTypedArrayList(PayMonthGearItem.CREATOR);
		// readParcelable with PayADItem's class loader returns null when null was written, which
		// keeps mAD optional across parceling.
		mAD = (PayADItem) in.readParcelable(PayADItem.class.getClassLoader());
		mPaypalUser = in.readString();
		AppMethodBeat.o(122792);
	}

	private native PayADItem generateAD(JSONObject o);

	public native int describeContents();

	public native int getAppID();

	public native int getAreaID();

	public native long getYWGuid();

	public native String getYWCurrencyName();

	public native int getSDKVersionCide();

	public native String getPactInfo();

	public native String getPactUrl();

	public native ArrayList<PayChannelItem> getChannels();

	@Nullable
	public native PayADItem getAD();

	public native ArrayList<PayMonthGearItem> getMonthGearConfList();

	public native String getPaypalUserInfo();

	public native JSONArray getMonthGearConfListJsonArray();

	public native void writeToParcel(Parcel dest, int flags);
}
