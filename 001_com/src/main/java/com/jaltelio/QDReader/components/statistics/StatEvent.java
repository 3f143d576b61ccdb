package com.jaltelio.QDReader.components.statistics;

import android.os.Build;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One recorded statistics event: its key, when it happened, the screen it happened on (when
 * asked for), its parameters, and the device and user it came from. It is written to the upload
 * files as one line, in the news ("key=value&...") or the uedas (JSON) form.
 */
public class StatEvent {
    private final String eventId;
    private final long time;
    private final String page;
    private final EventParam[] params;
    private final String deviceId;
    private final String userId;

    public StatEvent(String eventId, String page, EventParam[] params) {
        this.eventId = eventId == null ? "" : eventId;
        this.time = System.currentTimeMillis();
        this.page = page == null ? "" : page;
        this.params = params == null ? new EventParam[0] : params;
        this.deviceId = QDConfig.getInstance().getImei();
        this.userId = QDConfig.getInstance().getUserId();
    }

    public String getEventId() {
        return eventId;
    }

    public long getTime() {
        return time;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String packageName() {
        return ApplicationContext.getInstance() == null ? "" : ApplicationContext.getInstance().getPackageName();
    }

    /** The event as "key=value" pairs joined by "&", ending with a line break. */
    public String toNewsLine() {
        StringBuilder sb = new StringBuilder();
        sb.append("eventid=").append(encode(eventId));
        sb.append("&time=").append(time);
        sb.append("&page=").append(encode(page));
        sb.append("&deviceid=").append(encode(deviceId));
        sb.append("&userid=").append(encode(userId));
        sb.append("&package=").append(encode(packageName()));
        sb.append("&os=android");
        sb.append("&osversion=").append(encode(Build.VERSION.RELEASE));
        sb.append("&model=").append(encode(Build.MODEL));
        sb.append("&brand=").append(encode(Build.BRAND));
        for (EventParam param : params) {
            if (param != null) {
                sb.append("&p").append(param.getKey()).append('=').append(encode(param.getValue()));
            }
        }
        return sb.append('\n').toString();
    }

    /** The event as one JSON object, ending with a line break. */
    public String toUedasLine() {
        JSONObject json = new JSONObject();
        try {
            json.put("EventId", eventId);
            json.put("Time", time);
            json.put("Page", page);
            json.put("DeviceId", deviceId == null ? "" : deviceId);
            json.put("UserId", userId == null ? "" : userId);
            json.put("Model", Build.MODEL);
            json.put("OsVersion", Build.VERSION.RELEASE);
            JSONObject values = new JSONObject();
            for (EventParam param : params) {
                if (param != null) {
                    values.put(String.valueOf(param.getKey()), param.getValue() == null ? "" : param.getValue());
                }
            }
            json.put("Params", values);
        } catch (JSONException e) {
            // Only a non-finite number makes put fail, and none is put here.
        }
        return json.toString() + "\n";
    }
}
