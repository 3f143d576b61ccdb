/*
 * Converts data to and from the gzip format, both as in-memory byte arrays and as files on disk.
 * The file methods stream through fixed-size buffers, except onlineEncrptedUnZip, which holds the
 * whole file in memory to decrypt it with EasyEncrypt, gunzip it and encrypt it again. After their
 * work, CompressFile and unZipEncrptedFile pass a file to forceDeleteFile, which retries the
 * delete for a short while. Each method wraps its work in AppMethodBeat.i and .o calls keyed by
 * its own integer.
 */
package com.qq.reader.component.compress;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.lingala.zip4j.exception.ZipException;

public class GzipUtil {
	/**
	 * Returns true when the file does not exist or was deleted, and false after 10 failed
	 * attempts. Each failure sleeps 200 ms, including the tenth, so the worst case is about 2 s.
	 * An interrupt prints a trace and ends the retries, with the interrupt flag restored.
	 */
	public static boolean forceDeleteFile(File file)
	{
		AppMethodBeat.i(40903);
		boolean bool = true;
		if (file.exists()) {
			int i = 0;
			bool = false;
			// up to 10 attempts, 200 ms apart
			while (!bool)
			{
				// i is checked before each delete, so deletes run for i = 0 through 9, and j
				// carries the next count past the loop body.
				int j = i + 1;
				if (i >= 10) {
					break;
				}
				bool = file.delete();
				if (!bool) {
					try
					{
						Thread.sleep(200L);
					}
					catch (InterruptedException localInterruptedException)
					{
						localInterruptedException.printStackTrace();
						Thread.currentThread().interrupt();
						break;
					}
				}
				i = j;
			}
		}
		AppMethodBeat.o(40903);
		return bool;
	}

	/**
	 * Gzips the file at srcPath into desPath in 4096-byte chunks. An empty path throws
	 * ZipException under the IOException signature. The output stream opens first, so desPath is
	 * already created when the source then fails to open.
	 */
	public static void CompressFile(String srcPath, String desPath, boolean deleteOriginal) throws IOException
	{
		AppMethodBeat.i(40921);
		if ((TextUtils.isEmpty(srcPath)) || (TextUtils.isEmpty(desPath)))
		{
			ZipException e = new ZipException("path is not vilid");
			AppMethodBeat.o(40921);
			throw e;
		}
		InputStream in = null;
		OutputStream out =null;
		try {
			byte[] ibuf = new byte[4096];
			out = new GZIPOutputStream(new FileOutputStream(desPath));
			File prepackFile = new File(srcPath);
			in = new BufferedInputStream(new FileInputStream(prepackFile));
			int count=0;
	        while( (count = in.read(ibuf)) > 0 ) {
	        	out.write(ibuf,0,count);
	        }
	        // Both streams close here, before the optional delete, so the gzip trailer is written
	        // and the source handle is released. The finally block repeats the closes, which
	        // matters only when an earlier step threw.
	        in.close();
            out.close();
            if (deleteOriginal) {
                forceDeleteFile(prepackFile);
            }
		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			AppMethodBeat.o(40921);
		}
	}

	/**
	 * Replaces desPath with the decrypted, gunzipped and re-encrypted contents of srcPath. The
	 * read buffer is sized from the source length cast to int. If desPath exists and srcPath does
	 * not, the method returns with no change. If both exist, desPath is deleted and rebuilt.
	 */
	public static void onlineEncrptedUnZip(String srcPath, String desPath)
			throws IOException
	{
		AppMethodBeat.i(40904);
		DataInputStream in = null;
		FileOutputStream fout = null;
		OutputStream out =null;
		GZIPInputStream is =null;
		File praremFile = null;
		File unpackFile = null;
		try {
			praremFile = new File(srcPath);
			unpackFile = new File(desPath);
			if (unpackFile.exists()) {
				if (!praremFile.exists()) return;
				unpackFile.delete();
			}
			byte[] b = new byte[(int)praremFile.length()];
			in = new DataInputStream(new FileInputStream(praremFile));
			in.readFully(b);
            b = EasyEncrypt.Decrypt(b);
            is = new GZIPInputStream(new ByteArrayInputStream(b));		   
            
            // out1 gathers every gunzipped byte so that Encrypt runs once over the complete
            // output, and desPath is opened before that, so it already exists if gunzip fails.
            final ByteArrayOutputStream out1 = new ByteArrayOutputStream();  
            fout = new FileOutputStream(unpackFile);
            out = new BufferedOutputStream(fout);
            byte[] _data = new byte[1050];
            int i = 0;
            while((i=is.read(_data))!=-1){
                out1.write(_data,0,i);
            }
            // the unpacked data is written out encrypted again
            b = EasyEncrypt.Encrypt(out1.toByteArray());
            out.write(b);
            
		} catch (Exception e) {
			// Any failure, including a source that cannot be opened or a decrypt or gzip error,
			// deletes whichever of source and output exist, then rethrows as IOException with the
			// original message.
			if (praremFile != null)
					if (praremFile.exists()) {
						praremFile.delete();
					}
			if ((unpackFile != null) && (unpackFile.exists())) {
				unpackFile.delete();
			}
			Log.e("Utility", "onlineUnZip failed " + e.getMessage());
			AppMethodBeat.o(40904);
			throw new IOException("onlineUnZip failed " + e.getMessage());
		} finally {
			// Close errors are swallowed so they cannot replace the exception thrown from the
			// catch block.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (fout != null) {
					fout.close();
				}
				if(is!=null){
				    is.close();
				}
			} catch (Exception exception) {
		    }
			AppMethodBeat.o(40904);
		}
	}

	/**
	 * With keepOriginalFile true, srcPath is decrypted into srcPath.tmp, the tmp file is gunzipped
	 * into desPath, and the tmp file is then deleted, leaving the source in place. With false,
	 * srcPath is gunzipped directly with no decrypt step, and srcPath itself is deleted
	 * afterwards.
	 */
	public static void unZipEncrptedFile(String srcPath, String desPath, boolean keepOriginalFile)
			throws IOException
	{
		AppMethodBeat.i(40902);
		DataInputStream in = null;
		DataOutputStream out = null;
		GZIPInputStream is = null;
		BufferedInputStream buf = null;
		File inPrarmFile = null;
		File outPrarmFile = null;
		FileOutputStream outStream = null;
		byte[] data = new byte[1050];
		try {
			inPrarmFile = new File(srcPath);
			if (keepOriginalFile) {
				// decrypt the source into a temporary file first
				outPrarmFile = new File(srcPath + ".tmp");
                forceDeleteFile(outPrarmFile);
                outPrarmFile.createNewFile();
				in = new DataInputStream(new BufferedInputStream(new FileInputStream(inPrarmFile)));
				outStream = new FileOutputStream(outPrarmFile);
				out = new DataOutputStream(outStream);
				int count ;
				while ((count=in.read(data)) != -1) {
					// Each read of up to 1050 bytes goes to Decrypt as the full buffer, and only
					// the first count bytes of the result are written, so decryption proceeds
					// chunk by chunk.
					out.write(EasyEncrypt.Decrypt(data),0,count);
				}
				// These streams are nulled after closing so the finally block skips them, and the
				// temp file is complete before the gzip step reads it.
				out.close(); out = null;
				outStream.close(); outStream = null;
				in.close(); in = null;

				inPrarmFile = outPrarmFile;
			}
			
			File outFile = new File(desPath);
            buf = new BufferedInputStream(new FileInputStream(inPrarmFile));
			is = new GZIPInputStream(buf);
			outStream = new FileOutputStream(outFile);
			out = new DataOutputStream(outStream);
			byte[] buffer = new byte[1024];
			int length = 0;
			while((length = is.read(buffer)) > 0){
				out.write(buffer,0,length);
			}
			buf.close();buf=null;
			out.close(); out = null;
			outStream.close(); outStream = null;
			is.close(); is =null;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (outStream != null) {
				outStream.close();
			}
			if(is!=null){
			    is.close();
			}
			if(buf!=null){
			    buf.close();
			}
			// the gzip input (temporary file, or the source itself) is removed whether or not extraction succeeded
			if(outPrarmFile != null){
				forceDeleteFile(outPrarmFile);
			} else if (inPrarmFile != null) {
				forceDeleteFile(inPrarmFile);
			}
			AppMethodBeat.o(40902);
		}
	}

	/**
	 * Gunzips the bytes of the string in the platform default charset. Null or empty input returns
	 * null rather than an empty array.
	 */
	public static byte[] unCompress(String unCompressString)
			throws IOException
	{
		byte[] result = null;
		AppMethodBeat.i(40908);
		if (TextUtils.isEmpty(unCompressString)){
			AppMethodBeat.o(40908);
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				unCompressString.getBytes());
		try {
			GZIPInputStream gzipIn = new GZIPInputStream(in);
			byte[] buffer = new byte[256];
			int count;
			while ((count = gzipIn.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			gzipIn.close();
		} finally {

			out.close();
			in.close();
			AppMethodBeat.o(40908);
		}
		result = out.toByteArray();
		return result;
	}

	/**
	 * This byte-array form follows the same rules: null or empty input returns null, and otherwise
	 * the stream is read 256 bytes at a time into the result.
	 */
	public static byte[] unCompress(byte[] unCompressBt)
			throws IOException
	{
		byte[] result = null;
		AppMethodBeat.i(40912);
		if (unCompressBt == null || unCompressBt.length == 0 ){
			AppMethodBeat.o(40912);
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(unCompressBt);
		try {
			GZIPInputStream gzipIn = new GZIPInputStream(in);
			byte[] buffer = new byte[256];
			int count;
			while ((count = gzipIn.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			gzipIn.close();
		} finally {

			out.close();
			in.close();
			AppMethodBeat.o(40912);
		}
		result = out.toByteArray();
		return result;
	}

	/**
	 * Gzips the string's default-charset bytes. Null or empty input returns an empty array, not a
	 * gzip stream of zero bytes, so unCompress on that result returns null.
	 */
	public static byte[] compress(String compressString)
			throws IOException
	{
		byte[] result = null;
		AppMethodBeat.i(40905);
		if ((compressString == null) || (compressString.length() == 0)) {
			AppMethodBeat.o(40905);
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream zipOut = new GZIPOutputStream(out);
		try{
			zipOut.write(compressString.getBytes());
			// Closing zipOut writes the gzip trailer, so it must come before out.toByteArray().
			// The closes in finally only repeat it.
			zipOut.close();
		}finally{
			
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				zipOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			AppMethodBeat.o(40905);
		}		
		result = out.toByteArray();
		return result;
	}
	
	/**
	 * Takes the same empty-array return for null or empty input as the string form.
	 */
	public static byte[] compress(byte[] compessByte)
			throws IOException
	{
		byte[] result = null;
		AppMethodBeat.i(40906);
		if (compessByte == null || compessByte.length == 0) {
			AppMethodBeat.o(40906);
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream zipOut = new GZIPOutputStream(out);
		try{
			zipOut.write(compessByte);
			zipOut.close();
		}finally{
			
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				zipOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			AppMethodBeat.o(40906);
		}		
		result = out.toByteArray();
		return result;
	}


}
