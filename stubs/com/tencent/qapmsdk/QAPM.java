// Stand-in for the Tencent QAPM performance-monitor SDK (com.tencent.qapmsdk; its report server
// cannot be had here). It keeps the properties it is given and which scenes
// are open with which monitors; it measures and reports nothing.
package com.tencent.qapmsdk;

import java.util.HashMap;
import java.util.Map;

public final class QAPM {

    public static final int ModeFileIO = 1;
    public static final int ModeDBIO = 1 << 1;
    public static final int ModeLooper = 1 << 2;
    public static final int ModeCeiling = 1 << 3;
    public static final int ModeResource = 1 << 4;
    public static final int ModeDropFrame = 1 << 5;
    public static final int ModeANR = 1 << 6;
    public static final int ModeCrash = 1 << 7;
    public static final int ModeWebView = 1 << 8;
    public static final int ModeHTTP = 1 << 9;
    public static final int ModeJsError = 1 << 10;
    public static final int ModeStable = ModeLooper | ModeCeiling | ModeANR | ModeCrash;
    public static final int ModeAll = (1 << 11) - 1;

    public static final int LevelOff = 0;
    public static final int LevelDebug = 4;

    private static final Map<Integer, Object> sProperties = new HashMap<>();
    private static final Map<String, Integer> sScenes = new HashMap<>();

    private QAPM() {
    }

    public static synchronized boolean setProperty(int key, Object value) {
        sProperties.put(key, value);
        return true;
    }

    public static synchronized boolean beginScene(String sceneName, int mode) {
        return beginScene(sceneName, "", mode);
    }

    public static synchronized boolean endScene(String sceneName, int mode) {
        return endScene(sceneName, "", mode);
    }

    public static synchronized boolean beginScene(String sceneName, String extra, int mode) {
        String key = sceneName + "/" + extra;
        Integer open = sScenes.get(key);
        sScenes.put(key, open == null ? mode : open | mode);
        return true;
    }

    /** Returns false when the scene was not open with those monitors. */
    public static synchronized boolean endScene(String sceneName, String extra, int mode) {
        String key = sceneName + "/" + extra;
        Integer open = sScenes.get(key);
        if (open == null || (open & mode) == 0) {
            return false;
        }
        int left = open & ~mode;
        if (left == 0) {
            sScenes.remove(key);
        } else {
            sScenes.put(key, left);
        }
        return true;
    }
}
