/*
 * Dialog fragment base that makes showing and dismissing tolerant of failure and passes each
 * dismissal on to extra listeners. The show and dismiss overrides swallow exceptions thrown by the
 * framework, and show and showNow do nothing once the manager has saved its state.
 * showAllowStateLoss, by contrast, commits regardless. Listeners added through
 * addOnDismissListener run on the next dismissal and are then dropped.
 */
package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.Set;

public class QDUIBaseDialogFragment extends RxDialogFragment {

    /**
     * Set in onAttach and null before the fragment is first attached.
     */
    protected Context mContext;
    /**
     * ArraySet ignores a second add of the same listener object, so each listener runs once per
     * dismissal.
     */
    private Set<DialogInterface.OnDismissListener> mOnDismissListeners;

    public QDUIBaseDialogFragment() {
        AppMethodBeat.i(79225);
        mOnDismissListeners = new ArraySet<>();
        AppMethodBeat.o(79225);
    }

    public void addOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        AppMethodBeat.i(79236);
        mOnDismissListeners.add(onDismissListener);
        AppMethodBeat.o(79236);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(79260);
        try {
            super.dismiss();
        } catch (Exception e) {
        }
        AppMethodBeat.o(79260);
    }

    @Override
    public void dismissAllowingStateLoss() {
        AppMethodBeat.i(79264);
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
        AppMethodBeat.o(79264);
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(79228);
        super.onAttach(context);
        mContext = context;
        AppMethodBeat.o(79228);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(79231);
        super.onDismiss(dialog);

        for (DialogInterface.OnDismissListener onDismissListener : mOnDismissListeners) {
            onDismissListener.onDismiss(dialog);
        }

        // Because the set is cleared here, listeners must be added again for any later showing of
        // the same instance.
        mOnDismissListeners.clear();
        AppMethodBeat.o(79231);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        AppMethodBeat.i(79242);
        // Stays 0 when the superclass throws, instead of the transaction id it would normally
        // return.
        int result = 0;
        try {
            result = super.show(transaction, tag);
        } catch (Exception e) {
            AppMethodBeat.o(79242);
            return result;
        }
        AppMethodBeat.o(79242);
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        AppMethodBeat.i(79247);
        // Once state is saved, a commit would throw, so the call is skipped instead and the dialog
        // silently does not appear.
        if (!manager.isStateSaved()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {

            }
        }
        AppMethodBeat.o(79247);
    }

    public void showAllowStateLoss(FragmentManager fragmentManager, String tag) {
        AppMethodBeat.i(79257);
        // Unlike show, this adds the fragment with commitAllowingStateLoss even after state is
        // saved, and it has no exception guard.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
        AppMethodBeat.o(79257);
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        AppMethodBeat.i(79254);
        if (!manager.isStateSaved()) {
            try {
                super.showNow(manager, tag);
            } catch (Exception e) {

            }
        }
        AppMethodBeat.o(79254);
    }

}
