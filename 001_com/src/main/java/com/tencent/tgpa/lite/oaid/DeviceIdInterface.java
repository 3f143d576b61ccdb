package com.tencent.tgpa.lite.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.matrix.trace.core.AppMethodBeat;

public interface DeviceIdInterface extends IInterface {

  /**
   * Get the DeviceId from Device ID Service.
   *
   * @return the device id, or an empty string if the remote call fails.
   */
  String getDeviceId();


  abstract class DeviceIdStub extends Binder implements DeviceIdInterface {

    /**
     * Cast into DeviceIdInterface, if possible.
     *
     * @param iBinder the target object.
     * @return if iBinder is null, return null;
     * if iBinder can be casted into DeviceIdInterface, return iBinder;
     * otherwise, return Proxy of iBinder.
     */
    public static DeviceIdInterface asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice"
              + ".IDeviceIdService");
      if (iface != null && iface instanceof DeviceIdInterface) {
        return (DeviceIdInterface) iface;
      }
      return new DeviceIdProxy(iBinder);
    }


    /**
     * Proxy for the remote Device ID Service.
     */
    private static class DeviceIdProxy implements DeviceIdInterface {

      private IBinder remote;

      DeviceIdProxy(IBinder iBinder) {
        remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public String getDeviceId() {
        AppMethodBeat.i(89642);
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
          // Code FIRST_CALL_TRANSACTION carries only the interface token and no arguments; this
          // must match what the remote service reads for this call.
          remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, result, 0);
          // Rethrows an exception written by the remote side; RemoteException leads to "", while
          // runtime exceptions propagate to the caller.
          result.readException();
          return result.readString();
        } catch (RemoteException e) {
          e.printStackTrace();
        } finally {
          // Runs after readString in the return has copied the value, so recycling cannot affect
          // the returned id.
          result.recycle();
          data.recycle();
          AppMethodBeat.o(89642);
        }
        // Reached only when a RemoteException was caught.
        return "";
      }
    }
  }
}
