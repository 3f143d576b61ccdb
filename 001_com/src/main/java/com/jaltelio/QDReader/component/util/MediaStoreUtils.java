/*
 * Copies an image file into the device's media store and then broadcasts a media-scan request for
 * that file; when no application context is available it does nothing.
 */
package com.jaltelio.QDReader.component.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreUtils {
    public static void saveImageToGallery(String imagePath) {
        AppMethodBeat.i(139693);
        if (ApplicationContext.getInstance() == null) {
            AppMethodBeat.o(139693);
        } else {
            File file = new File(imagePath);
            try {
                // A missing file is only printed, and the scan broadcast below is sent anyway.
                MediaStore.Images.Media.insertImage(ApplicationContext.getInstance().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            ApplicationContext.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            AppMethodBeat.o(139693);
        }
    }
}
