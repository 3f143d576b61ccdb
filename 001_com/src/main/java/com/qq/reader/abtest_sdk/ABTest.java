/*
 * Keeps one shared set of A/B test data for the app: init creates the collections, picks the
 * server environment and reloads the JSON saved by earlier requests, and it must run first because
 * the collections and the request object start out null. requestABConfig and requestABData send
 * GET requests through the supplied IRequest, parse the reply into the in-memory list or map, then
 * save the raw JSON so the next init can restore it. Lookups read the map and the joined ID string
 * that the data parser builds, and the list and map getters hand out new collections.
 */
package com.qq.reader.abtest_sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.reader.abtest_sdk.network.BaseRequestListener;
import com.qq.reader.abtest_sdk.network.DomainConstants;
import com.qq.reader.abtest_sdk.network.IRequest;
import com.qq.reader.abtest_sdk.network.RequestUtil;
import com.qq.reader.abtest_sdk.storage.LocalStorage;
import com.qq.reader.abtest_sdk.storage.SharedPrefsStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ABTest {

    /**
     * SP_TABLE_NAME_AB_TEST names the storage space given to createSpace; the other three keys
     * each hold raw JSON text: the variables object, the experiments array and the config list.
     */
    private static final String SP_KEY_VAR_JSON = "SP_KEY_VAR_JSON",
            SP_KEY_EXP_JSON = "SP_KEY_EXP_JSON",
            SP_AB_CONFIG_JSON = "SP_AB_CONFIG_JSON",
            SP_TABLE_NAME_AB_TEST = "SP_TABLE_NAME_AB_TEST";

    /*
        多个实验ID拼接符号
     */
    private static final char CASE_ID_CONNECTOR = ',';

    /**
     * The value comes from the variables object; expId is filled in afterwards from the
     * experiments array and stays null if no experiment lists the variable.
     */
    public static class ExperimentInfo {

        /*
            实验ID
         */
        private String expId;

        public String getExpId() {
            return expId;
        }

        private ExperimentInfo(String value) {
            this.value = value;
        }

        /*
            实验值
         */
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static ABTest _Instance;
    /**
     * Reused by every parse and cleared at its start; only touched inside the synchronized
     * handleABDataResponse.
     */
    private final StringBuilder stringBuilder;
    /**
     * Comma-joined experiment IDs from the last parse, or null when there were none.
     */
    private String allExpIdStr;
    /**
     * Keyed by variable name, as given in the variables object of the reply.
     */
    private Map<String, ExperimentInfo> expInfoMap;
    private List<ABConfig> abConfigList;
    private LocalStorage<String> localStorage = new SharedPrefsStorage();
    /**
     * Assigned at the end of init, so it is null until init has run.
     */
    private IRequest request;

    private static final String TAG = "ABTest";

    private ABTest() {
        stringBuilder = new StringBuilder();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ABTest getInstance() {
        if (_Instance == null) {
            synchronized (ABTest.class) {
                if (_Instance == null) {
                    _Instance = new ABTest();
                }
            }
        }
        return _Instance;
    }

    /**
     * 外部调此方法初始化
     * @param context
     * @param isTestServer  是否是测试服务器
     * @param request       网络请求
     * @return
     */
    public ABTest init(Context context, boolean isTestServer, @NonNull IRequest request) {
        // New collections on each init, so calling init again drops the loaded data before it is
        // restored from storage.
        expInfoMap = new HashMap<>();
        abConfigList = new ArrayList<>();
        // The storage space must exist before the restore calls below read from it.
        localStorage.createSpace(context, SP_TABLE_NAME_AB_TEST);
        DomainConstants.switchEnvironment(isTestServer);
        // If reading or parsing throws, the exception is printed and the collections stay empty as
        // created above.
        restoreABData();
        restoreABConfig();
        this.request = request;
        return this;
    }

    /**
     * Clears the list first, so each reply replaces the old list instead of adding to it; each
     * element is expected to be an object carrying key, name and a cases array of value/desc
     * pairs.
     */
    private synchronized void handleABConfigResponse(@NonNull JSONArray jsonArray) {
        abConfigList.clear();
        int arrayLength = jsonArray.length();
        for (int i = 0; i < arrayLength; i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            String key = json.optString("key");
            String name = json.optString("name");
            JSONArray subArray = json.optJSONArray("cases");
            int subArrayLength = subArray.length();
            List<ABConfig.ABValue> list = new ArrayList<>(subArrayLength);
            for (int j = 0; j < subArrayLength; j++) {
                JSONObject subJson = subArray.optJSONObject(j);
                String value = subJson.optString("value");
                String desc = subJson.optString("desc");
                list.add(new ABConfig.ABValue(value, desc));
            }
            ABConfig config = new ABConfig(key, name, list);
            abConfigList.add(config);
        }
    }

    /**
     * Builds the map in two passes: variables first, then experiment IDs attached to the variables
     * each experiment lists. Example: variables {"btn":"red","font":"big"} with experiments
     * [{"id":"7","variables":["btn"]},{"id":"9","variables":[]}] gives btn with expId "7", font
     * with expId null, and allExpIdStr "7,9". A variable listed by two experiments keeps the later
     * ID; listed names missing from the variables object are skipped.
     */
    private synchronized void handleABDataResponse(@NonNull JSONObject jsObject, @NonNull JSONArray jsArray) {
        expInfoMap.clear();
        stringBuilder.delete(0, stringBuilder.length());
        // Reset so a reply with no experiments leaves no stale ID string.
        allExpIdStr = null;
        for (Iterator<String> iterator = jsObject.keys(); iterator.hasNext();) {
            String key = iterator.next();
            String value = jsObject.optString(key);
            expInfoMap.put(key, new ExperimentInfo(value));
        }
        int jsArrayLength = jsArray.length();
        for (int i = 0; i < jsArrayLength; i++) {
            JSONObject mapJsObject = jsArray.optJSONObject(i);
            String expId = mapJsObject.optString("id");
            stringBuilder.append(expId).append(CASE_ID_CONNECTOR);
            JSONArray variables = mapJsObject.optJSONArray("variables");
            int length = variables.length();
            for (int j = 0; j < length; j++) {
                String variable = variables.optString(j);
                ExperimentInfo infoTemp = expInfoMap.get(variable);
                if (infoTemp != null) {
                    infoTemp.expId = expId;
                }
            }
        }
        // Removes the trailing comma left by the loop; this runs only when at least one ID was
        // appended.
        if (!TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            allExpIdStr = stringBuilder.toString();
        }
    }

    /**
     * Uses the same parser as the network reply, so restored and fresh data produce the same map
     * and ID string.
     */
    private void restoreABData() {
        try {
            String varJson = localStorage.restore(SP_KEY_VAR_JSON, null);
            String expJson = localStorage.restore(SP_KEY_EXP_JSON, null);
            JSONObject jsObjectVar = new JSONObject(varJson);
            JSONArray jsArrayExp = new JSONArray(expJson);
            handleABDataResponse(jsObjectVar, jsArrayExp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreABConfig() {
        try {
            String configJson = localStorage.restore(SP_AB_CONFIG_JSON, null);
            JSONArray configArray = new JSONArray(configJson);
            handleABConfigResponse(configArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are only printed, so the saved copy can fall behind what is held in memory.
     */
    private void storeABData(String jsonStrVar, String jsonStrExp) {
        try {
            localStorage.store(SP_KEY_VAR_JSON, jsonStrVar);
            localStorage.store(SP_KEY_EXP_JSON, jsonStrExp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeABConfig(String jsonStr) {
        try {
            localStorage.store(SP_AB_CONFIG_JSON, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拿到全部实验ID字符串
     * @return
     */
    public String getAllExpIdStr() {
        return TextUtils.isEmpty(allExpIdStr) ? null : allExpIdStr;
    }

    public List<ABConfig> getConfigList() {
        // A new list, so callers cannot change the held list; the ABConfig objects themselves are
        // shared.
        return new ArrayList<>(abConfigList);
    }

    /**
     * 获取全部的实验信息
     * @return
     */
    public Map<String, ExperimentInfo> getExpInfoMap() {
        // A new map; its ExperimentInfo entries are shared, but their fields can only be read
        // through getters.
        return new HashMap<>(expInfoMap);
    }

    /**
     * 取出key对应的val
     * @param key           关键字
     * @param defaultVal    默认值
     * @return              实验结果值
     */
    public String getValue(@NonNull String key, @Nullable String defaultVal) {
        // Falls back to defaultVal for an empty key, an unknown key or an empty value; before init
        // the map is null, and the resulting exception is caught and also yields defaultVal.
        try {
            if (TextUtils.isEmpty(key)) {
                return defaultVal;
            }
            ExperimentInfo info = expInfoMap.get(key);
            if (info == null) {
                return defaultVal;
            }
            String value = info.value;
            if (TextUtils.isEmpty(value)) {
                return defaultVal;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * 取出key对应的id
     * @param key   关键字
     * @return      实验ID
     */
    public String getExpId(@NonNull String key) {
        // Returns null both for an unknown key and for a variable that no experiment listed.
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            ExperimentInfo info = expInfoMap.get(key);
            if (info == null) {
                return null;
            }
            return info.expId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求AB test列表
     * @param businessId    自己工程中的ID
     * @param requestListener
     */
    public void requestABConfig(String businessId,
                                @Nullable BaseRequestListener requestListener) {
        // The only query parameter is appId; unlike requestABData there is no null check on
        // request, so calling this before init throws NullPointerException.
        Map<String, String> param = new HashMap<>(1);
        param.put("appId", businessId);
        String innerUrl = DomainConstants.AB_TEST_DOMAIN + "all/experiments";
        String finalUrl = RequestUtil.createUrl(innerUrl, param);
        request.sendRequest(
                "GET",
                finalUrl,
                new HashMap<>(0),
                null,
                new BaseRequestListener() {
                    @Override
                    public void onRequestCompleted(JSONObject json) {
                        // A reply without an experiments array leaves the held and saved list as
                        // they were, yet the listener is still told the request completed.
                        JSONArray array = json.optJSONArray("experiments");
                        if (array != null) {
                            // Memory is updated before the JSON is saved, so lookups see new data
                            // even if saving fails.
                            handleABConfigResponse(array);
                            storeABConfig(array.toString());
                        }
                        if (requestListener != null) {
                            requestListener.onRequestCompleted(json);
                        }
                    }

                    @Override
                    public void onRequestFailed(Exception e) {
                        e.printStackTrace();
                        if (requestListener != null) {
                            requestListener.onRequestFailed(e);
                        }
                    }
                }
        );
    }

    /**
     * 请求用户的AB test实验数据
     *
     * @param requestListener
     */
    public void requestABData(Map<String, String> params,
                              BaseRequestListener requestListener) throws NullPointerException {
        // Fails early with a clear message when init has not supplied a request object.
        if (request == null) {
            throw new NullPointerException("request must be provided!");
        }
        String innerUrl = DomainConstants.AB_TEST_DOMAIN + "user/experiments/v2";
        // The caller supplies every query parameter; none are added here.
        String finalUrl = RequestUtil.createUrl(innerUrl, params);
        request.sendRequest(
                "GET",
                finalUrl,
                new HashMap<>(0),
                null,
                new BaseRequestListener() {
                    @Override
                    public void onRequestCompleted(JSONObject json) {
                        // Parsing errors are routed to onRequestFailed; an exception thrown by the
                        // caller's own onRequestCompleted is caught here too and reported to it as
                        // a failure.
                        try {
                            JSONObject varJson = json.optJSONObject("variables");
                            JSONArray expArray = json.optJSONArray("experiments");
                            // Both parts are required; if either is missing the old data is kept
                            // in memory and in storage.
                            if (varJson != null && expArray != null) {
                                handleABDataResponse(varJson, expArray);
                                storeABData(varJson.toString(), expArray.toString());
                            }
                            if (requestListener != null) {
                                requestListener.onRequestCompleted(json);
                            }
                        } catch (Exception e) {
                            onRequestFailed(e);
                        }
                    }

                    @Override
                    public void onRequestFailed(Exception e) {
                        e.printStackTrace();
                        if (requestListener != null) {
                            requestListener.onRequestFailed(e);
                        }
                    }
                }
        );
    }

    /**
     * 作废
     * @param url           接口外地址
     * @param requestParam  请求参数
     * @return              处理后参数
     */
    @Deprecated
    public JSONObject addABInfo(@NonNull String url, JSONObject requestParam) throws Exception {
        // Returns requestParam unchanged; url is not used.
        return requestParam;
    }

}
