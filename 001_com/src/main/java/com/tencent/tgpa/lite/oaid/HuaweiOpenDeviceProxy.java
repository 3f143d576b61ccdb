/*
 * Binder proxy that asks the remote open-device-ID service for the OAID in one transaction. It
 * writes the interface token, sends code 1, lets readException rethrow any exception carried in
 * the reply, and reads a string. A RemoteException is swallowed, and the empty-string default is
 * returned.
 */
package com.tencent.tgpa.lite.oaid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class HuaweiOpenDeviceProxy implements OpenDeviceIdService {

	private IBinder binder;

	public HuaweiOpenDeviceProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	@Override
	public final String getOaid() {
		AppMethodBeat.i(89006);
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result = "";
		try {
			data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
			binder.transact(1, data, reply, 0);
			reply.readException();
			result = reply.readString();
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			reply.recycle();
			data.recycle();
			AppMethodBeat.o(89006);
		}
		return result;
	}
}
