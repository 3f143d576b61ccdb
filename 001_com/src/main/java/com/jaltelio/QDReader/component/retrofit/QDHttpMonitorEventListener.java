/*
 * Times each phase of an OkHttp call (DNS, TCP connect, TLS, request, first byte, response body)
 * and, when the call ends or fails, reports a sampled set of those timings as a beacon event and
 * feeds weak-network probing. The shared factory creates one listener per call only while monitor
 * logging or crash reporting is enabled and the URL is not one of the monitor or report endpoints;
 * the hook methods install that factory into already-built clients by reflection. Per-call
 * timestamps live in instance fields that the OkHttp callbacks fill in event order, so the end
 * callbacks can compute durations. Sampling counters, probe throttles and the recent-request
 * window are static and shared across all calls.
 */
package com.jaltelio.QDReader.component.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.http.AppHttpClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.dns.DnsCache;
import com.jaltelio.QDReader.component.retrofit.dns.HttpDnsManager;
import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ReflectUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.qq.reader.apm.netmonitor.hook.HookEventListener;
import com.tencent.nywbeacon.event.open.BeaconEvent;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.tencent.nywbeacon.event.open.EventType;
import com.ixlefen.component.imageloader.progress.ProgressManager;
import com.ixlefen.pay.core.network.HttpOkImpl;
import com.yw.networkmonitor.NetworkMonitor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One instance serves exactly one call; its fields are written only by that call's callbacks,
 * while the static fields are shared by every listener.
 */
public class QDHttpMonitorEventListener extends HookEventListener {

    /**
     * Filled on first use from the AB-switch JSON while it is still empty; once it holds any entry
     * it replaces the default table entirely.
     */
    private static final Map<String, Integer> remoteThresholds = new ConcurrentHashMap<>();

    /**
     * Counts are keyed by the matched path pattern, not by the full URL, so all URLs containing
     * the same pattern share one counter.
     */
    private static final Map<String, Integer> urlCallCounts = new ConcurrentHashMap<>();
    /**
     * A value N means report when the pattern's prior call count is divisible by N, so N = 1
     * reports every call and N = 3 reports calls 1, 4, 7 and so on.
     */
    private static final Map<String, Integer> defaultThresholds = new ConcurrentHashMap<>();
    static {
        // 默认各接口的采样间隔（每 N 次请求上报一次）
        defaultThresholds.put("/argus/api/v1/subscription/getvipprice", 1);
        defaultThresholds.put("/argus/api/v1/subscription/buyvipchapter", 1);
        defaultThresholds.put("/argus/api/v2/bookcontent/getvipcontent", 1);
        defaultThresholds.put("/argus/api/v2/bookcontent/safegetcontent", 1);
        defaultThresholds.put("/argus/api/v1/chapterreview/getparagraphscommentcounts", 1);
        defaultThresholds.put("/argus/api/v3/bookdetail/get", 1);
        defaultThresholds.put("/argus/api/v1/bookshelf/refresh", 1);
        defaultThresholds.put("/argus/api/v1/booksquare/getsquarepage", 1);
        defaultThresholds.put("/argus/api/v1/discovery/getdiscoverpagefeeds", 1);
        defaultThresholds.put("/argus/api/v1/dynamic/getFeeds", 1);
        defaultThresholds.put("/argus/api/v2/user/getaccountpage", 1);
        defaultThresholds.put("/sdk/staticlogin", 1);
        defaultThresholds.put("/Api/User/LoginValidate", 1);
        defaultThresholds.put("/ajax/sdk/getsetting", 1);
        defaultThresholds.put("/ajax/sdk/placeorder", 1);
        defaultThresholds.put("/iapPayNotifyNew", 1);
        defaultThresholds.put("/argus/api/v1/client/getsimpleprebook", 1);
        defaultThresholds.put("/argus/api/v1/deeplink/geturl", 1);
        defaultThresholds.put("/argus/api/v2/interaction/votemonth", 1);
        defaultThresholds.put("/argus/api/v1/interaction/donate", 1);
        defaultThresholds.put("/Atom.axd/Api/InterAction/VoteRecomTicket", 1);
        defaultThresholds.put("/Atom.axd/Api/HongBao/AddHongBao", 1);
        defaultThresholds.put("/Atom.axd/Api/ZhengdianHongBao/SendRedPacket", 1);
    }

    // 命中这些地址的请求不创建监听
    private static String[] monitorHosts = {MonitorUtil.getBaseUrl(), Urls.getMonitorUrl(), com.jaltelio.QDReader.component.api.Urls.getReportUrl(),
            "http://monitor-test.example/Handler/InsertPointHandler.ashx",
            "http://10.98.152.16:8888/Handler/InsertPointHandler.ashx"};

    /**
     * Values come from nowNanos, which is uptime in milliseconds scaled to nanoseconds; zero means
     * the event has not fired yet, which firstEventTime relies on.
     */
    private long dnsStartTime, secureStartTime, connectStartTime, requestStartTime, callStartTime, firstEventTime, responseStartTime, requestEndTime;
    /**
     * Stays -1 if no response headers arrive; connectFailed puts it back to -1.
     */
    private int responseCode = -1;
    private String networkProtocol = "unknown";
    /**
     * Each duration is -1 until its end event fires; the report writes any non-positive duration
     * as "0".
     */
    private long tcpConnectTime = -1, dnsTime = -1, tlsTime = -1, firstPacketTime = -1, responseTime = -1, consumeTime = -1, totalTime = -1;
    private String contentEncoding = "";

    /**
     * These counters and probe timestamps are static, so probing decisions combine results from
     * every monitored call in the process.
     */
    private static AtomicInteger failCount = new AtomicInteger(0);
    private static AtomicInteger successCount = new AtomicInteger(0);
    private static AtomicInteger weakProbeCount = new AtomicInteger(0);
    private static long lastBadRttProbeTime = 0;
    private static long lastGoodRttProbeTime = 0;
    private static long lastNormalRttProbeTime = 0;
    private static long lastProbeTime = 0;
    private static long lastFailProbeTime = 0;

    /**
     * Installed into clients by the hook methods; OkHttp calls create once per call, and
     * EventListener.NONE means that call is not timed at all.
     */
    public static final EventListener.Factory listenerFactory = new Factory() {
        // Each call gets the next id starting at 1, though the constructor does not keep it.
        final AtomicLong requestIds = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            // A null URL counts as not monitored, so such a call still gets a listener when one of
            // the flags is on.
            if ((QDAppConfigHelper.isEnableMonitorLog() || DeviceProfile.getInstance().isCrashReportEnabled()) && !isMonitoredUrl(getCallUrl(call))) {
                return new QDHttpMonitorEventListener(call, requestIds.getAndIncrement());
            }
            return EventListener.NONE;
        }
    };

    /**
     * Takes no action; all state starts from the field initialisers, such as responseCode -1 and
     * durations -1.
     */
    public QDHttpMonitorEventListener(Call call, long id) {
    }

    /**
     * Plain substring match against each monitor endpoint, so a URL carrying extra path or query
     * text still matches; null gives false.
     */
    private static boolean isMonitoredUrl(String url) {
        boolean isBlocked = false;
        if (url != null) {
            for (String host : monitorHosts) {
                if (url.contains(host)) {
                    isBlocked = true;
                    break;
                }
            }
        }
        return isBlocked;
    }

    /**
     * Uptimes in milliseconds of recent target-host successes in the bad-RTT band; isRequestBurst
     * trims it to the last 10 seconds.
     */
    private static ConcurrentLinkedQueue<Long> recentRequestTimes = new ConcurrentLinkedQueue<>();
    /**
     * Decides whether this URL's timings are reported by picking the first threshold key contained
     * in the URL and counting calls per key. Iteration order of a concurrent map is not fixed, so
     * if two keys both occur in one URL, either may be picked. If the switch is blank, loading is
     * tried again on each later call while the remote map stays empty.
     */
    private static boolean shouldSampleUrl(String url) {
        if (url != null) {
            if (remoteThresholds.size() == 0) {
                try {
                    String hostListString = ABTestSwitches.getNetworkReportApis();
                    if (!StringUtils2.isBlank(hostListString)) {
                        remoteThresholds.putAll(new Gson().fromJson(hostListString, new TypeToken<ConcurrentHashMap<String, Integer>>() {
                        }.getType()));
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            // Remote thresholds win as soon as they contain any entry; otherwise the built-in
            // defaults apply.
            Map<String, Integer> curThresholds = remoteThresholds.size() == 0 ? defaultThresholds : remoteThresholds;
            if (curThresholds.size() > 0) {

                Iterator<String> it = curThresholds.keySet().iterator();
                String sampleUrl = null;
                boolean isSampledUrl = false;
                while (it.hasNext()) {
                    sampleUrl = it.next();
                    if (url.contains(sampleUrl)) {
                        isSampledUrl = true;
                        break;
                    }
                }
                if (isSampledUrl && sampleUrl != null) {
                    int count;
                    // The read and the increment sit in one lock so two concurrent calls cannot
                    // both read the same count.
                    synchronized (urlCallCounts) {
                        count = urlCallCounts.get(sampleUrl) != null ? urlCallCounts.get(sampleUrl) : 0;
                        urlCallCounts.put(sampleUrl, count + 1);
                    }
                    Integer threshold = curThresholds.get(sampleUrl);
                    // The count is read before incrementing, so the first call (count 0) is always
                    // sampled; a null, zero or negative threshold never samples.
                    if (threshold != null && threshold > 0 && (count % threshold) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void logEvent(String eventName, Call call) {
        // 事件埋点钩子，当前不做任何处理
    }

    /**
     * Only the "network_total_time" name does anything; the query string is cut first, so sampling
     * and the reported url use the path. Every duration is divided by 1,000,000 to give
     * milliseconds with two decimals, so a tcpConnectTime of 35,000,000 becomes "35.00".
     * Exceptions and Errors are caught so a reporting failure never escapes into the OkHttp
     * callback.
     */
    @SuppressLint("DefaultLocale")
    private void reportNetworkTime(String eventName, Call call, boolean isSuccess) {
        if ("network_total_time".equals(eventName)) {
            try {
                String url = getCallUrl(call);
                if (url != null) {
                    int pos = url.indexOf("?");
                    if (pos != -1) {
                        url = url.substring(0, pos);
                    }
                } else {
                    url = "";
                }
                if (shouldSampleUrl(url)) {
                    // Time from call start to the first DNS, connect or connection-acquired event;
                    // if none fired, firstEventTime is 0, the difference is negative and the
                    // report writes "0".
                    long prepareTime = firstEventTime - callStartTime;
                    // Spans from headers start to the last of headers end or body end.
                    long requestTime = requestEndTime - requestStartTime;

                    String formatTcpConnectTime = tcpConnectTime > 0 ? String.format("%.2f", (float) tcpConnectTime / 1000000) : "0";
                    String formatDnsTime = dnsTime > 0 ? String.format("%.2f", (float) dnsTime / 1000000) : "0";
                    String formatTlsTime = tlsTime > 0 ? String.format("%.2f", (float) tlsTime / 1000000) : "0";
                    String formatFirstPacketTime = firstPacketTime > 0 ? String.format("%.2f", (float) firstPacketTime / 1000000) : "0";
                    String formatResponseTime = responseTime > 0 ? String.format("%.2f", (float) responseTime / 1000000) : "0";
                    String formatTotalTime = totalTime > 0 ? String.format("%.2f", (float) totalTime / 1000000) : "0";
                    String formatPrepareTime = prepareTime > 0 ? String.format("%.2f", (float) prepareTime / 1000000) : "0";
                    String formatRequestTime = requestTime > 0 ? String.format("%.2f", (float) requestTime / 1000000) : "0";
                    // Unlike the other values this is truncated to whole milliseconds, so
                    // 12,999,999 becomes 12.
                    long formatConsumeTime = (long) (consumeTime / 1000000f);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("url", url);
                    map.put("network_tcp_time", formatTcpConnectTime);
                    map.put("network_dns_time", formatDnsTime);
                    map.put("network_ssl_time", formatTlsTime);
                    map.put("network_firstpacket_time", formatFirstPacketTime);
                    map.put("network_response_time", formatResponseTime);
                    map.put("network_total_time", formatTotalTime);
                    map.put("network_prepare_time", formatPrepareTime);
                    map.put("response_code", String.valueOf(responseCode));
                    map.put("network_type", getNetworkType());
                    map.put("is_first_install", DeviceProfile.getInstance().isCrashReportEnabled() ? "1" : "0");
                    map.put("network_request_time", formatRequestTime);
                    map.put("network_protocol", networkProtocol);
                    // Weak-network fields come from the shared NetworkMonitor, so they describe
                    // its last probe, not this call.
                    if (QDAppConfigHelper.isEnableWeakNetCheck()) {
                        // 当前网络
                        map.put("network_status", NetworkMonitor.getInstance().getStatusText());
                        map.put("ping_time", String.valueOf(NetworkMonitor.getInstance().getLastDelay()));
                        map.put("network_signal_strengths", String.valueOf(NetworkMonitor.getInstance().getLastCode()));
                    }
                    if (QDAppConfigHelper.isEnableDnsOptimization()) {
                        map.put("func_version_name", "2.0.1");
                    } else {
                        map.put("func_version_name", "2.0.0");
                    }
                    // content-encoding is null when the response had no such header or no headers
                    // at all; the HashMap stores the null.
                    map.put("param1", contentEncoding);
                    try {
                        // Adds the cached HTTP-DNS address for the host when one exists; a parse
                        // or lookup failure only skips param2 and the event is still sent.
                        Uri uri = Uri.parse(url);
                        String ip = HttpDnsManager.getInstance().getCachedIp(uri.getHost());
                        if (!TextUtils.isEmpty(ip)) {
                            map.put("param2", ip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BeaconEvent event = BeaconEvent.builder()
                            .withCode("NetMonitor")
                    .withType(EventType.NORMAL)
                    .withParams("consumeTime", "" + formatConsumeTime)
                    .withParams(map)
                    .withIsSucceed(isSuccess)
                    .build();
                    BeaconReport.getInstance().report(event);
                }
            } catch (Exception | Error e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Replaces the private eventListenerFactory field of an already-built client so its calls get
     * this listener without rebuilding it; this depends on OkHttp's field name, and any failure is
     * logged and ignored.
     */
    public static void hookDefaultClient() {
        try {
            OkHttpClient client = AppHttpClient.client;
            if (client != null) {
                ReflectUtil.setFieldValue(client, OkHttpClient.class, "eventListenerFactory", listenerFactory);
            }
        } catch (Exception | Error e) {
            Logger.exception(e);
        }
    }

    /**
     * Same reflective swap as hookDefaultClient, applied to the payment module's shared client.
     */
    public static void hookHttpOkClient() {
        try {
            OkHttpClient client = HttpOkImpl.HttpClient;
            if (client != null) {
                ReflectUtil.setFieldValue(client, OkHttpClient.class, "eventListenerFactory", listenerFactory);
            }
        } catch (Exception | Error e) {
            Logger.exception(e);
        }
    }

    /**
     * Same reflective swap, applied to the client that ProgressManager returns or creates.
     */
    public static void hookIxlefenClient() {
        try {
            OkHttpClient client = ProgressManager.getOrCreateClient();
            if (client != null) {
                ReflectUtil.setFieldValue(client, OkHttpClient.class, "eventListenerFactory", listenerFactory);
            }
        } catch (Exception | Error e) {
            Logger.exception(e);
        }
    }

    // 触发所有检测
    private boolean triggerProbe(String reason) {
        // One 30-second throttle shared by all probe reasons; the reason text is not used. The
        // monitor's threshold is refreshed to the bad-RTT value before each start, and true is
        // returned only when a probe was actually started.
        if (SystemClock.uptimeMillis() - lastProbeTime > 30000) {
            lastProbeTime = SystemClock.uptimeMillis();
            NetworkMonitor.getInstance().setThreshold(getBadRttMills2());
            NetworkMonitor.getInstance().start();
            return true;
        }
        return false;
    }

    /**
     * Resolution is one millisecond, so every measured duration is a multiple of 1,000,000 and a
     * phase under 1 ms reads as 0, which is reported as "0".
     */
    private static long nowNanos() {
        return SystemClock.uptimeMillis() * 1000000L;
    }

    /**
     * Adds now to the shared window, drops entries older than 10 seconds, then looks in queue
     * order for the first pair i < j at least 2000 ms apart. The count works out to length − j +
     * 1, which is at least 2 whenever such a pair exists, so the result is true exactly when the
     * window spans 2 seconds or more. Example: times [0, 500, 2500] give j = 2 and count 3 − 3 + 2
     * = 2, so true; [0, 500, 1000] has no pair and gives false.
     */
    private boolean isRequestBurst() {
        long currentTime = SystemClock.uptimeMillis();
        // 时间窗口
        long timeWindowSize = 10000;
        int minWeakRequestCount = 2;
        recentRequestTimes.add(currentTime);
        while (true) {
            Long earliest = recentRequestTimes.peek();
            if (earliest == null || currentTime - earliest <= timeWindowSize) {
                break;
            }
            recentRequestTimes.poll(); // 移除最早的时间戳
        }
        // Scanning a snapshot array keeps the nested loop stable while other calls add or remove
        // entries.
        Object[] objectArray = recentRequestTimes.toArray();
        Long[] timeArray = new Long[objectArray.length];
        System.arraycopy(objectArray, 0, timeArray, 0, objectArray.length);
        int probeWeakCount = -1;
        if (timeArray.length >= 2) {
            boolean complete = false;
            for (int i = 0; i < timeArray.length - 1; i++) {
                int j = i + 1;
                for (; j < timeArray.length; j++) {
                    if (timeArray[j] - timeArray[i] >= 2000) {
                        complete = true;
                        probeWeakCount = j;
                        break;
                    }
                }
                if (complete) {
                    break;
                }
            }
        }
        if (probeWeakCount > 0) {
            probeWeakCount = timeArray.length - (probeWeakCount + 1) + 2;
            return probeWeakCount >= minWeakRequestCount;
        }
        return false;
    }

    /**
     * Only calls to the Druid API host affect weak-network counters; matching is by substring, and
     * null gives false.
     */
    private boolean isTargetHost(String url) {
        final String[] targetHosts = {ApiHosts.getDruidHost()};

        for (String host : targetHosts) {
            if (url != null && url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to 460 ms when the config bean is null or its value is zero or negative.
     */
    public static int getBadRttMills2() {
        AppConfig appConfig = AppConfig.INSTANCE;
        return appConfig.getAppConfigBean() == null || appConfig.getAppConfigBean().getBadRttMills() <= 0 ? 460
                : appConfig.getAppConfigBean().getBadRttMills();
    }

    /**
     * Falls back to 260 ms under the same conditions.
     */
    public static int getGoodRttMills2() {
        AppConfig appConfig = AppConfig.INSTANCE;
        return appConfig.getAppConfigBean() == null || appConfig.getAppConfigBean().getGoodRttMills() <= 0 ? 260
                : appConfig.getAppConfigBean().getGoodRttMills();
    }

    /**
     * Falls back to 600,000 ms (10 minutes) under the same conditions.
     */
    public static int getBadRttCheckMills() {
        AppConfig appConfig = AppConfig.INSTANCE;
        return appConfig.getAppConfigBean() == null || appConfig.getAppConfigBean().getCheckBadRttInWeakMills() <= 0 ? 600000
                : appConfig.getAppConfigBean().getCheckBadRttInWeakMills();
    }

    /**
     * Does nothing unless weak-net checking is on and the URL is the target host. On success the
     * first-packet time is split into bands: above the bad value, between the two, or below the
     * good value. Each band has its own throttle, and each also passes through triggerProbe's
     * 30-second gate. If responseBodyStart never fired, firstPacketTime is -1, which truncates to
     * 0 ms and falls into the good band.
     */
    private void recordCallResult(Call call, boolean isSuccess) {
        if (!QDAppConfigHelper.isEnableWeakNetCheck()) {
            return;
        }
        String url = getCallUrl(call);
        if (isTargetHost(url)) {
            if (isSuccess) {
                long firstPacket = (long) (firstPacketTime / 1000000f);
                failCount.set(0);
                int curRtt = successCount.addAndGet(1);
                if (firstPacket > getBadRttMills2()) {
                    // The bad band needs a 2-second burst of such calls, plus the bad-check
                    // interval (10 minutes by default) since the last bad-band probe.
                    if (isRequestBurst() && SystemClock.uptimeMillis() - lastBadRttProbeTime > getBadRttCheckMills() && triggerProbe("1-httprtt大于弱网阈值并且检测时间到了")) {
                        lastBadRttProbeTime = SystemClock.uptimeMillis();
                        lastFailProbeTime = 0;
                    }
                } else if (firstPacket < getGoodRttMills2()) {
                    // A good RTT only probes while the monitor reports a non-zero status, at most
                    // once every 30 seconds.
                    if (SystemClock.uptimeMillis() - lastGoodRttProbeTime > 30000 && NetworkMonitor.getInstance().getStatus() != 0) {
                        if (triggerProbe("2-当前在弱网，httprtt小于好网络值，并且检测时间到了")) {
                            lastGoodRttProbeTime = SystemClock.uptimeMillis();
                        }
                    }
                } else {
                    // 检测间隔随探测次数递增，且每4次成功请求才检测一次
                    if (SystemClock.uptimeMillis() - lastNormalRttProbeTime > (weakProbeCount.get() + 1) * 30000) {
                        if (curRtt % 4 == 0 && NetworkMonitor.getInstance().getStatus() != 0) {
                            if (triggerProbe("3-当前在弱网，httprtt为正常值，并且递增的检测时间到了")) {
                                lastNormalRttProbeTime = SystemClock.uptimeMillis();
                                weakProbeCount.addAndGet(1);
                            }
                        }
                    }
                }
            } else {
                successCount.set(0);
                int curFail = failCount.addAndGet(1);
                // Only the second consecutive failure matches: curFail 2 gives count 1 and an even
                // value, while 3 is odd and 4 gives count 2.
                int count = curFail / 2;
                // 连续失败第2次时检测一次
                if (count == 1 && (curFail % 2 == 0)) {
                    triggerProbe("4-当前网络失败次数达到阈值");
                }
            }
            if (SystemClock.uptimeMillis() - lastFailProbeTime > 10000) {
                lastFailProbeTime = 0;
            }
        }
    }

    /**
     * Returns the full URL including its query string, or null when the call or any link of the
     * request chain is missing.
     */
    private static String getCallUrl(Call call) {
        if (call != null && call.request() != null && call.request().url() != null && call
                .request().url().url()!= null) {
            return call.request().url().url().toString();
        }
        return null;
    }

    /**
     * Returns "notreachable" first if no network is available. Wi-Fi maps to "wifi", and mobile
     * maps to "2g" through "5g" by subtype, falling back to the subtype name. Other transport
     * types, a disconnected network, or a caught exception leave "unknown".
     */
    public static String getNetworkType() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return "notreachable";
        }
        String netWorkState = "unknown";
        try {
            final ConnectivityManager connMgr = (ConnectivityManager) ApplicationContext.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkState = "wifi";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subtypeName = activeNetwork.getSubtypeName();
                    int subtype = activeNetwork.getSubtype();
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            netWorkState = "5g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netWorkState = "4g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netWorkState = "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netWorkState = "2g";
                            break;
                        default:
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                netWorkState = "3g";
                            } else {
                                netWorkState = "unknown";
                            }
                            break;
                    }
                }
            }
        } catch (Exception | Error e) {
            Logger.exception(e);
        }
        return netWorkState;
    }

    /**
     * Clears only the weak-net probing state; the sampling counts and the recent-request window
     * keep their contents.
     */
    public static void resetCounters() {
        failCount.set(0);
        successCount.set(0);
        weakProbeCount.set(0);
        lastBadRttProbeTime = 0;
        lastGoodRttProbeTime = 0;
        lastNormalRttProbeTime = 0;
        lastProbeTime = 0;
        lastFailProbeTime = 0;
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Base point for consumeTime and prepareTime.
        callStartTime = nowNanos();
        logEvent("callStart", call);
    }

    @Override
    public void dnsStart(Call call, String domain) {
        super.dnsStart(call, domain);
        logEvent("dnsStart", call);
        dnsStartTime = nowNanos();
        // The first of DNS start, connect start or connection acquired sets this; a pooled
        // connection skips DNS and connect, so acquisition then marks the start.
        if (firstEventTime == 0) {
            firstEventTime = nowNanos();
        }
    }

    @Override
    public void dnsEnd(Call call, String domain, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domain, inetAddressList);
        logEvent("dnsEnd", call);
        // If OkHttp resolves more than once for a call, such as after a redirect, the last lookup
        // overwrites the earlier value.
        dnsTime = nowNanos() - dnsStartTime;
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        logEvent("secureConnectStart", call);
        secureStartTime = nowNanos();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd", call);
        // OkHttp runs the TLS handshake inside the connect span, so this time is also included in
        // tcpConnectTime.
        tlsTime = nowNanos() - secureStartTime;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        logEvent("connectStart", call);
        connectStartTime = nowNanos();
        if (firstEventTime == 0) {
            firstEventTime = nowNanos();
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd", call);
        tcpConnectTime = nowNanos() - connectStartTime;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed", call);
        // OkHttp may go on to try another route, so a later response can still overwrite this.
        responseCode = -1;
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired", call);
        if (firstEventTime == 0) {
            firstEventTime = nowNanos();
        }
        try {
            DnsCache dnsCache = HttpDnsManager.getInstance().getCache();
            if (dnsCache != null) {
                // Records which address the route actually connected to for this host in the DNS
                // cache; any failure, such as a missing route part, is printed and ignored so the
                // callback never throws.
                dnsCache.putHostAlias(connection.route().address().url().host(), connection.route().socketAddress().getAddress().getHostAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased", call);
        if (connection != null) {
            Protocol protocol = connection.protocol();
            if (protocol != null) {
                // Protocol.toString yields names such as "http/1.1" or "h2".
                networkProtocol = protocol.toString();
            }
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        logEvent("requestHeadersStart", call);
        requestStartTime = nowNanos();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        logEvent("requestHeadersEnd", call);
        // Marks the request end for calls without a body; requestBodyEnd overwrites it when a body
        // is sent.
        requestEndTime = nowNanos();
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        logEvent("requestBodyStart", call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        logEvent("requestBodyEnd", call);
        requestEndTime = nowNanos();
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        logEvent("responseHeadersStart", call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        logEvent("responseHeadersEnd", call);
        // This is the point where the code reads the status and the content-encoding header; an
        // absent header leaves contentEncoding null.
        responseCode = response.code();
        contentEncoding = response.header("content-encoding");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        logEvent("responseBodyStart", call);
        responseStartTime = nowNanos();
        // Measured from the end of the request to the start of the body, so it covers server wait
        // and header reception, not the body itself.
        firstPacketTime = nowNanos() - requestEndTime;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        logEvent("responseBodyEnd", call);
        responseTime = nowNanos() - responseStartTime;
        // Unlike consumeTime, totalTime leaves out the time before the first network event.
        totalTime = nowNanos() - firstEventTime;
        consumeTime = nowNanos() - callStartTime;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        logEvent("callEnd", call);
        // The report runs before the weak-net update, so both read the same finished timing
        // fields.
        reportNetworkTime("network_total_time", call, true);
        recordCallResult(call, true);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        logEvent("callFailed", call);
        // Computed here because responseBodyEnd may never have run; durations whose events did not
        // fire stay -1 and are reported as "0".
        totalTime = nowNanos() - firstEventTime;
        consumeTime = nowNanos() - callStartTime;
        reportNetworkTime("network_total_time", call, false);
        recordCallResult(call, false);
    }
}
