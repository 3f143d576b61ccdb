package com.jaltelio.QDReader.update;

import android.content.Context;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.log.QDLog;
import com.qd.ui.component.util.BookCoverUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The book store's download helper: fetches book covers into the cover cache
 * (StoragePaths2.getCoverPath(), one file per book, "<bookId>.jpg").
 */
public class UpdateManager {

    private static final int TIMEOUT_MILLIS = 15000;

    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Downloads the screen-sized cover of bookId into the cover cache, unless it is there already.
     * It blocks until done, so it runs off the main thread; a failed download leaves no file.
     */
    public static void downloadBookCover(Integer bookId) {
        if (bookId == null) {
            return;
        }
        File cover = new File(StoragePaths2.getCoverPath(), bookId + ".jpg");
        if (cover.exists()) {
            return;
        }
        File partial = new File(cover.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            File dir = cover.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(BookCoverUrls.getBookCoverUrl(bookId.longValue())).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!partial.renameTo(cover)) {
                partial.delete();
            }
        } catch (IOException e) {
            QDLog.exception(e);
            partial.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
