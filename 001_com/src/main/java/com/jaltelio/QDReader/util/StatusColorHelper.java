/*
 * Colors a status icon and its explanation text according to a numeric status code.
 * applyStatusStyle picks a drawable tint and a text color for each code it lists and falls back to
 * applyDefaultStyle for every other code. The helper is a lazily created singleton whose
 * getInstance is synchronized.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class StatusColorHelper {
    private static StatusColorHelper instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized StatusColorHelper getInstance() {
        AppMethodBeat.i(7425);
        if (instance == null) {
            instance = new StatusColorHelper();
        }
        StatusColorHelper statusColorHelper = instance;
        AppMethodBeat.o(7425);
        return statusColorHelper;
    }

    /**
     * Codes 1, 2 and 3 each have their own color pair, while 4, 5 and 6 share one pair. For
     * example, status 5 styles exactly like status 4, and status 0 or 7 gets the default pair.
     */
    public void applyStatusStyle(Context applicationContext, int status, Drawable drawable, TextView explainText) {
        AppMethodBeat.i(7457);
        switch (status) {
            case 1:
                // PorterDuff SRC makes the filter color replace the drawable's own colors rather
                // than blend with them. The Drawable object passed in is changed, so anything else
                // drawing that same instance shows the tint too.
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3c), PorterDuff.Mode.SRC);
                explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.g4));
                break;
            case 2:
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3g), PorterDuff.Mode.SRC);
                explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.ol));
                break;
            case 3:
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3e), PorterDuff.Mode.SRC);
                explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.g9));
                break;
            case 4:
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3f), PorterDuff.Mode.SRC);
                explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.od));
                break;
            case 5:
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3f), PorterDuff.Mode.SRC);
                explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.od));
                break;
            case 6:
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3f), PorterDuff.Mode.SRC);
                explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.od));
                break;
            default:
                applyDefaultStyle(applicationContext, drawable, explainText);
                break;
        }
        AppMethodBeat.o(7457);
    }

    /**
     * Applies the style used for any status outside 1 to 6, and can also be called directly with
     * the same arguments.
     */
    public void applyDefaultStyle(Context applicationContext, Drawable drawable, TextView explainText) {
        AppMethodBeat.i(7437);
        drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.a3d), PorterDuff.Mode.SRC);
        explainText.setTextColor(ContextCompat.getColor(applicationContext, R.color.a28));
        AppMethodBeat.o(7437);
    }
}
