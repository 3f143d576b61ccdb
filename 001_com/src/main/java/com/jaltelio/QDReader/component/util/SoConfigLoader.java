/*
 * Reads config.json from a given directory and parses it with Gson into a SoConfig. A missing file
 * gives null, and so does any read or parse error, which is logged. The reader is closed in every
 * case.
 */
package com.jaltelio.QDReader.component.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qq.reader.apm.utils.IOUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.config.SoConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SoConfigLoader {

    @Nullable
    public static SoConfig loadSoConfig(@NonNull String dir) {
        AppMethodBeat.i(112964);
        SoConfig soConfig = null;
        InputStreamReader inputStreamReader = null;
        try {
            // One trailing slash is dropped before config.json is resolved inside the directory.
            // For example, "/data/so/" becomes "/data/so".
            String filePath = dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
            File file = new File(filePath, "config.json");
            if (!file.exists()) {
                return null;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            soConfig = new Gson().fromJson(inputStreamReader, SoConfig.class);
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            IOUtil.closeSafe(inputStreamReader);
            AppMethodBeat.o(112964);
        }
        // Null when the file is absent or an exception was caught.
        return soConfig;
    }
}
