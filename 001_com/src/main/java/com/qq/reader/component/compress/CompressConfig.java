/*
 * Collects compression settings as string pairs. Builder puts values under the Constant keys, and
 * build copies them into this config's own ArrayMap. CompressUtil then reads that map to pick a
 * tool, and passes it on to zip4j.
 */
package com.qq.reader.component.compress;

import android.util.ArrayMap;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CompressConfig {
	ArrayMap<String, String> arrayMap ;

	/**
	 * Returns the live internal map, so a caller's changes show up in this config.
	 */
	public ArrayMap<String, String> getCompressConditions()
	{
		return arrayMap;
	}
	/**
	 * Copies the entries, so later builder calls do not change a config that has already been
	 * built.
	 */
	private CompressConfig(Builder builder) {
		AppMethodBeat.i(40403);
		arrayMap = new ArrayMap<String, String>();
		arrayMap.putAll(builder.innerMap);
		AppMethodBeat.o(40403);
	}

	public static final class Builder
	{
		ArrayMap<String, String> innerMap;

		public Builder()
		{
			AppMethodBeat.i(40365);
			innerMap = new ArrayMap<String, String>();
			AppMethodBeat.o(40365);
		}

		/**
		 * Only the exact CompressTools flag strings make CompressUtil compress anything.
		 */
		public Builder addCompressTools(String Tools)
		{
			AppMethodBeat.i(40367);
			innerMap.put(Constant.COMPRESS_TOOLS, Tools);
			AppMethodBeat.o(40367);
			return this;
		}

		public Builder addCompressLevel(String Level)
		{
			AppMethodBeat.i(40371);
			innerMap.put(Constant.COMPRESS_LEVEL, Level);
			AppMethodBeat.o(40371);
			return this;
		}

		public Builder addZip4jEncryptType(String EncryptType)
		{
			AppMethodBeat.i(40376);
			innerMap.put(Constant.COMPRESS_ENCRYPT_TYPE, EncryptType);
			AppMethodBeat.o(40376);
			return this;
		}

		/**
		 * Writes the same key as addZip4jEncryptType, so the last call of either wins.
		 */
		public Builder addGzipEncryptType(String EncryptType)
		{
			AppMethodBeat.i(40378);
			innerMap.put(Constant.COMPRESS_ENCRYPT_TYPE, EncryptType);
			AppMethodBeat.o(40378);
			return this;
		}

		public CompressConfig build()
		{
			AppMethodBeat.i(40384);
			CompressConfig compressConfig = new CompressConfig(this) ;
			AppMethodBeat.o(40384);
			return compressConfig;
		}
	}
}
