// Stand-in for the Tencent QAPM performance-monitor SDK (com.tencent.qapmsdk; its report server
// cannot be had here): told when memory runs near its ceiling, asked whether to dump the heap and
// what else to send with it, and told of the dump.
package com.tencent.qapmsdk.base.listener;

import java.util.List;

public interface IMemoryCellingListener {

    boolean onCanDump(long dumpCellTime);

    void onLowMemory(long availMem);

    List<String> onPrepareDump(String extra);

    void onBeforeUpload();

    void onFinishDump(boolean dumpRet, String hprofFilePath, String message);

    void onHprofDumped(String zipHprofPath);
}
