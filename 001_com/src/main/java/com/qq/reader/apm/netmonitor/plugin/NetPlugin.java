/*
 * Connects a network monitor to the Matrix plugin life cycle. The constructor only keeps the
 * config. init builds a NetworkTracer from that config, and start and stop register or unregister
 * the tracer's listener when the plugin is supported. The tracer sends finished-call issues back
 * through onDetectIssue. Every other override just calls the Plugin base class, wrapped in an
 * AppMethodBeat enter/exit pair with one id, so the call shows up in method tracing.
 */
package com.qq.reader.apm.netmonitor.plugin;

import android.app.Application;

import com.qq.reader.apm.netmonitor.config.NetMonitorConfig;
import com.qq.reader.apm.netmonitor.tracer.NetworkTracer;
import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.plugin.PluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;

import org.json.JSONObject;

public class NetPlugin extends Plugin {
    private static final String TAG = "YAPM.NetPlugin";

    /**
     * Created only in init, so start and stop must not run before init or this is still null.
     */
    private NetworkTracer networkTracer;
    /**
     * Kept from construction until init passes it on to the tracer.
     */
    private NetMonitorConfig netMonitorConfig;

    public NetPlugin(NetMonitorConfig netMonitorConfig) {
        this.netMonitorConfig = netMonitorConfig;
    }

    @Override
    public String getTag() {
        // Fixed tag string, returned without asking the base class.
        return "network_monitor";
    }

    @Override
    public void destroy() {
        // This and the other forwarding overrides add nothing but the i/o trace pair around the
        // base call; the two calls must use the same id so entry and exit match.
        AppMethodBeat.i(53371);
        super.destroy();
        AppMethodBeat.o(53371);
    }

    @Override
    public Application getApplication() {
        AppMethodBeat.i(53348);
        Application application = super.getApplication();
        AppMethodBeat.o(53348);
        return application;
    }

    @Override
    public JSONObject getJsonInfo() {
        AppMethodBeat.i(53409);
        JSONObject jsonInfo = super.getJsonInfo();
        AppMethodBeat.o(53409);
        return jsonInfo;
    }

    @Override
    public int getStatus() {
        AppMethodBeat.i(53386);
        int status = super.getStatus();
        AppMethodBeat.o(53386);
        return status;
    }

    @Override
    public void init(Application app, PluginListener listener) {
        AppMethodBeat.i(53332);
        // The base class gets the application and listener first, then the tracer is built from
        // the same config object given to the constructor.
        super.init(app, listener);
        networkTracer = new NetworkTracer(netMonitorConfig);
        MatrixLog.i(TAG, "init");
        AppMethodBeat.o(53332);
    }

    @Override
    public boolean isForeground() {
        AppMethodBeat.i(53383);
        boolean foreground = super.isForeground();
        AppMethodBeat.o(53383);
        return foreground;
    }

    @Override
    public boolean isPluginDestroyed() {
        AppMethodBeat.i(53399);
        boolean pluginDestroyed = super.isPluginDestroyed();
        AppMethodBeat.o(53399);
        return pluginDestroyed;
    }

    @Override
    public boolean isPluginStarted() {
        AppMethodBeat.i(53389);
        boolean pluginStarted = super.isPluginStarted();
        AppMethodBeat.o(53389);
        return pluginStarted;
    }

    @Override
    public boolean isPluginStopped() {
        AppMethodBeat.i(53395);
        boolean pluginStopped = super.isPluginStopped();
        AppMethodBeat.o(53395);
        return pluginStopped;
    }

    @Override
    public boolean isSupported() {
        AppMethodBeat.i(53401);
        boolean supported = super.isSupported();
        AppMethodBeat.o(53401);
        return supported;
    }

    @Override
    public void onDetectIssue(Issue issue) {
        AppMethodBeat.i(53342);
        // Issues created by NetworkTracer's listener arrive here and are handed to the base class
        // unchanged.
        super.onDetectIssue(issue);
        AppMethodBeat.o(53342);
    }

    @Override
    public void onForeground(boolean isForeground) {
        AppMethodBeat.i(53379);
        super.onForeground(isForeground);
        AppMethodBeat.o(53379);
    }

    @Override
    public void start() {
        AppMethodBeat.i(53356);
        // The base start runs even for an unsupported plugin, before the support check.
        super.start();
        if (!isSupported()) {
            MatrixLog.e(TAG, "NetPlugin start, NetPlugin is not supported, just return");
            // Every early return must also send the exit marker, otherwise this id's enter/exit
            // pair stays open.
            AppMethodBeat.o(53356);
            return;
        }
        MatrixLog.i(TAG, "start");

        // From here on, calls finished in HookCallPool reach the tracer's listener and become
        // issues.
        networkTracer.start();


        AppMethodBeat.o(53356);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(53367);
        // Same order as start: base stop first, then the support check, then the tracer.
        super.stop();

        if (!isSupported()) {
            MatrixLog.e(TAG, "NetPlugin stop, NetPlugin is not supported, just return");
            AppMethodBeat.o(53367);
            return;
        }
        MatrixLog.i(TAG, "stop");


        // Removes the same listener instance that start registered.
        networkTracer.stop();
        AppMethodBeat.o(53367);
    }

    @Override
    public void unSupportPlugin() {
        AppMethodBeat.i(53404);
        super.unSupportPlugin();
        AppMethodBeat.o(53404);
    }
}
