package com.jaltelio.QDReader.component.network.traceroute;

/**
 * Receives the network diagnosis of QDNetDiagnoService on the main thread: each new piece of the
 * log as it is made, then the whole log once every host is done.
 */
public interface NetDiagnoListener {

    void OnNetDiagnoUpdated(String log);

    void OnNetDiagnoFinished(String log);
}
