/*
 * Rebuilds a MsgSender from a Parcel. Fields are read in a fixed order that must match the order
 * the writer used, and lastTime comes last after the JSON step.
 */
package com.jaltelio.QDReader.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

final class MsgSenderCreator implements Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return null;
	}

	private static MsgSender readFromParcel(Parcel source) {
		MsgSender obj = new MsgSender();
		obj.userId = source.readLong();
		obj.senderId = source.readLong();
		obj.name = source.readString();
		obj.avatarUrl = source.readString();
		obj.type = source.readInt();
		obj.unreadCount = source.readInt();
		obj.jsonInfo = source.readString();
		obj.flag = source.readInt();
		// A non-null jsonInfo is parsed as a JSONArray into the sender's extra fields. A parse
		// failure is only printed, and the sender is still returned with lastTime read.
		if (obj.jsonInfo != null) {
			try {
				MsgSender.parseJson(obj, new JSONArray(obj.jsonInfo));
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
		}
		obj.lastTime = source.readLong();
		return obj;
	}
}
