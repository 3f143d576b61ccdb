/*
 * Static helpers that address a file as a folder plus a name, joined with a slash by joinPath, and
 * then delete, measure, open or create it. Failures are absorbed rather than thrown. delete
 * ignores the result, fileLength gives 0 for a missing file, openStream returns null, and
 * createFile returns the File even if creation failed.
 */
package app.util.file2;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件工具，缓存数据文件的读写、存取等操作
 */
public class FileUtils2 {

    public static void delete(String folder, String fileName) {
        AppMethodBeat.i(50904);
        String filePath = joinPath(folder, fileName);
        File f = new File(filePath);
        f.delete();
        AppMethodBeat.o(50904);
    }

    // 文件长度
    public static long fileLength(String folder, String fileName) {
        AppMethodBeat.i(50906);
        String filePath = joinPath(folder, fileName);
        File f = new File(filePath);
        long length = f.length();
        AppMethodBeat.o(50906);
        return length;
    }

    public static String joinPath(String folder, String fileName) {
        AppMethodBeat.i(50917);
        // The parts are joined as given, so a folder ending in a slash produces a double slash,
        // and a null part becomes the text "null".
        String f = folder + "/" + fileName;
        AppMethodBeat.o(50917);
        return f;
    }

    //打开流，可读
    public static FileInputStream openStream(String folder, String fileName) {
        AppMethodBeat.i(50915);
        FileInputStream f = null;
        try {
            // The caller must close the returned stream; null means the file could not be opened.
            f = new FileInputStream(joinPath(folder, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(50915);
        return f;
    }

    public static File createFile(String folder, String fileName) {
        AppMethodBeat.i(50892);
        File f = new File(joinPath(folder, fileName));
        Log.d("---------------------------------------", "Create file address: " + joinPath(folder, fileName));
        try {
            // createNewFile returns false for an existing file and that result is ignored, so an
            // existing path also yields its File.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(50892);
        return f;
    }

}
