/*
 * Copies the app's root data directory to savePath when external storage has room for it, and
 * reports the outcome to AboutActivity's handler as an empty message. It sends -2 when space is
 * short, 1 after a successful copy and -1 on any exception.
 */
package com.jaltelio.QDReader;

import android.os.Environment;

import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.file.FreeSpaceChecker;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.FileWriter;
import com.jaltelio.QDReader.core.log.QDLog;

class StorageCheckRunnable
        implements Runnable
{
    final AboutActivity activity;
    final String savePath;

    StorageCheckRunnable(AboutActivity activity, String savePath) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
        this.savePath = savePath;
    }



    public void run()
    {
        try
        {
            double space = FileUtil.getSize(PathConfig.getRootPath(), 3);

            double externalSpace = FreeSpaceChecker.getFreeSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The copy is skipped when the reported free space is below the directory size. For
            // example, a size of 150 against 100 free sends -2, while equal values go ahead with
            // the copy.
            if (externalSpace < space)
            {
                this.activity.handler.sendEmptyMessage(-2);
            }
            else
            {
                FileWriter.copy(PathConfig.getRootPath(), this.savePath);
                this.activity.handler.sendEmptyMessage(1);
            }
        }
        catch (Exception e)
        {
            QDLog.exception(e);
            this.activity.handler.sendEmptyMessage(-1);
        }
    }
}
