package com.jaltelio.QDReader.webview.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.component.game.IGameCommunicate;
import com.jaltelio.QDReader.framework.webview.WebPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The web page's game-download commands: each asks the game service and answers the page under its cbCode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDownloadHandlerTest {

    private final List<String> calls = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();

    private final WebPlugin page = new WebPlugin() {
        @Override
        protected boolean handleJsRequest(String url, String namespace, String method, String... args) {
            return false;
        }

        @Override
        public void callJs(String callback, JSONObject payload, int callbackId) {
            answers.add(callbackId + " " + payload);
        }
    };

    /** The game service: only "ready" is downloaded; the list and config are fixed JSON. */
    private final IGameCommunicate game = (IGameCommunicate) Proxy.newProxyInstance(
            IGameCommunicate.class.getClassLoader(), new Class<?>[]{IGameCommunicate.class}, (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                switch (method.getName()) {
                    case "getGameState":
                        return "[{\"pkg\":\"ready\"}]";
                    case "getGameConfig":
                        return "{\"state\":2}";
                    case "isGameDownloaded":
                        return "ready".equals(args[0]);
                    default:
                        return method.getReturnType() == boolean.class ? false : null;
                }
            });

    @Test
    public void commandsAskTheServiceAndAnswerThePage() throws Exception {
        GameDownloadHandler handler = new GameDownloadHandler();
        assertFalse(handler.handleGameCommand("downloadList", null, 1, page, null));
        assertFalse(handler.handleGameCommand("uninstall", new JSONObject(), 1, page, game));
        assertTrue(handler.handleGameCommand("installApk", null, 1, page, game));
        assertTrue(answers.isEmpty());

        assertTrue(handler.handleGameCommand("downloadList", null, 7, page, game));
        assertTrue(handler.handleGameCommand("pauseDownload", new JSONObject("{\"packageNames\":\"ready\"}"), 8, page, game));
        assertTrue(handler.handleGameCommand("pauseDownload", new JSONObject("{\"packageName\":\"ready\"}"), 9, page, game));
        assertTrue(handler.handleGameCommand("downloadState", new JSONObject("{\"gamePackageName\":\"ready\"}"), 10, page, game));
        assertTrue(handler.handleGameCommand("doClickButton", new JSONObject("{\"showName\":\"G\",\"gamePackageName\":\"g.p\","
                + "\"url\":\"u\",\"iconUrl\":\"i\",\"detailUrl\":\"d\"}"), 11, page, game));

        assertEquals(Arrays.asList("7 {\"result\":0,\"data\":[{\"pkg\":\"ready\"}]}", "8 {\"result\":0}", "9 {\"result\":1}",
                "10 {\"result\":0,\"data\":{\"state\":2}}", "11 {\"result\":0}"), answers);
        assertEquals(Arrays.asList("getGameState", "isGameDownloaded[ready]", "isGameDownloaded[]",
                "getGameConfig[ready]", "launchGame[G, g.p, u, i, d]"), calls);
    }
}
