/*
 * Shows a two-button guide dialog listing up to four description rows. Its right button opens the
 * app's page in system settings, and its left button dismisses it and can finish the host
 * Activity. The constructor configures a builder, the flag setters record choices, and show()
 * builds the dialog once from those flags and then displays it, so the setters must run before the
 * first show. showIfNeeded registers a callback that creates and shows a new dialog each time it
 * fires.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.view.GravityCompat;

import com.qd.ui.component.util.ActivityCallbackHolder;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionGuideDialog {
    protected QDUICommonTipDialog.Builder builder;
    private List<QDUICommonTipDialog.DesInfo> items;
    /**
     * Held weakly, so it can read null once the context is collected. The instanceof check in
     * dismissAndFinish is then false and nothing is finished.
     */
    private final WeakReference<Context> contextRef;
    private QDUICommonTipDialog dialog;
    /**
     * True for the one-argument constructor.
     */
    private final boolean finishOnDismiss;
    /**
     * Row flags are read once by buildDialog. By default the primary, secondary and quaternary
     * rows show and the tertiary does not, giving three rows.
     */
    private boolean showSecondaryItem = true;
    private boolean showPrimaryItem = true;
    private boolean showQuaternaryItem = true;
    private boolean showTertiaryItem = false;
    /**
     * Picks the left button text when the dialog is built.
     */
    private boolean granted = false;
    private boolean canceledOnTouchOutside = true;
    /**
     * Empty means buildDialog uses the default title string.
     */
    private String title = "";

    public PermissionGuideDialog(Context context) {
        this(context, true);
    }

    public PermissionGuideDialog(final Context context, boolean finishOnDismiss1) {
        AppMethodBeat.i(24028);
        items = new ArrayList();
        contextRef = new WeakReference<>(context);
        finishOnDismiss = finishOnDismiss1;
        items = new ArrayList();
        QDUICommonTipDialog.Builder builder2 = new QDUICommonTipDialog.Builder(context, TrackingLayoutInflater.from(context));
        builder2.setHideCloseButton(true);
        builder2.setButtonType(1);
        builder2.setLeftText(ApplicationContext.getInstance().getString(R.string.cl8));
        builder2.setTitleGravity(GravityCompat.START);
        // contextRef cannot read null yet, since the context argument still holds the object.
        builder2.setRightText(contextRef.get().getString(R.string.c_2));
        // With auto-dismiss off, the left listener dismisses explicitly, and the right listener
        // leaves the dialog open after launching settings.
        builder2.setAutoDismiss(false);
        builder2.setLeftListener((di, which) -> dismissAndFinish(di, which));
        // Opens the app's details page in the system settings
        builder2.setRightListener((dialog2, which) -> {
            AppMethodBeat.i(24144);
            // startActivity throws when no activity handles the intent; the error is logged and
            // the dialog stays.
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(24144);
        });
        builder2.setOnDismissListener(dialog1 -> {
        });
        builder2.setWidth(DensityUtil.dpToPx(290.0f));
        builder = builder2;
        AppMethodBeat.o(24028);
    }

    private void dismissAndFinish(DialogInterface di, int which) {
        AppMethodBeat.i(24152);
        // Dismiss failures are swallowed so that the finish step below still runs.
        if (di != null) {
            try {
                di.dismiss();
            } catch (Exception ignored) {
            }
        }
        if (finishOnDismiss && contextRef.get() instanceof Activity) {
            ((Activity) contextRef.get()).finish();
        }
        AppMethodBeat.o(24152);
    }

    /**
     * Only registers a listener; nothing is shown until the holder calls it with an Activity, and
     * the callback's boolean becomes finishOnDismiss. Each call creates a new dialog with only the
     * secondary row, no outside-touch cancel, and granted set.
     */
    public static void showIfNeeded() {
        AppMethodBeat.i(24000);
        ActivityCallbackHolder.setListener((activity, hasPermission) -> {
            AppMethodBeat.i(24758);
            PermissionGuideDialog dialog = new PermissionGuideDialog(activity, hasPermission);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setShowPrimaryItem(false);
            dialog.setShowQuaternaryItem(false);
            dialog.setShowSecondaryItem(true);
            dialog.setGranted(true);
            dialog.show();
            AppMethodBeat.o(24758);
        });
        AppMethodBeat.o(24000);
    }

    private void buildDialog() {
        AppMethodBeat.i(24088);
        // The null check on dialog makes this run once, so flag changes after the first show have
        // no effect. With no ApplicationContext nothing is built, and show() does nothing.
        if (dialog == null && builder != null && ApplicationContext.getInstance() != null) {
            // Rows are appended in fixed order. With showIfNeeded's flags (primary and quaternary
            // off, secondary on, tertiary off by default) the list holds one row.
            if (showPrimaryItem) {
                items.add(new QDUICommonTipDialog.DesInfo(R.drawable.ash, ApplicationContext.getInstance().getString(R.string.adj), ApplicationContext.getInstance().getString(R.string.ayu)));
            }
            if (showSecondaryItem) {
                items.add(new QDUICommonTipDialog.DesInfo(R.drawable.ash, ApplicationContext.getInstance().getString(R.string.a9p), ApplicationContext.getInstance().getString(R.string.bl8)));
            }
            if (showTertiaryItem) {
                items.add(new QDUICommonTipDialog.DesInfo(R.drawable.ash, ApplicationContext.getInstance().getString(R.string.bal), ApplicationContext.getInstance().getString(R.string.bl4)));
            }
            if (showQuaternaryItem) {
                items.add(new QDUICommonTipDialog.DesInfo(R.drawable.ash, ApplicationContext.getInstance().getString(R.string.bkx), ApplicationContext.getInstance().getString(R.string.bl5)));
            }
            QDUICommonTipDialog.Builder builder2 = builder;
            builder2.setLeftText(granted ? ApplicationContext.getInstance().getString(R.string.x0) : ApplicationContext.getInstance().getString(R.string.cl8));
            builder2.setDesInfos(items);
            builder2.setTitle(TextUtils.isEmpty(title) ? ApplicationContext.getInstance().getString(R.string.bl6) : title);
            QDUICommonTipDialog build = builder2.build();
            dialog = build;
            build.setCancelable(false);
            // Outside-touch cancel is applied from the flag, which is true unless changed before
            // the first show.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        AppMethodBeat.o(24088);
    }

    public void dismiss() {
        AppMethodBeat.i(24046);
        QDUICommonTipDialog qDUICommonTipDialog = dialog;
        // Only a dialog that is built and showing is dismissed.
        if (qDUICommonTipDialog != null && qDUICommonTipDialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
        AppMethodBeat.o(24046);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside2) {
        canceledOnTouchOutside = canceledOnTouchOutside2;
    }

    /**
     * Only takes effect before the first show, since the builder is built once.
     */
    public PermissionGuideDialog setStyle(int windowType) {
        AppMethodBeat.i(24124);
        QDUICommonTipDialog.Builder builder2 = builder;
        if (builder2 != null) {
            builder2.setWindowType(windowType);
        }
        AppMethodBeat.o(24124);
        return this;
    }

    public void show() {
        AppMethodBeat.i(24037);
        buildDialog();
        QDUICommonTipDialog qDUICommonTipDialog = dialog;
        if (qDUICommonTipDialog != null && !qDUICommonTipDialog.isShowing()) {
            dialog.show();
        }
        AppMethodBeat.o(24037);
    }

    /**
     * Stores the flag that buildDialog reads for the left text. Also sets that text on the builder
     * right away when the builder and application context exist.
     */
    public PermissionGuideDialog setGranted(boolean granted2) {
        AppMethodBeat.i(24117);
        granted = granted2;
        if (!(builder == null || ApplicationContext.getInstance() == null)) {
            builder.setLeftText(granted ? ApplicationContext.getInstance().getString(R.string.cl8) : ApplicationContext.getInstance().getString(R.string.x0));
        }
        AppMethodBeat.o(24117);
        return this;
    }

    /**
     * Row setters return this for chaining and, like the others, must be called before the first
     * show.
     */
    public PermissionGuideDialog setShowSecondaryItem(boolean showSecondaryItem2) {
        showSecondaryItem = showSecondaryItem2;
        return this;
    }

    public PermissionGuideDialog setShowPrimaryItem(boolean showPrimaryItem2) {
        showPrimaryItem = showPrimaryItem2;
        return this;
    }

    public PermissionGuideDialog setShowTertiaryItem(boolean showTertiaryItem2) {
        showTertiaryItem = showTertiaryItem2;
        return this;
    }

    public PermissionGuideDialog setShowQuaternaryItem(boolean showQuaternaryItem2) {
        showQuaternaryItem = showQuaternaryItem2;
        return this;
    }
}
