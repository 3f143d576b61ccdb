/*
 * Binds the item_recharge_gears_normal layout, exposing cost and product text, an event tag, a
 * recommend tag and a rounded container. inflate and inflateAndAttach both finish in bind. bind
 * looks up six children in a fixed order and constructs the binding only when all are found,
 * throwing a NullPointerException that names the first missing ID. The root must be a FrameLayout,
 * and it is cast only after the lookups.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class RechargeGearsNormalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This and chargeProduct are plain TextViews, found through charge_cost and charge_product.
     */
    @NonNull
    public final TextView chargeCost;

    @NonNull
    public final TextView chargeProduct;

    @NonNull
    public final QDUITagView eventInfo;

    @NonNull
    public final QDUIRoundLinearLayout itemRoundLayout;

    /**
     * Found through the tagRec ID, not an ID that matches the field name.
     */
    @NonNull
    public final QDUITagView recommendTag;

    /**
     * Reached only from bind, after every lookup has succeeded. chargeProductContainer is a
     * required argument but is not kept in a field.
     */
    private RechargeGearsNormalBinding(@NonNull FrameLayout rootView,
                                       @NonNull TextView chargeCost,
                                       @NonNull TextView chargeProduct,
                                       @NonNull LinearLayout chargeProductContainer,
                                       @NonNull QDUITagView eventInfo,
                                       @NonNull QDUIRoundLinearLayout itemRoundLayout,
                                       @NonNull QDUITagView recommendTag) {
        this.rootView = rootView;
        this.chargeCost = chargeCost;
        this.chargeProduct = chargeProduct;
        this.eventInfo = eventInfo;
        this.itemRoundLayout = itemRoundLayout;
        this.recommendTag = recommendTag;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Gives ViewBinding its View-typed root by delegating to getRootView, inside a matched trace
     * entry and exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(7288);
        FrameLayout root = getRootView();
        AppMethodBeat.o(7288);
        return root;
    }

    /**
     * Same as calling inflateAndAttach with no parent and no attachment.
     */
    @NonNull
    public static RechargeGearsNormalBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(7258);
        RechargeGearsNormalBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(7258);
        return binding;
    }

    @NonNull
    public static RechargeGearsNormalBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(7264);
        // attachToRoot stays false so that attaching is decided only by attachToParent.
        View root = inflater.inflate(R.layout.item_recharge_gears_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RechargeGearsNormalBinding binding = bind(root);
        AppMethodBeat.o(7264);
        return binding;
    }

    @NonNull
    public static RechargeGearsNormalBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(7286);
        int id;
        // Each failed check breaks out of this block with id naming the view that failed, skipping
        // construction entirely.
        missingId:
        {
            id = R.id.charge_cost;
            TextView chargeCost = rootView.findViewById(id);
            if (chargeCost == null) break missingId;

            id = R.id.charge_product;
            TextView chargeProduct = rootView.findViewById(id);
            if (chargeProduct == null) break missingId;

            id = R.id.charge_product_container;
            LinearLayout chargeProductContainer = rootView.findViewById(id);
            // The product container is required for bind to succeed, even though the binding
            // stores no field for it.
            if (chargeProductContainer == null) break missingId;

            id = R.id.event_info;
            QDUITagView eventInfo = rootView.findViewById(id);
            if (eventInfo == null) break missingId;

            id = R.id.itemRoundLayout;
            QDUIRoundLinearLayout itemRoundLayout = rootView.findViewById(id);
            if (itemRoundLayout == null) break missingId;

            // The last lookup. Reaching the constructor call means all six children were found.
            id = R.id.tagRec;
            QDUITagView recommendTag = rootView.findViewById(id);
            if (recommendTag == null) break missingId;

            // The FrameLayout cast happens only here, so a layout with a missing child reports
            // that child instead of a cast failure.
            RechargeGearsNormalBinding binding = new RechargeGearsNormalBinding((FrameLayout) rootView, chargeCost, chargeProduct, chargeProductContainer,
                    eventInfo, itemRoundLayout, recommendTag);
            AppMethodBeat.o(7286);
            return binding;
        }
        // For example, if charge_cost and charge_product are found but charge_product_container is
        // not, id is R.id.charge_product_container and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closing the trace before throwing keeps the entry made at the top of bind matched.
        AppMethodBeat.o(7286);
        throw exception;
    }
}
