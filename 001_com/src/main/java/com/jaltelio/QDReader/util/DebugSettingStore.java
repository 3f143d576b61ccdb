/*
 * Reads and writes a debug URL setting file named QDDebugSetting.json under the storage root.
 * Saving converts one QDDebugUrlItem to a JSON object, makes it the only cached entry, and passes
 * the list's JSON array text to FileUtil.appendText. Reading returns the file's whole text, or
 * null when the file does not exist.
 */
package com.jaltelio.QDReader.util;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.repository.entity.QDDebugUrlItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试设置存储类
 * 处理调试 URL 设置的读写
 */
public class DebugSettingStore {
    /**
     * After each save the list holds exactly one entry, because it is cleared before the new
     * object is added.
     */
    private static List<JSONObject> cachedSettings = new ArrayList<>();
    /**
     * The path is built once, when the class is first loaded.
     */
    private static final String debugSettingPath = StoragePaths2.getRootDir() + "QDDebugSetting.json";

    /**
     * 读取调试设置
     *
     * @return 调试设置 JSON 字符串，不存在时返回 null
     */
    @Nullable
    public static String readDebugSettings() {
        AppMethodBeat.i(7434);
        File file = new File(debugSettingPath);
        if (!file.exists()) {
            AppMethodBeat.o(7434);
            return null;
        }
        String result = FileUtil.readTextFile(file);
        AppMethodBeat.o(7434);
        return result;
    }

    /**
     * 保存调试 URL 配置
     *
     * @param item QDDebugUrlItem 配置项
     * @throws JSONException JSON 操作异常
     */
    public static void saveDebugUrlItem(QDDebugUrlItem item) throws JSONException {
        AppMethodBeat.i(7440);
        if (item == null) {
            AppMethodBeat.o(7440);
            return;
        }

        // JSONObject.put throws JSONException for invalid values such as non-finite numbers, which
        // is why the method declares it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Type", item.mType);
        jsonObject.put("UrlType", item.mUrlType);
        jsonObject.put("Test", item.mEnv);
        jsonObject.put("Desc", item.urlDescrition);
        jsonObject.put("Url", item.urlAdress);

        if (cachedSettings != null) {
            if (cachedSettings.size() > 0)
                cachedSettings.clear();

            cachedSettings.add(jsonObject);
            // The list's toString gives a JSON array text holding the single object.
            String result = cachedSettings.toString();
            FileUtil.appendText(new File(debugSettingPath), result);
        }
        AppMethodBeat.o(7440);
    }
}
