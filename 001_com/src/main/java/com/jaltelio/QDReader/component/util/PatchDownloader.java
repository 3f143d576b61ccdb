/*
 * Downloads a patch jar when its file name targets the installed version code, then broadcasts
 * success with the patch number. The URL's last path segment must match
 * patch..._<versionCode>_<patchVersion>.jar. Names that don't match, other version codes, and
 * files already in the patch directory all end the call silently. The installed version code is
 * cached in a static field after the first lookup. Any exception is logged rather than thrown.
 */
package com.jaltelio.QDReader.component.util;

import android.content.Intent;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatchDownloader {
    /**
     * 0 means the value has not been read yet; it is filled from PackageManager on first use.
     */
    private static int localVersionCode = 0;

    public static void downloadPatch(String patchDownloadUrl) {
        AppMethodBeat.i(137449);
        try {
            Logger.d("patchDownload Url:" + patchDownloadUrl);
            if (StringUtils2.isBlank(patchDownloadUrl)) {
                return;
            }
            if (localVersionCode == 0) {
                localVersionCode = ApplicationContext.getInstance().getPackageManager().getPackageInfo(ApplicationContext.getInstance().getPackageName(), 0).versionCode;
            }
            String patchFilename = extractFileName(patchDownloadUrl);
            // For example, "patch_120_3.jar" gives group 1 = 120 (compared with the version code)
            // and group 2 = 3 (the patch version).
            Pattern pattern = Pattern.compile("^patch\\S*_(\\d+?)_(\\d+?).jar$");
            Matcher matcher = pattern.matcher(patchFilename);

            if (!matcher.matches()) {
                return;
            }
            int patchVersionCode, patchVersion;
            patchVersionCode = Integer.valueOf(matcher.group(1));
            patchVersion = Integer.valueOf(matcher.group(2));
            if (localVersionCode != patchVersionCode) {
                return;
            }
            // The same file name is the download target, so an existing file skips the download.
            File patchFile = new File(StoragePaths2.getPatchPath() + patchFilename);
            if (patchFile.exists()) {
                return;
            }

            QDHttpClient.Builder builder = new QDHttpClient.Builder();
            builder.setCompressed(false);
            // Compression is turned off and the local path is passed as the destination. On
            // success, a broadcast carries patchVersion as an int extra.
            builder.build().download(ApplicationContext.getInstance().toString(), patchDownloadUrl, null, patchFile.getAbsolutePath(), true, new ResultCallback() {
                @Override
                public void onSuccess(QDHttpResp qdHttpResp) {
                    AppMethodBeat.i(112930);
                    Logger.e("patch download success!!");
                    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_PATCH_SUCCESS");
                    intent.putExtra("patchVersion", patchVersion);
                    ApplicationContext.getInstance().sendBroadcast(intent);
                    AppMethodBeat.o(112930);
                }

                @Override
                public void onError(QDHttpResp qdHttpResp) {

                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            AppMethodBeat.o(137449);
        }
    }

    private static String extractFileName(String patchDownloadUrl) {
        AppMethodBeat.i(137450);
        if (StringUtils2.isBlank(patchDownloadUrl)) {
            AppMethodBeat.o(137450);
            return "";
        }
        // Keeps the last segment after splitting on "/". For example, "a/b/patch_120_3.jar" gives
        // "patch_120_3.jar".
        String[] array = patchDownloadUrl.split("/");
        if (array.length > 0) {
            String result = array[array.length - 1];
            AppMethodBeat.o(137450);
            return result;
        }
        AppMethodBeat.o(137450);
        return "";
    }
}
