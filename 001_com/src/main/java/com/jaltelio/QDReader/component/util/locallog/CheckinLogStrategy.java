/*
 * Strategy for the check-in log. It writes one fixed file, checkin.txt, under the Local/checkin
 * log directory, appends on each write, and deletes the file once it grows past 5 MB.
 */
package com.jaltelio.QDReader.component.util.locallog;

import com.jaltelio.QDReader.core.config.StoragePaths;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CheckinLogStrategy extends LocalLogStrategy {

    @Override
    public String getDirectory() {
        AppMethodBeat.i(114959);
        String directory = StoragePaths.getLogDir() + "/Local/checkin/";
        AppMethodBeat.o(114959);
        return directory;
    }

    @Override
    public String getFileName() {
        return "checkin.txt";
    }

    @Override
    public boolean isAppend() {
        return true;
    }

    @Override
    public int getMaxFiles() {
        // With a limit of 1, LocalLogUtil skips count pruning and applies only the size check.
        return 1;
    }

    @Override
    public int getMaxFileSize() {
        return 5 * 1024 * 1024; //5M
    }
}
