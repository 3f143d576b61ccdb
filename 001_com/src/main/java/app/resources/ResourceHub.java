/*
 * Routes app-wide resource, theme, typeface, analytics and navigation requests to one
 * ResourceProvider kept in static state. install must run first. Until then, or after install was
 * given a null provider, every query returns a fallback and every action is silently skipped. The
 * query fallbacks are false, 0, null, the unchanged size, or the public Pictures directory. The
 * context passed to install is only stored and returned by getAppContext, and it is never
 * forwarded to the provider.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;

public class ResourceHub {

    /**
     * Set only by install and returned as is by getAppContext.
     */
    private static Context appContext;
    /**
     * Null until install runs; every method checks it and falls back instead of throwing.
     */
    private static ResourceProvider provider;

    /**
     * A later call replaces the provider and context for all subsequent calls; passing a null
     * provider puts the hub back into fallback mode.
     */
    public static void install(ResourceProvider resourceProvider, Context context){
        provider = resourceProvider;
        appContext = context;
    }

    public static boolean isFeatureEnabled(){
        // Each AppMethodBeat.i call is paired with an AppMethodBeat.o call carrying the same
        // number, bracketing the method body for Matrix method tracing; keep the pair matched when
        // editing a method.
        AppMethodBeat.i(83558);
        boolean fature = provider != null && provider.isFeatureEnabled();
        AppMethodBeat.o(83558);
        return fature;
    }

    public static Context getAppContext(){
        return appContext;
    }

    public static boolean isNightMode(){
        AppMethodBeat.i(83563);
        boolean night = provider != null && provider.isNightMode();
        AppMethodBeat.o(83563);
        return night;
    }

    public static int getPrimaryColor(){
        AppMethodBeat.i(83566);
        int color = provider != null ? provider.getPrimaryColor() : 0;
        AppMethodBeat.o(83566);
        return color;
    }

    public static int getColorValue(int id){
        AppMethodBeat.i(83578);
        // Passes a null context, so the provider must be able to resolve the color without one;
        // getColorValueFor is the variant that lets the caller supply a context.
        int value = provider != null ? provider.getColorWithContext(null, id) : 0;
        AppMethodBeat.o(83578);
        return value;
    }

    public static int getColorValueFor(Context context, int id){
        AppMethodBeat.i(83581);
        int value = provider != null ? provider.getColorWithContext(context, id) : 0;
        AppMethodBeat.o(83581);
        return value;
    }

    public static Drawable getDrawableById(int id){
        AppMethodBeat.i(83584);
        Drawable drawable = provider != null ? provider.getDrawableById(id) : null;
        AppMethodBeat.o(83584);
        return drawable;
    }

    public static int getColorById(int id) {
        AppMethodBeat.i(83586);
        int color = provider != null ? provider.getColorById(id) : 0;
        AppMethodBeat.o(83586);
        return color;
    }

    public static void applyTextStyle(TextView view) {
        AppMethodBeat.i(83596);
        if(provider != null){
            // The style argument is fixed at 0, so callers cannot choose another style through
            // this hub.
            provider.applyTextStyle(view, 0);
        }
        AppMethodBeat.o(83596);
    }

    public static void applyTextColor(TextView textView, int color){
        AppMethodBeat.i(83602);
        if(provider != null){
            provider.applyTextColor(textView, color);
        }
        AppMethodBeat.o(83602);
    }

    @Nullable
    public static Executor getExecutor(){
        AppMethodBeat.i(83608);
        // Callers must handle null both when no provider is installed and when the provider itself
        // returns none, since the interface marks this result nullable.
        Executor executor = provider != null ? provider.getExecutor() : null;
        AppMethodBeat.o(83608);
        return executor;
    }

    public static void setViewVisible(View view, boolean visible){
        AppMethodBeat.i(83611);
        if(provider != null){
            provider.setViewVisible(view, visible);
        }
        AppMethodBeat.o(83611);
    }

    public static int getScaledSize(int size){
        AppMethodBeat.i(83590);
        // Without a provider the size comes back unchanged, so 16 stays 16, unlike the color
        // getters, which fall back to 0.
        int res = provider != null ? provider.getScaledSize(size) : size;
        AppMethodBeat.o(83590);
        return res;
    }

    public static Bitmap loadBitmap(Context context, int resId){
        AppMethodBeat.i(83615);
        Bitmap bitmap = provider != null ? provider.loadBitmap(context, resId) : null;
        AppMethodBeat.o(83615);
        return bitmap;
    }

    public static String getImageSavePath(){
        AppMethodBeat.i(83618);
        // The fallback is the absolute path of the shared external Pictures directory from
        // Environment. getImageSaveDir uses the same fallback, so both return one identical path
        // until a provider is installed.
        String path = provider != null ? provider.getImageSavePath() : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        AppMethodBeat.o(83618);
        return path;
    }

    public static int getThemeId(){
        AppMethodBeat.i(83576);
        int theme = provider != null ? provider.getThemeId() : 0;
        AppMethodBeat.o(83576);
        return theme;
    }

    public static Typeface getRegularTypeface(){
        AppMethodBeat.i(83574);
        Typeface typeface = provider != null ? provider.getRegularTypeface() : null;
        AppMethodBeat.o(83574);
        return typeface;
    }

    public static Typeface getBoldTypeface(){
        AppMethodBeat.i(83573);
        Typeface typeface = provider != null ? provider.getBoldTypeface() : null;
        AppMethodBeat.o(83573);
        return typeface;
    }

    public static void applyStatusBar(Activity activity, boolean isShow){
        AppMethodBeat.i(83627);
        if(provider != null){
            provider.applyStatusBar(activity, isShow);
        }
        AppMethodBeat.o(83627);
    }
    public static LayoutInflater.Factory2 createViewFactory(AppCompatActivity activity){
        AppMethodBeat.i(83632);
        // Returns null without a provider, so callers must check the result before setting it on a
        // LayoutInflater.
        LayoutInflater.Factory2 factory2 = provider != null ? provider.createViewFactory(activity) : null;
        AppMethodBeat.o(83632);
        return factory2;
    }

    public static String getImageSaveDir(){
        AppMethodBeat.i(83621);
        String path = provider != null ? provider.getImageSaveDir() : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        AppMethodBeat.o(83621);
        return path;
    }

    public static void logEvent(String page, String event, String eventName){
        AppMethodBeat.i(83636);
        // Events are dropped, not queued, when no provider is installed; events logged before
        // install are lost.
        if(provider != null){
            provider.logEvent(page, event, eventName);
        }
        AppMethodBeat.o(83636);
    }

    public static void reportEvent(String category, String event, String action, String value){
        AppMethodBeat.i(83639);
        if(provider != null){
            provider.reportEvent(category, event, action, value);
        }
        AppMethodBeat.o(83639);
    }

    public static void openPage(Context context, String spec){
        AppMethodBeat.i(83635);
        if(provider != null){
            // The spec string is passed through without interpretation; nothing opens without a
            // provider.
            provider.openPage(context, spec);
        }
        AppMethodBeat.o(83635);
    }

    public static void setupWindow(Window window){
        AppMethodBeat.i(83625);
        if(provider != null){
            provider.setupWindow(window);
        }
        AppMethodBeat.o(83625);
    }
}
