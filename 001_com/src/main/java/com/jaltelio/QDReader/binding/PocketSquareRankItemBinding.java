/*
 * Wraps the inflated pocket_square_rank_item layout and holds typed references to its rank image,
 * subtitle and title views. inflate passes a null parent to inflateAndAttach. inflateAndAttach
 * inflates the layout and hands the new view to bind. bind looks up each child by id and either
 * builds the holder or throws a NullPointerException that names the first id it could not find.
 * Each AppMethodBeat.i call has a matching AppMethodBeat.o on every exit path, including the one
 * that throws.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class PocketSquareRankItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView rank;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private PocketSquareRankItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView rank,
            @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.rank = rank;
        this.subtitle = subtitle;
        this.title = title;
    }

    /**
     * Returns the root typed as ConstraintLayout. getRoot returns the same object as a plain View
     * to satisfy ViewBinding.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(5443);
        ConstraintLayout root = getRootLayout();
        AppMethodBeat.o(5443);
        return root;
    }

    @NonNull
    public static PocketSquareRankItemBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(5427);
        PocketSquareRankItemBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(5427);
        return binding;
    }

    @NonNull
    public static PocketSquareRankItemBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        AppMethodBeat.i(5431);
        // The parent is passed only so the inflater can build layout params, and attachment is
        // always false here. Attaching happens by hand below, so a caller that sets attachToRoot
        // must also supply a non-null parent.
        View view = inflater.inflate(R.layout.pocket_square_rank_item, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        PocketSquareRankItemBinding binding = bind(view);
        AppMethodBeat.o(5431);
        return binding;
    }

    @NonNull
    public static PocketSquareRankItemBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(5441);
        // id always holds the last id looked up, so the error message names the view that was
        // missing. For example, if rank is found but subtitle is not, id is R.id.subtitle when the
        // exception is built.
        int id = R.id.rank;
        ImageView rank = (ImageView) rootView.findViewById(id);
        if (rank != null) {
            id = R.id.subtitle;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle != null) {
                id = R.id.title;
                TextView title = (TextView) rootView.findViewById(id);
                if (title != null) {
                    // The root itself is cast to ConstraintLayout, so a root of any other type
                    // makes bind fail with a ClassCastException.
                    PocketSquareRankItemBinding binding = new PocketSquareRankItemBinding((ConstraintLayout) rootView, rank, subtitle, title);
                    AppMethodBeat.o(5441);
                    return binding;
                }
            }
        }

        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        AppMethodBeat.o(5441);
        throw exception;
    }
}
