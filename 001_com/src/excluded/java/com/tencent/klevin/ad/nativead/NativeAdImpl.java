/*
 * Shared base for native ads that turns the server response into an AdBean and display texts,
 * tracks expiry, and wires host views, download state and exposure reporting to the host's
 * listeners. Subclasses supply the dislike and load callbacks. Several package-private fields are
 * read and written by the helper listener and task classes in this package, which deliver
 * callbacks on the UI thread. The constructor registers a timer callback under the request id and
 * setDownloadListener() registers a download listener. destroy() undoes both, so it should be
 * called once the ad is no longer used.
 */
package com.tencent.klevin.ad.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.klevin.R;
import com.tencent.klevin.SdkContext;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.config.AdConfigManager;
import com.tencent.klevin.logupload.LogReporter;
import com.tencent.klevin.download.AppDownloadManager;
import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.BackgroundExecutor;
import com.tencent.klevin.utils.ImpEndTracker;
import com.tencent.klevin.utils.StatReporter;
import com.tencent.klevin.utils.TrackReporter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdImpl extends NativeAd {
    protected AdBean adBean;
    AppDownloadListener downloadListener;
    /**
     * Created once per ad, and the same object is passed to add and remove, so destroy()
     * unregisters exactly what setDownloadListener() added.
     */
    private final DownloadListener2 downloadStateListener = new NativeDownloadListener(this);
    protected String title;
    protected String description;
    protected String icon;
    protected String downloadButtonLabel;
    protected Sspservice.Adm adm;
    protected int mediaMode;
    protected ImpEndTracker impEndTracker;
    /**
     * Registered with StatReporter in the constructor under the request id; its pause callback
     * stops the impression-end tracker.
     */
    private final StatReporter.StateListener timerCallback = new NativeTimerCallback(this);
    public AdLoadListener<NativeAd> loadListener;
    protected Sspservice.Position position = new Sspservice.Position();
    NativeAd.AdInteractionListener interactionListener;
    /**
     * Set by a DELETE status and cleared by CREATE; while it is true, PAUSE events are not
     * reported to downloadListener.
     */
    boolean downloadPaused;

    public abstract void onDislike();

    public abstract void onLoadError(int i, String str);

    public abstract void onLoadSuccess(String str);

    public NativeAdImpl(Sspservice.SspResponse sspResponse, NativeAdRequest request, Sspservice.Ad ad, String posId, JSONObject icardJson) {
        this.adBean = new AdBean(sspResponse, ad);
        // destroy() unregisters under the same request id, so the id must not change over the ad's
        // lifetime.
        StatReporter.register(this.adBean.getRequestId(), this.timerCallback);
        this.impEndTracker = new ImpEndTracker(this.adBean.getImp_end_track_urls());
        // A null request leaves the position's ad count and id at their defaults.
        if (request != null) {
            this.position.adCount = request.getAdCount();
            this.position.posId = request.getPosId();
        }
        if (ad != null) {
            this.adm = ad.adm;
        }
        this.loadListener = new NativeAdLoadListener(this, posId);
        // All four icard strings are read before any field is assigned, so if one key is missing,
        // getString throws and none of the four fields is set; a missing icard object likewise
        // leaves them null.
        if (icardJson != null) {
            try {
                if (icardJson.has("icard")) {
                    JSONObject jsonObject = icardJson.getJSONObject("icard");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("desc");
                    String icon = jsonObject.getString("icon");
                    String downloadButtonLabel = jsonObject.getString("btn_label");
                    this.icon = icon;
                    this.title = title;
                    this.description = description;
                    this.downloadButtonLabel = downloadButtonLabel;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Age is whole seconds since adm.timestamp, compared against the configured expiry time; for
     * example, an ad 12,900 ms old gives 12 and counts as expired when the limit is 12 or less.
     * Without an adm the ad never expires.
     */
    protected boolean isExpired() {
        return this.adm != null && (System.currentTimeMillis() - this.adm.timestamp) / 1000L >= AdConfigManager.getInstance().getAdExpireTime();
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public void destroy() {
        // Clearing the listeners makes any queued download task find null and stay silent; the
        // download listener and the timer registration are then removed.
        this.interactionListener = null;
        AppDownloadManager.getInstance().removeDownloadListener(this.downloadStateListener);
        this.downloadListener = null;
        StatReporter.unregister(this.adBean.getRequestId());
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public String getTitle() {
        return this.title;
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public String getDescription() {
        return this.description;
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public String getIcon() {
        return this.icon;
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public int getMediaMode() {
        return this.mediaMode;
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public String getDownloadButtonLabel() {
        return this.downloadButtonLabel;
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public Bitmap getAdLogo() {
        // Decodes the bundled logo resource on every call instead of keeping one bitmap.
        return BitmapFactory.decodeResource(SdkContext.getInstance().getContext().getResources(), R.mipmap.klevin_logo);
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public void registerAdInteractionViews(Activity activity, View clickableRegion, List<View> clickableViews, NativeAd.AdInteractionListener listener) {
        // The listener is stored even when the view list is null or empty, so error and show
        // callbacks can still reach it.
        this.interactionListener = listener;
        if (clickableViews != null && !clickableViews.isEmpty()) {
            ARMLog.d("KLEVINSDK_nativeAd", "native ad register interaction, title=" + this.title);
            for (View v : clickableViews) {
                // Each view gets its own click listener, which replaces any listener already set
                // on that view.
                v.setOnClickListener(new NativeClickListener(this, activity));
            }
        }
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public void registerAdDislikeViews(List<View> dislikeViews, NativeAd.AdDislikeListener listener) {
        if (dislikeViews != null && !dislikeViews.isEmpty()) {
            for (View v : dislikeViews) {
                v.setOnClickListener(new NativeDislikeListener(this, listener));
            }
        }
    }

    @Override // com.tencent.klevin.ads.ad.NativeAd
    public void setDownloadListener(AppDownloadListener listener) {
        // Each call registers the shared download listener and submits a background lookup whose
        // result is reported once on the UI thread; later changes arrive through
        // NativeDownloadListener.
        this.downloadListener = listener;
        AppDownloadManager.getInstance().addDownloadListener(this.downloadStateListener);
        BackgroundExecutor.getInstance().execute(new DownloadStartTask(this));
    }

    void startAppDownload(Activity activity) {
        StatReporter.startDownload(activity, this.adBean.getDownload_url(), this.adBean);
    }

    protected void reportExposure(int width, int height) {
        // An expired ad reports nothing: no tracking, no impression-end timer, no log and no
        // onAdShow.
        if (isExpired()) {
            ARMLog.d("KLEVINSDK_nativeAd", "doReportExposureEvent, expire");
            return;
        }
        // The three values are sent with three placeholder tokens in matching order; for example,
        // a 300 by 250 view sends ad_imp, 300 and 250.
        TrackReporter.getInstance().report(this.adBean.getImp_track_urls(), Arrays.asList("ad_imp", String.valueOf(width), String.valueOf(height)), Arrays.asList("{IMP_EVENT_TYPE}", "{AD_WIDTH}", "{AD_HEIGHT}"));
        this.impEndTracker.start(1000L);
        LogReporter.logDirect("NativeAD", this.adBean.getRequestId(), "show_success", 0, "", "", 0, "", "success", this.position, 0);
        NativeAd.AdInteractionListener adInteractionListener = this.interactionListener;
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow(this);
        }
    }
}
