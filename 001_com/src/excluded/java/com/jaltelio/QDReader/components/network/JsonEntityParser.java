/*
 * Wraps the Data object of a server reply in list or summary entities. It adds no check of Result.
 */
package com.jaltelio.QDReader.components.network;

import com.jaltelio.QDReader.components.entity.ListData;
import com.jaltelio.QDReader.components.entity.SummaryInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

public class JsonEntityParser {

    public JsonEntityParser() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * 將json數據轉換為列表實體 已經開啟的列表
     *
     * @param json 服務器返回的json數據
     * @return 應用的列表實體
     */
    public static ListData parseListEnabled(JSONObject json) {
        // optJSONObject returns null when Data is absent or is not an object, so ListData may
        // receive null. A null json argument throws here.
        JSONObject data = json.optJSONObject("Data");
        // The second argument marks the list as enabled ("1"), in contrast with "0" in
        // parseListDisabled.
        return new ListData(data, "1");
    }

    /**
     * 將json數據轉換為列表實體 未開啟的列表
     *
     * @param json 服務器返回的json數據
     * @return 應用的列表實體
     */
    public static ListData parseListDisabled(JSONObject json) {
        JSONObject data = json.optJSONObject("Data");
        return new ListData(data, "0");
    }

    /**
     * 解析概況信息
     */
    public static SummaryInfo parseSummary(JSONObject json) {
        JSONObject data = json.optJSONObject("Data");
        return new SummaryInfo(data);
    }
}
