/*
 * Client side of a Binder interface for a vendor identifier service. Stub.asInterface returns the
 * local object when the binder belongs to this process and implements AsusDidInterface. Otherwise
 * it wraps the binder in Proxy2, which marshals each call into Parcels. Each proxy call writes the
 * interface token, sends a fixed transaction code, checks the reply for a remote exception and
 * reads one value, then recycles both Parcels in finally.
 */
package com.tencent.tgpa.lite.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface AsusDidInterface extends IInterface {
	boolean isSupported();

	String getIdentifier();

	abstract class Stub extends Binder implements AsusDidInterface {
		public static AsusDidInterface asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			} else {
				IInterface iInterface = iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
				return (iInterface != null && iInterface instanceof AsusDidInterface) ? (AsusDidInterface) iInterface : new Proxy2(iBinder);
			}
		}

		public static class Proxy2 implements AsusDidInterface {
			public IBinder remote;

			public Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public boolean isSupported() {
				AppMethodBeat.i(88481);
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				boolean supported;
				try {
					data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					int _result = reply.readInt();
					// Any nonzero int counts as true. The early return still runs the finally
					// block, so both parcels are recycled and the trace exit is recorded.
					if (_result != 0) {
						return true;
					}

					supported = false;
				} catch (RemoteException e) {
					e.printStackTrace();
					return false;
				} finally {
					reply.recycle();
					data.recycle();
					AppMethodBeat.o(88481);
				}
				return supported;
			}

			@Override
			public String getIdentifier() {
				AppMethodBeat.i(88492);
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// Stays null if the transaction throws RemoteException, so callers get null on
				// that failure.
				String _result = null;
				try {
					data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					_result = reply.readString();
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					reply.recycle();
					data.recycle();
					AppMethodBeat.o(88492);
				}
				return _result;

			}
		}
	}
}
