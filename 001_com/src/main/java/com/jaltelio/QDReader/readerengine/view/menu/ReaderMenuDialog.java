/*
 * Base for reader menu dialogs. It opens a transparent dialog over the reading activity and
 * applies the user's full-screen and hide-navigation settings to the activity window, both when
 * shown and again when dismissed. It also gives subclasses helpers for resources, toasts and
 * event-bus posts, plus state drawn from the book and the menu listener. setBook and
 * setMenuListener supply that state, and release detaches the dismiss listener and drops the
 * activity and context references.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.res.StyleIds;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public abstract class ReaderMenuDialog extends BaseDialog {

    protected Activity activity;
    protected BookItem book;
    protected ReaderMenuListener menuListener;

    private static class ActivityDismissListener implements DialogInterface.OnDismissListener {

        /**
         * Weak, so this listener, which the dialog keeps, does not keep the activity reachable; if
         * the activity has been collected, onDismiss does nothing.
         */
        private WeakReference<Activity> activityRef;
        public ActivityDismissListener(Activity activity) {
            AppMethodBeat.i(82963);
            this.activityRef = new WeakReference<>(activity);
            AppMethodBeat.o(82963);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            AppMethodBeat.i(82969);
            Activity activity = this.activityRef.get();
            if (activity != null) {
                // Each flag comes from the stored settings and is true only when its value is 1,
                // the same arguments show() passes.
                SystemUiUtil.applyFullScreen(activity.getWindow().getDecorView(), activity, QDReaderUserSetting.getInstance().getFullScreen() == 1, QDReaderUserSetting.getInstance().getHideNav() == 1);
            }
            AppMethodBeat.o(82969);
        }
    }

    public ReaderMenuDialog(Activity activity) {
        super(activity, StyleIds.TransparentDialog);
        this.activity = activity;
        setTransparent(true);
        setOnDismissListener(new ActivityDismissListener(activity));
    }

    protected int getColorById(int colorId) {
        return ContextCompat.getColor(this.mContext, colorId);
    }

    protected String getStringById(int stringId) {
        return this.mContext.getString(stringId);
    }

    /**
     * Goes by the full-screen setting and is true only when it equals 1; show() passes this as the
     * full-screen argument.
     */
    protected boolean isNightMode() {
        return QDReaderUserSetting.getInstance().getFullScreen() == 1;
    }

    /**
     * False while no listener is set; otherwise it is the listener's isChargeable answer.
     */
    protected boolean isSettingsEnabled() {
        return this.menuListener != null && this.menuListener.isChargeable();
    }

    /**
     * False while no listener is set; otherwise it is the listener's isAdShown answer.
     */
    protected boolean isMenuLocked() {
        return this.menuListener != null && this.menuListener.isAdShown();
    }

    /**
     * After this, show() skips its full-screen step because activity is null, and the helpers that
     * read mContext have no context left to use.
     */
    public void release() {
        setOnDismissListener(null);
        this.activity = null;
        this.mContext = null;
    }

    /**
     * Any exception from the bus post is logged and swallowed, so callers never see a failed post.
     */
    protected void postEvent(BaseParam event) {
        try {
            BusHolder.getBus().post(event);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * A null event is ignored; otherwise the arguments are attached before posting, so subscribers
     * read them from the event itself.
     */
    protected void sendEvent(BaseParam event, Object[] objects) {
        if (event != null) {
            event.setArgs(objects);
            postEvent(event);
        }
    }

    public void setBook(BookItem book) {
        this.book = book;
    }

    protected boolean isPublicationBook() {
        return this.book != null && this.book.isPublication();
    }

    public void setMenuListener(ReaderMenuListener listener) {
        this.menuListener = listener;
    }

    protected void showToast(int stringId, boolean isLongDuration) {
        QDToast.show(this.mContext, getStringById(stringId), isLongDuration);
    }

    @Override
    public void show() {
        if (this.activity != null) {
            SystemUiUtil.applyFullScreen(this.activity.getWindow().getDecorView(), this.activity, isNightMode(), QDReaderUserSetting.getInstance().getHideNav() == 1);
        }
        // Sets window flag bit 8 only around super.show() and clears it right after, so the flag
        // does not stay on the shown dialog.
        getBuilder().getDialog().getWindow().setFlags(8, 8);
        super.show();
        getBuilder().getDialog().getWindow().clearFlags(8);
    }
}
