/*
 * Small file-system helpers: creating, deleting, renaming and recursively copying files (from app
 * assets or from disk), writing or appending text in a chosen charset, reading a file back as
 * bytes or joined text, formatting total size and detecting a file's charset. The functions are
 * independent; write helpers share the private write2File, and the copy helpers recurse into
 * themselves for directories. Each function opens with AppMethodBeat.i and a fixed number and
 * calls AppMethodBeat.o with the same number before its normal returns, so any new return path
 * needs that closing call too.
 */
package com.yw.baseutil

import android.content.Context
import android.util.Log
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.encoding.Encoding
import com.yw.baseutil.encoding.EncodingDetector
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.DecimalFormat

/**
 * Reports true when something already exists at the path; otherwise returns the result of mkdirs,
 * which also creates missing parent directories.
 */
fun File.mkDirIfNotExit() :Boolean{
    AppMethodBeat.i(112973)
    if(!exists()){
        return mkdirs().apply { AppMethodBeat.o(112973) }
    }
    AppMethodBeat.o(112973)
    return true
}

@Throws(IOException::class)
fun createFile(filePath : String) : Boolean?{
    AppMethodBeat.i(112983)
    var f = File(filePath)
    if(!f.exists()){
        // A path without a parent, such as a bare name, gives a null parentFile, so the comparison
        // fails and the function returns false without creating anything.
        if (f.parentFile?.mkDirIfNotExit() == true && f.createNewFile()) {
            AppMethodBeat.o(112983)
            return true
        }
        AppMethodBeat.o(112983)
        return false
    }
    AppMethodBeat.o(112983)
    return true
}


/**
 * The callback runs after the delete attempt whether it succeeded or not; deleteRecursively
 * reports false if any part could not be removed.
 */
fun deleteFile(filename : String, callback : () -> Unit) : Boolean{
    AppMethodBeat.i(113041)
    val result = File(filename).deleteRecursively()
    callback.invoke()
    AppMethodBeat.o(113041)
    return result
}

@Throws(IOException::class)
fun copyFileFromAssert(context: Context, srcPath: String, dstPath: String) : Boolean{
    AppMethodBeat.i(113035)
    val files = context.assets?.list(srcPath)
    // Asset listing of a plain file comes back empty, so an empty or null list means srcPath is a
    // single file; a non-empty list means a folder, whose entries are copied one by one through
    // recursion.
    if(files == null || files.isEmpty()){
        var inPutStream = context.assets?.open(srcPath) ?: run {
            AppMethodBeat.o(113035)
            return false
        }
        inPutStream.use {
            FileOutputStream(File(dstPath)).use { outPutStream ->
                val buffer = ByteArray(1024)
                var len: Int
                // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                while (inPutStream.read(buffer).also { len = it }!= -1) {
                    outPutStream.write(buffer, 0, len)
                }
                outPutStream.flush()
            }
        }
    }else{
        File(dstPath).mkdirs()
        files.forEach {
            // An empty srcPath means the asset root, so child names are used as-is; for srcPath
            // "fonts" and child "a.ttf" the source becomes "fonts/a.ttf" and the target
            // dstPath/a.ttf.
            if(srcPath == ""){
                copyFileFromAssert(context,it,dstPath +"/" + it)
            }else {
                copyFileFromAssert(context,srcPath+"/"+it,dstPath +"/" + it)
            }
        }
    }
    AppMethodBeat.o(113035)
    return true
}

fun save2File(filePath : String, content : String, charset: String = "UTF-8") : Boolean{
    AppMethodBeat.i(113047)
    val result = write2File(filePath,content,charset,false)
    AppMethodBeat.o(113047)
    return result
}

fun append2File(filePath: String,content: String, charset: String = "UTF-8") : Boolean{
    AppMethodBeat.i(113053)
    val result = write2File(filePath,content,charset,true)
    AppMethodBeat.o(113053)
    return result
}

/**
 * Returns true only when the whole encoded content was written and the stream closed without an
 * IOException; isAppend false truncates an existing file.
 */
private fun write2File(filePath : String, content : String, charset: String = "UTF-8",isAppend: Boolean = false) : Boolean{
    AppMethodBeat.i(113082)
    val file = File(filePath)
    if (!file.exists()) {
        try {
            // A failed creation is only logged; the FileOutputStream below then decides the
            // outcome.
            file.createNewFile()
        } catch (e: IOException) {
            Log.e("FileUtils", e.toString())
            e.printStackTrace()
        }
    }
    var fos: FileOutputStream? = null
    var result = false
    try {
        fos = FileOutputStream(file,isAppend)
        val bytes = content.toByteArray(Charset.forName(charset))
        fos.write(bytes)
        // Closing here, before setting result, makes a failure while flushing on close count as a
        // failed write; the second close in finally is for the error paths.
        fos.close()
        result = true
    } catch (e: FileNotFoundException) {
        Log.e("FileUtils", e.toString())
        e.printStackTrace()
    } catch (e: IOException) {
        Log.e("FileUtils", e.toString())
        e.printStackTrace()
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            Log.e("FileUtils", e.toString())
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(113082)
    return result
}

fun renameFile(filePath: String,newName: String) : Boolean{
    AppMethodBeat.i(113101)
    val result = File(filePath).renameTo(File(newName))
    AppMethodBeat.o(113101)
    return result
}

fun readFileToBytes(filePath: String): ByteArray? {
    AppMethodBeat.i(113175)
    val file = File(filePath)
    // A file that cannot be opened or read gives null.
    val buffer = ByteArray(file.length().toInt())
    var fis: FileInputStream? = null
    var success = false
    try {
        fis = FileInputStream(file)
        fis.read(buffer)
        success = true
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            if (fis != null) {
                fis.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(113175)
    return if (success) buffer else null
}

/**
 * Lines are joined with their line breaks dropped, decoded with the platform default charset; on a
 * read error the text collected so far is returned, and a missing file gives an empty string.
 */
fun getStringFromPath(filename: String):String{
    AppMethodBeat.i(113166)
    val file = File(filename)
    val sb = StringBuilder()
    var br: BufferedReader? = null
    try {
        br = BufferedReader(InputStreamReader(FileInputStream(file)))
        var str: String? = ""
        while (str != null) {
            str = br.readLine()
            if (str != null) {
                sb.append(str)
            }
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            if (br != null) {
                br.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(113166)
    return sb.toString()
}

@Throws(IOException::class)
fun copyFile(srcPath: String,dstPath: String) : Boolean{
    AppMethodBeat.i(113007)
    val fileSrc = File(srcPath)
    val fileTarget = File(dstPath)
    if (fileSrc.isDirectory) {
        if (!fileTarget.exists()) {
            fileTarget.mkdir()
        }
        fileSrc.list().forEach {
            val srcFile = File(fileSrc, it)
            val destFile = File(fileTarget, it)
            copyFile(srcFile.path, destFile.path)
        }
    } else {
        FileInputStream(fileSrc).use { fisSrc ->
            FileOutputStream(fileTarget).use { fosTarget ->
                val len = 1024
                val buf = ByteArray(len)
                var readLen: Int
                while (fisSrc.read(buf).also { readLen = it } > 0) {
                    fosTarget.write(buf, 0, readLen)
                }
            }
        }
    }
    AppMethodBeat.o(113007)
    return true
}

fun getStringFromAssertFile(context: Context,fileName: String):String?{
    AppMethodBeat.i(113128)
    val builder = StringBuilder()
    var bufferedReader:BufferedReader? = null
    try {
        bufferedReader = BufferedReader(InputStreamReader(context.assets?.open(fileName)))
        var line: String? = ""
        while (line != null) {
            line = bufferedReader.readLine()
            if (line==null){
                break
            }
            // Lines are appended without separators, as in getStringFromPath.
            builder.append(line)
        }
    } catch (e:FileNotFoundException) {
        e.printStackTrace()
        // Clearing on error makes a failed read return an empty string rather than partial
        // content.
        builder.clear()
    }catch (e:IOException){
        e.printStackTrace()
        builder.clear()
    }finally {
        try {
            bufferedReader?.close()
        } catch (e:IOException) {
            e.printStackTrace()
        }
    }
    AppMethodBeat.o(113128)
    return builder.toString()
}

fun getFileSize2String(filePath: String):String{
    AppMethodBeat.i(113198)
    // Sums the length of every entry walked under the path, the path itself included, so a plain
    // file gives just its own size.
    val total = File(filePath).walkBottomUp().sumOf { f->
        f.length()
    }
    val df = DecimalFormat("0.00")
    // Picks the largest unit whose threshold total stays under; for example 1536 bytes is under
    // 1024 * 1024, so it prints 1536 / 1024 as "1.50KB", and 500 bytes prints "500.00B".
    return (when{
        total < 1024 -> {
            df.format(total.toDouble()).toString() + "B"
        }
        total < 1024 * 1024 ->{
            df.format(total.toDouble() / 1024).toString() + "KB"
        }
        total < 1024 * 1024 * 1024 ->{
            df.format(total.toDouble() / (1024 * 1024)).toString() + "MB"
        }else ->{
            df.format(total.toDouble() / (1024 * 1024 * 1024)).toString() + "GB"
        }
    }).apply { AppMethodBeat.o(113198) }
}

fun getFileCharset(filePath: String) : String{
    AppMethodBeat.i(113219)
    val detector = EncodingDetector()
    val result = try {
        val charset = detector.detect(File(filePath))
        // The detected value is used as a key into Encoding.nicename; any exception during
        // detection falls back to the entry for Encoding.OTHER.
        Encoding.nicename[charset]
    } catch (e: Exception) {
        Encoding.nicename[Encoding.OTHER]
    }
    AppMethodBeat.o(113219)
    return result
}
