/*
 * Answers game-related commands from a web page: handleGameCommand picks a branch by the method
 * string, asks IGameCommunicate for a boolean or a JSON string, wraps that with
 * buildResultWithData, and sends it back through WebPlugin.callJs under the caller's callback
 * code. Results use 0 for true and 1 for false in the "result" field. The AppMethodBeat i/o calls
 * bracket each method for Matrix tracing, so every return path closes its bracket first.
 */
package com.jaltelio.QDReader.webview.plugins;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.game.IGameCommunicate;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDownloadHandler {

    /**
     * Shortcut for a result with no "data" field, e.g. false gives {"result":1}.
     */
    private JSONObject buildResult(boolean result) {
        AppMethodBeat.i(9002);
        JSONObject jsonObject = buildResultWithData(result, null);
        AppMethodBeat.o(9002);
        return jsonObject;
    }

    /**
     * Returns false when there is no IGameCommunicate or the method matches no case, so the caller
     * can try other handlers. A listed method returns true even when query is null, and then no
     * reply is sent to the page. Any exception, including the one a null method throws in the
     * switch, is logged and also counts as handled.
     */
    public boolean handleGameCommand(String method, @Nullable JSONObject query, int cbCode, WebPlugin webPlugin, IGameCommunicate iGameCommunicate) {
        AppMethodBeat.i(9000);
        if (iGameCommunicate == null) {
            AppMethodBeat.o(9000);
            return false;
        }
        try {
            switch (method) {
                case "downloadList":
                    webPlugin.callJs("", buildResultWithData(true, iGameCommunicate.getGameState()), cbCode);
                    AppMethodBeat.o(9000);
                    return true;
                case "deleteApk":
                    if (query != null) {
                        webPlugin.callJs("", buildResult(iGameCommunicate.isGameSupported(query.optString("packageName", ""))), cbCode);
                    }
                    AppMethodBeat.o(9000);
                    return true;
                case "pauseDownload":
                    if (query != null) {
                        webPlugin.callJs("", buildResult(iGameCommunicate.isGameDownloaded(query.optString("packageNames", ""))), cbCode);
                    }
                    AppMethodBeat.o(9000);
                    return true;
                case "resumeDownload":
                    if (query != null) {
                        webPlugin.callJs("", buildResult(iGameCommunicate.isGameReady(query.optString("packageNames", ""))), cbCode);
                    }
                    AppMethodBeat.o(9000);
                    return true;
                case "installApk":
                    if (query != null) {
                        webPlugin.callJs("", buildResult(iGameCommunicate.isUpdateAvailable(query.optString("packageName", ""))), cbCode);
                    }
                    AppMethodBeat.o(9000);
                    return true;
                case "doClickButton":
                    if (query != null) {
                        iGameCommunicate.launchGame(query.optString("showName"), query.optString("gamePackageName"), query.optString("url"), query.optString("iconUrl"), query.optString("detailUrl"));
                        webPlugin.callJs("", buildResult(true), cbCode);
                    }
                    AppMethodBeat.o(9000);
                    return true;
                case "downloadState":
                    if (query != null) {
                        webPlugin.callJs("", buildResultWithData(true, iGameCommunicate.getGameConfig(query.optString("gamePackageName"))), cbCode);
                    }
                    AppMethodBeat.o(9000);
                    return true;
            }
            AppMethodBeat.o(9000);
            return false;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(9000);
            return true;
        }
    }

    /**
     * Result 0 means success and 1 failure. A non-null data string is parsed first as an object
     * and then as an array, so "[1,2]" with true gives {"result":0,"data":[1,2]}.
     */
    public JSONObject buildResultWithData(boolean result, String data) {
        AppMethodBeat.i(9017);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result ? 0 : 1);
            if (data != null) {
                try {
                    jsonObject.put("data", new JSONObject(data));
                } catch (Exception e) {
                    jsonObject.put("data", new JSONArray(data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9017);
        return jsonObject;
    }
}
