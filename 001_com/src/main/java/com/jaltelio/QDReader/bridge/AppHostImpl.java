/*
 * Implements ResourceProvider by handing each call to an app-side helper: theme and night flags
 * from QDThemeManager, colours and drawables from the skin classes, typefaces from FontTypeUtil,
 * storage paths from StoragePaths2, events through AutoTracker, and links through ActionUrlProcess
 * or QDBrowserActivity. The class has no fields, so each answer is whatever the helper returns at
 * the moment of the call. Every method is wrapped in AppMethodBeat.i and AppMethodBeat.o with the
 * same id, and the one early return in openPage calls o first so each pair stays balanced.
 */
package com.jaltelio.QDReader.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceProvider;
import app.skin.SkinDrawableUtil;
import app.skin.SkinLayoutInflater;
import app.skin.SkinManager2;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class AppHostImpl implements ResourceProvider {

    @Nullable
    @Override
    public Executor getExecutor() {
        AppMethodBeat.i(8688);
        // The ThreadPoolExecutor from ThreadPools.getIoPool is returned as a plain Executor, so
        // through this type callers can only submit work, not resize or shut down the pool.
        ThreadPoolExecutor executor = ThreadPools.getIoPool();
        AppMethodBeat.o(8688);
        return executor;
    }

    @Override
    public boolean isFeatureEnabled() {
        AppMethodBeat.i(8631);
        // Only a night mode value of exactly 1 counts here; unlike isNightMode below, the eye
        // protection setting is not considered.
        boolean isFeatureEnabled = QDThemeManager.getNightMode() == 1;
        AppMethodBeat.o(8631);
        return isFeatureEnabled;
    }

    @Override
    public String getImageSavePath() {
        AppMethodBeat.i(8711);
        // Returns the download path, while getImageSaveDir returns the pictures root dir; the two
        // methods read different StoragePaths2 locations.
        String path = StoragePaths2.getDownloadPath();
        AppMethodBeat.o(8711);
        return path;
    }

    @Override
    public int getThemeId() {
        AppMethodBeat.i(8652);
        // The theme id is the full-screen value from QDReaderUserSetting, passed through
        // unchanged.
        int theme = QDReaderUserSetting.getInstance().getFullScreen();
        AppMethodBeat.o(8652);
        return theme;
    }

    @Override
    public Typeface getRegularTypeface() {
        AppMethodBeat.i(8742);
        Typeface typeface;
        // When the SWITCH_SYSTEM_FONT preference is true, null is returned instead of a custom
        // typeface; otherwise FontTypeUtil is asked for style 4, where getBoldTypeface asks for
        // style 3.
        if (PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT")) {
            typeface = null;
        } else {
            FontTypeUtil instance = FontTypeUtil.getInstance();
            int strongbold = 4;
            typeface = instance.getTypeface(strongbold);
        }
        AppMethodBeat.o(8742);
        return typeface;
    }

    @Override
    public int getPrimaryColor() {
        AppMethodBeat.i(8644);
        int primaryColor = QDThemeManager.getThemeColor();
        AppMethodBeat.o(8644);
        return primaryColor;
    }

    @Override
    public Typeface getBoldTypeface() {
        AppMethodBeat.i(8732);
        Typeface typeface;
        // Same preference check as getRegularTypeface; only the FontTypeUtil style differs, 3 here
        // against 4 there.
        if (PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT")) {
            typeface = null;
        } else {
            FontTypeUtil instance = FontTypeUtil.getInstance();
            int strongbold = 3;
            typeface = instance.getTypeface(strongbold);
        }
        AppMethodBeat.o(8732);
        return typeface;
    }

    @Override
    public void openPage(Context context, String url) {
        AppMethodBeat.i(8794);
        // Trimming first keeps leading spaces from defeating the scheme checks below; a null url
        // skips the trim and goes straight to the blank check.
        if (url != null) {
            url = url.trim();
        }
        // Blank input ends the call with no navigation, closing the trace pair before the return.
        if (StringUtils2.isBlank(url)) {
            AppMethodBeat.o(8794);
            return;
        }
        if (url.toLowerCase().startsWith("qdreader")
                || url.toLowerCase().startsWith("qdgame")) {
            ActionUrlProcess.process(context, Uri.parse(url));
        } else {
            if (url.toLowerCase().startsWith("http://")) {
                url = url.replace("http://", "https://")
                        .replace("Http://", "https://")
                        .replace("HTTP://", "https://");
            }

            // An explicit intent carries the address to QDBrowserActivity in the "Url" extra and
            // is started from the given context.
            Intent intent = new Intent();
            intent.setClass(context, QDBrowserActivity.class);
            intent.putExtra("Url", url);
            context.startActivity(intent);
        }
        AppMethodBeat.o(8794);
    }

    @Override
    public boolean isNightMode() {
        AppMethodBeat.i(8641);
        // Wider than isFeatureEnabled: true when either night mode or eye protection equals 1, so
        // night 0 with eye protection 1 still gives true.
        boolean isNightMode = QDThemeManager.getNightMode() == 1 || QDThemeManager.getEyeProtection() == 1;
        AppMethodBeat.o(8641);
        return isNightMode;
    }

    @Override
    public String getImageSaveDir() {
        AppMethodBeat.i(8709);
        String path = StoragePaths2.getPicturesRootDir();
        AppMethodBeat.o(8709);
        return path;
    }

    @Override
    public int getColorById(int id) {
        AppMethodBeat.i(8668);
        // Resolves the colour through SkinManager2.getSkinColor with no context;
        // getColorWithContext below passes the caller's possibly-null context instead.
        int color = SkinManager2.getSkinColor(id);
        AppMethodBeat.o(8668);
        return color;
    }

    @Override
    public void applyTextColor(TextView textView, int attrId) {
        AppMethodBeat.i(8752);
        FontHelper.applyFont(textView);
        AppMethodBeat.o(8752);
    }

    @Override
    public void applyTextStyle(TextView textView, int attrId) {
        AppMethodBeat.i(8748);
        FontHelper.applyStyle(textView);
        AppMethodBeat.o(8748);
    }

    @Override
    public void reportEvent(String pn, String pdt, String pdid, String btn) {
        AppMethodBeat.i(8814);
        // Builds a click item from pn, pdt, pdid and btn with buildClick and passes it to
        // AutoTracker.trackClick; logEvent uses the same fields without btn and buildPage.
        AutoTracker.trackClick(
                new AutoTrackerItem.Builder()
                        .setPn(pn)
                        .setPdt(pdt)
                        .setPdid(pdid)
                        .setBtn(btn)
                        .buildClick()
        );
        AppMethodBeat.o(8814);
    }

    @Override
    public LayoutInflater.Factory2 createViewFactory(AppCompatActivity activity) {
        AppMethodBeat.i(8763);
        // A new SkinLayoutInflater bound to the given activity is made on each call and returned
        // as the Factory2, so no factory is shared between activities.
        SkinLayoutInflater inflater = new SkinLayoutInflater(activity);
        AppMethodBeat.o(8763);
        return inflater;
    }

    @Override
    public void applyStatusBar(Activity activity, boolean check) {
        AppMethodBeat.i(8724);
        StatusBarUtils.setTranslucentStatus(activity, check);
        AppMethodBeat.o(8724);
    }

    @Override
    public int getColorWithContext(@Nullable Context context, int id) {
        AppMethodBeat.i(8656);
        // The nullable context is forwarded unchecked, leaving the null case to
        // SkinManager2.getColorWithContext.
        int color = SkinManager2.getColorWithContext(context, id);
        AppMethodBeat.o(8656);
        return color;
    }

    @Override
    public void setViewVisible(View view, boolean visible) {
        AppMethodBeat.i(8695);
        // The visible flag goes straight through as the second argument of
        // SystemUiUtil.setFullScreen.
        SystemUiUtil.setFullScreen(view, visible);
        AppMethodBeat.o(8695);
    }

    @Override
    public int getScaledSize(int realSize) {
        AppMethodBeat.i(8675);
        // realSize is given to DensityUtil.dpToPx and that result is returned.
        int scaledSize = DensityUtil.dpToPx(realSize);
        AppMethodBeat.o(8675);
        return scaledSize;
    }

    @Override
    public void logEvent(String pn, String pdt, String pdid) {
        AppMethodBeat.i(8805);
        AutoTracker.trackPage(
                new AutoTrackerItem.Builder()
                        .setPn(pn)
                        .setPdt(pdt)
                        .setPdid(pdid)
                        .buildPage()
        );
        AppMethodBeat.o(8805);
    }

    @Override
    public void setupWindow(Window window) {
        AppMethodBeat.i(8721);
        // Cutout layout is turned on only from Android P (API 28) onward, where display cutouts
        // are supported; on older versions the window is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotchHelper.enableCutoutLayout(window);
        }
        AppMethodBeat.o(8721);
    }

    @Override
    public Bitmap loadBitmap(Context context, int resId) {
        AppMethodBeat.i(8703);
        Bitmap bitmap = BitmapLoader.load(context, resId);
        AppMethodBeat.o(8703);
        return bitmap;
    }

    @Override
    public Drawable getDrawableById(int id) {
        AppMethodBeat.i(8660);
        // Uses the application context from ApplicationContext, not any caller context, to load
        // the skinned drawable.
        Drawable drawable = SkinDrawableUtil.loadDrawable(ApplicationContext.getInstance(), id);
        AppMethodBeat.o(8660);
        return drawable;
    }
}
