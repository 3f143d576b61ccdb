/*
 * Parses the message configuration JSON stored under the SettingMessageConfig setting into lookups
 * for type names, UI notice modes, ad entries and message-center categories. It is a lazily
 * created singleton. Its type and UI maps are built on first use and then cached, while the ad
 * list is parsed again on every call. saveSettingJson and saveSettingObject only rewrite the
 * stored string, whereas setUiInfos and setMsgCenterCategories replace cached values directly.
 */
package com.jaltelio.QDReader.component.msg;

import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.entity.msg.MsgCenterCategory;
import com.jaltelio.QDReader.component.entity.msg.NoticeConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDMessageTypeInfo {
    private static QDMessageTypeInfo instance = null;
    /**
     * Keyed by each entry's type field and built once from the TypeInfo array.
     */
    private LongSparseArray<NoticeConfig> typeInfoMap;
    /**
     * Keyed by typeId from the UIInfo array; setUiInfos replaces it as a whole.
     */
    private LongSparseArray<NoticeConfig> uiInfoMap;
    private List<MsgCenterCategory> msgCenterCategories;

    private QDMessageTypeInfo() {
    }

    private LongSparseArray<NoticeConfig> getTypeInfoMap() {
        AppMethodBeat.i(131788);
        // The map is assigned before parsing starts. A blank setting, a missing TypeInfo array or
        // a parse error therefore leaves it empty for the life of the instance, because this null
        // check never passes again.
        if (this.typeInfoMap == null) {
            this.typeInfoMap = new LongSparseArray();
            try {
                String infos = QDConfig.getInstance().GetSetting("SettingMessageConfig", "");
                if (!StringUtils2.isBlank(infos)) {
                    JSONArray infosArray = new JSONObject(infos).optJSONArray("TypeInfo");
                    for (int i = 0; i < infosArray.length(); i++) {
                        NoticeConfig msgTypeInfo = new NoticeConfig(infosArray.optJSONObject(i));
                        // Entries that share a type overwrite each other, so the last one in the
                        // array wins.
                        this.typeInfoMap.put(msgTypeInfo.type, msgTypeInfo);
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        LongSparseArray longSparseArray = this.typeInfoMap;
        AppMethodBeat.o(131788);
        return longSparseArray;
    }

    /**
     * Not cached: each call reads and parses the setting again. On an error it returns whatever
     * entries were parsed before the error, possibly none.
     */
    private ArrayList<NoticeConfig> getAdInfoList() {
        AppMethodBeat.i(131789);
        ArrayList<NoticeConfig> infos = new ArrayList();
        try {
            String strInfos = QDConfig.getInstance().GetSetting("SettingMessageConfig", "");
            if (!StringUtils2.isBlank(strInfos)) {
                JSONArray infosArray = new JSONObject(strInfos).optJSONArray("ADInfo");
                for (int i = 0; i < infosArray.length(); i++) {
                    infos.add(new NoticeConfig(infosArray.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(131789);
        return infos;
    }

    public static QDMessageTypeInfo getInstance() {
        AppMethodBeat.i(131785);
        if (instance == null) {
            instance = new QDMessageTypeInfo();
        }
        QDMessageTypeInfo qDMessageTypeInfo = instance;
        AppMethodBeat.o(131785);
        return qDMessageTypeInfo;
    }

    public boolean hasUiInfo() {
        AppMethodBeat.i(131795);
        boolean hasInfo = getUiInfoMap().size() > 0;
        AppMethodBeat.o(131795);
        return hasInfo;
    }

    public String getTypeName(int type) {
        AppMethodBeat.i(131791);
        // An unknown type gives an empty string rather than null.
        NoticeConfig msgTypeInfo = getTypeInfoMap().get((long) type, null);
        if (msgTypeInfo != null) {
            String name = msgTypeInfo.name;
            AppMethodBeat.o(131791);
            return name;
        }
        AppMethodBeat.o(131791);
        return "";
    }

    /**
     * Filters a freshly parsed ad list down to the entries whose typeId equals the given type,
     * keeping array order and skipping null entries.
     */
    public ArrayList<NoticeConfig> getAdInfosByUiType(long type) {
        AppMethodBeat.i(131792);
        ArrayList<NoticeConfig> infos = new ArrayList();
        ArrayList<NoticeConfig> allInfos = getAdInfoList();
        for (int i = 0; i < allInfos.size(); i++) {
            NoticeConfig info = allInfos.get(i);
            if (!(info == null || info.typeId != type)) {
                infos.add(info);
            }
        }
        AppMethodBeat.o(131792);
        return infos;
    }

    public List<MsgCenterCategory> loadMsgCenterCategories() {
        AppMethodBeat.i(131797);
        String strInfos = QDConfig.getInstance().GetSetting("SettingMessageConfig", "");
        // With a blank setting nothing is parsed, and the cached list, which may be null, is
        // returned.
        if (!StringUtils2.isBlank(strInfos)) {
            Gson gson = new Gson();
            try {
                // A missing MsgCenterCategory key gives an empty string, which Gson turns into
                // null, so the cache becomes null. Only JSONException from the outer parse is
                // caught here.
                this.msgCenterCategories = (List) gson.fromJson(new JSONObject(strInfos).optString("MsgCenterCategory"), new TypeToken<ArrayList<MsgCenterCategory>>() { 
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List list = this.msgCenterCategories;
        AppMethodBeat.o(131797);
        return list;
    }

    public List<MsgCenterCategory> getMsgCenterCategories() {
        AppMethodBeat.i(131796);
        List<MsgCenterCategory> msgCenterCategories = this.msgCenterCategories;
        // Loads on demand only while the cache is null, so a null result from
        // loadMsgCenterCategories makes the next call parse again.
        if (msgCenterCategories == null) {
            msgCenterCategories = loadMsgCenterCategories();
        }
        AppMethodBeat.o(131796);
        return msgCenterCategories;
    }

    public LongSparseArray<NoticeConfig> getUiInfoMap() {
        AppMethodBeat.i(131787);
        if (this.uiInfoMap == null) {
            this.uiInfoMap = new LongSparseArray();
            try {
                String infos = QDConfig.getInstance().GetSetting("SettingMessageConfig", "");
                if (!StringUtils2.isBlank(infos)) {
                    JSONArray infosArray = new JSONObject(infos).optJSONArray("UIInfo");
                    for (int i = 0; i < infosArray.length(); i++) {
                        NoticeConfig msgUIInfo = new NoticeConfig(infosArray.optJSONObject(i));
                        this.uiInfoMap.put(msgUIInfo.typeId, msgUIInfo);
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        LongSparseArray longSparseArray = this.uiInfoMap;
        AppMethodBeat.o(131787);
        return longSparseArray;
    }

    public int getUiType(long uiType) {
        AppMethodBeat.i(131790);
        // Returns the noticeMode of the UI entry for this typeId, or 0 when there is none, for
        // example when no config has been stored yet.
        NoticeConfig msgUIInfo = getUiInfoMap().get(uiType, null);
        if (msgUIInfo != null) {
            int i = msgUIInfo.noticeMode;
            AppMethodBeat.o(131790);
            return i;
        }
        AppMethodBeat.o(131790);
        return 0;
    }

    /**
     * Neither save method rebuilds the cached maps. getAdInfosByUiType and loadMsgCenterCategories
     * read the new string on their next call, but typeInfoMap keeps its old contents, and
     * uiInfoMap changes only through setUiInfos.
     */
    public void saveSettingJson(String jsonObject) {
        AppMethodBeat.i(131794);
        QDConfig.getInstance().SetSetting("SettingMessageConfig", jsonObject);
        AppMethodBeat.o(131794);
    }

    public void saveSettingObject(JSONObject jsonObject) {
        AppMethodBeat.i(131793);
        QDConfig.getInstance().SetSetting("SettingMessageConfig", jsonObject.toString());
        AppMethodBeat.o(131793);
    }

    public void setMsgCenterCategories(List<MsgCenterCategory> msgCenterCategories) {
        this.msgCenterCategories = msgCenterCategories;
    }

    public void setUiInfos(JSONArray infosArray) {
        AppMethodBeat.i(131786);
        // A null array leaves the current map untouched. Otherwise a new map replaces it whole, so
        // entries absent from the array disappear; of two entries with typeId 5, the later one is
        // kept.
        if (infosArray != null) {
            LongSparseArray<NoticeConfig> map = new LongSparseArray();
            for (int i = 0; i < infosArray.length(); i++) {
                NoticeConfig info = new NoticeConfig(infosArray.optJSONObject(i));
                map.put(info.typeId, info);
            }
            this.uiInfoMap = map;
        }
        AppMethodBeat.o(131786);
    }
}
