/*
 * Routes compression calls. File compression picks zip4j or gzip from the config's COMPRESS_TOOLS
 * value. The stream and decompression helpers forward straight to GzipUtil or Zip4jUtil.
 */
package com.qq.reader.component.compress;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

public class CompressUtil
{
	/**
	 * A null config, or an empty or unknown tool value, does nothing and throws nothing. Only the
	 * zip4j path receives the conditions map and the password.
	 */
	public static void doFileCompress(CompressConfig config, String filePath, String zipFilePath, String pwd) throws IOException
	{
		AppMethodBeat.i(40443);
		if(config != null)
		{
			ArrayMap<String, String> compressConditions = config.getCompressConditions();
			String compressTools = compressConditions.get(Constant.COMPRESS_TOOLS);
			// The isEmpty check covers null before equals. The match is exact and case-sensitive,
			// e.g. "zip4j" matches but "Zip4j" does not.
			if(!TextUtils.isEmpty(compressTools) && compressTools.equals(Constant.CompressTools.ZIP4J_COMPRESS_FLAG))
			{
				Zip4jUtil.CompressFile(compressConditions, filePath, zipFilePath, pwd);
			}
			else if(!TextUtils.isEmpty(compressTools) && compressTools.equals(Constant.CompressTools.GZIP_COMPRESS_FLAG))
			{
				// The gzip path ignores pwd and the other conditions, and passes false as the
				// third argument.
				GzipUtil.CompressFile(filePath, zipFilePath,false);
			}
		}
		AppMethodBeat.o(40443);
	}

	public static byte[] doStreamCompress(String compressString) throws IOException
	{
		AppMethodBeat.i(40445);
		byte[] doStreamCompressL = GzipUtil.compress(compressString);
		AppMethodBeat.o(40445);
		return doStreamCompressL;
	}

	public static byte[] doStreamCompress(byte[] b) throws IOException
	{
		AppMethodBeat.i(40446);
		byte[] doStreamCompressL = GzipUtil.compress(b);
		AppMethodBeat.o(40446);
		return doStreamCompressL;
	}

	public static byte[] doStreamUnCompress(String unCompressString) throws IOException
	{
		AppMethodBeat.i(40450);
		byte[] doStreamUnCompressL = GzipUtil.unCompress(unCompressString);
		AppMethodBeat.o(40450);
		return doStreamUnCompressL;
	}

	public static byte[] doStreamUnCompress(byte[] b) throws IOException
	{
		AppMethodBeat.i(40453);
		byte[] doStreamUnCompressL = GzipUtil.unCompress(b);
		AppMethodBeat.o(40453);
		return doStreamUnCompressL;
	}

	/**
	 * Returns Zip4jUtil's boolean result as-is; failures are reported through it, not thrown.
	 */
	public static boolean unZip4jCompressDecryptFile(String Filepath, String orgPath, String Pwd)
	{
		AppMethodBeat.i(40456);
		boolean unCompressDecryptFolder = Zip4jUtil.UnCompressDecryptFolder(Filepath, orgPath, Pwd);
		AppMethodBeat.o(40456);
		return unCompressDecryptFolder;
	}

	public static boolean unZip4jCompressFile(String Filepath, String desPath)
	{
		AppMethodBeat.i(40460);
		boolean unCompressFolder = Zip4jUtil.unCompressFolder(Filepath, desPath);
		AppMethodBeat.o(40460);
		return unCompressFolder;
	}

	/**
	 * isTeb is passed unchanged to GzipUtil.unZipEncrptedFile.
	 */
	public static void unGzipFile(String filePath, String desPath, boolean isTeb) throws IOException
	{
		AppMethodBeat.i(40463);
		GzipUtil.unZipEncrptedFile(filePath, desPath, isTeb);
		AppMethodBeat.o(40463);
	}

	public static void unGzipOnlineFile(String filePath, String desPath) throws IOException
	{
		AppMethodBeat.i(40464);
		GzipUtil.onlineEncrptedUnZip(filePath, desPath);
		AppMethodBeat.o(40464);
	}
}
