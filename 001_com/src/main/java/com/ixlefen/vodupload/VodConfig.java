/*
 * Process-wide holder for the client identity and upload settings behind one lazily created
 * instance. Package code fills every value except preUpload at once through configure. preUpload
 * is set on its own through setPreUpload. VodUploadBuilder reads these values when it builds an
 * upload, so configuration must happen first. Until then the getters return zero, null or false.
 */
package com.ixlefen.vodupload;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class VodConfig {

    private int platform;
    private int areaId;
    private int appId;
    private String deviceUid;
    private String phoneModel;
    private int versionCode;
    private String sourceName;
    private String clientVersion;
    private boolean debug;
    private String secretKey;
    private String secretId;

    /**
     * Kept apart from configure, so a later configure call leaves an earlier setPreUpload value in
     * place.
     */
    private int preUpload;

    /**
     * Holder-class idiom: the JVM creates the instance once, on the first getInstance call, and
     * class initialisation serialises concurrent first calls.
     */
    private static class InstanceHolder {
        private static final VodConfig instance;

        static {
            AppMethodBeat.i(42340);
            instance = new VodConfig();
            AppMethodBeat.o(42340);
        }
    }

    private VodConfig() {
    }

    /**
     * Every caller gets the same instance; the AppMethodBeat calls only bracket the method for
     * Matrix tracing.
     */
    public static VodConfig getInstance() {
        AppMethodBeat.i(42383);
        VodConfig vodConfig = InstanceHolder.instance;
        AppMethodBeat.o(42383);
        return vodConfig;
    }

    public int getAppId() {
        return appId;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPreUpload() {
        return preUpload;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Package-private, so only code in this package can set these values. Each call overwrites all
     * of them except preUpload, storing nulls and zeros without checks.
     */
    void configure(int platform, int appId, int areaId, String deviceUid, String phoneModel,
                   int versionCode, String sourceName, String clientVersion, String secretKey, String secretId, boolean debug) {
        this.platform = platform;
        this.areaId = areaId;
        this.appId = appId;
        this.deviceUid = deviceUid;
        this.phoneModel = phoneModel;
        this.versionCode = versionCode;
        this.sourceName = sourceName;
        this.clientVersion = clientVersion;
        this.debug = debug;
        this.secretKey = secretKey;
        this.secretId = secretId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * VodUploadBuilder.setupWithPreUpload copies this value when it is called, so later changes do
     * not reach builders that were already set up.
     */
    public void setPreUpload(int preUpload) {
        this.preUpload = preUpload;
    }
}
