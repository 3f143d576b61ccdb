/*
 * Collects a diagnostic report about one HTTP exchange. The second constructor reads the OkHttp
 * request and response, the user and app identifiers, and device and network details into fields,
 * and toJson later renders them as one JSON object string. setBody may be called in between to add
 * the response body. Header maps and the device and network block are built with backslash-escaped
 * quotes so they can sit inside a quoted string value of the outer object. Any exception while
 * gathering is caught and printed, so fields not yet reached stay null.
 */
package com.jaltelio.QDReader.core.network.traceroute;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class TraceReport
{
    /**
     * Only the array reference is final, so other code can still reassign its entries.
     */
    public static final String[] hosts = {
            "acs.reader.example",
            "druid.if.reader.example",
            "jtest.if.reader.example",
            "h5.if.reader.example",
    };

    private String imei;
    private String userId;
    private String version;
    private String networkType;
    private String domain;
    private String httpUrl;
    private int httpCode;
    private String httpMethod;
    private String requestHeader;
    private String responseHeader;
    private String httpBody;
    private String pingTrace;

    private String deviceModel;
    private String androidVersion;
    private String carrierName;
    private String isoCountryCode;
    private String mobileCountryCode;
    private String mobileNetCode;
    private String ip;
    private String gateway;
    private String dns;

    public TraceReport()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }
    /**
     * When the response or its request is null, nothing is filled in; toJson then prints null for
     * every string field and 0 for HttpCode.
     */
    public TraceReport(Response response, String url){
        try{
            if (response != null)
            {
                Request request = response.request();

                if (request != null)
                {

                    httpUrl = request.url().toString();
                    httpCode = response.code();
                    httpMethod = request.method();
                    Headers header = request.headers();

                    if (header != null){
                        requestHeader = headersToJson(header);
                    }

                    header = response.headers();
                    if (header != null){
                        responseHeader = headersToJson(header);
                    }

                    imei = QDConfig.getInstance().getImei();
                    userId = QDConfig.getInstance().getUserId();
                    StringBuilder builder = new StringBuilder();
                    // With version name 1.2, build number 34 and isTester() false, version becomes
                    // "ReaderApp 1.2(Build 34)"; a tester build gets a fixed suffix before the
                    // closing parenthesis.
                    builder.append("ReaderApp ").append(AppConfig.getInstance().getVersionName()).append("(Build ").append(AppConfig.getInstance().getBuildNumber()).append(AppConfig.getInstance().isTester()?"测评团":"").append(")");
                    version = builder.toString();
                    domain = url;
                    // normal info
                    builder.delete(0, builder.length());
                    builder.append("{");
                    deviceModel=Build.MANUFACTURER + ":" + Build.BRAND+":"+Build.MODEL;
                    // The doubled escapes put a backslash before each quote, so a model of "A:B:C"
                    // becomes \"Brand\":\"A:B:C\", in the block.
                    builder.append(String.format("\\\"Brand\\\":\\\"%1$s\\\", ", deviceModel));
                    androidVersion=  Build.VERSION.RELEASE;
                    builder.append(String.format("\\\"AndroidVersion\\\":\\\"%1$s\\\", ", androidVersion));
                    carrierName = NetUtil.getCarrierName(ApplicationContext.getInstance());
                    builder.append(String.format("\\\"CarrierName\\\":\\\"%1$s\\\", ", carrierName));
                    TelephonyManager tm = (TelephonyManager) ApplicationContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                    // Country and operator entries are written only when the telephony service is
                    // available, so they can be missing from the block.
                    if (tm != null)
                    {
                        isoCountryCode = tm.getNetworkCountryIso();
                        builder.append(String.format("\\\"ISOCountryCode\\\":\\\"%1$s\\\", ", isoCountryCode));
                        String operator = tm.getNetworkOperator();
                        if (!TextUtils.isEmpty(operator))
                        {
                            // The operator string starts with the country code; for "12345" this
                            // takes "123", and the check below takes "45" as the net code only
                            // when at least five characters exist.
                            mobileCountryCode = operator.substring(0,3);
                            builder.append(String.format("\\\"MobileCountryCode\\\":\\\"%1$s\\\", ", mobileCountryCode));
                            if (operator.length() >= 5){
                                mobileNetCode = operator.substring(3,5);
                                builder.append(String.format("\\\"MobileNetCode\\\":\\\"%1$s\\\", ", mobileNetCode));
                            }
                        }
                    }
                    networkType =NetUtil.getNetworkType(ApplicationContext.getInstance());
                    // Only on WIFI are the IP and gateway read from the Wi-Fi state; on other
                    // networks gateway stays null and is written as null at the GateWay entry.
                    if ("WIFI".equals(networkType))
                    {
                        ip = NetUtil.getWifiIp(ApplicationContext.getInstance());
                        gateway = NetUtil.getWifiGateway(ApplicationContext.getInstance());
                    }
                    else
                    {
                        ip = NetUtil.getLocalIp();
                    }
                    builder.append(String.format("\\\"IP\\\":\\\"%1$s\\\", ", ip));
                    builder.append(String.format("\\\"GateWay\\\":\\\"%1$s\\\", ", gateway));
                    String dns1 = NetUtil.getDns("dns1");
                    String dns2 = NetUtil.getDns("dns2");
                    // With dns1 "a" and dns2 "b" the entry reads "a,b"; an empty dns2 leaves dns1
                    // alone.
                    dns = dns1;
                    if (!TextUtils.isEmpty(dns2))
                    {
                        dns=String.format("%1$s,%2$s", dns1, dns2);
                    }
                    // As the last entry it has no trailing ", ", so the closing brace follows
                    // directly.
                    builder.append(String.format("\\\"DNS\\\":\\\"%1$s\\\"", dns));
                    builder.append("}");
                    pingTrace = builder.toString();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns OkHttp headers into an escaped-quote object, one entry per header name; empty headers
     * give "{}".
     */
    private String headersToJson(Headers header){
        StringBuilder builder = new StringBuilder();

        Set<String> headerKeySets = header.names();
        builder.setLength(0);
        builder.append("{");
        int i = 0;
        for (String key2 : headerKeySets){
            i++;
            // Counting keys finds the last one, which ends with a space instead of ", ", so no
            // separator comes before the closing brace.
            if (i == headerKeySets.size()){
                // OkHttp's Headers.get returns the last value for a name, so a repeated header
                // shows only one value.
                builder.append(String.format("\\\"%1$s\\\":\\\"%2$s\\\" ", key2, header.get(key2)));
            } else {
                builder.append(String.format("\\\"%1$s\\\":\\\"%2$s\\\", ", key2, header.get(key2)));
            }
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * LogTime is taken when toJson runs, not when the report was built. Apart from HttpBody,
     * values go in unchanged, and a null field prints as the text null.
     */
    public String toJson()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(String.format("\"IMEI\":\"%1$s\", ", imei));
        builder.append(String.format("\"UserId\":\"%1$s\", ", userId));
        builder.append(String.format("\"Version\":\"%1$s\", ", version));
        builder.append(String.format("\"NetworkType\":\"%1$s\", ", networkType));
        // A null or empty domain is written as an empty string rather than null.
        builder.append(String.format("\"Domain\":\"%1$s\", ", TextUtils.isEmpty(domain)?"":domain));
        builder.append(String.format("\"LogTime\":\"%1$s\", ", StringUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        builder.append(String.format("\"HttpUrl\":\"%1$s\", ", httpUrl));
        // The code is formatted as a number but still quoted, so 200 appears as "200".
        builder.append(String.format("\"HttpCode\":\"%1$d\", ", httpCode));
        builder.append(String.format("\"HttpMethod\":\"%1$s\", ", httpMethod));
        builder.append(String.format("\"HttpRequestHeader\":\"%1$s\", ", requestHeader));
        builder.append(String.format("\"HttpResponseHeader\":\"%1$s\", ", responseHeader));
        // Quotes in the body are escaped here so they do not end the HttpBody string early.
        builder.append(String.format("\"HttpBody\":\"%1$s\", ", httpBody == null ? "" : httpBody.replace("\"", "\\\"")));
        // pingTrace is inserted as is because its inner quotes were already escaped when it was
        // built.
        builder.append(String.format("\"PingTrace\":\"%1$s\"", pingTrace));
        builder.append("}");
        return builder.toString();
    }

    /**
     * A null or empty body is ignored and keeps any earlier body; otherwise newlines are removed,
     * so "a\nb" is stored as "ab".
     */
    public void setBody(String body){
        if (!TextUtils.isEmpty(body)){
            httpBody = body.replace("\n", "");
        }
    }
}
