/*
 * DES-encrypts bytes with a key made from the key string's default-charset bytes. The bare "DES"
 * transformation leaves mode and padding to the provider's defaults.
 */
package com.qq.reader.common.utils.encrypt;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoding {
	private DESCoding() {
	}

	public static byte[] encryptForServer(byte data[], String key) {
		AppMethodBeat.i(109145);
		try {
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses the first 8 key bytes; a shorter key throws, which the catch below
			// turns into an empty result.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

			byte[] bt = cipher.doFinal(data);
			AppMethodBeat.o(109145);
			return bt;
		} catch (Exception e) {
			Log.i("DEScoding", e.getLocalizedMessage());
			byte[] empty = "".getBytes();
			AppMethodBeat.o(109145);
			return empty;
		}
	}
}
