/*
 * Binds to a service in the com.huawei.hwid package to fetch the OAID once and deliver it through
 * OaidCallback. bind() must be called after construction. It first checks that the package is
 * installed: getPackageInfo throws if it is not, which lands in the catch. It then binds with the
 * OPENIDS_SERVICE action. On connection, the anonymous ServiceConnection wraps the binder in
 * HuaweiOpenDeviceProxy and passes getOaid's result to the callback. It then unbinds itself and
 * clears connected, so one bind yields at most one callback.
 */
package com.tencent.tgpa.lite.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.tgpa.lite.util.Logger2;

/**
 * 使用oaid方式获取华为的oaid
 */


public class HuaweiOaidConnector {
	private Context context;
	private OpenDeviceIdService service;
	private boolean connected = false;
	private ServiceConnection connection;
	private OaidCallback callback;

	public HuaweiOaidConnector(Context context, OaidCallback callback) {
		AppMethodBeat.i(88975);
		connection = new ServiceConnection() {
			{
				AppMethodBeat.i(88936);
				AppMethodBeat.o(88936);
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				AppMethodBeat.i(88941);
				// Any Throwable from the proxy or the callback is caught here so that the unbind
				// below still runs.
				try {
					service = new HuaweiOpenDeviceProxy(binder);
					if (HuaweiOaidConnector.this.callback != null) {
						HuaweiOaidConnector.this.callback.onOaid(service.getOaid());
					}
				} catch (Throwable e) {
					e.printStackTrace();
					Logger2.error("MSA HW oaid get exception. ");
				}

				try {
					HuaweiOaidConnector.this.context.unbindService(this);
				} catch (Exception e) {
					Logger2.error("unbind huawei service exception. ");
				}
				connected = false;

				AppMethodBeat.o(88941);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				AppMethodBeat.i(88945);
				Log.d("TGPA_MID", "Huawei MSA onServiceDisconnected ");
				AppMethodBeat.o(88945);
			}
		};
		this.context = context;
		this.callback = callback;
		AppMethodBeat.o(88975);
	}

	public void bind() {
		AppMethodBeat.i(88979);
		try {
			context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);

			Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
			intent.setPackage("com.huawei.hwid");
			// If bindService returns false, no connection is made, so the callback is never
			// invoked for this bind.
			connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (connected) {
				Logger2.info("bind huawei service success!");
			} else {
				Logger2.error("bind huawei service failed!");
			}
		} catch (Exception e) {
			Logger2.error("bind huawei service exception. ");
			e.printStackTrace();
		}
		AppMethodBeat.o(88979);
	}
}
