package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.NetCallback;

import org.json.JSONArray;

/**
 * The answer to one page request of a RecomBookListWholeView: the book lists (a JSONArray) are
 * parsed and added, or replace the list when clearAll; a failure shows its message.
 */
class RecomRequestCallback implements NetCallback {

    private final RecomBookListWholeView view;
    private final boolean clearAll;

    RecomRequestCallback(RecomBookListWholeView view, boolean clearAll) {
        this.view = view;
        this.clearAll = clearAll;
    }

    @Override
    public void onNetCallbackFinish(boolean success, String message, Object tag, Object extra) {
        view.loading = false;
        if (success) {
            view.appendBooks(clearAll, view.parseBooks(extra instanceof JSONArray ? (JSONArray) extra : null));
            view.updateAdapter();
        } else {
            view.setRefreshing(false);
            view.setLoadingError(message);
        }
    }
}
