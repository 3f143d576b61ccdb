package com.jaltelio.QDReader.core.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/**
 * Zip archives of downloaded themes, animations and native modules, and of the logs the user
 * sends. An archive is unpacked into a folder named after it inside the given directory, or into
 * the directory itself when the name is empty.
 */
object ZipUtils {

    private fun targetDir(destDir: String, name: String): File =
        if (name.isEmpty()) File(destDir) else File(destDir, name)

    /** Unpacks [zipPath] into destDir/name, over what is there; false when the archive can't be read. */
    @JvmStatic
    fun unzipFile(zipPath: String, destDir: String, name: String): Boolean {
        return try {
            unzipInto(File(zipPath), targetDir(destDir, name))
            true
        } catch (e: IOException) {
            Logger.exception(e)
            false
        }
    }

    /**
     * Unpacks [zipPath] into destDir/name, replacing the folder that was there. The archive is
     * first unpacked beside it, so a failed unpack leaves the old folder as it was.
     */
    @JvmStatic
    fun unzipAndReplace(zipPath: String, destDir: String, name: String): Boolean {
        val target = targetDir(destDir, name)
        val temp = File(target.parentFile, target.name + ".unzip")
        return try {
            temp.deleteRecursively()
            unzipInto(File(zipPath), temp)
            target.deleteRecursively()
            temp.renameTo(target)
        } catch (e: IOException) {
            Logger.exception(e)
            temp.deleteRecursively()
            false
        }
    }

    @Throws(IOException::class)
    private fun unzipInto(zip: File, dir: File) {
        ZipFile(zip).use { zipFile ->
            dir.mkdirs()
            for (entry in zipFile.entries()) {
                // Folders of macOS resource forks are left out.
                if (entry.name.startsWith("__MACOSX/")) {
                    continue
                }
                val out = File(dir, entry.name)
                val root = dir.canonicalPath
                if (out.canonicalPath != root && !out.canonicalPath.startsWith(root + File.separator)) {
                    throw IOException("Entry outside target folder: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                    continue
                }
                out.parentFile?.mkdirs()
                zipFile.getInputStream(entry).use { input ->
                    FileOutputStream(out).use { output -> input.copyTo(output) }
                }
            }
        }
    }

    /** Packs a file, or the files under a folder, into the archive at [zipPath]. */
    @JvmStatic
    @Throws(IOException::class)
    fun zipFile(srcPath: String, zipPath: String) {
        val src = File(srcPath)
        val files = if (src.isDirectory) src.listFiles()?.toList().orEmpty() else listOf(src)
        zipFiles(files, zipPath)
    }

    /** Packs the given files and folders, each under its own name, into the archive at [zipPath]. */
    @JvmStatic
    @Throws(IOException::class)
    fun zipFiles(files: List<File>, zipPath: String) {
        File(zipPath).parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            for (file in files) {
                addEntry(out, file, "")
            }
        }
    }

    @Throws(IOException::class)
    private fun addEntry(out: ZipOutputStream, file: File, parent: String) {
        val entryName = parent + file.name
        if (file.isDirectory) {
            out.putNextEntry(ZipEntry("$entryName/"))
            out.closeEntry()
            file.listFiles()?.forEach { addEntry(out, it, "$entryName/") }
            return
        }
        out.putNextEntry(ZipEntry(entryName))
        FileInputStream(file).use { it.copyTo(out) }
        out.closeEntry()
    }
}
