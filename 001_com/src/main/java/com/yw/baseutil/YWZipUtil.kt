/*
 * Utility functions for downsampling and re-encoding images, Java object serialization, GZIP plus
 * Base64 string compression, and creating and extracting zip archives. compressBitmapByLuban
 * relies on getCompressBitmap to pick a sample size and decode, then JPEG-encodes the result.
 * zipFile passes its source to the recursive zipFileOrDirectory, and every level of that recursion
 * writes into one shared ZipOutputStream. Several functions swallow errors and return null, an
 * empty string or false, while compressBitmapByLuban, zipFile and zipFileOrDirectory rethrow.
 */
package com.yw.baseutil

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.tencent.matrix.trace.core.AppMethodBeat
import com.jaltelio.QDReader.core.util.Base64Encoder2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlin.math.ceil

const val GZIP_Prefix = "gzip_"

/**
 * Description 描述: 压缩bitmap
 * @param sourcePath 文件路径
 * @param outputPath 压缩后图片的输出路径
 * @return 输出压缩后的图片路径,解码失败时为空字符串
 */
@Throws(IOException::class, OutOfMemoryError::class)
fun compressBitmapByLuban(sourcePath: String, outputPath: String): String {
    AppMethodBeat.i(113596)
    // getCompressBitmap returns null when the file can't be decoded, which leads to the
    // empty-string result at the end.
    val bm = getCompressBitmap(sourcePath)
    if (null != bm) {
        val baos = ByteArrayOutputStream()
        // The bitmap is encoded as a quality-60 JPEG into memory first, so it can be recycled
        // before any file is opened.
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos)
        bm.recycle()
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(outputPath)
            fos.write(baos.toByteArray())
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            AppMethodBeat.o(113596)
            // Write failures are rethrown after the trace bracket is closed, matching the @Throws
            // declaration.
            throw e
        } finally {
            fos?.close()
            baos.close()
        }

        AppMethodBeat.o(113596)
        return outputPath
    }

    AppMethodBeat.o(113596)
    return ""
}


/**
 * 反序列化
 */
fun deserializeModel(byteArray: ByteArray): Any? {
    AppMethodBeat.i(113602)
    try {
        // Empty input gives null, and any read failure, such as a corrupt stream or a missing
        // class, is printed and also gives null.
        if (byteArray.isEmpty()) {
            AppMethodBeat.o(113602)
            return null
        }
        var objectInputStream: ObjectInputStream? = null
        try {
            objectInputStream = ObjectInputStream(ByteArrayInputStream(byteArray))
            val result = objectInputStream.readObject()
            AppMethodBeat.o(113602)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            objectInputStream?.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AppMethodBeat.o(113602)
    return null
}

/**
 * Reads only the image bounds, chooses an inSampleSize from the long side and the aspect ratio,
 * then decodes the file a second time with that size.
 */
fun getCompressBitmap(sourcePath: String?): Bitmap? {
    AppMethodBeat.i(113598)
    val opt = BitmapFactory.Options()
    opt.inJustDecodeBounds = true
    BitmapFactory.decodeFile(sourcePath, opt)
    val preWidth = opt.outWidth
    val preHeight = opt.outHeight
    // Odd dimensions are rounded up to even before the ratio is computed, e.g. 1081 becomes 1082.
    val width = if ((preWidth % 2) == 1) {
        preWidth + 1
    } else {
        preWidth
    }
    val height = if ((preHeight % 2) == 1) {
        preHeight + 1
    } else {
        preHeight
    }
    val longSide = width.coerceAtLeast(height)
    val shortSide = width.coerceAtMost(height)
    val scale = ((shortSide.toFloat()) / longSide)
    // Near-square images are banded by long side: 3000x4000 gives scale 0.75 and long side 4000,
    // which is below 4990 and yields 2, while 1200x1600 stays at 1.
    val scale_Int = if ((scale <= 1) && (scale > 0.5625)) {
        if (longSide < 1664) {
            1
        } else if (longSide < 4990) {
            2
        } else if ((longSide >= 4991) && (longSide < 10240)) {
            4
        } else {
            val tmpTimes = longSide / 1280
            if (tmpTimes == 0) {
                1
            } else {
                tmpTimes
            }
        }
    } else {
        // For these ratios the sample size is the long side divided by 1280, at least 1, e.g.
        // 1100x2000 gives scale 0.55 and 2000/1280 = 1.
        if ((scale <= 0.5625) && (scale > 0.5)) {
            val tmpTimes = longSide / 1280
            if (tmpTimes == 0) {
                1
            } else {
                tmpTimes
            }
        } else {
            // Dividing by 1280/scale equals dividing the short side by 1280, rounded up, e.g.
            // 1000x3000 gives ceil(3000/3840) = 1.
            ceil(longSide.toDouble() / (1280.0 / scale)).toInt()
        }
    }
    val newOpt = BitmapFactory.Options()
    newOpt.inSampleSize = scale_Int
    val bitmap = BitmapFactory.decodeFile(sourcePath, newOpt)
    AppMethodBeat.o(113598)
    return bitmap
}


fun gzipCompress(str: String): String {
    AppMethodBeat.i(113585)
    if (str.isEmpty()) {
        AppMethodBeat.o(113585)
        return str
    }
    val out = ByteArrayOutputStream()
    var gzip: GZIPOutputStream? = null
    var result = ""
    try {
        gzip = GZIPOutputStream(out)
        // The string's bytes are taken in UTF-8, Kotlin's default for toByteArray.
        gzip.write(str.toByteArray())
        // Closing the gzip stream finishes it and writes the GZIP trailer, which must happen
        // before out's bytes are taken. Any failure leaves result as the empty string.
        gzip.close()
        val newResult = Base64Encoder2.encode(out.toByteArray())
            result = newResult
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            gzip?.flush()
            gzip?.close()
        } catch (e: Exception) {
        }

        try {
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(113585)
    return result
}

fun gzipUncompress(str: String): String {
    AppMethodBeat.i(113593)
    if (str.isEmpty()) {
        AppMethodBeat.o(113593)
        return str
    }
    val out = ByteArrayOutputStream()
    var gunzip: GZIPInputStream? = null
    var inp: ByteArrayInputStream? = null
    var result = ""
    try {
        // Input must be Base64 text that android.util.Base64 can decode, holding GZIP data. Any
        // failure, including invalid Base64, is swallowed and gives an empty string.
        inp = ByteArrayInputStream(Base64.decode(str.toByteArray(charset("UTF-8")), Base64.DEFAULT))
        gunzip = GZIPInputStream(inp)
        // Decompressed data is copied in 256-byte chunks until read returns -1, then decoded as
        // UTF-8.
        val buf = ByteArray(256)
        var n: Int
        while (true) {
            n = gunzip.read(buf)
            if (n == -1) {
                break
            }
            out.write(buf, 0, n)
        }
        val newBytes = out.toByteArray()
        val newResult = String(newBytes, charset("UTF-8"))
        result = newResult
    } catch (e: Exception) {
    } finally {
        try {
            gunzip?.close()
        } catch (e: Exception) {
        }

        try {
            out.flush()
            out.close()
        } catch (e: Exception) {
        }

        try {
            inp?.close()
        } catch (e: Exception) {
        }
    }
    AppMethodBeat.o(113593)
    return result
}

/**
 * 序列化
 */
fun serializeModel(model: Any, size: Int = 0): ByteArray? {
    AppMethodBeat.i(113600)
    var objOut: ObjectOutputStream? = null
    try {
        // A positive size presizes the buffer, while zero or a negative value uses the default
        // capacity.
        val byteOut = if (size > 0) ByteArrayOutputStream(size) else ByteArrayOutputStream()
        objOut = ObjectOutputStream(byteOut)
        objOut.writeObject(model)
        // flush pushes the object stream's buffered data into byteOut before its bytes are copied
        // out.
        objOut.flush()
        val bytes = byteOut.toByteArray()
        AppMethodBeat.o(113600)
        return bytes
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        objOut?.close()
    }
    AppMethodBeat.o(113600)
    return null
}

/**
 * 将zip文件解压缩到指定路径
 *
 * @param srcPath  源文件路径
 * @param dstPath  解压文件存放路径
 */
fun unzipFile(srcPath: String, dstPath: String, type: String = "zip"): Boolean {
    AppMethodBeat.i(113605)
    var bRet = false
    val inFile = File(srcPath)
    // If the archive can't be opened, the function returns false at once.
    val zipFile: ZipFile = try {
        ZipFile(inFile)
    } catch (e: IOException) {
        AppMethodBeat.o(113605)
        return bRet
    }
    val zipEnum = zipFile.entries()
    try {
        while (zipEnum.hasMoreElements()) {
            val zipEntry = try {
                zipEnum.nextElement() as ZipEntry
            } catch (e: Exception) {
                AppMethodBeat.o(113605)
                return false
            }
            val szName = zipEntry.name
            if (zipEntry.isDirectory) {
                if (!szName.contains("__MACOSX/")) {
                    val name = zipEntry.name
                    name.replace("/", "")
                }
            }

            if(szName.contains("__MACOSX/")){
                continue
            }

            var inputStream = zipFile.getInputStream(zipEntry)
            // Each entry is written to dstPath itself, with '/' turned into the platform
            // separator. Its parent directory is created if missing, and the entry is skipped when
            // dstPath is an existing directory.
            val newFileDes = dstPath.replace( "/", File.separator)
            val indexOfSeparator =  newFileDes.lastIndexOf(File.separator)
            val newDir = newFileDes.substring(0,indexOfSeparator)
            val file = File(newDir)
            if (!file.exists()){
                file.mkdirs()
            }
            val file1 = File(newFileDes)
            if (file1.isDirectory){
                continue
            }
            val out: OutputStream = FileOutputStream(newFileDes)
            try {
                val buffer = ByteArray(2048)
                var readLen = 0
                // Each entry is copied in 2048-byte chunks, and both streams are closed even when
                // the copy fails.
                while ((inputStream.read(buffer).also { readLen = it }) > 0) {
                    out.write(buffer, 0, readLen)
                }
            } finally {
                inputStream.close()
                out.close()
            }
        }
        // true is set only after all entries have been processed, and an IOException during
        // extraction leaves false.
        bRet = true
    } catch (e: IOException) {
    } finally {
        try {
            zipFile.close()
        } catch (e: IOException) {
        }
    }
    AppMethodBeat.o(113605)
    return bRet
}

@Throws(IOException::class)
fun zipFile(srcPath: String, dstPath: String, type: String = "zip") {
    // A single file becomes one entry named after it. For a directory, each child is added at the
    // archive root, so the directory's own name isn't part of the entry paths.
    AppMethodBeat.i(113603)
    var out: ZipOutputStream? = null
    try {
        val outFile = File(dstPath)
        val fileOrDirectory = File(srcPath)
        out = ZipOutputStream(FileOutputStream(outFile))
        if (fileOrDirectory.isFile) {
            zipFileOrDirectory(out, fileOrDirectory, "")
        } else {
            for (childFile in fileOrDirectory.listFiles()) {
                zipFileOrDirectory(out, childFile, "")
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        AppMethodBeat.o(113603)
        throw e
    } finally {
        // Closing the ZipOutputStream finishes the archive, and it runs on both the success and
        // the failure path.
        out?.close()
    }
    AppMethodBeat.o(113603)
}

@Throws(IOException::class)
private fun zipFileOrDirectory(
        out: ZipOutputStream, fileOrDirectory: File,
        curPath: String) {
    // Files are streamed in 4096-byte chunks into an entry named curPath plus the file name.
    // Directories recurse with their name and "/" appended, so c.txt inside B is stored as
    // "B/c.txt", and a directory with no children adds no entry.
    AppMethodBeat.i(113607)
    var `in`: FileInputStream? = null
    try {
        if (!fileOrDirectory.isDirectory) {
            // 压缩文件
            val buffer = ByteArray(4096)
            var bytes_read: Int
            `in` = FileInputStream(fileOrDirectory)
            val entry = ZipEntry(curPath
                    + fileOrDirectory.name)
            out.putNextEntry(entry)
            while (true) {
                bytes_read = `in`.read(buffer)
                if (bytes_read == -1) break
                out.write(buffer, 0, bytes_read)
            }
            out.closeEntry()
        } else {
            // 压缩目录
            for (childFile in fileOrDirectory.listFiles()) {
                zipFileOrDirectory(out, childFile, curPath
                        + fileOrDirectory.name + "/")
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        AppMethodBeat.o(113607)
        // The exception is rethrown so that zipFile sees it, while finally still closes the input
        // stream.
        throw e
    } finally {
        `in`?.close()
    }
    AppMethodBeat.o(113607)
}
