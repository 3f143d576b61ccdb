/*
 * Checks whether the app's native library search paths look like they include the PAG library. It
 * reads the private field chain BaseDexClassLoader.pathList then nativeLibraryDirectories through
 * reflection. It then tests each directory path for the substring "pag". Reflection failures are
 * not caught, so a missing field or a loader of another type throws.
 */
package com.qd.ui.component.util

import android.content.Context
import java.io.File
import kotlin.jvm.JvmStatic

class PagSoUtil {
    companion object{

        // Checks via reflection whether any native library directory of the app's class loader contains "pag".
        @JvmStatic
        fun checkPagSoExist(context: Context):Boolean{
            val applicationContext = context.applicationContext
            val classLoader = applicationContext.classLoader
            var isExist = false;
            val nativeLibraryDirectories = getNativeLibraryDirectories(classLoader)
            nativeLibraryDirectories?.let {
                for (item in it) {
                    if (item is File) {
                        val absolutePath = item.absolutePath
                        if (absolutePath.contains("pag")) {
                            isExist = true
                        }
                    }
                }
            }
            return isExist
        }


        /**
         * Returns the directories as a list whether the field holds an ArrayList or an array, or
         * null if it is neither. For an array, null entries are dropped.
         */
        private fun getNativeLibraryDirectories(classLoader: ClassLoader): ArrayList<*>? {
            val pathList: Any = getPathList(classLoader)

            if (getField(pathList, pathList.javaClass, "nativeLibraryDirectories") is ArrayList<*>) {
                return getField(
                    pathList,
                    pathList.javaClass,
                    "nativeLibraryDirectories"
                ) as ArrayList<*>
            }
            if (getField(pathList, pathList.javaClass, "nativeLibraryDirectories") is Array<*>) {
                val nativeLibraryDirectoriesCollections = ArrayList<Any>()
                val nativeLibraryDirectoriesArray =
                    getField(pathList, pathList.javaClass, "nativeLibraryDirectories") as Array<*>
                for (directory in nativeLibraryDirectoriesArray) {
                    if (directory != null) {
                        nativeLibraryDirectoriesCollections.add(directory)
                    }
                }
                return nativeLibraryDirectoriesCollections
            }
            return null
        }

        /**
         * The given loader must be a BaseDexClassLoader instance, or reading the field fails.
         */
        private fun getPathList(baseDexClassLoader: Any): Any {
            return getField(
                baseDexClassLoader,
                Class.forName("dalvik.system.BaseDexClassLoader"),
                "pathList"
            )
        }

        /**
         * Looks the field up only on the given class, not its superclasses, and makes it
         * accessible so private fields can be read.
         */
        private fun getField(target: Any, cl: Class<*>, field: String): Any {
            val localField = cl.getDeclaredField(field)
            localField.isAccessible = true
            return localField.get(target)
        }
    }
}
