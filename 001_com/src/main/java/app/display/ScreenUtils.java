/*
 * Reads screen metrics and configuration for the app: density, pixel size, orientation, status bar
 * height and size class. Most getters fill a fresh DisplayMetrics from the window manager of
 * either the app context or a passed context. They return 0 or false when that query throws,
 * printing the stack trace. getResourceScreenWidth reads the resources' metrics instead and logs
 * through Logger2, and getStatusBarHeight finds its value by reflection. The methods share no
 * state and can be called in any order.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.App;
import app.log2.Logger2;

import java.lang.reflect.Field;

public class ScreenUtils
{
    /**
     * Derives dpi from the density scale rather than reading densityDpi: density 2.0 gives 160 *
     * 2.0 = 320, and density 1.5 gives 240; the cast truncates any fraction.
     */
    public static int getDensityDpi()
    {
        int densityDpi = 0;
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            densityDpi = (int) (160 * dm.density);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return densityDpi;
    }

    public static float getDensity()
    {
        return App.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Height in pixels of the default display as the window manager reports it; 0 if the service
     * or display query throws.
     */
    public static int getScreenHeight()
    {
        int heightPixels = 0;
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            heightPixels = dm.heightPixels;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return heightPixels;
    }

    public static int getOrientation()
    {
        // Portrait maps to 0, and every other value, including undefined, maps to 1.
        if (App.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    public static int getScreenWidth()
    {
        int widthPixels = 0;
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return widthPixels;
    }

    /**
     * Like getScreenWidth(), through the given context's window manager; 0 if it cannot be read.
     */
    public static int getScreenWidth(Context context)
    {
        int widthPixels = 0;
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return widthPixels;
    }

    /**
     * Like getScreenHeight(), through the given context's window manager; 0 if it cannot be read.
     */
    public static int getScreenHeight(Context context)
    {
        int heightPixels = 0;
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            heightPixels = dm.heightPixels;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return heightPixels;
    }

    /**
     * Width from the app resources' display metrics rather than the window manager; an exception
     * goes to Logger2, which may also write it to a file, and 0 is returned.
     */
    public static int getResourceScreenWidth()
    {
        int width = 0;
        try
        {
            width = App.getContext().getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e)
        {
            Logger2.logException(e);
        }
        return width;
    }

    /**
     * Starts at 38 pixels, which is returned unchanged if any reflective step or the resource
     * lookup fails.
     */
    public static int getStatusBarHeight()
    {
        int statusBarHeight = 38;
        try
        {
            // The resource id comes from the platform's internal dimen class by reflection; the
            // field value is parsed from its string form into an int.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = App.getContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * True when the context's screen layout size class is large or extra-large; false otherwise,
     * or if reading the configuration throws.
     */
    public static boolean isLargeScreen(Context mContext)
    {
        boolean isLarge = false;
        try
        {
            // Masking keeps only the size bits; the size constants rise from small to xlarge, so
            // >= large covers both large classes.
            int screenSize = mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                isLarge = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return isLarge;
    }
}
