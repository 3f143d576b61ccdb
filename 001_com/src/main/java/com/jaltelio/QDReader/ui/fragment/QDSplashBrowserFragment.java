/*
 * Specializes the browser fragment for a splash web page. It times the first page load from start
 * to finish, reports the elapsed milliseconds as a realtime beacon event, lets media play without
 * a gesture, and makes its backgrounds transparent. Timing needs onPageStarted to run before
 * onPageFinished.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywbeacon.event.open.BeaconEvent;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.tencent.nywbeacon.event.open.EventType;
import com.tencent.smtt.sdk.WebSettings;

public class QDSplashBrowserFragment extends QDBrowserFragment {

    /**
     * Set only on the first page start; later starts keep it, so only that URL's finish is timed.
     */
    private String mLoadUrl;
    private long pageStartTime;

    @Override
    protected void onPageFinished(String url) {
        AppMethodBeat.i(26342);
        super.onPageFinished(url);

        // Report how long the first loaded page took to finish
        String mUrl = this.mLoadUrl;
        // A finish for any other URL is ignored, while each repeat finish of this URL reports
        // again, still measured from the first start.
        if (mUrl != null && mUrl.equals(url)) {
            long deltaTime = System.currentTimeMillis() - pageStartTime;
            BeaconReport.getInstance().report(BeaconEvent.builder()
                    .withCode("DEV_SplashWeb")
                    .withParams("consumeTime", deltaTime + "")
                    .withType(EventType.REALTIME)
                    .withIsSucceed(true)
                    .build());
        }
        AppMethodBeat.o(26342);
    }

    @Override
    protected void onPageStarted(String mUrl) {
        AppMethodBeat.i(26315);
        super.onPageStarted(mUrl);
        if (this.mLoadUrl == null) {
            this.mLoadUrl = mUrl;
            pageStartTime = System.currentTimeMillis();
        }

        AppMethodBeat.o(26315);
    }

    @Override
    protected void initWebSettings(WebSettings webSettings) {
        AppMethodBeat.i(26348);
        super.initWebSettings(webSettings);
        // Lets splash media start playing without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        AppMethodBeat.o(26348);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(26324);
        super.onViewInject(view);
        View viewById = view.findViewById(R.id.container_layout);
        if (viewById != null) {
            // Color 0 is ARGB fully transparent.
            viewById.setBackgroundColor(0);
        }
        webView.setBackgroundColor(0);
        AppMethodBeat.o(26324);
    }
}
