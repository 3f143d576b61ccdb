// Stand-in for the Klevin ad SDK's JS call context (not served; an ad service, not rebuilt): the
// ad that the page shows, and the callback that hands a handler's reply back to the page.
package com.tencent.klevin.base.webview.js;

import com.tencent.klevin.ads.bean.AdBean;

public class JsContext {

    /** The ad shown in the page. */
    public static class AdContext {
        public AdBean adInfo;
    }

    /** Hands a handler's reply (JSON text or object) back to the page. */
    public interface JsCallback {
        void onResult(Object result);
    }

    public AdContext adContext;
}
