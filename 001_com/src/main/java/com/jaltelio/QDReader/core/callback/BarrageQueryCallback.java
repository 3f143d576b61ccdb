package com.jaltelio.QDReader.core.callback;

/**
 * A callback registered with the comic plug-in (ComicPlugin.addCallback): every result the
 * plug-in's repository hands out (DalsaTorRepository.notifyUI) reaches every registered callback,
 * which checks whether the data is its own.
 */
public interface BarrageQueryCallback {

    void onQuerySuccess(Object data);

    void onQueryFailure(Object data);
}
