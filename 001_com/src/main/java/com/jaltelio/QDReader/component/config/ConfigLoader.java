/*
 * Holds one typed config bean for a subclass: the constructor loads it from a private app file or
 * falls back to the default bean, and downloadConfig later refreshes it from the server.
 * Subclasses get onConfigLoaded once at construction and onConfigUpgrade each time a downloaded
 * bean passes isValid. A successful download swaps the bean in, then writes the raw JSON back to
 * the same file, so the next start loads it. File reads and writes lock on mLock, and getConfig
 * returns whatever bean is current.
 */
package com.jaltelio.QDReader.component.config;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.config.BaseConfigBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ConfigLoader<T extends BaseConfigBean> {
    private static final String TAG = "ConfigLoader";
    /**
     * Label codes sent by getLocalLabels: 100 when the site type setting is "0", 101 otherwise,
     * plus 104 for a recently tagged potential game user.
     */
    private static final int USER_BOY = 100;
    private static final int USER_GIRL = 101;
    private static final int USER_POTENTIAL_GAMEUSER = 104;
    private static final String DEFAULT_CHARSET = "UTF-8";
    private final Context mAppContext;
    private final T mDefaultBean;
    private final String mFileName;
    /**
     * Volatile because the downloadConfig callback swaps the bean while other threads read it
     * through getConfig.
     */
    private volatile T mConfigBean;
    /**
     * Set after any successful response, even one whose data is null and so changes nothing.
     */
    public boolean hasDownloadConfig = false;
    private Object mLock = new Object();

    public ConfigLoader(Context context, T mDefaultBean, String fileName) {
        this.mAppContext = context.getApplicationContext();
        this.mDefaultBean = mDefaultBean;
        this.mFileName = fileName;
        // onConfigLoaded runs inside this superclass constructor, before any field initializers of
        // the subclass have run.
        loadConfig();
    }

    public abstract void onConfigLoaded(T bean);

    public abstract void onConfigUpgrade(T bean);

    private boolean checkPotentialGameUser() {
        // The setting holds a time in milliseconds. The default "0" gives a difference far above
        // seven days, so the check is false. A non-numeric value makes parseLong throw to the
        // caller.
        long parseLong = Long.parseLong(QDConfig.getInstance().GetSetting("SettingLocalLabelPotentialGameUser", "0"));
        // labelled within the last 7 days
        return System.currentTimeMillis() - parseLong <= 604800000;
    }

    private String getLocalLabels() {
        StringBuilder stringBuilder = new StringBuilder();
        // A user on site type "0" tagged three days ago gets "100,104"; any other site type with
        // no recent tag gets "101".
        stringBuilder.append("0".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) ? 100 : 101);
        if (checkPotentialGameUser()) {
            stringBuilder.append(",");
            stringBuilder.append(104);
        }
        return stringBuilder.toString();
    }

    private void loadConfig() {
        if (!loadFromFile(mAppContext, mFileName)) {
            // On success parse has already stored the bean read from the file, so only a failure
            // needs the default.
            mConfigBean = mDefaultBean;
        }
        onConfigLoaded(mConfigBean);
    }

    private boolean loadFromFile(Context context, String fileName) {
        boolean loaded = false;
        synchronized (mLock) {
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(context.openFileInput(fileName), DEFAULT_CHARSET);
                loaded = parse(inputStreamReader, mDefaultBean);
                if (!loaded) {
                    // A file that cannot be parsed is deleted, so the next start goes straight to
                    // the default instead of failing on it again.
                    new File(context.getFilesDir(), fileName).delete();
                }
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                // A missing file, as on first start, ends up here and leaves loaded false.
                Log.e(TAG, e2.getMessage());
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (Exception e32) {
                        e32.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return loaded;
    }

    private boolean loadFromAssetFile(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), DEFAULT_CHARSET);
            // Like loadFromFile, this sets mConfigBean as a side effect of parse.
            return parse(inputStreamReader, mDefaultBean);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean parse(Reader reader, T defaultBean) {
        boolean parsed = false;
        try {
            // Deserializes into the runtime class of the default bean, so a subclass of T keeps
            // its own type. The field is overwritten even when Gson returns null, as it does for
            // an empty file.
            this.mConfigBean = (T) new Gson().fromJson(reader, defaultBean.getClass());
            if (this.mConfigBean != null) {
                parsed = true;
            }
            return parsed;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    private boolean saveToFile(Context context, String fileName, String content) {
        boolean saved = false;
        if (content != null) {
            synchronized (this.mLock) {
                FileOutputStream fileOutputStream = null;
                OutputStreamWriter outputStreamWriter = null;
                try {
                    // MODE_PRIVATE replaces any earlier contents of the file.
                    fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    outputStreamWriter = new OutputStreamWriter(fileOutputStream, DEFAULT_CHARSET);
                    outputStreamWriter.write(content);
                    // Closing here flushes the text before saved is set; the second close in
                    // finally has no effect on the already closed writer.
                    outputStreamWriter.close();
                    saved = true;
                } catch (Exception exception) {
                    Log.e(TAG, exception.getMessage());
                } finally {
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return saved;
    }

    private void updateConfig(String json) {
        // This String overload does not touch mConfigBean, so a null or invalid download leaves
        // the current bean in place. A valid bean is swapped in and announced before it is written
        // to disk.
        T parse = parse(json, mDefaultBean);
        if (parse != null && parse.isValid()) {
            mConfigBean = parse;
            onConfigUpgrade(mConfigBean);
            saveToFile(mAppContext, mFileName, json);
        }
    }

    void downloadConfig() {
        String gender;
        // Site type "0" is sent as gender "m" and anything else as "f", matching the 100 and 101
        // labels.
        if ("0".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"))) {
            gender = "m";
        } else {
            gender = "f";
        }
        RetrofitManager.getServiceN().getClientConfig(getLocalLabels(), gender).enqueue(new Callback<ServerResponse<JsonObject>>() {
            @Override
            public void onFailure(Call<ServerResponse<JsonObject>> call, Throwable th) {
                AppMethodBeat.i(139453);
                Log.d(ConfigLoader.TAG, "下载配置失败:" + mFileName + "errorCode" + th.getMessage());
                Map hashMap = new HashMap();
                hashMap.put("msg", String.valueOf(th.getMessage()));
                MonitorUtil.uploadWithParams("update_cloud_config_exception", hashMap);
                AppMethodBeat.o(139453);
            }

            @Override
            public void onResponse(Call<ServerResponse<JsonObject>> call, Response<ServerResponse<JsonObject>> response) {
                AppMethodBeat.i(139450);
                Log.d(ConfigLoader.TAG, "下载配置成功:" + mFileName);
                // A failed HTTP status, a null response or a null body is reported to MonitorUtil,
                // with the code and message when a response exists.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    Map hashMap = new HashMap();
                    if (response != null) {
                        hashMap.put("code", String.valueOf(response.code()));
                        hashMap.put("msg", String.valueOf(response.message()));
                    } else {
                        hashMap.put("msg", "update cloud config resp is null");
                    }
                    MonitorUtil.uploadWithParams("update_cloud_config_exception", hashMap);
                } else {
                    // Only the data field of the server envelope is passed on, and its JSON text
                    // is what gets saved and reloaded on the next start.
                    JsonObject jsonObject = (JsonObject) ((ServerResponse) response.body()).data;
                    if (jsonObject != null) {
                        updateConfig(jsonObject.toString());
                    }
                    hasDownloadConfig = true;
                }
                AppMethodBeat.o(139450);
            }
        });
    }

    public T getConfig() {
        // Not null after construction unless the default bean passed in was null, since every
        // later assignment here comes from a successful parse.
        return this.mConfigBean;
    }

    private T parse(String json, T defaultBean) {
        try {
            return (T) new Gson().fromJson(json, defaultBean.getClass());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Malformed JSON gives null, which updateConfig treats as no update.
            return null;
        }
    }
}
