package com.jaltelio.QDReader.autotracker;

import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives every tracking item as it is reported: hands it to the listener a debug screen has
 * set, and, while the post log is on, writes its post line to the log.
 */
public class AutoTrackerHandler {

    public interface AddItemListener {
        void onAddOneItem(AutoTrackerItem item);

        void onAddAllItem(List<AutoTrackerItem> items);
    }

    private static final String TAG = "AutoTracker";
    private static volatile AutoTrackerHandler instance;
    private static volatile boolean isPostLog;

    private volatile AddItemListener addItemListener;

    public static AutoTrackerHandler getInstance() {
        if (instance == null) {
            synchronized (AutoTrackerHandler.class) {
                if (instance == null) {
                    instance = new AutoTrackerHandler();
                }
            }
        }
        return instance;
    }

    public static void setIsPostLog(boolean postLog) {
        isPostLog = postLog;
    }

    public void setAddItemListener(AddItemListener listener) {
        addItemListener = listener;
    }

    public void add(AutoTrackerItem item) {
        if (item == null) {
            return;
        }
        if (isPostLog) {
            Logger.d(TAG, item.toPostString());
        }
        AddItemListener listener = addItemListener;
        if (listener != null) {
            listener.onAddOneItem(item);
        }
    }

    public void addAll(List<AutoTrackerItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (isPostLog) {
            for (AutoTrackerItem item : items) {
                if (item != null) {
                    Logger.d(TAG, item.toPostString());
                }
            }
        }
        AddItemListener listener = addItemListener;
        if (listener != null) {
            listener.onAddAllItem(new ArrayList<>(items));
        }
    }
}
