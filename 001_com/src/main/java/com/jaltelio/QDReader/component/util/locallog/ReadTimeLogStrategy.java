/*
 * Strategy for reading-time logs: one file per day, named readtime-MM-dd.txt from the current
 * date, under Local/readtime. Each write appends, at most seven files are kept, and each file is
 * capped at 1 MB.
 */
package com.jaltelio.QDReader.component.util.locallog;

import com.jaltelio.QDReader.core.config.StoragePaths;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ReadTimeLogStrategy extends LocalLogStrategy {

    @Override
    public String getDirectory() {
        AppMethodBeat.i(134709);
        String directory = StoragePaths.getLogDir() + "/Local/readtime/";
        AppMethodBeat.o(134709);
        return directory;
    }

    @Override
    public String getFileName() {
        AppMethodBeat.i(134713);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());
        String fileName = String.format("readtime-%s.txt", currentDate);
        AppMethodBeat.o(134713);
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
        // 1 MB is 1048576 bytes. A larger file is deleted before the next write.
        return 1 * 1024 * 1024; //1M
    }
}
