/*
 * Wraps the QAPM performance SDK behind static calls that open and close named monitoring scenes
 * through the QAPMMonitor singleton. The init method passes credentials, the customer ID, the
 * bundle version and the debug flag to that singleton. The enable flag it holds, read through
 * isEnable, gates the monitor, start and end methods, so they do nothing while it is off. Each
 * start call opens a scene under a name and mode, and the matching end call must use the same name
 * and mode to close it. The ListView and RecyclerView helpers map a scroll state to begin or end,
 * so a scroll listener can pass its state straight in.
 */
package com.qq.reader.monitor;

import android.content.Context;
import android.widget.AbsListView;

import com.qq.reader.monitor.internal.QAPMMonitor;
import com.qq.reader.monitor.utlis.QAPMLogger;
import com.tencent.qapmsdk.QAPM;
import com.tencent.qapmsdk.base.listener.IMemoryCellingListener;

import java.util.List;

public class QAPMHelper {
    public static void init(Context context, String amsAppID, String amsSecretID, String apm2AppID, String apm2Token,
                            String customerId, int bundleVersionCode, boolean isDebug){
        QAPMMonitor.getInstance().initiate(context, amsAppID, amsSecretID, apm2AppID, apm2Token, customerId, bundleVersionCode, isDebug);
    }

    /**
     * Only this gated wrapper checks isEnable; the public listViewDropFrame below does the begin
     * or end switch itself.
     */
    public static void monitorListViewDropFrame(String sceneName, int scrollState){
        if (isEnable()) listViewDropFrame(sceneName, scrollState);
    }

    public static void monitorRecyclerViewDropFrame(String sceneName, int scrollState){
        if (isEnable()) recyclerViewDropFrame(sceneName, scrollState);
    }

    public static void startMonitorResConsume(String sceneName){
        if (!isEnable()) return;
        QAPMLogger.d(QAPMMonitor.TAG, "startMonitorResConsume sceneName = " + sceneName);
        QAPMMonitor.getInstance().beginScene(sceneName, QAPM.ModeResource);
    }

    public static void endMonitorResConsume(String sceneName){
        if (!isEnable()) return;
        QAPMLogger.d(QAPMMonitor.TAG, "endMonitorResConsume sceneName = " + sceneName);
        QAPMMonitor.getInstance().endScene(sceneName, QAPM.ModeResource);
    }

    public static void startMonitorFrameConsume(String sceneName){
        if (!isEnable()) return;
        QAPMLogger.d(QAPMMonitor.TAG, "startMonitorResConsume sceneName = " + sceneName);
        QAPMMonitor.getInstance().beginScene(sceneName, QAPM.ModeDropFrame);
    }

    public static void endMonitorFrameConsume(String sceneName){
        if (!isEnable()) return;
        QAPMLogger.d(QAPMMonitor.TAG, "endMonitorResConsume sceneName = " + sceneName);
        QAPMMonitor.getInstance().endScene(sceneName, QAPM.ModeDropFrame);
    }

    /**
     * A resource scene is closed only when launchTimeOut is true; a false flag records nothing.
     * The stage label QAPM_APPLAUNCH is passed along with the scene name.
     */
    public static void appLaunchUseTime(boolean launchTimeOut, String sceneName){
        if (launchTimeOut && isEnable()) {
            QAPMLogger.i(QAPMMonitor.TAG, "appLaunchUseTime sceneName = " + sceneName);
            QAPMMonitor.getInstance().endScene(sceneName, "QAPM_APPLAUNCH", QAPM.ModeResource);
        }
    }

    public static void removeMemoryDumpUpload(){
        if (!isEnable()) return;
        // Registers a listener whose onCanDump returns false for every dump time and whose
        // onPrepareDump returns null; its other callbacks do nothing.
        QAPM.setProperty(111, new IMemoryCellingListener() {
            @Override
            public boolean onCanDump(long dumpCellTime) {
                return false;
            }

            @Override
            public void onLowMemory(long availMem) {

            }

            @Override
            public void onFinishDump(boolean dumpRet, String hprofFilePath, String message) {

            }

            @Override
            public void onBeforeUpload() {

            }

            @Override
            public List<String> onPrepareDump(String extra) {
                return null;
            }

            @Override
            public void onHprofDumped(String zipHprofPath) {

            }
        });
    }

    public static boolean isEnable(){
        return QAPMMonitor.getInstance().isEnable();
    }

    public static void setEnable(boolean isEnable){
        QAPMMonitor.getInstance().setIsEnable(isEnable);
    }

    /**
     * No isEnable check here, so direct callers record scenes even while monitoring is switched
     * off.
     */
    public static void listViewDropFrame(String sceneName, int scrollState){
        // An idle state closes the drop-frame scene. Any other state, such as touch scroll or
        // fling, calls beginScene, so one gesture that moves from scroll to fling begins the same
        // scene twice.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            QAPMLogger.d(QAPMMonitor.TAG, "endScene ListView DropFrame sceneName = " + sceneName);
            QAPMMonitor.getInstance().endScene(sceneName, QAPM.ModeDropFrame);
        } else {
            QAPMLogger.d(QAPMMonitor.TAG, "beginScene ListView DropFrame sceneName = " + sceneName);
            QAPMMonitor.getInstance().beginScene(sceneName, QAPM.ModeDropFrame);
        }
    }

    /**
     * Same switch as listViewDropFrame, but the state is compared with a literal instead of the
     * AbsListView constant.
     */
    public static void recyclerViewDropFrame(String sceneName, int scrollState){
        // 0 is the idle scroll state
        if (scrollState == 0) {
            QAPMLogger.d(QAPMMonitor.TAG, "endScene RecyclerView DropFrame sceneName = " + sceneName);
            QAPMMonitor.getInstance().endScene(sceneName, QAPM.ModeDropFrame);
        } else {
            QAPMLogger.d(QAPMMonitor.TAG, "beginScene RecyclerView DropFrame sceneName = " + sceneName);
            QAPMMonitor.getInstance().beginScene(sceneName, QAPM.ModeDropFrame);
        }
    }
}
