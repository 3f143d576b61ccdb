/*
 * Maps resource names to integer IDs at runtime with Resources.getIdentifier in the context's own
 * package, for layouts, drawables, animations and view ids, and decodes images from assets.
 * getIdentifier yields 0 for an unknown name, and each lookup turns that into a RuntimeException
 * naming the package, type and name, so a missing resource fails at once instead of returning 0.
 */
package com.jaltelio.qdgamesdk.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

    private static String resourcePrefix = "";

    /**
     * The name must exist as a layout in context.getPackageName(); an id of 0 or less throws.
     */
    public static int getLayoutId(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name,
                "layout", context.getPackageName());
        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + context.getPackageName()
                    + " type=" + "layout"
                    + " name=" + name + ", 请确保的res/" + "layout".toString()
                    + "目录中含有该资源");
        }
        return id;
    }

    /**
     * Same lookup for the drawable type; callers pass the ID to setImageResource and
     * setCompoundDrawablesWithIntrinsicBounds.
     */
    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name,
                "drawable", context.getPackageName());
        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + context.getPackageName()
                    + " type=" + "drawable"
                    + " name=" + name + ", 请确保的res/" + "layout".toString()
                    + "目录中含有该资源");
        }
        return id;
    }


    public static int getAnimId(Context context, String name) {
        int id = context.getResources().getIdentifier(name,
                "anim", context.getPackageName());

        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + context.getPackageName()
                    + " type=" + "anim"
                    + " name=" + name + ", 请确保的res/" + "layout".toString()
                    + "目录中含有该资源");
        }
        return id;
    }

    /**
     * Resolves view ids from the package's resources, for use with findViewById.
     */
    public static int getIdId(Context context, String name) {
        int id = context.getResources().getIdentifier(name,
                "id", context.getPackageName());

        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + context.getPackageName()
                    + " type=" + "id"
                    + " name=" + name + ", 请确保的res/" + "layout".toString()
                    + "目录中含有该资源");
        }
        return id;
    }


    /**
     * Decodes an image from the calling context's assets, scaled as the SDK's screens draw their
     * title bar and back button (density a tenth of the screen width). Throws IOException when the
     * asset is missing.
     */
    public static Drawable loadDrawable(Context context, String assetName) throws IOException {
        InputStream is = context.getAssets().open(assetName);
        try {
            TypedValue value = new TypedValue();
            value.density = context.getResources().getDisplayMetrics().widthPixels / 10;
            return Drawable.createFromResourceStream(context.getResources(), value, is, assetName);
        } finally {
            // Closing in finally releases the asset stream whether decoding returns or throws.
            is.close();
        }
    }
}
