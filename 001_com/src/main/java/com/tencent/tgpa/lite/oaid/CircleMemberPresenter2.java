package com.tencent.tgpa.lite.oaid;

/**
 * Receives the OAID that NubiaOaidProvider read from the Nubia identity provider (null when
 * none was obtained).
 */
public interface CircleMemberPresenter2 {
	void onOaidResult(String oaid);
}
