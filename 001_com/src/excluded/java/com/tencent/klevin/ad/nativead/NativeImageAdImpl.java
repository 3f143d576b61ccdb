/*
 * Shows a native ad whose media is one image, described by the "image" object in the ad JSON. The
 * constructor copies width, height and url into fields and a one-item image list. getAdView lazily
 * builds a NativeMediaView holding an ImageView, and onLoadSuccess records the cached file path,
 * so whichever of the two runs last triggers the single image load. Registering an interaction
 * view posts a delayed task; checkExposureTime then reports exposure once the view has stayed
 * visible for a second, and checkVisibleAgain stops tracking when it is no longer visible. destroy
 * cancels both pending tasks and drops the view references.
 */
package com.tencent.klevin.ad.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.NativeImage;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.lib.image.ImageCallback;
import com.tencent.klevin.lib.image.ImageLoader;
import com.tencent.klevin.lib.image.ImageRequest;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.HandlerUtils;
import com.tencent.klevin.utils.TrackReporter;
import com.tencent.klevin.utils.VisibilityUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeImageAdImpl extends NativeAdImpl {
    /**
     * Local file path from onLoadSuccess; while empty, getAdView does not load the image.
     */
    private String cachedPath;
    /**
     * Once true, exposure is never reported again for this ad.
     */
    private boolean exposed;
    /**
     * Keeps scheduleHideCheck from posting hideRunnable twice; cleared by cancelHideCheck.
     */
    private boolean hideScheduled;
    /**
     * Set after the first loadImage call, so the image request is issued at most once.
     */
    private boolean imageLoaded;
    private ImageView imageView;
    private View interactionView;
    private NativeMediaView mediaView;
    private ImageCallback imageLoadListener = new NativeVideoLoadCallback(this);
    boolean interactionRegistered = false;
    private List<NativeImage> imageList = new ArrayList();
    private int imageWidth = 0;
    private int imageHeight = 0;
    private String imageUrl;
    final Runnable hideRunnable = new DelayedVideoStartTask(this);
    /**
     * Time the view was first seen visible in the current window; 0 means no window is open.
     */
    private long exposureStartTime = 0;
    final Runnable exposureRunnable = new DelayedVideoResumeTask(this);

    public NativeImageAdImpl(Sspservice.SspResponse sspResponse, NativeAdRequest nativeAdRequest, Sspservice.Ad ad, String str, JSONObject json) {
        super(sspResponse, nativeAdRequest, ad, str, json);
        AppMethodBeat.i(41888);
        this.mediaMode = 1001;
        try {
            // Without an "image" key the size stays 0x0, imageUrl stays null and the image list
            // stays empty; optInt and optString give 0 and "" for missing fields.
            if (json != null && json.has("image")) {
                JSONObject imageJson = json.getJSONObject("image");
                this.imageWidth = imageJson.optInt("width");
                this.imageHeight = imageJson.optInt("height");
                String url = imageJson.optString("url");
                this.imageUrl = url;
                this.imageList.add(new NativeImage(this.imageWidth, this.imageHeight, url));
            }
            ARMLog.i("KLEVINSDK_nativeAd", "native image ad title=" + this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(41888);
    }

    private void createMediaView() {
        AppMethodBeat.i(41893);
        // Built only once, so every getAdView call returns the same media view.
        if (this.mediaView == null) {
            this.imageView = new ImageView(SdkContext.getInstance().getContext());
            NativeMediaView nativeMediaView = new NativeMediaView(SdkContext.getInstance().getContext());
            this.mediaView = nativeMediaView;
            // -1 is MATCH_PARENT, so the image fills the media view in both directions.
            nativeMediaView.addView(this.imageView, -1, -1);
            this.mediaView.setContentSize(this.imageWidth, this.imageHeight);
        }
        AppMethodBeat.o(41893);
    }

    /**
     * Synchronized because both getAdView and onLoadSuccess may call it.
     */
    private synchronized void loadImage() {
        ImageRequest request;
        AppMethodBeat.i(41890);
        if (!this.imageLoaded) {
            File file = new File(this.cachedPath);
            // prefer the cached file, fall back to the remote url
            if (file.exists()) {
                request = ImageLoader.getInstance().loadFile(file);
            } else {
                request = ImageLoader.getInstance().loadUrl(this.imageUrl);
            }
            // imageLoadListener receives the result of the request.
            request.into(this.imageView, this.imageLoadListener);
        }
        this.imageLoaded = true;
        AppMethodBeat.o(41890);
    }

    final void checkVisibleAgain() {
        AppMethodBeat.i(41908);
        // Runs only when the view fails the same visibility test used by checkExposureTime.
        if (!VisibilityUtils.isViewVisible(SdkContext.getInstance().getContext(), this.interactionView, 50, 0.9d, true)) {
            visibilityTracker.stop(1000L);
            cancelExposureCheck();
        }
        AppMethodBeat.o(41908);
    }

    final void checkExposureTime() {
        AppMethodBeat.i(41901);
        if (this.exposed) {
            cancelHideCheck();
            AppMethodBeat.o(41901);
            return;
        }
        // Nothing can be measured before registerAdInteractionViews supplies the view.
        if (this.interactionView == null) {
            AppMethodBeat.o(41901);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (VisibilityUtils.isViewVisible(SdkContext.getInstance().getContext(), this.interactionView, 50, 0.9d, true)) {
            long startTime = this.exposureStartTime;
            // the view must stay visible for at least one second to count as exposed
            if (startTime > 0 && currentTimeMillis - startTime >= 1000) {
                reportExposure(this.interactionView.getWidth(), this.interactionView.getHeight());
                this.exposed = true;
                // The hide check is no longer needed after exposure, and scheduleExposureCheck
                // begins the follow-up checks.
                cancelHideCheck();
                scheduleExposureCheck();
            } else if (startTime <= 0) {
                this.exposureStartTime = System.currentTimeMillis();
            }
        } else {
            this.exposureStartTime = 0L;
        }
        AppMethodBeat.o(41901);
    }

    final void scheduleHideCheck() {
        AppMethodBeat.i(41895);
        // Skips a second post while hideRunnable is still queued.
        if (this.hideScheduled) {
            AppMethodBeat.o(41895);
            return;
        }
        this.hideScheduled = true;
        HandlerUtils.postDelayed(this.hideRunnable, 200L);
        AppMethodBeat.o(41895);
    }

    /**
     * Unlike scheduleHideCheck, it has no guard, so each call queues another run.
     */
    private void scheduleExposureCheck() {
        AppMethodBeat.i(41902);
        HandlerUtils.postDelayed(this.exposureRunnable, 200L);
        AppMethodBeat.o(41902);
    }

    final void cancelHideCheck() {
        AppMethodBeat.i(41896);
        HandlerUtils.remove(this.hideRunnable);
        this.hideScheduled = false;
        AppMethodBeat.o(41896);
    }

    private void cancelExposureCheck() {
        AppMethodBeat.i(41904);
        HandlerUtils.remove(this.exposureRunnable);
        AppMethodBeat.o(41904);
    }

    @Override
    public void onLoadError(int i, String str) {
    }

    @Override
    public void onLoadSuccess(String str) {
        AppMethodBeat.i(41926);
        // Stored even when the view does not exist yet, so a later getAdView can load from it.
        this.cachedPath = str;
        // After destroy imageView is null, so a late success does not load.
        if (this.imageView != null) {
            loadImage();
        }
        AppMethodBeat.o(41926);
    }

    @Override
    public void onDislike() {
        AppMethodBeat.i(41935);
        // Each macro in the second list is replaced by the value at the same position in the
        // first, e.g. {SKIP_EVENT_TYPE} becomes "1".
        TrackReporter.getInstance().reportWithMacros(this.adBean.getClose_track_urls(), Arrays.asList("1", "2", "0", "0"), Arrays.asList("{SKIP_EVENT_TYPE}", "{AD_SKIP_ACT}", "{AD_VIDEO_REMAIN}", "{PLAY_DURATION}"));
        AppMethodBeat.o(41935);
    }

    @Override
    public void destroy() {
        AppMethodBeat.i(41947);
        // Parent cleanup runs first, then the pending hide and exposure tasks are removed and
        // tracking is stopped.
        super.destroy();
        cancelHideCheck();
        this.imageView = null;
        this.interactionView = null;
        visibilityTracker.stop(1000L);
        cancelExposureCheck();
        AppMethodBeat.o(41947);
    }

    @Override
    public View getAdView() {
        AppMethodBeat.i(41938);
        createMediaView();
        // With no cached path yet, onLoadSuccess loads the image once the file is ready.
        if (!TextUtils.isEmpty(this.cachedPath)) {
            loadImage();
        }
        NativeMediaView nativeMediaView = this.mediaView;
        AppMethodBeat.o(41938);
        return nativeMediaView;
    }

    @Override
    public int getAdViewHeight() {
        return this.imageHeight;
    }

    @Override
    public int getAdViewWidth() {
        return this.imageWidth;
    }

    @Override
    public List<NativeImage> getImageList() {
        return this.imageList;
    }

    @Override
    public boolean isMute() {
        // Always true, and the video setters below do nothing, because the view holds only an
        // image.
        return true;
    }

    @Override
    public void registerAdInteractionViews(Activity activity, View view, List<View> list, NativeAd.AdInteractionListener adInteractionListener) {
        AppMethodBeat.i(41941);
        super.registerAdInteractionViews(activity, view, list, adInteractionListener);
        this.interactionView = view;
        this.interactionRegistered = true;
        // Starts the delayed checks only after the view is stored, since checkExposureTime needs
        // it.
        scheduleHideCheck();
        AppMethodBeat.o(41941);
    }

    @Override
    public void setAutoPlayPolicy(int i) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setVideoAdListener(NativeAd.VideoAdListener videoAdListener) {
    }
}
