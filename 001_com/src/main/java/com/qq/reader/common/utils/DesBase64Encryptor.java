/*
 * DES-encrypts the string's default-charset bytes with the key, then Base64-encodes the result; if
 * DES fails, the empty array is encoded.
 */
package com.qq.reader.common.utils;

import com.qq.reader.common.utils.encrypt.BASE64Coding;
import com.qq.reader.common.utils.encrypt.DESCoding;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DesBase64Encryptor {
	public static String encryptToBase64(String inputString, String key) {
		AppMethodBeat.i(109160);
		String encryptToBase64 = BASE64Coding.encode(DESCoding.encryptForServer(inputString.getBytes(), key));
		AppMethodBeat.o(109160);
		return encryptToBase64;
	}
}
