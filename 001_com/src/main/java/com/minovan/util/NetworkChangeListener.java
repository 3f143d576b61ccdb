package com.minovan.util;

/**
 * type is a value from PMNetworkReceiver.getNetworkType, 0 to 5.
 */
public interface NetworkChangeListener {
	/***
	 * 网络发生变化后的回调处理
	 * @param type 网络状态的类型
	 */
	void onNetworkChanged(int type);
}
