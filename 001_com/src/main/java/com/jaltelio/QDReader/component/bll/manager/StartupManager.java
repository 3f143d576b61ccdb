package com.jaltelio.QDReader.component.bll.manager;

/**
 * The start work of this package that the main screen runs once per process
 * (MainGroupActivity.onCreate): the one-time repair of the local books' base info, which returns
 * early once QDUserManager holds its done flag.
 */
public class StartupManager {

    private static final StartupManager instance = new StartupManager();

    private boolean started;

    public static StartupManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        RepairBookInfoManager.getInstance().startRepair();
    }
}
