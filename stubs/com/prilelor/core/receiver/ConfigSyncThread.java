// Stand-in for the config sync thread of the DC statistics SDK (com.prilelor, not served): a stat
// service sends nothing here, so it syncs nothing with the SDK's server.
package com.prilelor.core.receiver;

final class ConfigSyncThread extends Thread {

    @Override
    public void run() {
    }
}
