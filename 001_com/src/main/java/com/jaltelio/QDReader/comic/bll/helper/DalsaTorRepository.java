package com.jaltelio.QDReader.comic.bll.helper;

import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.core.callback.BarrageQueryCallback;

/**
 * The comic plug-in's result hub (ComicPlugin.getRepository(1)): the plug-in's requests hand their
 * results here, and notifyUI passes each one to every callback registered with the plug-in.
 */
public class DalsaTorRepository {

    private final ComicPlugin plugin;

    public DalsaTorRepository(ComicPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Hands a result to the registered callbacks: onQuerySuccess when success, else onQueryFailure.
     * event names the result for the log and the callbacks (e.g. 47: the server refused a picture
     * request, data {47, {code, message, false}}); the data carries what the callbacks read.
     */
    public void notifyUI(int event, boolean success, Object data) {
        for (BarrageQueryCallback callback : plugin.getCallbacks()) {
            if (success) {
                callback.onQuerySuccess(data);
            } else {
                callback.onQueryFailure(data);
            }
        }
    }
}
