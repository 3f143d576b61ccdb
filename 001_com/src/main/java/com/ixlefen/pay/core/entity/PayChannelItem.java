/*
 * Parcelable description of one pay channel, built from a JSON object whose amountList entries
 * become PayAmountItem objects, or rebuilt from a Parcel in a fixed field order; the PAY_
 * constants name numeric channel codes. The JSON constructor swallows exceptions, so a partly
 * parsed channel is kept rather than rejected.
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

public class PayChannelItem implements Parcelable
{
	public final static int PAY_ALIPAY = 1;// 支付宝支付
	public final static int PAY_WECHAT = 2;// 微信
	public final static int PAY_TENPAY = 3;// 财付通
	public final static int PAY_QPAY = 4;// QB充值
	public final static int PAY_PAYPAL = 10;// 贝宝充值
	public final static int PAY_UNIONPAY = 11;// 银联支付
	public final static int PAY_PHONE_CARD = 12;// 手机话费充值
	public final static int PAY_PHONE_SMS_LIANTONG = 13;// 手机话费短信充值-联通
	public final static int PAY_PHONE_SMS_YIDONG = 14;// 手机话费短信充值-移动
	public final static int PAY_PHONE_SMS_DIANXIN = 15;// 手机话费短信充值-电信
	public final static int PAY_PHONE_SMS_TENCENT = 20;// 手机话费短信充值-TENCENT

	/**
	 * Assigned in the static block; PayInfoRespItem's Parcel constructor uses it to rebuild its
	 * channel list.
	 */
	public static final Creator<PayChannelItem> CREATOR;

	private int mID;
	private String mName;
	private int mType;

	/**
	 * Fee and exchange rates come from optDouble, so a missing or non-numeric key leaves NaN here,
	 * not 0.
	 */
	private double mFeeRate;
	private double mExchangeRate;

	private int mGroupID;
	private String mGroupName;
	private String mCurrencyId;
	private String mCurrencyName;

	@Nullable
	private String mYWPromotion;
	@Nullable
	private String mPromotion;
	@Nullable
	private String mExtraInfo;
	private boolean mIsCustom;
	private boolean mIsDefaultSelected;
	/**
	 * An empty list is created before amountList is read, so a missing array yields an empty list;
	 * it stays null when the constructor got a null object.
	 */
	private ArrayList<PayAmountItem> mAmounts;

	static
	{
		vmppro.init(3712);
		vmppro.init(3711);
		vmppro.init(3710);
		vmppro.init(3709);
		vmppro.init(3708);
		vmppro.init(3707);
		vmppro.init(3706);
		vmppro.init(3705);
		vmppro.init(3704);
		vmppro.init(3703);
		vmppro.init(3702);
		vmppro.init(3701);
		vmppro.init(3700);
		vmppro.init(3699);
		vmppro.init(3698);
		vmppro.init(3697);
		vmppro.init(3696);
		vmppro.init(3695);
		AppMethodBeat.i(122777);
		CREATOR = new Creator<PayChannelItem>() //创建自定义对象Creator
		{
			static
			{
				vmppro.init(3723);
				vmppro.init(3722);
				vmppro.init(3721);
				vmppro.init(3720);
			}

			@Override
			public native PayChannelItem createFromParcel(Parcel in);

			@Override
			public native PayChannelItem[] newArray(int size);
		};
		AppMethodBeat.o(122777);
	}

	public PayChannelItem(JSONObject o)
	{
		AppMethodBeat.i(122769);
		if (o == null)
		{
			AppMethodBeat.o(122769);
			return;
		}
		// Any exception while parsing is logged and swallowed: fields set before it keep their
		// values, later ones stay at defaults, and AppMethodBeat.o still runs after the catch.
		try
		{
			mID = o.optInt("channelId");
			mName = StringUtil.optString(o.optString("channelName"));
			mType = o.optInt("channelType");
			mCurrencyId = StringUtil.optString(o.optString("clientCuryId"));
			mCurrencyName = StringUtil.optString(o.optString("clientCuryName"));
			mExtraInfo = StringUtil.optString(o.optString("channelMemo"));
			mFeeRate = o.optDouble("handFee");
			mExchangeRate = o.optDouble("rate");
			mYWPromotion = StringUtil.optString(o.optString("activitySubTitle"));
			mPromotion = StringUtil.optString(o.optString("activityTitle"));
			mIsCustom = o.optInt("isCustom") == 1;
			mIsDefaultSelected = o.optInt("isSelected") == 1;
			mAmounts = new ArrayList<>();
			JSONArray array = o.optJSONArray("amountList");
			if (array != null)
			{
				for (int i = 0; i < array.length(); i++)
				{
					// optJSONObject returns null for an element that is not an object, and
					// PayAmountItem(null) yields an all-default item that is still added, so e.g.
					// [{...}, 5] gives two items, the second empty.
					PayAmountItem item = new PayAmountItem(array.optJSONObject(i));
					mAmounts.add(item);
				}
			}
			mGroupID = o.optInt("groupChannelId");
			// Unlike the other strings, this uses optString alone, which gives an empty string for
			// a missing key.
			mGroupName = o.optString("groupChannelName");
		}
		catch (Exception e)
		{
			LogUtil.exception(e);
		}
		AppMethodBeat.o(122769);
	}

	/**
	 * Field order: id, name, type, amounts, promotion, YW promotion, currency id and name, fee and
	 * exchange rates, extra info, two boolean bytes, group id and name; writeToParcel must use the
	 * same order because Parcel reads are positional.
	 */
	protected PayChannelItem(Parcel in)
	{
		AppMethodBeat.i(122771);
		mID = in.readInt();
		mName = in.readString();
		mType = in.readInt();
		// Each amount is rebuilt through PayAmountItem.CREATOR, so that class's own parcel layout
		// is nested here.
		mAmounts = in.createTypedArrayList(PayAmountItem.CREATOR);
		mPromotion = in.readString();
		mYWPromotion = in.readString();
		mCurrencyId = in.readString();
		mCurrencyName = in.readString();
		mFeeRate = in.readDouble();
		mExchangeRate = in.readDouble();
		mExtraInfo = in.readString();
		mIsCustom = in.readByte() != 0;
		mIsDefaultSelected = in.readByte() != 0;
		mGroupID = in.readInt();
		mGroupName = in.readString();
		AppMethodBeat.o(122771);
	}

	public native int describeContents();

	public native void writeToParcel(Parcel dest, int flags);

	public native boolean isSingleChannel();

	public native int getID();

	public native String getName();

	public native int getType();

	public native double getFeeRate();

	public native double getExchangeRate();

	public native int getGroupID();

	public native String getGroupName();

	public native String getCurrencyId();

	public native String getCurrencyName();

	@Nullable
	public native String getYWPromotion();

	@Nullable
	public native String getPromotion();

	@Nullable
	public native String getExtraInfo();

	public native boolean isCustom();

	public native boolean isDefaultSelected();

	public native ArrayList<PayAmountItem> getAmounts();


}
