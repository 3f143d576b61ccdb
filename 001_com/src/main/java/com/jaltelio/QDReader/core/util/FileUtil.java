/*
 * Static helpers for local files and folders: creating them with their parents, deleting, copying,
 * reading whole files, assets and streams into bytes or text, writing text or bytes, saving
 * bitmaps as JPEG or PNG, gzipping, and measuring sizes. The text readers and writers route
 * through readFileBytes and writeTextFileWithCharset, with UTF-8 as the default charset, and the
 * short methods near the end only forward to these. Most methods catch I/O errors, print or log
 * them, and report failure with null, false or an early return instead of throwing;
 * readLittleEndianInt instead lets IOException propagate. Traced methods call AppMethodBeat.i on
 * entry and AppMethodBeat.o with the same number before every return.
 */
package com.jaltelio.QDReader.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qq.reader.component.compress.CompressConfig;
import com.qq.reader.component.compress.CompressUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileUtil {

	/**
	 * When the parent is missing, the parent chain is built first; then the target itself is
	 * created.
	 */
	public static void createFileOrDir(File dir, boolean isFile) {
		AppMethodBeat.i(53664);
		if (!dir.exists()) {
			// dir needs a parent component, because getParentFile returns null for a
			// single-segment relative path.
			if (!dir.getParentFile().exists()) {
				dir.getParentFile().mkdirs();
			}
			if (isFile) {
				try {
					// A createNewFile failure is only printed, so a caller that needs the file
					// must check exists() itself.
					dir.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				dir.mkdirs();
			}
		}
		AppMethodBeat.o(53664);
	}

	public static void deleteRecursive(File fileOrDir) {
		AppMethodBeat.i(53679);
		if (!fileOrDir.exists())
		{
			AppMethodBeat.o(53679);
			return;
		}
		
		// 以参数数组传入，避免路径中的空格被拆成多个参数
		String[] cmd = {"rm", "-r", fileOrDir.getAbsolutePath()};
		
		Runtime runtime = Runtime.getRuntime();
		try {
			// exec starts rm in a separate process and returns without waiting or reading its exit
			// status, so the tree may still exist when this method returns.
			runtime.exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(53679);
	}

	public static boolean deleteFile(String path) {
		AppMethodBeat.i(53666);
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				boolean bool = file.delete();
				AppMethodBeat.o(53666);
				return bool;
			}
		}
		AppMethodBeat.o(53666);
		return false;
	}

	/**
	 * Empties a folder depth-first, deleting each child through a recursive call with keepDir
	 * true. With keepDir true the path itself is then removed too: a plain file directly, a folder
	 * only if it ended up empty. With keepDir false a folder's contents go but the folder stays,
	 * and a plain file is left alone and false is returned. The result is true when a folder could
	 * be listed or a delete was attempted, and false for an empty path.
	 */
	public static boolean deleteFiles(String path, boolean keepDir) {
		AppMethodBeat.i(53675);
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			//如果是文件夹则遍历删除操作
			boolean bool = false;
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFiles(files[i].getAbsolutePath(), true);
					}
					bool = true;
				}
			}

			if (keepDir) {
				if (!file.isDirectory()) {
					file.delete();
					bool = true;
				} else {
					File[] leftFiles = file.listFiles();
					// The folder is listed again after the recursion, so a child that failed to
					// delete keeps the folder in place.
					if (leftFiles != null && leftFiles.length == 0) {
						file.delete();
						bool = true;
					}
				}
			}

			AppMethodBeat.o(53675);
			return bool;
		}
		AppMethodBeat.o(53675);
		return false;

	}

	public static void gzipFile(File source, File dest) {
		AppMethodBeat.i(53812);
		try {
			// The config names only the gzip tool; an IOException is logged and the method returns
			// normally, so callers cannot tell success from failure.
			CompressConfig config = new CompressConfig.Builder().addCompressTools("gzip").build();
			CompressUtil.doFileCompress(config, source.getAbsolutePath(), dest.getAbsolutePath(), "");
		} catch (IOException e) {
			Logger.exception(e);
		}
		AppMethodBeat.o(53812);
	}

	/**
	 * 读取asset目录下文件
	 *
	 * @return byte[] file content
	 */
	public static byte[] readAsset(Context mContext, String fileName) {
		AppMethodBeat.i(53620);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = null;
		// A null context returns null. Null resources also give null, because buffer is never
		// filled on that path.
		if (mContext == null)
		{
			AppMethodBeat.o(53620);
			return null;
		}
		
		try {
			
			if (mContext != null) {
				if (mContext.getResources() != null) {
					if(mContext.getResources().getAssets() == null){
						AppMethodBeat.o(53620);
						return null;
					}
					
					// open throws IOException for a missing asset; it is caught below and null is
					// returned.
					InputStream stream = mContext.getResources().getAssets().open(fileName);

					byte[] b = new byte[8192];
					int len = 0;
					try {
						// An OutOfMemoryError while buffering is printed, and the bytes gathered
						// up to that point are still returned.
						while ((len = stream.read(b)) > 0) {
							baos.write(b, 0, len);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} finally {
						stream.close();
					}

					baos.flush();
					buffer = baos.toByteArray();
					baos.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();

		}
		AppMethodBeat.o(53620);
		return buffer;
	}

	/**
	 * 读取文本文件
	 *
	 * @return 文件内容
	 */
	public static String readTextFile(File file) {
		AppMethodBeat.i(53595);
		String ret = null;
		try {
			// A missing file or a read failure yields null.
			ret = readTextFileWithCharset(file, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(53595);
			return null;
		}
		AppMethodBeat.o(53595);
		return ret;
	}

	/**
	 * 按指定编码读取文本文件
	 *
	 * @return 文件内容
	 */
	public static String readTextFileWithCharset(File file, String charset) {
		AppMethodBeat.i(53598);
		String ret = null;
		try {
			byte[] buffer = readFileBytes(file);
			if (buffer == null) {
				AppMethodBeat.o(53598);
				return null;
			}
			// An unknown charset name throws UnsupportedEncodingException, which is caught below
			// and returns null.
			ret = new String(buffer, charset);
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(53598);
			return null;
		}
		AppMethodBeat.o(53598);
		return ret;
	}

	/**
	 * 读取文件字节
	 *
	 * @return byte[] file content
	 */
	public static byte[] readFileBytes(File file) {
		AppMethodBeat.i(53609);
		byte[] buffer = null;

		// A null or missing file gives null, an empty file gives an empty array, and an
		// IOException part-way through leaves buffer null.
		if (file == null || !file.exists()) {
			AppMethodBeat.o(53609);
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);

			byte[] b = new byte[8192];
			int len = 0;

			while ((len = stream.read(b)) > 0) {
				baos.write(b, 0, len);
			}
			baos.flush();
			buffer = baos.toByteArray();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Both streams are closed in finally, so the file handle is released on error too.
			try {
				if (stream != null) {
					stream.close();
				}
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AppMethodBeat.o(53609);

		return buffer;
	}

	public static boolean saveBitmapJpeg(Bitmap bitmap, String filePath) {
		AppMethodBeat.i(53590);
		try {
			File file = new File(filePath);
			// The old file is removed, and createFile rebuilds it along with any missing parent
			// folders before the stream opens.
			if (file.exists()) {
				file.delete();
			}

			file = createFile(filePath, true);

			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			boolean result;
			try {
				// Quality 100 is the highest JPEG quality. The method returns compress's own
				// result, and any exception returns false.
				result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			AppMethodBeat.o(53590);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(53590);
		return false;
	}

	public static void createDirectory(String filePath) {
		AppMethodBeat.i(53807);
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		AppMethodBeat.o(53807);
	}

	public static boolean appendText(File file, String s) {
		AppMethodBeat.i(53804);
		try {
			// The true flag opens the file in append mode and creates it if it is absent.
			// s.getBytes uses the platform default charset, unlike the UTF-8 writers below.
			FileOutputStream output = new FileOutputStream(file, true);
			try {
				output.write(s.getBytes());
			} finally {
				output.close();
			}
		} catch (FileNotFoundException e) {
			Logger.exception(e);
			AppMethodBeat.o(53804);
			return false;
		} catch (IOException e) {
			Logger.exception(e);
			AppMethodBeat.o(53804);
			return false;
		}
		AppMethodBeat.o(53804);
		return true;
	}

	public static String readStream(InputStream inputStream) {
		AppMethodBeat.i(53798);
		// readLine strips line terminators and they are not added back, so "a\nb" comes out as
		// "ab"; the reader uses the default charset.
		BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder total = new StringBuilder();
		String line;
		try {
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			Logger.exception(e);
		} finally {
			try {
				// The caller's stream is closed here, so the caller must not use it afterwards.
				inputStream.close();
			} catch (IOException e) {
				Logger.exception(e);
			}
		}
		String tp = total.toString();
		AppMethodBeat.o(53798);
		return tp;
	}

	public static boolean writeTextFile(File file, String data) {
		AppMethodBeat.i(53529);
		boolean ret = writeTextFileWithCharset(file, data, "UTF-8");
		AppMethodBeat.o(53529);
		return ret;
	}

	public static boolean writeTextFileWithCharset(File file, String data, String charset) {
		AppMethodBeat.i(53543);
		boolean result = false;
		FileOutputStream fileOutputStream = null;
		try {
			// An existing file is truncated. A missing parent folder makes the open throw
			// FileNotFoundException, and false is returned.
			fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(data.getBytes(charset));
			} finally {
				fileOutputStream.close();
			}
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}

		AppMethodBeat.o(53543);
		return result;
	}

	public static boolean writeBytesToFile(File file, byte[] data) {
		AppMethodBeat.i(53555);
		boolean result = false;
		FileOutputStream fileOutputStream = null;
		try {
			// Any existing content is overwritten; a failure to open or write returns false.
			fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(data);
			} finally {
				fileOutputStream.close();
			}
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		AppMethodBeat.o(53555);
		return result;
	}

	public static int readLittleEndianInt(InputStream in) throws IOException {
		AppMethodBeat.i(53693);
		byte[] bigEndianBytes = new byte[4];
		int off = 0;
		// read may return fewer bytes than asked, so the loop keeps reading until four bytes
		// arrive or the stream ends; on an early end the unfilled bytes stay zero.
		while (off < 4) {
			int n = in.read(bigEndianBytes, off, 4 - off);
			if (n < 0) {
				break;
			}
			off += n;
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(bigEndianBytes);
		// With little-endian order the bytes 01 00 00 00 decode to 1.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		int iii = byteBuffer.getInt();
		AppMethodBeat.o(53693);
		return iii;
	}

	public static void saveBitmapPng(String path, String name, Bitmap bitmap) {
		AppMethodBeat.i(53789);
		File f = new File(path, name);
		if (f.exists()) {
			f.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);
			// The file path/name is overwritten, and its parent folder must already exist; for PNG
			// the quality value is ignored because the format is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			Logger.exception(e);
		} catch (Exception e) {
			Logger.exception(e);
		}
		AppMethodBeat.o(53789);
	}

	public static void copyDirectory(String srcPath, String dirName) {
		AppMethodBeat.i(53755);
		try {
			int byteread = 0;

			// dirName and its parents are created first, even when srcPath turns out not to be a
			// listable folder.
			new File(dirName).mkdirs();
			File fpath = new File(srcPath);
			String[] fileList = fpath.list();
			if (fileList == null)
			{
				AppMethodBeat.o(53755);
				return;
			}
			for (int i = 0; i < fileList.length; i++) {
				File temp;
				// This check avoids a doubled separator when srcPath already ends with one.
				if (srcPath.endsWith(File.separator))
					temp = new File(srcPath + fileList[i]);
				else
					temp = new File(srcPath + File.separator + fileList[i]);

				if (temp.isFile()) {
					FileInputStream input = new FileInputStream(temp);
					try {
						FileOutputStream output = new FileOutputStream(dirName + "/" + temp.getName());
						try {
							byte[] b = new byte[1444];

							while ((byteread = input.read(b)) != -1) {
								output.write(b, 0, byteread);
							}
							output.flush();
						} finally {
							output.close();
						}
					} finally {
						input.close();
					}
				}

				// Sub-folders recurse with paths joined by "/". Any exception stops the whole copy
				// and leaves the files copied so far in place.
				if (temp.isDirectory()) {
					copyDirectory(srcPath + "/" + fileList[i], dirName + "/" + fileList[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(53755);
	}

	public static void copyFile(File source, File dest, boolean overwriteSame) {
		AppMethodBeat.i(53630);
		if (!source.exists())
		{
			AppMethodBeat.o(53630);
			return;
		}
			
		// With overwriteSame false an existing dest is left untouched; otherwise it is deleted and
		// rewritten. A missing dest first gets its parent folders and an empty file.
		if (dest.exists()) {
			if (!overwriteSame)
			{
				AppMethodBeat.o(53630);
				return;
			}
				
			dest.delete();
		} else {
			createFileOrDir(dest, true);
		}
		try {
			InputStream in = new FileInputStream(source);
			try {
				FileOutputStream out = new FileOutputStream(dest);
				try {
					byte[] readBytes = new byte[1024];
					int byteRead = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((byteRead = in.read(readBytes)) > -1) {
						out.write(readBytes, 0, byteRead);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(53630);
	}

	public static File createFile(String fileName, boolean isFile) {
		AppMethodBeat.i(53659);
		File file = new File(fileName);
		// With isFile true an existing file is deleted and recreated empty; with isFile false an
		// existing path is returned as it is.
		if (file.exists() && isFile) {
			file.delete();
		}
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				createFileOrDir(file.getParentFile(), false);
			}
			if (isFile) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file.mkdirs();
			}
		}
		AppMethodBeat.o(53659);
		return file;
	}


	// The names other callers use for the helpers above.
	public static String readFile(File file) {
		return readTextFile(file);
	}

	public static boolean writeFile(File file, String data) {
		return writeTextFile(file, data);
	}

	public static boolean writeString(File file, String data) {
		return writeTextFile(file, data);
	}

	/** The text of the file in the charset. */
	public static String read(File file, String charset) {
		return readTextFileWithCharset(file, charset);
	}

	public static String readFile(File file, String charset) {
		return readTextFileWithCharset(file, charset);
	}

	/** The bytes of a file in the assets, null when it cannot be read. */
	public static byte[] readAssetFile(Context context, String fileName) {
		return readAsset(context, fileName);
	}

	public static byte[] readAssetBytes(Context context, String fileName) {
		return readAsset(context, fileName);
	}

	public static byte[] read(Context context, String fileName) {
		return readAsset(context, fileName);
	}

	/** Makes the file (or, with isFile false, the folder) if missing, as createFileOrDir does. */
	public static void ensureFile(File file, boolean isFile) {
		createFileOrDir(file, isFile);
	}

	public static File createFile(File file, boolean isFile) {
		return createFile(file.getAbsolutePath(), isFile);
	}

	public static byte[] readBytes(File file) {
		return readFileBytes(file);
	}

	public static void gzip(File source, File dest) {
		gzipFile(source, dest);
	}

	/** The length of the file in bytes; 0 when it does not exist. */
	public static long getFileSize(File file) {
		return file != null && file.exists() ? file.length() : 0L;
	}

	public static void mkdirs(String path) {
		new File(path).mkdirs();
	}

	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		return saveBitmapJpeg(bitmap, filePath);
	}

	/** Deletes what the folder holds; with deleteSelf the folder too (see deleteFiles). */
	public static boolean deleteFolder(String path, boolean deleteSelf) {
		return deleteFiles(path, deleteSelf);
	}

	/** Copies a file, or a folder with all it holds, to dest. */
	public static void copyRecursively(File source, File dest, boolean overwriteSame) {
		// Each child maps to a same-named entry under dest. Files go through copyFile, so
		// overwriteSame applies to each file separately.
		if (source.isDirectory()) {
			dest.mkdirs();
			File[] children = source.listFiles();
			if (children != null) {
				for (File child : children) {
					copyRecursively(child, new File(dest, child.getName()), overwriteSame);
				}
			}
		} else {
			copyFile(source, dest, overwriteSame);
		}
	}

	/**
	 * The size of a file, or of a folder with all it holds, in the given unit: 1 bytes, 2 KB, 3 MB,
	 * 4 GB. A missing path is 0.
	 */
	public static double getSize(String path, int unit) {
		// The byte count is divided by powers of 1024, so 2048 bytes with unit 2 gives 2.0; any
		// unit other than 2 to 4 returns plain bytes.
		long bytes = getTreeSize(new File(path));
		switch (unit) {
			case 2:
				return bytes / 1024d;
			case 3:
				return bytes / 1048576d;
			case 4:
				return bytes / 1073741824d;
			default:
				return bytes;
		}
	}

	/**
	 * File lengths are summed depth-first. A folder that cannot be listed counts as 0, and folder
	 * entries themselves add nothing.
	 */
	private static long getTreeSize(File file) {
		if (!file.isDirectory()) {
			return getFileSize(file);
		}
		long size = 0L;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getTreeSize(child);
			}
		}
		return size;
	}
}
