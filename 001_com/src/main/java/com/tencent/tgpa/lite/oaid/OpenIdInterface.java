/*
 * Binder client for an OpenID service. asInterface returns a local implementation when the binder
 * has one under the descriptor, and otherwise wraps the binder in OpenIdProxy. The proxy writes
 * the interface token and three strings, sends transaction code 1, and reads a string back. The
 * descriptor in asInterface and the token written by the proxy are the same string.
 */
package com.tencent.tgpa.lite.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface OpenIdInterface extends IInterface {

    String getOpenId(String packageName, String key, String uuid);

    abstract class OpenIdStub extends Binder implements OpenIdInterface {

        /**
         * A null binder yields null, so callers must check before calling getOpenId.
         */
        public static OpenIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface != null && queryLocalInterface instanceof
                    OpenIdInterface) {// 如果iBinder就是本地的，直接返回
                return (OpenIdInterface) queryLocalInterface;
            }
            // 代理，最终调用oaid是通过transact和远程交互的
            return new OpenIdProxy(iBinder);
        }

        public static class OpenIdProxy implements OpenIdInterface {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOpenId(String packageName, String key, String uuid) {
                AppMethodBeat.i(89499);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // 调用失败时返回null
                String openId = null;
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    // The service reads these strings by position, so the order packageName, key,
                    // uuid is part of the protocol.
                    data.writeString(packageName);
                    data.writeString(key);
                    data.writeString(uuid);
                    remote.transact(1, data, reply, 0);
                    // Remote errors rethrown here that are not RemoteException are not caught and
                    // reach the caller, after finally has recycled both parcels.
                    reply.readException();// 可能抛异常，用readException获取
                    openId = reply.readString();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                    AppMethodBeat.o(89499);
                }
                return openId;
            }
        }
    }
}
