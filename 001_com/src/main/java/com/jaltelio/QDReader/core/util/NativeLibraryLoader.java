/*
 * Adds a folder of native libraries to an Android class loader's native search path by writing to
 * BaseDexClassLoader's private pathList through reflection, and copies .so and config.json files
 * between folder trees. loadLibraryDir checks the folder, then installNativeLibraryPath reads the
 * current path array via getNativeLibraryPaths, builds one element for the folder, puts it first
 * with concatArrays and writes the array back. On API 23 and above the folder is also put first in
 * the nativeLibraryDirectories list. The static loadedPaths set stops a folder string from being
 * installed twice.
 */
package com.jaltelio.QDReader.core.util;

import android.os.Build;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NativeLibraryLoader {
    public static Set<String> loadedPaths;

    static {
        // Each AppMethodBeat.i call is matched by an o call with the same id before every return
        // of its method.
        AppMethodBeat.i(59186);
        loadedPaths = new HashSet<>();
        AppMethodBeat.o(59186);
    }

    /**
     * Returns a new array of firstArray's component type holding firstArray's items and then
     * secondArray's. For example, lengths 1 and 3 give length 4, with indices 1 to 3 taken from
     * secondArray 0 to 2.
     */
    private static Object concatArrays(Object firstArray, Object secondArray) {
        AppMethodBeat.i(59182);
        Class<?> componentType = firstArray.getClass().getComponentType();
        int length = Array.getLength(firstArray);
        int totalLength = length + Array.getLength(secondArray);
        Object result = Array.newInstance(componentType, totalLength);
        for (int i = 0; i < totalLength; i++) {
            if (i < length) {
                Array.set(result, i, Array.get(firstArray, i));
            } else {
                Array.set(result, i, Array.get(secondArray, i - length));
            }
        }
        AppMethodBeat.o(59182);
        return result;
    }

    /**
     * Copies .so and config.json files from srcpath into dstpath, recursing into subfolders. It
     * returns -1 only when srcpath does not exist and 0 otherwise, even if some copies fail,
     * because copyFile logs errors and does not rethrow them. The name test uses contains, so
     * lib.so.1 also matches.
     */
    public static int copyNativeLibs(String srcpath, String dstpath) {
        AppMethodBeat.i(59183);
        File file = new File(srcpath);
        if (!file.exists()) {
            AppMethodBeat.o(59183);
            return -1;
        }
        File[] listFiles = file.listFiles();
        File dstDir = new File(dstpath);
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        // listFiles returns null for a non-directory or a read error, and then nothing is copied.
        if (listFiles != null && listFiles.length > 0) {
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    // Destination paths are joined by plain concatenation, so dstpath needs a
                    // trailing separator for nested copies to land inside it.
                    copyNativeLibs(child.getPath() + "/", dstpath + child.getName() + "/");
                } else if (child.getName().contains(".so") || child.getName().contains("config.json")) {
                    copyFile(child.getPath(), dstpath + File.separator + child.getName());
                }
            }
        }
        AppMethodBeat.o(59183);
        return 0;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks, then writes it in one call. Any
     * exception, such as a missing source, is only logged under the tag dq-so.
     */
    private static void copyFile(String oldPath, String newPath) {
        AppMethodBeat.i(59184);
        try (FileInputStream fileInputStream = new FileInputStream(oldPath);
             FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
            fileOutputStream.close();
            fileInputStream.close();
        } catch (Exception e) {
            Log.d("dq-so", "copySdcardFile error " + e);
        }
        AppMethodBeat.o(59184);
    }

    /**
     * Build.VERSION_CODES.M is 23, which matches the sdkInt >= 23 checks in
     * installNativeLibraryPath. Below it, nativeLibraryDirectories is read as the array.
     */
    private static Object[] getNativeLibraryPaths(ClassLoader classLoader) throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        Object[] paths;
        AppMethodBeat.i(59179);
        Object pathList = getPathList(classLoader);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            paths = (Object[]) ReflectUtil.getFieldValue(pathList, pathList.getClass(), "nativeLibraryPathElements");
        } else {
            paths = (Object[]) ReflectUtil.getFieldValue(pathList, pathList.getClass(), "nativeLibraryDirectories");
        }
        AppMethodBeat.o(59179);
        return paths;
    }

    private static Object getPathList(Object baseDexClassLoader) throws IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException {
        AppMethodBeat.i(59180);
        // The field is looked up on BaseDexClassLoader itself, so the loader must be that class or
        // a subclass. Any lookup error propagates to the caller.
        Object fieldValue = ReflectUtil.getFieldValue(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
        AppMethodBeat.o(59180);
        return fieldValue;
    }

    // Prepends the folder to the class loader's native library search path.
    private static void installNativeLibraryPath(ClassLoader classLoader, String folder) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        int sdkInt = Build.VERSION.SDK_INT;
        AppMethodBeat.i(59178);
        Object[] nativeLibraryPaths = getNativeLibraryPaths(classLoader);
        Object file;
        if (sdkInt >= 23) {
            // Builds the new element with the first public constructor of an existing element,
            // filling File parameters with the folder and boolean ones with true, and leaving
            // other parameters null. At least one element must already exist, or index 0 throws.
            Constructor constructor = nativeLibraryPaths[0].getClass().getConstructors()[0];
            constructor.setAccessible(true);
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            Object[] constructorArgs = new Object[parameterTypes.length];
            for (int index = 0; index < parameterTypes.length; index++) {
                if (parameterTypes[index] == File.class) {
                    constructorArgs[index] = new File(folder);
                } else if (parameterTypes[index] == Boolean.TYPE) {
                    constructorArgs[index] = Boolean.TRUE;
                }
            }
            file = constructor.newInstance(constructorArgs);
        } else {
            file = new File(folder);
        }
        // A one-item array of the same element class lets concatArrays place the folder ahead of
        // every existing entry.
        Object newInstance = Array.newInstance(nativeLibraryPaths[0].getClass(), 1);
        Array.set(newInstance, 0, file);
        Object concatArrays = concatArrays(newInstance, nativeLibraryPaths);
        Object pathList = getPathList(classLoader);
        if (sdkInt >= 23) {
            ReflectUtil.setFieldValue(pathList, pathList.getClass(), "nativeLibraryPathElements", concatArrays);
            addNativeLibraryDirectory(classLoader, folder);
        } else {
            ReflectUtil.setFieldValue(pathList, pathList.getClass(), "nativeLibraryDirectories", concatArrays);
        }
        AppMethodBeat.o(59178);
    }

    /**
     * Returns true without touching the loader for a null folder or one already in loadedPaths.
     * Returns false when the folder is missing or not a directory, or when installation throws, in
     * which case the stack trace is printed. Only a successful install records the folder.
     */
    public static boolean loadLibraryDir(ClassLoader classLoader, String folder) {
        AppMethodBeat.i(59175);
        if (folder == null) {
            AppMethodBeat.o(59175);
            return true;
        } else if (loadedPaths.contains(folder)) {
            AppMethodBeat.o(59175);
            return true;
        } else {
            File file = new File(folder);
            boolean loaded = false;
            if (file.exists()) {
                if (file.isDirectory()) {
                    file.setReadOnly();
                    try {
                        installNativeLibraryPath(classLoader, file.getAbsolutePath());
                        loaded = true;
                        loadedPaths.add(folder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(59175);
                return loaded;
            }
            AppMethodBeat.o(59175);
            return false;
        }
    }

    /**
     * Any error is printed and swallowed, including the field not being an ArrayList, so
     * installNativeLibraryPath still completes after it has written the element array.
     */
    private static void addNativeLibraryDirectory(ClassLoader classLoader, String libdirpath) {
        AppMethodBeat.i(59177);
        try {
            Object pathList = getPathList(classLoader);
            ((ArrayList) ReflectUtil.getFieldValue(pathList, pathList.getClass(), "nativeLibraryDirectories")).add(0, new File(libdirpath));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AppMethodBeat.o(59177);
    }

    /**
     * Scans every entry of Build.SUPPORTED_ABIS and returns true if any entry contains arm64-v8a.
     */
    public static boolean supportsArm64() {
        AppMethodBeat.i(59185);
        Iterator<String> it = Arrays.asList(Build.SUPPORTED_ABIS).iterator();
        boolean hasArm64 = false;
        while (it.hasNext()) {
            if (it.next().contains("arm64-v8a")) {
                hasArm64 = true;
            }
        }
        AppMethodBeat.o(59185);
        return hasArm64;
    }
}
