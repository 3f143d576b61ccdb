package com.welvitec.hxttp.manager;

import com.welvitec.hxttp.weblog.HxLogUploader;

/**
 * The web-log tool's entry for the web pages: closing it ends the connection to the log server.
 */
public class HXTManager {

    public static void onClose() {
        HxLogUploader.close();
    }
}
