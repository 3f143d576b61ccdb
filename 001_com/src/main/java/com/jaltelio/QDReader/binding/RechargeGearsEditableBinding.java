/*
 * Binds the item_recharge_gears_editable layout, which holds an editable cost field with amount
 * and reminder text, an event tag and a rounded container. Callers inflate it through inflate or
 * inflateAndAttach, or pass an existing root to bind. bind requires six children by ID plus a
 * FrameLayout root, and throws for the first child it cannot find. The root serves both as the
 * binding's root and as the edit layout.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class RechargeGearsEditableBinding implements ViewBinding {
    /**
     * Also passed as editLayout by bind, so both constructor arguments refer to one view.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditText editCost;

    @NonNull
    public final QDUITagView eventInfo;

    @NonNull
    public final QDUIRoundLinearLayout itemRoundLayout;

    @NonNull
    public final TextView amount;

    @NonNull
    public final TextView remind;

    /**
     * Only the editable field, tags, container and text views are kept. editLayout and imageView5
     * are accepted but not assigned to fields.
     */
    private RechargeGearsEditableBinding(@NonNull FrameLayout rootView,
                                         @NonNull EditText editCost,
                                         @NonNull FrameLayout editLayout,
                                         @NonNull QDUITagView eventInfo,
                                         @NonNull ImageView imageView5,
                                         @NonNull QDUIRoundLinearLayout itemRoundLayout,
                                         @NonNull TextView amount,
                                         @NonNull TextView remind) {
        this.rootView = rootView;
        this.editCost = editCost;
        this.eventInfo = eventInfo;
        this.itemRoundLayout = itemRoundLayout;
        this.amount = amount;
        this.remind = remind;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Returns the FrameLayout root through getRootView. Every return is bracketed by an
     * AppMethodBeat i and o pair with the same tag.
     */
    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(410);
        FrameLayout root = getRootView();
        AppMethodBeat.o(410);
        return root;
    }

    @NonNull
    public static RechargeGearsEditableBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(379);
        RechargeGearsEditableBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(379);
        return binding;
    }

    @NonNull
    public static RechargeGearsEditableBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(388);
        // The parent supplies layout params only, because attachToRoot is false. The view is added
        // to the parent afterwards when attachToParent is set.
        View root = inflater.inflate(R.layout.item_recharge_gears_editable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RechargeGearsEditableBinding binding = bind(root);
        AppMethodBeat.o(388);
        return binding;
    }

    @NonNull
    public static RechargeGearsEditableBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(408);
        // Records which lookup is in progress, so the error path can name the view that failed.
        int id;
        missingId:
        {
            id = R.id.edit_cost;
            // edit_cost is checked before the root is cast, so a layout without it fails with the
            // missing-ID exception rather than a cast error.
            EditText editCost = rootView.findViewById(id);
            if (editCost == null) break missingId;

            // A root that is not a FrameLayout throws ClassCastException here, once edit_cost has
            // been found.
            FrameLayout editLayout = (FrameLayout) rootView;

            id = R.id.event_info;
            QDUITagView eventInfo = rootView.findViewById(id);
            if (eventInfo == null) break missingId;

            id = R.id.imageView5;
            ImageView imageView5 = rootView.findViewById(id);
            // imageView5 must exist for bind to succeed, even though the binding keeps no field
            // for it.
            if (imageView5 == null) break missingId;

            id = R.id.itemRoundLayout;
            QDUIRoundLinearLayout itemRoundLayout = rootView.findViewById(id);
            if (itemRoundLayout == null) break missingId;

            id = R.id.tv_amount;
            TextView amount = rootView.findViewById(id);
            if (amount == null) break missingId;

            id = R.id.tv_remind;
            TextView remind = rootView.findViewById(id);
            if (remind == null) break missingId;

            // editLayout goes into both the root and the edit-layout slot, because both stand for
            // the same root view.
            RechargeGearsEditableBinding binding = new RechargeGearsEditableBinding(editLayout, editCost, editLayout, eventInfo, imageView5, itemRoundLayout,
                    amount, remind);
            AppMethodBeat.o(408);
            return binding;
        }
        // For example, if every view up to itemRoundLayout is found but tv_amount is absent, id is
        // R.id.tv_amount and its full resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is recorded before the throw, so entry and exit stay paired for tracing.
        AppMethodBeat.o(408);
        throw exception;
    }
}
