/*
 * Binds the views of the pocket_square_layout resource to typed fields so that callers do not have
 * to look them up themselves. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child by id and builds the binding once all are present. If any
 * is absent, it throws a NullPointerException that names the first missing view. The root is held
 * privately and is returned by getRootLayout, and also by getRoot, typed as View for the
 * ViewBinding interface.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * The constructor is private, so instances come only from bind, and every public field is set once
 * there.
 */
public final class PocketSquareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView blur;

    @NonNull
    public final QDUIRoundFrameLayout mask;

    @NonNull
    public final QDSuperRefreshLayout refreshLayout;

    @NonNull
    public final TextView showAll;

    @NonNull
    public final ImageView titleImage;

    private PocketSquareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull ImageView blur, @NonNull QDUIRoundFrameLayout mask,
            @NonNull QDSuperRefreshLayout refreshLayout, @NonNull TextView showAll,
            @NonNull ImageView titleImage, @NonNull LinearLayout topbar) {
        this.rootView = rootView;
        this.back = back;
        this.blur = blur;
        this.mask = mask;
        this.refreshLayout = refreshLayout;
        this.showAll = showAll;
        this.titleImage = titleImage;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The AppMethodBeat.i and AppMethodBeat.o calls in each method share one number and
        // bracket the whole body, including the return.
        AppMethodBeat.i(6233);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(6233);
        return layout;
    }

    @NonNull
    public static PocketSquareBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(6204);
        // This overload passes no parent and no attachment, so the caller decides later where the
        // returned root goes.
        PocketSquareBinding pocketSquareBinding = inflate(inflater, null, false);
        AppMethodBeat.o(6204);
        return pocketSquareBinding;
    }

    @NonNull
    public static PocketSquareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(6205);
        // The inflater is never asked to attach; that step is done here by addView instead. A
        // parent passed in still serves the inflater for the root's layout params. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.pocket_square_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PocketSquareBinding pocketSquareBinding = bind(root);
        AppMethodBeat.o(6205);
        return pocketSquareBinding;
    }

    @NonNull
    public static PocketSquareBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(6230);
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The lookups run in a fixed order, and a null result breaks out with id still holding
        // that view's id. For example, if back and blur are found but mask is not, the block exits
        // with id equal to R.id.mask, and the last four lookups never run.
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.blur;
            ImageView blur = rootView.findViewById(id);
            if (blur == null) {
                break missingId;
            }

            id = R.id.mask;
            QDUIRoundFrameLayout mask = rootView.findViewById(id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            QDSuperRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.show_all;
            TextView showAll = rootView.findViewById(id);
            if (showAll == null) {
                break missingId;
            }

            id = R.id.title;
            ImageView titleImage = rootView.findViewById(id);
            if (titleImage == null) {
                break missingId;
            }

            id = R.id.topbar;
            LinearLayout topbar = rootView.findViewById(id);
            if (topbar == null) {
                break missingId;
            }

            // This point is reached only after all seven lookups succeed. The cast requires the
            // root given to bind to be a ConstraintLayout, or a ClassCastException is thrown here.
            PocketSquareBinding pocketSquareBinding = new PocketSquareBinding((ConstraintLayout) rootView, back, blur, mask,
                    refreshLayout, showAll, titleImage, topbar);
            AppMethodBeat.o(6230);
            return pocketSquareBinding;
        }
        // getResourceName returns the full package:type/entry name, so the message names the
        // missing view. The o call comes before the throw so that it stays paired with the i call.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(6230);
        throw nullPointerException;
    }
}
