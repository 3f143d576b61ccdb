package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.util.FileUtil;

import java.io.File;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Confirm button of the clear-audio-cache dialog: empties the audio cache folder and shows its new size.
 */
class AudioCacheClearConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheActivity activity;

    AudioCacheClearConfirmListener(ClearCacheActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileUtil.deleteFolder(PathConfig.getAudioCacheDir(), false);
        long audioSize = FileUtils2.getFolderSize(new File(PathConfig.getAudioCacheDir()));
        activity.audioSizeView.setText(FileUtils2.formatFileSize(audioSize));
        dialog.dismiss();
    }
}
