/*
 * Holds the keys of CompressConfig's map and the string values stored under them. These are tool
 * flags, zip4j compression levels, and encryption types for zip4j and gzip.
 */
package com.qq.reader.component.compress;

public class Constant {
	public static final String COMPRESS_LEVEL="COMPRESS_LEVEL";
	public static final String COMPRESS_TOOLS="COMPRESS_TOOLS";
	public static final String COMPRESS_ENCRYPT_TYPE="COMPRESS_ENCRYPT_TYPE";

	/**
	 * Values for the COMPRESS_LEVEL key; CompressUtil does not read them itself but hands the
	 * whole map to Zip4jUtil.
	 */
	public static class CompressLevel {
		public static final String COMPRESS_ULTRA = "zip4j_ultra";
		public static final String COMPRESS_MAXIMUM = "zip4j_max";
		public static final String COMPRESS_FAST = "zip4j_fast";
		public static final String COMPRESS_NORMAL = "zip4j_normal";
		public static final String COMPRESS_FASTEST = "zip4j_fastest";
	}

	/**
	 * CompressUtil.doFileCompress compares COMPRESS_TOOLS against these exact strings.
	 */
	public static class CompressTools
	{
		public static final String ZIP4J_COMPRESS_FLAG = "zip4j";
		public static final String GZIP_COMPRESS_FLAG = "gzip";
	}

	public static class CompressZip4jEncrypt {
		public static final String ENCRYPT_STANDARD = "zip4j_standard";
		public static final String ENCRYPT_AES128 = "zip4j_aes128";
		public static final String ENCRYPT_AES192 = "zip4j_aes192";
		public static final String ENCRYPT_AES256 = "zip4j_aes256";
	}

	/**
	 * Stored under the same COMPRESS_ENCRYPT_TYPE key as the zip4j values, so a config holds only
	 * one of them.
	 */
	public static class CompressGzipEncrypt
	{
		public static final String ENCRYPT_GZIP = "gzip_esayencrypt";
	}
}
