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
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Binding for item_recharge_big_gears. Several fields have names that differ from their IDs, such
 * as recommendTag for tagRec.
 */
public final class ItemRechargeBigGearsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView chargeCost;

    @NonNull
    public final TextView chargeProduct;

    @NonNull
    public final QDUIRoundLinearLayout itemRoundLayout;

    @NonNull
    public final QDUITagView recommendTag;

    @NonNull
    public final QDUIUnderLineTextView originPrice;

    @NonNull
    public final TextView tvGiveGear;

    @NonNull
    public final TextView tvGoldMain;

    private ItemRechargeBigGearsBinding(@NonNull FrameLayout rootView,
                                     @NonNull TextView chargeCost,
                                     @NonNull TextView chargeProduct,
                                     @NonNull LinearLayout chargeProductContainer,
                                     @NonNull QDUIRoundLinearLayout itemRoundLayout,
                                     @NonNull QDUITagView recommendTag,
                                     @NonNull QDUIUnderLineTextView originPrice,
                                     @NonNull TextView tvGiveGear,
                                     @NonNull TextView tvGoldMain) {
        this.rootView = rootView;
        this.chargeCost = chargeCost;
        this.chargeProduct = chargeProduct;
        this.itemRoundLayout = itemRoundLayout;
        this.recommendTag = recommendTag;
        this.originPrice = originPrice;
        this.tvGiveGear = tvGiveGear;
        this.tvGoldMain = tvGoldMain;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The i and o calls share one number, so this span is always closed before returning.
        AppMethodBeat.i(2132);
        FrameLayout root = getRootView();
        AppMethodBeat.o(2132);
        return root;
    }

    @NonNull
    public static ItemRechargeBigGearsBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(2095);
        ItemRechargeBigGearsBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(2095);
        return binding;
    }

    @NonNull
    public static ItemRechargeBigGearsBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(2102);
        // The view is inflated without attaching, which keeps the returned view as the root.
        // Attaching happens separately below.
        View root = inflater.inflate(R.layout.item_recharge_big_gears, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        ItemRechargeBigGearsBinding binding = bind(root);
        AppMethodBeat.o(2102);
        return binding;
    }

    @NonNull
    public static ItemRechargeBigGearsBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(2124);
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it still holds the failing ID.
            id = R.id.charge_cost;
            TextView chargeCost = rootView.findViewById(id);
            if (chargeCost == null) break missingId;

            id = R.id.charge_product;
            TextView chargeProduct = rootView.findViewById(id);
            if (chargeProduct == null) break missingId;

            // charge_product_container is required even though no field keeps it. If it is removed
            // from the layout, bind throws.
            id = R.id.charge_product_container;
            LinearLayout chargeProductContainer = rootView.findViewById(id);
            if (chargeProductContainer == null) break missingId;

            id = R.id.itemRoundLayout;
            QDUIRoundLinearLayout itemRoundLayout = rootView.findViewById(id);
            if (itemRoundLayout == null) break missingId;

            // A failure here reports tagRec, not recommendTag, because the message comes from the
            // ID.
            id = R.id.tagRec;
            QDUITagView recommendTag = rootView.findViewById(id);
            if (recommendTag == null) break missingId;

            id = R.id.tv_origin_price;
            QDUIUnderLineTextView originPrice = rootView.findViewById(id);
            if (originPrice == null) break missingId;

            id = R.id.tvGiveGear;
            TextView tvGiveGear = rootView.findViewById(id);
            if (tvGiveGear == null) break missingId;

            id = R.id.tvGoldMain;
            TextView tvGoldMain = rootView.findViewById(id);
            if (tvGoldMain == null) break missingId;

            // The root cast happens only after all views are found, so a missing view is reported
            // before a wrong root type.
            ItemRechargeBigGearsBinding binding = new ItemRechargeBigGearsBinding((FrameLayout) rootView, chargeCost, chargeProduct, chargeProductContainer, itemRoundLayout, recommendTag, originPrice, tvGiveGear, tvGoldMain);
            AppMethodBeat.o(2124);
            return binding;
        }
        // The message names the resource of the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The span is closed before the throw so that every exit path stays paired.
        AppMethodBeat.o(2124);
        throw exception;
    }
}
