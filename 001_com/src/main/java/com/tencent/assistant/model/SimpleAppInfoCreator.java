/*
 * Recreates SimpleAppInfo objects from parcels and builds typed arrays for them;
 * SimpleAppInfo.CREATOR holds the one instance.
 */
package com.tencent.assistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class SimpleAppInfoCreator implements Parcelable.Creator {

	SimpleAppInfoCreator() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return new SimpleAppInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new SimpleAppInfo[size];
	}

}
