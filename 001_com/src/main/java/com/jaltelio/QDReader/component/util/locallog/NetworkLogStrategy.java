/*
 * Strategy for network logs: one file per day, named network-MM-dd.txt from the current date,
 * under Local/network. Each write appends, at most seven files are kept, and each file is capped
 * at 5 MB.
 */
package com.jaltelio.QDReader.component.util.locallog;

import com.jaltelio.QDReader.core.config.StoragePaths;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkLogStrategy extends LocalLogStrategy {

    @Override
    public String getDirectory() {
        AppMethodBeat.i(139360);
        String directory = StoragePaths.getLogDir() + "/Local/network/";
        AppMethodBeat.o(139360);
        return directory;
    }

    @Override
    public String getFileName() {
        AppMethodBeat.i(139362);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());
        String fileName = String.format("network-%s.txt", currentDate);
        AppMethodBeat.o(139362);
        return fileName;
    }

    @Override
    public boolean isAppend() {
        return true;
    }

    @Override
    public int getMaxFiles() {
        // Once an eighth day's file exists, LocalLogUtil removes the oldest file on the next
        // write.
        return 7;
    }

    @Override
    public int getMaxFileSize() {
        // 5 MB is 5242880 bytes.
        return 5 * 1024 * 1024; //5M
    }
}
