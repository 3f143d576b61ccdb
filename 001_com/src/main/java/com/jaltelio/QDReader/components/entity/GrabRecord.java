/*
 * Records one user's grab, parsed from JSON or restored from a Parcel and passed between
 * components through CREATOR. User details come from the nested GrabbedUser object, while time and
 * amount come from the top level. writeToParcel and the Parcel constructor use the same field
 * order, so reordering either side scrambles the values read back.
 */
package com.jaltelio.QDReader.components.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class GrabRecord implements Parcelable {
	private String headIconUrl;
	private long receivedTime;
	private String userName;
	private int grabbedMoney;
	private int authorId;

	public GrabRecord(JSONObject jsonObject) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}

		// The reads inside GrabbedUser have no has() checks, so a missing HeadIconUrl or UserName
		// gives an empty string and a missing AuthorId gives 0. Without GrabbedUser, all three
		// keep their defaults of null, null and 0.
		JSONObject grabbedUser = jsonObject.optJSONObject("GrabbedUser");
		if (grabbedUser != null) {
			headIconUrl = grabbedUser.optString(
					"HeadIconUrl");
			userName = grabbedUser.optString(
					"UserName");
			authorId = grabbedUser.optInt(
					"AuthorId");
		}
		// receivedTime and grabbedMoney stay 0 when their keys are absent.
		if (jsonObject.has("ReceivedTime")) {
			receivedTime = jsonObject.optLong("ReceivedTime");

		}
		if (jsonObject.has("GrabbedMoney")) {
			grabbedMoney = jsonObject.optInt("GrabbedMoney");
		}

	}

	public int getAuthorId() {
		return authorId;
	}

	public String getHeadIconUrl() {
		return headIconUrl;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public String getUserName() {
		return userName;
	}

	public int getGrabbedMoney() {
		return grabbedMoney;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.headIconUrl);
		dest.writeLong(this.receivedTime);
		dest.writeString(this.userName);
		dest.writeInt(this.grabbedMoney);
		dest.writeInt(this.authorId);
	}

	protected GrabRecord(Parcel in) {
		this.headIconUrl = in.readString();
		this.receivedTime = in.readLong();
		this.userName = in.readString();
		this.grabbedMoney = in.readInt();
		this.authorId = in.readInt();
	}

	public static final Parcelable.Creator<GrabRecord> CREATOR = new GrabRecordCreator();
}
