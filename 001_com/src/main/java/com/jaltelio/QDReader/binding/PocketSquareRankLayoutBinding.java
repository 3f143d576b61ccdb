/*
 * Binds the pocket_square_rank_layout panel and exposes its "more" text, rank container, title
 * image and root ConstraintLayout. inflate and inflateAndAttach both inflate the layout without
 * attaching it, optionally add it to the parent, and then call bind. bind resolves the child views
 * in a fixed order: more, more_arrow, moreLayout, rank_container and titleImage. It returns the
 * holder only when every lookup succeeds, so the arrow and the round "more" layout must be present
 * even though no field refers to them.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class PocketSquareRankLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the same object as rootView. bind does not look it up; it casts the root and passes
     * that one object for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView more;

    /**
     * A LinearLayout looked up by R.id.rank_container. Its children come from the layout or from
     * callers, not from this binding.
     */
    @NonNull
    public final LinearLayout rankContainer;

    @NonNull
    public final ImageView titleImage;

    private PocketSquareRankLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView more, @NonNull AppCompatImageView moreArrow,
            @NonNull QDUIRoundLinearLayout moreLayout, @NonNull LinearLayout rankContainer,
            @NonNull ConstraintLayout containerLayout, @NonNull ImageView titleImage) {
        this.rootView = rootView;
        this.more = more;
        this.rankContainer = rankContainer;
        this.containerLayout = containerLayout;
        this.titleImage = titleImage;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(7158);
        ConstraintLayout root = getRootLayout();
        AppMethodBeat.o(7158);
        return root;
    }

    @NonNull
    public static PocketSquareRankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(7112);
        PocketSquareRankLayoutBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(7112);
        return binding;
    }

    @NonNull
    public static PocketSquareRankLayoutBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        AppMethodBeat.i(7118);
        // Inflating with attachToRoot false still uses the parent to build layout params. The
        // optional addView that follows requires a non-null parent whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.pocket_square_rank_layout, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        PocketSquareRankLayoutBinding binding = bind(view);
        AppMethodBeat.o(7118);
        return binding;
    }

    @NonNull
    public static PocketSquareRankLayoutBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(7150);
        // Each lookup runs only if the one before it succeeded, and id is updated before each
        // lookup. If moreLayout is missing, for example, the lookups stop there and the message
        // names R.id.moreLayout.
        int id = R.id.more;
        TextView more = (TextView) rootView.findViewById(id);
        if (more != null) {
            id = R.id.more_arrow;
            // The cast means this view must be an AppCompatImageView, and the next view must be a
            // QDUIRoundLinearLayout. A view of the wrong type throws ClassCastException rather
            // than the missing-view error.
            AppCompatImageView moreArrow = (AppCompatImageView) rootView.findViewById(id);
            if (moreArrow != null) {
                id = R.id.moreLayout;
                QDUIRoundLinearLayout moreLayout = (QDUIRoundLinearLayout) rootView.findViewById(id);
                if (moreLayout != null) {
                    id = R.id.rank_container;
                    LinearLayout rankContainer = (LinearLayout) rootView.findViewById(id);
                    if (rankContainer != null) {
                        // No lookup happens for the container, so id still holds
                        // R.id.rank_container at this point. If the root is not a
                        // ConstraintLayout, the cast throws before titleImage is checked.
                        ConstraintLayout containerLayout = (ConstraintLayout) rootView;
                        id = R.id.titleImage;
                        ImageView titleImage = (ImageView) rootView.findViewById(id);
                        if (titleImage != null) {
                            PocketSquareRankLayoutBinding binding = new PocketSquareRankLayoutBinding(
                                    containerLayout, more, moreArrow, moreLayout, rankContainer, containerLayout, titleImage);
                            AppMethodBeat.o(7150);
                            return binding;
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returns null. getResourceName turns the numeric id into its
        // resource name, so the message reads like "Missing required view with ID: " followed by
        // that name.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        AppMethodBeat.o(7150);
        throw exception;
    }
}
