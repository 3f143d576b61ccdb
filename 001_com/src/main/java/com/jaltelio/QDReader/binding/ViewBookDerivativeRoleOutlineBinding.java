/*
 * Binds the view_book_derivative_role_outline layout, exposing a nested bottom bar binding and a
 * RecyclerView. inflate and inflateAndAttach inflate the layout unattached, optionally add it to
 * the parent, and call bind. bind resolves bottomBar, then recyclerView, then titleView, and each
 * step runs only after the previous one succeeds. A missing view leads to a NullPointerException
 * whose message names that view's id. titleView must be present for bind to return, even though
 * the holder keeps no field for it.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ViewBookDerivativeRoleOutlineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding built by OutlineBottomBarBinding.bind from the child view whose id is
     * bottomBar.
     */
    @NonNull
    public final OutlineBottomBarBinding bottomBar;

    @NonNull
    public final RecyclerView recyclerView;

    private ViewBookDerivativeRoleOutlineBinding(@NonNull ConstraintLayout rootView,
            @NonNull OutlineBottomBarBinding bottomBar, @NonNull RecyclerView recyclerView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(6811);
        ConstraintLayout root = getRootLayout();
        AppMethodBeat.o(6811);
        return root;
    }

    @NonNull
    public static ViewBookDerivativeRoleOutlineBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(6774);
        ViewBookDerivativeRoleOutlineBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(6774);
        return binding;
    }

    @NonNull
    public static ViewBookDerivativeRoleOutlineBinding inflateAndAttach(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        AppMethodBeat.i(6784);
        // The parent supplies layout params only, and adding to it is done explicitly below. A
        // true attachToRoot therefore needs a non-null parent.
        View view = inflater.inflate(R.layout.view_book_derivative_role_outline, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        ViewBookDerivativeRoleOutlineBinding binding = bind(view);
        AppMethodBeat.o(6784);
        return binding;
    }

    @NonNull
    public static ViewBookDerivativeRoleOutlineBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(6806);
        int id = R.id.bottomBar;
        View bottomBarView = rootView.findViewById(id);
        if (bottomBarView != null) {
            // The nested bind resolves the bottom bar's own children. An exception from it
            // propagates out of this method before the later lookups run.
            OutlineBottomBarBinding bottomBar = OutlineBottomBarBinding.bind(bottomBarView);
            // These lookups use the id constants directly, so id keeps R.id.bottomBar until a
            // failure branch below reassigns it.
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                TextView titleView = (TextView) rootView.findViewById(R.id.titleView);
                if (titleView != null) {
                    ViewBookDerivativeRoleOutlineBinding binding = new ViewBookDerivativeRoleOutlineBinding((ConstraintLayout) rootView, bottomBar, recyclerView, titleView);
                    AppMethodBeat.o(6806);
                    return binding;
                }

                // The recycler view was found but titleView was not, so the message must name
                // R.id.titleView.
                id = R.id.titleView;
            } else {
                // The recycler view is missing, so the message names R.id.recyclerView and
                // titleView is never searched.
                id = R.id.recyclerView;
            }
        }

        // id reflects which branch failed: R.id.bottomBar, R.id.recyclerView or R.id.titleView.
        // getResourceName turns that id into a readable name for the message.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        AppMethodBeat.o(6806);
        throw exception;
    }
}
