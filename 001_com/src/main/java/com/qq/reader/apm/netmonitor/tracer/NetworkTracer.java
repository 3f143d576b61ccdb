/*
 * Turns finished network calls into Matrix issues. The constructor builds one listener that turns
 * each NetWorkCallIssue into JSON and passes it to the NetPlugin registered with Matrix. The
 * constructor also hands the config to NetWorkTracker. start and stop add and remove that one
 * listener in HookCallPool.
 */
package com.qq.reader.apm.netmonitor.tracer;

import com.qq.reader.apm.netmonitor.config.NetMonitorConfig;
import com.qq.reader.apm.netmonitor.hook.HookCallPool;
import com.qq.reader.apm.netmonitor.hook.NetWorkCallIssue;
import com.qq.reader.apm.netmonitor.hook.NetWorkTracker;
import com.qq.reader.apm.netmonitor.listeners.NetworkListener;
import com.qq.reader.apm.netmonitor.plugin.NetPlugin;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import org.json.JSONObject;

public class NetworkTracer {
    private static final String TAG = "YAPM.NetworkTracer";

    private final NetMonitorConfig netMonitorConfig;
    /**
     * A single instance is built once, so unregister in stop removes exactly what register added
     * in start.
     */
    private final NetworkListener networkListener;

    public NetworkTracer(NetMonitorConfig netMonitorConfig) {
        AppMethodBeat.i(53439);
        this.netMonitorConfig = netMonitorConfig;

        networkListener = new NetworkListener() {
            @Override
            public void onFinished(NetWorkCallIssue netIssue) {
                AppMethodBeat.i(53433);
                JSONObject jsonObject = netIssue.generateJsonObject();
                MatrixLog.d(TAG, "netIssue:%s", jsonObject.toString());
                // The plugin is looked up on every finished call rather than kept; if Matrix has
                // no NetPlugin, the issue is only logged and then dropped.
                NetPlugin plugin = Matrix.with().getPluginByClass(NetPlugin.class);
                if (plugin == null) {
                    AppMethodBeat.o(53433);
                    return;
                }

                plugin.onDetectIssue(new Issue(jsonObject));
                AppMethodBeat.o(53433);
            }
        };

        // The config reaches NetWorkTracker through a static setter at construction, before start
        // registers any listener.
        NetWorkTracker.setConfig(netMonitorConfig);
        AppMethodBeat.o(53439);
    }

    public void start() {
        AppMethodBeat.i(53444);
        MatrixLog.d(TAG, "start");
        HookCallPool.register(networkListener);
        AppMethodBeat.o(53444);
    }

    public void stop() {
        AppMethodBeat.i(53447);
        MatrixLog.d(TAG, "stop");
        HookCallPool.unregister(networkListener);
        AppMethodBeat.o(53447);
    }
}
