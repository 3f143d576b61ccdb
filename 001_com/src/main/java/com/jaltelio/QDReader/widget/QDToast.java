package com.jaltelio.QDReader.widget;

import android.content.Context;

/**
 * The older screens' toast calls (Show with a duration or a success flag, optionally with a
 * vertical offset). Each one is shown by the app's toast,
 * {@link com.jaltelio.QDReader.framework.widget.toast.QDToast}: a success flag picks the success or
 * failure icon, a duration shows a plain toast, and an offset places a plain toast that far from
 * the bottom.
 */
public class QDToast {

    private static final int SHOW_TYPE_DEFAULT = 0;

    private QDToast() {
    }

    public static void Show(Context context, String message, int duration) {
        com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, duration);
    }

    public static void Show(Context context, int textId, int duration) {
        Show(context, context.getString(textId), duration);
    }

    public static void Show(Context context, String message, boolean success) {
        com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, success);
    }

    public static void Show(Context context, int textId, boolean success) {
        Show(context, context.getString(textId), success);
    }

    public static void Show(Context context, String message, int duration, int offset) {
        com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, duration, offset);
    }

    public static void Show(Context context, int textId, int duration, int offset) {
        Show(context, context.getString(textId), duration, offset);
    }

    /**
     * A toast with a success or failure icon always shows at the app's default place, so the offset
     * does not move it.
     */
    public static void Show(Context context, String message, boolean success, int offset) {
        Show(context, message, success);
    }

    public static void Show(Context context, int textId, boolean success, int offset) {
        Show(context, context.getString(textId), success);
    }

    /**
     * showType 0 places the toast at the given offset from the bottom; any other showType is the
     * framework toast's placement (1 center, 2 top).
     */
    public static void Show(Context context, String message, int duration, int offset, int showType) {
        if (showType == SHOW_TYPE_DEFAULT) {
            Show(context, message, duration, offset);
        } else {
            com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, duration, null, showType);
        }
    }

    public static void Show(Context context, String message, boolean success, int offset, int showType) {
        com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, success, null, showType);
    }

    /**
     * contextKey is the calling screen's class name (DensityUtil.getToastOffset): the framework toast
     * shows only while that screen is the top activity.
     */
    public static void Show(Context context, String message, int duration, String contextKey) {
        com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, duration, contextKey);
    }

    public static void Show(Context context, int textId, int duration, String contextKey) {
        Show(context, context.getString(textId), duration, contextKey);
    }

    public static void Show(Context context, String message, boolean success, String contextKey) {
        com.jaltelio.QDReader.framework.widget.toast.QDToast.show(context, message, success, contextKey);
    }

    public static void Show(Context context, int textId, boolean success, String contextKey) {
        Show(context, context.getString(textId), success, contextKey);
    }

    public static void show(Context context, String message, int duration) {
        Show(context, message, duration);
    }
}
