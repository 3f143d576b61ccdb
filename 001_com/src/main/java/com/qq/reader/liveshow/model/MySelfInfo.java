// Stand-in for the live-show module's own-user record, which the live room's sign-in fills (a
// live-video service, not rebuilt): nobody is signed in to a live room here, so there is no id, the
// user is no host, and the host status is 0.
package com.qq.reader.liveshow.model;

public final class MySelfInfo {

    private static final MySelfInfo INSTANCE = new MySelfInfo();

    private String id;
    private int hostStatus;

    public static MySelfInfo getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public boolean isHost() {
        return hostStatus == 1;
    }

    public int getHostStatus() {
        return hostStatus;
    }
}
