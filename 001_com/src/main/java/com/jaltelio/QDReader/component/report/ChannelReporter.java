/*
 * Turns a raw distribution channel string into a numeric channel ID, and sends Beacon events.
 * getChannelId trims the input and looks it up in a static name-to-ID table. An all-digit string
 * that is not in the table is returned as it is, and anything else gets a fallback ID. The static
 * initializer fills the table, and ensureChannelMap rebuilds it if it is null or empty.
 * reportEvent does not use the table: it builds a NORMAL Beacon event with an optional fail code,
 * elapsed time and package size, and hands it to BeaconReport.
 */
package com.jaltelio.QDReader.component.report;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywbeacon.event.open.BeaconEvent;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.tencent.nywbeacon.event.open.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ChannelReporter {
    /**
     * Keys are matched exactly and case-sensitively, so "applink" does not match the "Applink"
     * entry.
     */
    private static HashMap<String, String> channelMap;
    /**
     * It is used with matches(), so the whole trimmed string must be digits, and at least one of
     * them.
     */
    private static Pattern digitsPattern;

    static {
        AppMethodBeat.i(136687);
        channelMap = new HashMap<>();
        digitsPattern = Pattern.compile("[0-9]+");
        // The map must be created before this call, because initChannelMap only puts entries into
        // it.
        initChannelMap();
        AppMethodBeat.o(136687);
    }

    private static void ensureChannelMap() {
        AppMethodBeat.i(136682);
        // Rebuilds the table only when it is null or empty. A non-empty table is left as it is.
        if (channelMap == null || channelMap.size() < 1) {
            channelMap = new HashMap<>();
            initChannelMap();
        }
        AppMethodBeat.o(136682);
    }

    public static String getChannelId(String channel) {
        AppMethodBeat.i(136684);
        ensureChannelMap();
        // A null channel throws NullPointerException here.
        String trim = channel.trim();
        // The table is checked before the digit test, so "36" returns "1000001", not "36". "
        // xiaomi " trims to "xiaomi" and returns "1000014". "123" is not a key, so it returns
        // "123".
        if (channelMap.containsKey(trim)) {
            channel = channelMap.get(trim);
            AppMethodBeat.o(136684);
            return channel;
        } else if (digitsPattern.matcher(trim).matches()) {
            AppMethodBeat.o(136684);
            return trim;
        } else {
            AppMethodBeat.o(136684);
            // Every other input gets this fallback, including a blank string, which fails the "+"
            // in the digit pattern.
            return "9999999";
        }
    }

    private static void initChannelMap() {
        AppMethodBeat.i(136680);
        channelMap.put("36", "1000001");
        channelMap.put("gfan", "1000002");
        channelMap.put("91", "1000003");
        channelMap.put("ggm3g", "1000004");
        channelMap.put("hiapk", "1000005");
        channelMap.put("goapk", "1000006");
        channelMap.put("163", "1000007");
        channelMap.put("appchina", "1000008");
        channelMap.put("qq", "1000009");
        channelMap.put("lenovomm", "1000010");
        channelMap.put("lenovozhushou", "1000011");
        channelMap.put("eoemarket", "1000012");
        channelMap.put("nduoa", "1000013");
        channelMap.put("xiaomi", "1000014");
        channelMap.put("nearme", "1000015");
        channelMap.put("mumayi", "1000016");
        channelMap.put("baidu", "1000017");
        channelMap.put("sougoushoujizhushou", "1000018");
        channelMap.put("wandoujiashichang", "1000019");
        channelMap.put("taobaozhushou", "1000020");
        channelMap.put("wostore", "1000021");
        channelMap.put("android", "1000022");
        channelMap.put("huaweidevice", "1000023");
        channelMap.put("aliyun", "1000024");
        channelMap.put("189store", "1000025");
        channelMap.put("mmmarket", "1000026");
        channelMap.put("vivomarket", "1000027");
        channelMap.put("meizu", "1000028");
        channelMap.put("intouch", "1000029");
        channelMap.put("zhifubao", "1000030");
        channelMap.put("qidian", "1000031");
        channelMap.put("mzhan", "1000032");
        channelMap.put("Applink", "1000033");
        channelMap.put("saoyisao", "1000034");
        channelMap.put("weixintuiguang", "1000035");
        channelMap.put("hongbao", "1000036");
        AppMethodBeat.o(136680);
    }

    public static void reportEvent(boolean isSucceed, long consumeTime, long packageSize, String failCode, String eventCode) {
        AppMethodBeat.i(136675);
        Map<String, String> params;
        // The param_FailCode entry is created only when failCode is non-null and non-empty;
        // otherwise params stays null.
        if (!TextUtils.isEmpty(failCode)) {
            params = new HashMap<>();
            params.put("param_FailCode", failCode);
        } else {
            params = null;
        }
        BeaconEvent.Builder builder = BeaconEvent.builder().withCode(eventCode).withParams(params).withType(EventType.NORMAL)
                .withIsSucceed(isSucceed);
        // A zero or negative time or size is left out of the event. Positive values are sent as
        // decimal strings, so 1500 is sent as "1500".
        if (consumeTime > 0L) {
            builder.withParams("consumeTime", "" + consumeTime);
        }
        if (packageSize > 0L) {
            builder.withParams("packageSize", "" + packageSize);
        }
        // The event is submitted through the BeaconReport singleton.
        BeaconReport.getInstance().report(builder.build());
        AppMethodBeat.o(136675);
    }
}
