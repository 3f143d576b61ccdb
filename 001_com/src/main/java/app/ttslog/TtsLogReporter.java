package app.ttslog;

import com.ixlefen.logreporter.YWLogReporter;
import com.qq.reader.wxtts.Constant;

import org.json.JSONObject;

/**
 * Reports the speech engine's events (init cost, requests, downloads, downgrades) under the
 * engine's project name and version. Reporting is off until switched on by the init params.
 */
public class TtsLogReporter {
    private static volatile TtsLogReporter instance;

    private final YWLogReporter reporter = new YWLogReporter(Constant.PROJECT_NAME, Constant.PROJECT_VERSION);
    private volatile boolean enabled;

    public static TtsLogReporter getInstance() {
        if (instance == null) {
            synchronized (TtsLogReporter.class) {
                if (instance == null) {
                    instance = new TtsLogReporter();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sends the event while reporting is on; samplingRate is the percentage of events kept. */
    public void report(String eventName, String customContent, long customNumberValue, JSONObject params,
                       boolean success, int samplingRate) {
        if (!enabled) {
            return;
        }
        reporter.report(eventName, customContent, customNumberValue, params, success, samplingRate);
    }
}
