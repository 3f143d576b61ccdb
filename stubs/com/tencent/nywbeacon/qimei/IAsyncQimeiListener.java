// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here): receives the device id once asked for.
package com.tencent.nywbeacon.qimei;

public interface IAsyncQimeiListener {

    void onQimeiDispatch(Qimei qimei);
}
