package com.qq.wx.tts.offline.demo.models;

import java.util.Map;
import java.util.TreeMap;

/**
 * The fields every Tencent Cloud API v3 request carries (action, version, region, timestamp in
 * seconds, host, service, and the secret pair that signs it). A subclass adds its action's body
 * parameters (thisInterfaceParams).
 */
public abstract class QCloudCommonParams {

    private String action;
    private String version;
    private String region;
    private long timestamp;
    private String host;
    private String service;
    private String secretId;
    private String secretKey;

    /**
     * The request body of this action: its own parameters, serialized as JSON.
     */
    public abstract Map thisInterfaceParams();

    /**
     * The v3 common request headers (X-TC-Action, X-TC-Version, X-TC-Region, X-TC-Timestamp).
     */
    public Map commonParamsForV3Authentication() {
        Map<String, String> headers = new TreeMap<String, String>();
        headers.put("X-TC-Action", action);
        headers.put("X-TC-Version", version);
        headers.put("X-TC-Region", region);
        headers.put("X-TC-Timestamp", String.valueOf(timestamp));
        return headers;
    }

    /**
     * The action's own checks, run by QCloudParamsValidator after the common fields; a subclass
     * whose parameters have rules overrides it and throws on a bad value.
     */
    public void validParams() throws Exception {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
