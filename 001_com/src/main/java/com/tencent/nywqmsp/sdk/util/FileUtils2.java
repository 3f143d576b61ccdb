package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class FileUtils2 {
    /**
     * Deletes a file, or a directory tree. When keepRoot is true the top-level
     * directories are kept and only their files are removed.
     */
    public static void delete(String path, boolean keepRoot) {
        AppMethodBeat.i(101475);
        if (path == null) {
            AppMethodBeat.o(101475);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            AppMethodBeat.o(101475);
        } else if (file.isFile()) {
            file.delete();
            AppMethodBeat.o(101475);
        } else {
            File[] children = file.listFiles();
            if (children == null) {
                AppMethodBeat.o(101475);
                return;
            }
            for (File child : children) {
                delete(child.getAbsolutePath(), keepRoot);
            }
            if (!keepRoot) {
                file.delete();
            }
            AppMethodBeat.o(101475);
        }
    }
}
