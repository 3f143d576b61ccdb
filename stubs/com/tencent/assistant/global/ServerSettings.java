// Stand-in for the stored settings of the Tencent app-store "super app" SDK (not served): the server
// type its GlobalManager chooses (0 formal, 1 test, 2 local), kept while the app runs.
package com.tencent.assistant.global;

final class ServerSettings {

    private static final ServerSettings INSTANCE = new ServerSettings();

    private int serverType;

    static ServerSettings getInstance() {
        return INSTANCE;
    }

    int getServerType() {
        return serverType;
    }

    void setServerType(int serverType) {
        this.serverType = serverType;
    }
}
