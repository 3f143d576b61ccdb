/*
 * Binds the views of the layout_recharge_bottom resource to typed fields on a RelativeLayout root.
 * This covers the charge button, the coupon row and its info text, the recharge-way image and
 * name, and the protocol title. inflate creates the tree and passes its root to bind, which looks
 * up ten required children in order. bind returns a binding only when all ten are found; otherwise
 * it throws a NullPointerException naming the first missing id. Each method pairs an
 * AppMethodBeat.i call with an AppMethodBeat.o call that uses the same number on every exit path.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Fields are assigned once, by the private constructor that bind calls, so a binding always refers
 * to the views of one inflated tree.
 */
public final class RechargeBottomBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final QDUIRoundLinearLayout bottomBtnLayout;

    @NonNull
    public final QDUIButton btnCharge;

    @NonNull
    public final ImageView ivCoupon;

    @NonNull
    public final QDUIRoundConstraintLayout layoutCharge;

    @NonNull
    public final LinearLayout layoutSelectedCoupon;

    @NonNull
    public final ImageView rechargeWayImg;

    @NonNull
    public final TextView rechargeWayName;

    @NonNull
    public final TextView textProtocolTitle;

    @NonNull
    public final TextView tvCouponInfo;

    private RechargeBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowRight, @NonNull QDUIRoundLinearLayout bottomBtnLayout, @NonNull QDUIButton btnCharge, @NonNull ImageView ivCoupon, @NonNull QDUIRoundConstraintLayout layoutCharge, @NonNull LinearLayout layoutSelectedCoupon, @NonNull ImageView rechargeWayImg, @NonNull TextView rechargeWayName, @NonNull TextView textProtocolTitle, @NonNull TextView tvCouponInfo) {
        this.rootView = rootView;
        this.bottomBtnLayout = bottomBtnLayout;
        this.btnCharge = btnCharge;
        this.ivCoupon = ivCoupon;
        this.layoutCharge = layoutCharge;
        this.layoutSelectedCoupon = layoutSelectedCoupon;
        this.rechargeWayImg = rechargeWayImg;
        this.rechargeWayName = rechargeWayName;
        this.textProtocolTitle = textProtocolTitle;
        this.tvCouponInfo = tvCouponInfo;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // getRoot and getRootLayout return the same object; getRoot exists to satisfy ViewBinding
        // with a View return type.
        AppMethodBeat.i(3879);
        RelativeLayout layout = getRootLayout();
        AppMethodBeat.o(3879);
        return layout;
    }

    @NonNull
    public static RechargeBottomBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(3827);
        // Passing a null parent and false means the root is returned detached, ready for the
        // caller to add wherever it belongs.
        RechargeBottomBinding rechargeBottomBinding = inflate(inflater, null, false);
        AppMethodBeat.o(3827);
        return rechargeBottomBinding;
    }

    @NonNull
    public static RechargeBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        AppMethodBeat.i(3838);
        // The inflater is told not to attach even when attachToParent is true; attachment happens
        // through addView, which fails if parent is null.
        View root = inflater.inflate(R.layout.layout_recharge_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RechargeBottomBinding rechargeBottomBinding = bind(root);
        AppMethodBeat.o(3838);
        return rechargeBottomBinding;
    }

    @NonNull
    public static RechargeBottomBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(3871);
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The ten lookups run from arrow_right to tvCouponInfo, and the first null breaks out with
        // id set to that view's id. For instance, if the six views through layoutSelectedCoupon
        // exist but recharge_way_img does not, id ends as R.id.recharge_way_img and the last three
        // lookups are skipped.
        missingId: {
            id = R.id.arrow_right;
            ImageView arrowRight = rootView.findViewById(id);
            if (arrowRight == null) {
                break missingId;
            }

            id = R.id.bottomBtnLayout;
            QDUIRoundLinearLayout bottomBtnLayout = rootView.findViewById(id);
            if (bottomBtnLayout == null) {
                break missingId;
            }

            id = R.id.btn_charge;
            QDUIButton btnCharge = rootView.findViewById(id);
            if (btnCharge == null) {
                break missingId;
            }

            id = R.id.ivCoupon;
            ImageView ivCoupon = rootView.findViewById(id);
            if (ivCoupon == null) {
                break missingId;
            }

            id = R.id.layoutCharge;
            QDUIRoundConstraintLayout layoutCharge = rootView.findViewById(id);
            if (layoutCharge == null) {
                break missingId;
            }

            id = R.id.layoutSelectedCoupon;
            LinearLayout layoutSelectedCoupon = rootView.findViewById(id);
            if (layoutSelectedCoupon == null) {
                break missingId;
            }

            id = R.id.recharge_way_img;
            ImageView rechargeWayImg = rootView.findViewById(id);
            if (rechargeWayImg == null) {
                break missingId;
            }

            id = R.id.recharge_way_name;
            TextView rechargeWayName = rootView.findViewById(id);
            if (rechargeWayName == null) {
                break missingId;
            }

            id = R.id.text_protocol_title;
            TextView textProtocolTitle = rootView.findViewById(id);
            if (textProtocolTitle == null) {
                break missingId;
            }

            id = R.id.tvCouponInfo;
            TextView tvCouponInfo = rootView.findViewById(id);
            if (tvCouponInfo == null) {
                break missingId;
            }

            // Construction happens only after every lookup returned a view. The cast requires the
            // root passed to bind to be a RelativeLayout, otherwise a ClassCastException is raised
            // instead of the missing-view error.
            RechargeBottomBinding binding = new RechargeBottomBinding((RelativeLayout) rootView, arrowRight,
                    bottomBtnLayout, btnCharge, ivCoupon, layoutCharge, layoutSelectedCoupon, rechargeWayImg,
                    rechargeWayName, textProtocolTitle, tvCouponInfo);
            AppMethodBeat.o(3871);
            return binding;
        }
        // The resource name resolves the stored id into a readable package:type/entry string, and
        // the o call runs before the throw so the AppMethodBeat pair stays balanced.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(3871);
        throw nullPointerException;
    }
}
