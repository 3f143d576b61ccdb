/*
 * Stand-in for the Matrix performance SDK (not served by any registry): a plugin's base class and life cycle.
 * No tracing or sampling is done; it keeps the plugin life cycle and hands issues on.
 */
package com.tencent.matrix.plugin;

import android.app.Application;

import com.tencent.matrix.listeners.IAppForeground;
import com.tencent.matrix.report.Issue;

import org.json.JSONObject;

public abstract class Plugin implements IAppForeground {

    public static final int PLUGIN_CREATE = 0x00;
    public static final int PLUGIN_INITED = 0x01;
    public static final int PLUGIN_STARTED = 0x02;
    public static final int PLUGIN_STOPPED = 0x04;
    public static final int PLUGIN_DESTROYED = 0x08;

    private PluginListener pluginListener;
    private Application application;
    private boolean isSupported = true;
    private boolean isForeground;
    private int status = PLUGIN_CREATE;

    public void init(Application app, PluginListener listener) {
        if (application != null || pluginListener != null) {
            throw new RuntimeException("plugin duplicate init, application or plugin listener is not null");
        }
        status = PLUGIN_INITED;
        this.application = app;
        this.pluginListener = listener;
        if (listener != null) {
            listener.onInit(this);
        }
    }

    public void onDetectIssue(Issue issue) {
        if (issue.getTag() == null) {
            issue.setTag(getTag());
        }
        issue.setPlugin(this);
        if (pluginListener != null) {
            pluginListener.onReportIssue(issue);
        }
    }

    public Application getApplication() {
        return application;
    }

    public void start() {
        if (isPluginDestroyed()) {
            throw new RuntimeException("plugin start, but plugin has been already destroyed");
        }
        if (isPluginStarted()) {
            throw new RuntimeException("plugin start, but plugin has been already started");
        }
        status = PLUGIN_STARTED;
        if (pluginListener != null) {
            pluginListener.onStart(this);
        }
    }

    public void stop() {
        if (isPluginDestroyed()) {
            throw new RuntimeException("plugin stop, but plugin has been already destroyed");
        }
        if (!isPluginStarted()) {
            throw new RuntimeException("plugin stop, but plugin is never started");
        }
        status = PLUGIN_STOPPED;
        if (pluginListener != null) {
            pluginListener.onStop(this);
        }
    }

    public void destroy() {
        if (isPluginStarted()) {
            stop();
        }
        if (isPluginDestroyed()) {
            throw new RuntimeException("plugin destroy, but plugin has been already destroyed");
        }
        status = PLUGIN_DESTROYED;
        if (pluginListener != null) {
            pluginListener.onDestroy(this);
        }
    }

    public String getTag() {
        return getClass().getName();
    }

    @Override
    public void onForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPluginStarted() {
        return status == PLUGIN_STARTED;
    }

    public boolean isPluginStopped() {
        return status == PLUGIN_STOPPED;
    }

    public boolean isPluginDestroyed() {
        return status == PLUGIN_DESTROYED;
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void unSupportPlugin() {
        isSupported = false;
    }

    public JSONObject getJsonInfo() {
        return new JSONObject();
    }
}
