/*
 * Shows a splash image stored on disk, scaled to the real screen size, with a skip button and a
 * tappable banner. The launching activity passes the image path, an action URL and a splash id as
 * intent extras through start. onCreate reads the extras, binds the views (all hidden at first)
 * and moves the skip button below a notch. It then hands timing to a SplashSkipController, which
 * the failure paths and the back key also use to end the splash. Lifecycle callbacks forward
 * pause, resume and destroy to that controller, and onDestroy frees the decoded bitmap.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qd.ui.component.app_views.shimmer.Shimmer;
import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.splash.SplashSkipController;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.util.ScreenImageUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class SplashImageActivity extends BaseActivity
        implements ActivityMarker {
    private static final String TAG = "Splash";
    private Button btnSkip;
    private Bitmap mBitmap;
    /**
     * Created in onCreate around the skip button. startCountdown is called only when the image
     * file exists, and the paths that give up on the splash call onActivityDestroyed on it.
     */
    private SplashSkipController mSplashHelper;
    private ImageView imgSplash;
    private QDUIRoundRelativeLayout mGotoActivity;
    private ShimmerFrameLayout mGotoActivityShimmer;
    /**
     * Read from the "actionUrl" extra and may be null, in which case a banner tap is only tracked.
     */
    private String actionUrl;
    private long splashId;

    /**
     * Shared by the banner and the skip button: only the banner id opens the URL, while clicks on
     * either view are passed to the click tracker.
     */
    private View.OnClickListener onClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.gotoActivity) {
                        // A null or empty URL skips the intent entirely.
                        if (actionUrl != null && actionUrl.length() != 0) {
                            try {
                                Uri uri = Uri.parse(actionUrl);
                                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                                SplashImageActivity.this.startActivity(viewIntent);
                            } catch (Exception e) {
                                Logger.exception(e);
                                mSplashHelper.onActivityDestroyed();
                            } finally {
                                // Runs whether or not the intent started, so any banner tap with a
                                // non-empty URL clears the stored deeplink preference.
                                PreferenceUtils.setString(SplashImageActivity.this, "SettingDeeplinkActionUrl", "");
                            }
                        }
                    }
                    AppClickTracker.trackView(v);
                }
            };

    /**
     * Pushes the skip button down by the notch height so the notch does not cover it. For example,
     * at density 3 the 13dp margin is 39px, and with an 80px notch the top margin becomes 119px
     * while the right margin stays 39px. Without a notch, or when the insets are null, the layout
     * is left alone.
     */
    private void fitWindowInsets() {
        if (NotchHelper.hasNotch(this)) {
            Rect insets = NotchHelper.getNotchInsets(this);
            if (insets != null) {
                int notchHeight = insets.top;
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) btnSkip.getLayoutParams();
                params.setMargins(0, DensityUtil.dpToPx(13.0F) + notchHeight, DensityUtil.dpToPx(13.0F), 0);
            }
        }
    }

    private void showSplashImage(String imageFilePath) {
        // A blank path hides the image and skip button and ends the splash at once.
        if (StringUtils2.isBlank(imageFilePath)) {
            imgSplash.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
            mSplashHelper.onActivityDestroyed();
            return;
        }

        if (FileUtils2.fileExists(imageFilePath)) {
            // The real screen size includes the system bars; when it is unavailable, the device
            // profile's width and height are used instead.
            Point size = ScreenImageUtil.getRealScreenSize(this);

            int targetWidth = 0;
            int targetHeight = 0;
            if (size == null) {
                targetWidth = DeviceProfile.getInstance().getScreenWidth();
                targetHeight = DeviceProfile.getInstance().getScreenHeight();
            } else {
                targetWidth = size.x;
                targetHeight = size.y;
            }

            // An OutOfMemoryError while decoding is logged rather than allowed to crash the
            // activity.
            try {
                mBitmap = BitmapLoader.loadBitmap(imageFilePath, targetWidth, targetHeight, false);
            } catch (OutOfMemoryError e) {
                Logger.exception(e);
            }
            ScreenImageUtil.fitDrawable(imgSplash, new BitmapDrawable(getResources(), mBitmap), targetWidth, targetHeight);

            // Views are revealed only after the drawable is fitted, and the countdown starts last.
            mGotoActivity.setVisibility(View.VISIBLE);
            mGotoActivity.setOnClickListener(onClickListener);
            btnSkip.setOnClickListener(onClickListener);
            imgSplash.setVisibility(View.VISIBLE);
            btnSkip.setVisibility(View.VISIBLE);
            mSplashHelper.startCountdown();
        } else {
            // A path naming no existing file also ends the splash.
            mSplashHelper.onActivityDestroyed();
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void start(
            SplashActivity activity, String picPath, String actionUrl, long splashId) {
        Intent intent = new Intent();
        intent.setClass(activity, SplashImageActivity.class);
        intent.putExtra("imageFilePath", picPath);
        intent.putExtra("actionUrl", actionUrl);
        intent.putExtra("splashId", splashId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setSwipeBackEnable(false);
        actionUrl = getIntent().getStringExtra("actionUrl");
        String imageFilePath = getIntent().getStringExtra("imageFilePath");
        splashId = getIntent().getLongExtra("splashId", 0);

        setContentView(R.layout.splash_image_layout);

        imgSplash = findViewById(R.id.imgSplashScreen);
        imgSplash.setVisibility(View.GONE);
        btnSkip = findViewById(R.id.splash_skip_button);
        btnSkip.setVisibility(View.GONE);
        mGotoActivity = findViewById(R.id.gotoActivity);
        mGotoActivityShimmer = findViewById(R.id.gotoActivity_shimmer);
        mGotoActivity.setVisibility(View.GONE);
        // When isAndroidP is true, the margin is recomputed each time insets reach the decor view;
        // otherwise it is set once here.
        if (NotchHelper.isAndroidP()) {
            View view = getWindow().getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyInsets(v, insets));
        } else {
            fitWindowInsets();
        }
        mSplashHelper = new SplashSkipController(this, btnSkip);
        showSplashImage(imageFilePath);

        // Both maps carry the same id and URL as strings, so a null URL is sent as "null".
        Map<String, Object> configActivityMap = new HashMap<>();
        configActivityMap.put("actionUrl", String.valueOf(actionUrl));
        configActivityMap.put("splashId", String.valueOf(splashId));
        configActivityData(this, configActivityMap);
        Map<String, Object> configLayoutMap = new HashMap<>();
        configLayoutMap.put("actionUrl", String.valueOf(actionUrl));
        configLayoutMap.put("splashId", String.valueOf(splashId));
        configLayoutData(
                getResIdArr("imgSplashScreen"), configLayoutMap);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so it cannot fire after destruction.
        mSplashHelper.cancelCountdown();

        // The image view is cleared before recycling so it no longer holds the bitmap being freed.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            imgSplash.setImageBitmap(null);
            mBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These keys are consumed and end the splash through the controller. Every other key
        // returns false without reaching super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSplashHelper != null) {
                mSplashHelper.onActivityDestroyed();
            }

            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSplashHelper.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSplashHelper.onActivityResumed();
        // Builds a single alpha sweep of 1.5 s after a 0.5 s delay, dimming the banner to 0.3
        // alpha. It is rebuilt on every resume.
        mGotoActivityShimmer.setShimmer(
                new Shimmer.AlphaHighlightBuilder()
                        .setDuration(1500)
                        .setRepeatCount(0)
                        .setBaseAlpha(1f)
                        .setHighlightAlpha(0.3f)
                        .setDropoff(0.2f)
                        .setStartDelay(500)
                        .build());
        mGotoActivityShimmer.d();
    }

    /**
     * Ignores the values in the insets and returns them unchanged; the notch height comes from
     * NotchHelper.
     */
    private WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        fitWindowInsets();
        return insets;
    }
}
