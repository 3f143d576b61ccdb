/*
 * Keeps one process-wide monitor of network and SD card state plus a memory cleaner, and turns raw
 * state changes into listener callbacks. The first getInstance call builds the monitors and
 * registers both with the GlobalManager context, so that context must be ready by then. Callers
 * add listeners here. onNetworkChanged and onSdCardStateChanged then pick which notify method of
 * the matching monitor to call.
 */
package com.tencent.assistant.manager;

import android.net.NetworkInfo;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.net.NetworkStatus;
import com.tencent.assistant.net.NetworkType;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/****************************************************************
 * 
 * 系统状态监控类
 * 
 *****************************************************************/

public final class StateMonitorManager {

	private static StateMonitorManager instance = null;
	private NetworkMonitor networkMonitor = null;
	private SdCardMonitor sdCardMonitor = null;
	private MemoryCleaner memoryCleaner = null;

	public static synchronized StateMonitorManager getInstance() {
		if (instance == null) {
			instance = new StateMonitorManager();
		}
		return instance;
	}

	private StateMonitorManager() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		networkMonitor = new NetworkMonitor();
		sdCardMonitor = new SdCardMonitor();
		memoryCleaner = new MemoryCleaner();

		networkMonitor.register(GlobalManager.self().getContext());
		sdCardMonitor.register(GlobalManager.self().getContext());
	}

	public void addNetworkListener(NetworkListener listener) {
		networkMonitor.addListener(listener);
	}

	public void addSdCardListener(SdCardListener listener) {
		sdCardMonitor.addListener(listener);
	}

	/**
	 * Runs the cleaner first, then asks the VM to collect garbage, a request the VM is free to
	 * ignore.
	 */
	public void cleanMemory() {
		memoryCleaner.clean();
		System.gc();
	}

	// //////////////////////////////////////////////////监听器通知
	public void onNetworkChanged(NetworkInfo info) {
		// A null info is ignored and leaves the cached network type unrefreshed.
		if (info != null) {
			// The type cached before refreshNetType is kept as the value to compare with the
			// refreshed one.
			NetworkType preNetType = NetworkStatus.getNetType();
			NetworkStatus.refreshNetType();
			NetworkType curNetType = NetworkStatus.getNetType();
			// Equal types notify nothing. Leaving NO_NETWORK reports a connect with the new type,
			// and entering it reports a disconnect with the old type. A switch between two other
			// types passes both.
			if (preNetType != curNetType) {
				if (preNetType == NetworkType.NO_NETWORK) {
					networkMonitor.notifyConnected(curNetType);
				} else if (curNetType == NetworkType.NO_NETWORK) {
					networkMonitor.notifyDisconnected(preNetType);
				} else {
					networkMonitor.notifyChanged(preNetType, curNetType);
				}
			}
		}
	}

	public void onSdCardStateChanged(boolean available) {
		if (available) {
			sdCardMonitor.notifyAvailable();
		} else {
			sdCardMonitor.notifyUnavailable();
		}
	}

}
