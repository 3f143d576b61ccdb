/*
 * Builds its dialog through the horizontal-list dialog base class, then registers that dialog with
 * AutoTracker under the fixed name "QDCheckInDialogFragment" before returning it. The
 * AppMethodBeat.i and AppMethodBeat.o calls share one number and bracket the whole method.
 */
package com.jaltelio.QDReader.ui.fragment.checkin;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qd.ui.component.widget.dialog.QDUIHorizontalListDialogFragment;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDCheckInDialogFragment extends QDUIHorizontalListDialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppMethodBeat.i(26192);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        AutoTracker.trackDialog(dialog, "QDCheckInDialogFragment");
        AppMethodBeat.o(26192);
        return dialog;
    }
}
