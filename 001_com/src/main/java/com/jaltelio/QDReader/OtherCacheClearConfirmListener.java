package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.util.FileUtil;

import java.io.File;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Confirm button of the clear-other-cache dialog: empties the other and temp cache folders and shows
 * their new combined size.
 */
class OtherCacheClearConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheActivity activity;

    OtherCacheClearConfirmListener(ClearCacheActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtil.deleteFolder(PathConfig.getOtherCacheDir(), false);
        FileUtil.deleteFolder(PathConfig.getTempCacheDir(), false);
        long otherSize = FileUtils2.getFolderSize(new File(PathConfig.getOtherCacheDir())) + FileUtils2.getFolderSize(new File(PathConfig.getTempCacheDir()));
        activity.otherSizeView.setText(FileUtils2.formatFileSize(otherSize));
        dialog.dismiss();
    }
}
