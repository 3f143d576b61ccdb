// Stand-in for the AndroidVideoCache library (not served by any registry): the request headers
// the proxy adds for a URL.
package com.qq.reader.qrvideoplaylib.androidvideocache;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
