/*
 * Returns Base64 text for the given bytes by delegating to Base64.encodeBytes.
 */
package com.qq.reader.common.utils.encrypt;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BASE64Coding
{
	public static String encode(byte[] input)
	{
		AppMethodBeat.i(108565);
		String encodeBytes = Base64.encodeBytes(input);
		AppMethodBeat.o(108565);
		return encodeBytes;
	}
}
