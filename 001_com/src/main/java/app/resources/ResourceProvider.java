/*
 * Declares the contract that ResourceHub forwards its calls to. It covers colors, drawables,
 * bitmaps, typefaces, theme and night-mode state, text, view and window styling, an executor,
 * image save locations, analytics events and page opening. Implementations supply all the real
 * behaviour, and the hub only adds fallbacks for when no provider is installed.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

public interface ResourceProvider {
    String getImageSaveDir();
    @ColorInt int getColorById(int colorId);
    String getImageSavePath();
    int getThemeId();
    Drawable getDrawableById(int drawableId);
    @ColorInt int getPrimaryColor();
    /**
     * The context may be null, because ResourceHub.getColorValue always passes null here, so
     * implementations need a path that works without a context.
     */
    @ColorInt int getColorWithContext(@Nullable Context context, int colorId);
    Bitmap loadBitmap(Context context, int resId);
    boolean isFeatureEnabled();
    boolean isNightMode();
    void applyStatusBar(Activity activity, boolean isShow);
    void applyTextStyle(TextView textView, int textStyle);
    void applyTextColor(TextView textView, int colorId);
    @Nullable Executor getExecutor();
    Typeface getBoldTypeface();
    Typeface getRegularTypeface();
    LayoutInflater.Factory2 createViewFactory(AppCompatActivity activity);
    int getScaledSize(int size);
    void setViewVisible(View view, boolean show);
    void setupWindow(Window window);
    void logEvent(String page, String event, String eventName);
    void reportEvent(String category, String event, String action, String value);
    void openPage(Context context, String spec);
}
