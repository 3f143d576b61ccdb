/*
 * Moves a dialog when the soft keyboard shrinks the activity's visible area. attach builds an
 * instance that registers a global-layout listener on the activity's decor view. On the next
 * layout pass the listener measures the visible frame, sets the dialog window's y offset and
 * removes itself. The instance is reachable only through that listener.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 *
 * 处理软键盘遮挡Dialog
 */
public class DialogPositionAdjuster {

    /**
     * The activity's decor view, used both to query the visible frame and to add and remove the
     * listener.
     */
    private View decorView;
    /**
     * Display height in pixels, read once when attach runs and not refreshed later.
     */
    private int screenHeight;

    private DialogPositionAdjuster(final Dialog dialog, Activity activity) {
        AppMethodBeat.i(7557);
        this.decorView = activity.getWindow().getDecorView();
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;;

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(8026);
                adjustDialogPosition(dialog);
                // Removing the listener after its first call means each attach makes at most one
                // adjustment, and later keyboard changes are not followed.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AppMethodBeat.o(8026);
            }
        });
        AppMethodBeat.o(7557);
    }

    public static void attach(Dialog dialog, Activity activity) {
        AppMethodBeat.i(7541);
        new DialogPositionAdjuster(dialog, activity);
        AppMethodBeat.o(7541);
    }

    private void adjustDialogPosition(Dialog dialog) {
        AppMethodBeat.i(7578);
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Screen height minus the bottom of the visible frame, e.g. 2400 px screen and a frame bottom at 1500 give 900.
        // The status bar does not count toward this.
        int diff = screenHeight - rect.bottom;
        // A difference of zero or less leaves the dialog's position unchanged.
        if(diff > 0){
            //软键盘显示
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//获取对应的dialog，修改属性
            View alertDialog = dialog.getWindow().getDecorView();
            Log.v("dlg", "UseHeight:" + rect.top + " MeasuredHeight:" + alertDialog.getMeasuredHeight());

            params.y = (rect.top - alertDialog.getMeasuredHeight()) / 2;//y 取可见区域顶部与弹窗高度之差的一半
            dialog.getWindow().setAttributes(params);
        }
        AppMethodBeat.o(7578);
    }

}
