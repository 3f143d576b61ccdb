/*
 * Builds the request parameters for the device authorization call. defaultRequestParams fills the
 * inherited common fields: action, API version, region, host, service and the current Unix time in
 * seconds. The setters fill the device fields, and thisInterfaceParams turns those fields into the
 * map that becomes the JSON body and is also hashed into the signature.
 */
package com.qq.wx.tts.offline.demo.models;

import java.util.Map;
import java.util.TreeMap;

public class QCloudOfflineAuthorizeParams extends QCloudCommonParams {

    private String sn;              //设备唯一标识号
    private String deviceNumber;    //设备硬件序列号
    /**
     * Sent as DeviceTimestamp; because it is a long rather than a string, it serializes as a JSON
     * number.
     */
    private long deviceTimestamp;
    private String brand;           //设备品牌
    private String operatingSystem; //操作系统版本

    public static QCloudCommonParams defaultRequestParams() {
        QCloudOfflineAuthorizeParams commitParam = new QCloudOfflineAuthorizeParams();
        commitParam.setAction(interfaceAction());
        commitParam.setVersion("2019-08-23");
        commitParam.setRegion("ap-shanghai");
        // Seconds, not milliseconds: the signer appends "000" to this value to rebuild the signing
        // date, so a millisecond value here would give a wrong date.
        commitParam.setTimestamp(System.currentTimeMillis() / 1000);
        commitParam.setHost("tts.tencentcloudapi.com");
        commitParam.setService("tts");
        return commitParam;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public long getDeviceTimestamp() {
        return deviceTimestamp;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getSn() {
        return sn;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceTimestamp(long deviceTimestamp) {
        this.deviceTimestamp = deviceTimestamp;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public Map thisInterfaceParams() {
        // The TreeMap keeps keys sorted, so the same fields always give the same JSON text;
        // sendRequest and sign serialize this map separately, and the body hash must match the
        // body sent.
        Map params = new TreeMap();
        params.put("SerialNumber", sn);
        params.put("DeviceNumber", deviceNumber);
        params.put("DeviceTimestamp", deviceTimestamp);
        params.put("Brand", brand);
        params.put("OperatingSystem", operatingSystem);
        return params;
    }

    public static String interfaceAction() {
        return "AuthorizeDevice";
    }
}
