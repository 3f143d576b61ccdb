/*
 * Binder interface for an identifier service with the com.bun.lib.MsaIdInterface descriptor.
 * asInterface returns a same-process implementation directly and otherwise wraps the binder in the
 * private Proxy2. The other proxies shown return a default value on failure, but getIdentifier
 * here does not. A RemoteException escapes as an unchecked RuntimeException, so callers must catch
 * it.
 */
package com.tencent.tgpa.lite.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface MsaIdInterface extends IInterface {
	String getIdentifier();

	abstract class Stub extends Binder implements MsaIdInterface {
		public static MsaIdInterface asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			} else {
				IInterface iInterface = iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
				return (iInterface != null && iInterface instanceof MsaIdInterface) ? (MsaIdInterface) iInterface : new Proxy2(iBinder);
			}
		}

		private static class Proxy2 implements MsaIdInterface {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public String getIdentifier() {
				AppMethodBeat.i(88673);
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.bun.lib.MsaIdInterface");

					try {
						// A RemoteException here is logged and rethrown unchecked, so the
						// reply is not read.
						this.remote.transact(3, data, reply, 0);
					} catch (RemoteException e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
					// Throws if the service replied with an exception. The finally block still
					// recycles both parcels either way.
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
					AppMethodBeat.o(88673);
				}
			}
		}
	}
}
