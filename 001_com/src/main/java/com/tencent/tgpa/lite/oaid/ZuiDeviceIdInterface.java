/*
 * Binder interface for a device-ID service with the descriptor
 * com.zui.deviceidservice.IDeviceidInterface. Stub.asInterface hands back a local implementation
 * when one is registered in this process and otherwise a Proxy2 over the binder. Proxy2 sends
 * transaction code 1 for getDeviceId and code 3 for isSupported. Each call writes the interface
 * token first so the service side can check the descriptor, and both Parcels are recycled in
 * finally whatever the outcome.
 */
package com.tencent.tgpa.lite.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface ZuiDeviceIdInterface extends IInterface {
	String getDeviceId();

	boolean isSupported();

	abstract class Stub extends Binder implements ZuiDeviceIdInterface {
		public static ZuiDeviceIdInterface asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			} else {
				IInterface iInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
				// The instanceof check keeps a local object of another type, registered under the
				// same descriptor, from being cast.
				return (iInterface != null && iInterface instanceof ZuiDeviceIdInterface) ? (ZuiDeviceIdInterface) iInterface : new Proxy2(iBinder);
			}
		}

		static class Proxy2 implements ZuiDeviceIdInterface {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public String getDeviceId() {
				AppMethodBeat.i(89175);
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// null is returned if the transaction throws RemoteException.
				String _result = null;

				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					_result = reply.readString();
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					reply.recycle();
					data.recycle();
					AppMethodBeat.o(89175);
				}

				return _result;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			/**
			 * As in the Asus proxy, a failed call yields false here.
			 */
			public boolean isSupported() {
				AppMethodBeat.i(89181);
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;

				try {
					data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					// The boolean comes back as an int, and any nonzero value means supported.
					if (reply.readInt() != 0) {
						result = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					// a failed remote call is reported as not supported
					result = false;
				} finally {
					reply.recycle();
					data.recycle();
					AppMethodBeat.o(89181);
				}
				return result;
			}
		}
	}
}
