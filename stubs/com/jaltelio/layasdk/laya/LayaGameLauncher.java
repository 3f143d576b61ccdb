// Stand-in for the LayaBox game runtime's launcher (its engine and runtime plug-in are not part of
// this build). It keeps what the web page asks for (options, full screen, orientation, which
// runtime plug-in) so the host can read it back; no game engine is loaded, so no game runs.
package com.jaltelio.layasdk.laya;

import java.util.HashMap;
import java.util.Map;

public class LayaGameLauncher {

    private final Map<String, String> mOptions = new HashMap<>();
    private boolean mFullScreen;
    private String mScreenOrientation = "portrait";
    private String mPluginName;
    private boolean mReleased;

    /** Sets a launch option, such as "gameUrl". */
    public void setOption(String key, String value) {
        mOptions.put(key, value);
    }

    public String getOption(String key) {
        return mOptions.get(key);
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** "landscape" or "portrait". */
    public void setScreenOrientation(String screenOrientation) {
        mScreenOrientation = screenOrientation;
    }

    public String getScreenOrientation() {
        return mScreenOrientation;
    }

    /** The runtime plug-in to load ("layaPlugin", or "layaPlugin_64" on 64-bit ARM). */
    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getPluginName() {
        return mPluginName;
    }

    /** Frees the launcher; its options are dropped. */
    public void release() {
        mOptions.clear();
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
