package com.jaltelio.QDReader.engine.manager.permission;

/**
 * The reader's pending request for the storage write permission that some ROMs ask for before a
 * file is saved: the action that waits for the grant. The reader drops it when it closes, so the
 * closed reader is not run or held by it.
 */
public class ReadRomWritePermissionManager {

    private static Runnable pendingAction;

    public static synchronized void release() {
        pendingAction = null;
    }
}
