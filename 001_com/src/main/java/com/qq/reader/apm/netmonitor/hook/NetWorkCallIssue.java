/*
 * Records timing and size data for one HTTP call and turns them into elapsed milliseconds and a
 * JSON report. Timestamps are System.nanoTime values, the clock the tracker uses for the call
 * start and end. Each get...ElapseTime method subtracts a start stamp from an end stamp and
 * divides by 1,000,000. A zero stamp means the event was not recorded: if only one stamp of a pair
 * is zero, the method logs and returns -1, and if both are zero, the result is 0.
 * generateJsonObject and toString read these derived values, so they give full results only after
 * the end time and response fields are set.
 */
package com.qq.reader.apm.netmonitor.hook;

import android.text.TextUtils;

import com.tencent.matrix.util.MatrixLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个Call对应的网络整体情况，包括事件和结果
 * 目前事件只统计了DNS解析事件和建立连接时间
 */
public class NetWorkCallIssue {
    private static final String TAG = "YAPM.NetWorkCallIssue";
    //http请求的url
    private String mRequestUrl;
    //解析出来的host
    private String mRequestHost;
    //http请求的API，host+path
    private String mRequestAPI;
    //http请求的method
    private String mRequestMethod;
    //http响应结果码
    private int mHttpResponseCode;
    //是否请求成功，以响应码的范围(200到399之间)来作为判定依据
    private boolean mSucceed;
    //请求数据的数据量大小
    private long mRequestBodyLength;
    //响应数据的数据量大小
    private long mResponseBodyLength;
    //请求的method，用于首包耗时的计算
    private String method;
    /**
     * 一次call的请求响应事件，时间戳单位：纳秒
     */
    private long mCallStartTime;
    private long mCallEndTime;
    /**
     * 请求的DNS事件，时间戳单位：纳秒
     */
    private long mDnsStartTime;
    private long mDnsEndTime;
    /**
     * connection的建立时间，时间戳单位：纳秒
     */
    private long mTcpConnectStartTime;
    private long mTcpConnectEndTime;
    /**
     * APP侧发送请求Header和Body对应的时间
     * Get请求可能没有Body
     */
    private long mRequestHeaderEndTime;
    private long mRequestBodyEndTime;
    //首包到达时间
    private long mFirstPackageArriveTime;

    /**
     * Converts the call's nanosecond span to whole milliseconds by integer division, which
     * truncates. For example, start 1,000,000,000 and end 1,250,500,000 give 250,500,000 /
     * 1,000,000 = 250.
     */
    public long getCallElapseTime() {
        // Because && binds tighter than ||, this catches only the two cases where exactly one
        // stamp is zero; both stamps zero falls through and yields 0.
        if (mCallStartTime == 0 && mCallEndTime != 0 || mCallStartTime != 0 && mCallEndTime == 0) {
            MatrixLog.e(TAG, "mCallStartTime:%1s,mCallEndTime:%2s,url:%3s", mCallStartTime, mCallEndTime,
                    mRequestUrl);
            return -1;
        }
        return (mCallEndTime - mCallStartTime) / 1000000;
    }

    /**
     * Uses the same pairing rule on the DNS stamps, so a call with no lookup recorded (both zero)
     * reports 0, not -1.
     */
    public long getDnsElapseTime() {
        if (mDnsStartTime == 0 && mDnsEndTime != 0 || mDnsStartTime != 0 && mDnsEndTime == 0) {
            MatrixLog.e(TAG, "mDnsStartTime:%1s,mDnsEndTime:%2s,url:%3s", mDnsStartTime, mDnsEndTime, mRequestUrl);
            return -1;
        }
        return (mDnsEndTime - mDnsStartTime) / 1000000;
    }

    /**
     * Uses the same pairing rule on the connection stamps; both zero reports 0.
     */
    public long getTcpConnElapseTime() {
        if (mTcpConnectStartTime == 0 && mTcpConnectEndTime != 0 || mTcpConnectStartTime != 0 && mTcpConnectEndTime == 0) {
            MatrixLog.e(TAG, "mTcpConnectStartTime:%1s,mTcpConnectEndTime:%2s,url:%3s", mTcpConnectStartTime,
                    mTcpConnectEndTime,
                    mRequestUrl);
            return -1;
        }
        return (mTcpConnectEndTime - mTcpConnectStartTime) / 1000000;
    }

    /**
     * Measures milliseconds from the end of sending the request to the first response data. It
     * subtracts the body end stamp when that is positive, and the header end stamp otherwise. For
     * example, header end 5,000,000, body end 0 and arrival 45,000,000 give (45,000,000 -
     * 5,000,000) / 1,000,000 = 40.
     */
    public long getFirstPackageElapseTime() {
        //只有不合法的值认定为发生了异常
        long result;
        // An arrival stamp of zero or below means none was recorded, and -1 is returned without
        // reading the send stamps.
        if (mFirstPackageArriveTime <= 0) {
            return -1;
        } else {
            if (mRequestBodyEndTime > 0) {
                result = mRequestBodyEndTime;
            } else {
                //如果是Get请求，可能没有Body，取Header到达时间
                if (!TextUtils.isEmpty(method) && "get".equals(method.toLowerCase())) {
                    result = mRequestHeaderEndTime;
                } else {
                    result = mRequestHeaderEndTime;
                }
            }
            // If neither send stamp was set, 0 is subtracted, and the result is the raw arrival
            // stamp in milliseconds.
            return (mFirstPackageArriveTime - result) / 1000000;
        }
    }

    /**
     * Builds the report. The top level holds total (ms), totalSize (request plus response bytes)
     * and isFailed. A transactions array holds one object with dns, http (first-package time), tcp
     * and url. Negative values from the getters are written as they are.
     */
    public JSONObject generateJsonObject() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("total", getCallElapseTime());
            // Either length can be -1 when OkHttp reported an unknown content length, and that -1
            // is added into the sum.
            long totalSize = getmRequestBodyLength() + getResponseBodyLength();
            long dnsElapseTime = getDnsElapseTime();
            long firstPackageElapseTime = getFirstPackageElapseTime();
            long tcpConnElapseTime = getTcpConnElapseTime();
            String url = getRequestUrl();
            jsonobject.put("totalSize", totalSize);
            jsonobject.put("isFailed", !isSucceed());
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonTransactions = new JSONObject();
            jsonTransactions.put("dns", dnsElapseTime);
            jsonTransactions.put("http", firstPackageElapseTime);
            jsonTransactions.put("tcp", tcpConnElapseTime);
            jsonTransactions.put("url", url);
            jsonArray.put(jsonTransactions);
            jsonobject.put("transactions", jsonArray);
            // Only logs DNS or connection times that are negative or above 3,600,000 ms (one
            // hour); they stay in the returned JSON.
            if (dnsElapseTime < 0 || dnsElapseTime > 3600000L
                    || tcpConnElapseTime < 0 || tcpConnElapseTime > 3600000L) {
                MatrixLog.e(TAG, "url:%1s,dnsElapseTime:%2s,tcpConnElapseTime:%3s", url, dnsElapseTime,
                        tcpConnElapseTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    @Override
    public String toString() {
        String result;
        // A code of zero or less, for example before the response is recorded, gives a short form
        // with only request fields. Otherwise the timings, result, code and response length are
        // added.
        if (mHttpResponseCode <= 0) {
            result = "[api:" + mRequestAPI + ";host:" + mRequestHost + ";requestUrl:" + mRequestUrl
                    + ";mRequestBodyLength:" + mRequestBodyLength + "]";
        } else {
            result = "[api:" + mRequestAPI + ";host:" + mRequestHost + ";requestUrl:" + mRequestUrl
                    + ";startTime:" + mCallStartTime + ";CallElapseTime:" + getCallElapseTime()
                    + ";DNSTime:" + getDnsElapseTime()
                    + ";TcpConnTime:" + getTcpConnElapseTime() + ";result:" + mSucceed + ";code:" + mHttpResponseCode
                    + ";responseLength:" + mResponseBodyLength + "]";
        }
        return result;
    }

    public void setHttpResponseCode(int mHttpResponseCode) {
        this.mHttpResponseCode = mHttpResponseCode;
    }

    public String getRequestAPI() {
        return mRequestAPI;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public String getRequestHost() {
        return mRequestHost;
    }

    public String getRequestMethod() {
        return mRequestMethod;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public long getResponseBodyLength() {
        return mResponseBodyLength;
    }

    public boolean isSucceed() {
        return mSucceed;
    }

    public void setRequestAPI(String requestAPI) {
        mRequestAPI = requestAPI;
    }

    public void setRequestHost(String requestHost) {
        mRequestHost = requestHost;
    }

    public void setRequestMethod(String requestMethod) {
        mRequestMethod = requestMethod;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public void setResponseBodyLength(long responseBodyLength) {
        mResponseBodyLength = responseBodyLength;
    }

    /**
     * Stays false unless the tracker sees a code from 200 to 399.
     */
    public void setSucceed(boolean succeed) {
        mSucceed = succeed;
    }

    public long getmRequestBodyLength() {
        return mRequestBodyLength;
    }

    public void setmRequestBodyLength(long mRequestBodyLength) {
        this.mRequestBodyLength = mRequestBodyLength;
    }

    public long getmFirstPackageArriveTime() {
        return mFirstPackageArriveTime;
    }

    public void setCallEndTime(long mCallEndTime) {
        this.mCallEndTime = mCallEndTime;
    }

    public void setCallStartTime(long mCallStartTime) {
        this.mCallStartTime = mCallStartTime;
    }

    public void setDnsEndTime(long mDnsEndTime) {
        this.mDnsEndTime = mDnsEndTime;
    }

    public void setDnsStartTime(long mDnsStartTime) {
        this.mDnsStartTime = mDnsStartTime;
    }

    public void setTcpConnectEndTime(long mTcpConnectEndTime) {
        this.mTcpConnectEndTime = mTcpConnectEndTime;
    }

    public void setTcpConnectStartTime(long mTcpConnectStartTime) {
        this.mTcpConnectStartTime = mTcpConnectStartTime;
    }

    public void setmFirstPackageArriveTime(long mFirstPackageArriveTime) {
        this.mFirstPackageArriveTime = mFirstPackageArriveTime;
    }

    /**
     * Stores the method in the field that getFirstPackageElapseTime reads; it is separate from
     * mRequestMethod, which setRequestMethod and getRequestMethod use.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    public void setmRequestHeaderEndTime(long mRequestHeaderEndTime) {
        this.mRequestHeaderEndTime = mRequestHeaderEndTime;
    }

    public void setmRequestBodyEndTime(long mRequestBodyEndTime) {
        this.mRequestBodyEndTime = mRequestBodyEndTime;
    }
}
