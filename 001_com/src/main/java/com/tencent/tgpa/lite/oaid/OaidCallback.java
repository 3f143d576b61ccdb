package com.tencent.tgpa.lite.oaid;

/**
 * Receives the OAID that HuaweiOaidConnector read from the Huawei service.
 */
public interface OaidCallback {
	void onOaid(String oaid);
}
