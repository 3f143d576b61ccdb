/*
 * Fluent builder that gathers the file, title, callback, context and a form-parameter map into a
 * VODUpload. Call setup or setupWithPreUpload to add the business fields and the context. build
 * then adds the client fields from VodConfig and constructs the upload. If no setup call is made,
 * the context stays null and bizType, mediaType and uploadType are absent.
 */
package com.ixlefen.vodupload;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class VodUploadBuilder {

    private VODUpload.UploadListener callback;
    private String filePath;
    private String title;
    private Context context;

    /**
     * One map per builder; HashMap.put replaces an existing key, so repeated setup calls keep only
     * the latest values.
     */
    private HashMap<String, Object> params;

    public VodUploadBuilder() {
        AppMethodBeat.i(42176);
        params = new HashMap<>();
        AppMethodBeat.o(42176);
    }

    /**
     * Reads VodConfig at build time, so VodConfig.configure must run before this call. Values that
     * are zero or null then are sent as they are. The config keys are written after the setup
     * keys, so they win on any clash.
     */
    public VODUpload build() {
        AppMethodBeat.i(42223);
        params.put("platform", VodConfig.getInstance().getPlatform());
        params.put("appId", VodConfig.getInstance().getAppId());
        params.put("areaId", VodConfig.getInstance().getAreaId());
        params.put("deviceUid", VodConfig.getInstance().getDeviceUid());
        params.put("phoneModel", VodConfig.getInstance().getPhoneModel());
        params.put("versionCode", VodConfig.getInstance().getVersionCode());
        params.put("sourceName", VodConfig.getInstance().getSourceName());
        params.put("clientVersion", VodConfig.getInstance().getClientVersion());
        // The same params map instance goes to the VODUpload; building twice passes that one map
        // both times.
        VODUpload upload = new VODUpload(params, filePath, title, callback, context);
        AppMethodBeat.o(42223);
        return upload;
    }

    public VodUploadBuilder setFilePath(@NotNull String filePath) {
        this.filePath = filePath;
        return this;
    }

    public VodUploadBuilder setTitle(@NotNull String title) {
        this.title = title;
        return this;
    }

    /**
     * 配置上传参数，并附带 preUpload 配置
     * @param bizType 业务类型
     * @param mediaType 媒体类型
     * @param uploadType 上传方式
     */
    public VodUploadBuilder setupWithPreUpload(Context context, int bizType, int mediaType, int uploadType) {
        // Same as setup, plus it copies VodConfig's current preUpload. For example,
        // setPreUpload(1) followed by this call puts preUpload=1 in the map.
        AppMethodBeat.i(42189);
        params.put("bizType", bizType);
        params.put("mediaType", mediaType);
        params.put("uploadType", uploadType);
        params.put("preUpload", VodConfig.getInstance().getPreUpload());
        // Only the application context is kept, not the passed one, so this object does not hold
        // an Activity. A null context throws a NullPointerException here.
        this.context = context.getApplicationContext();
        AppMethodBeat.o(42189);
        return this;
    }

    /**
     * @param bizType 业务类型
     * @param mediaType 媒体类型
     * @param uploadType 上传方式
     */
    public VodUploadBuilder setup(Context context, int bizType, int mediaType, int uploadType) {
        // Leaves any preUpload entry already in the map untouched, so switching from
        // setupWithPreUpload to setup does not remove it.
        AppMethodBeat.i(42184);
        params.put("bizType", bizType);
        params.put("mediaType", mediaType);
        params.put("uploadType", uploadType);
        this.context = context.getApplicationContext();
        AppMethodBeat.o(42184);
        return this;
    }

    /**
     * @param callback 回调
     */
    public VodUploadBuilder setCallback(VODUpload.UploadListener callback) {
        // May stay null; build passes whatever is set.
        this.callback = callback;
        return this;
    }

}
