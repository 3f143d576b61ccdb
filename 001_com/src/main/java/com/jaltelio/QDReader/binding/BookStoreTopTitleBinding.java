/*
 * Binds the view_book_store_top_title layout to typed fields for a title row with a more button.
 * inflate creates the tree and passes its root to bind, which finds seven children by id in order
 * and throws a NullPointerException naming the first one absent. The constructor keeps five of
 * them plus the ConstraintLayout root as fields; leftLayout and tvSubTitle must exist for bind to
 * succeed but are not stored.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class BookStoreTopTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView ivMore;

    @NonNull
    public final QDUIRoundLinearLayout moreLayout;

    /**
     * Typed as plain View, so any widget with the titleDivide id satisfies the lookup.
     */
    @NonNull
    public final View titleDivide;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvTitle;

    private BookStoreTopTitleBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView ivMore,
            @NonNull LinearLayout leftLayout, @NonNull QDUIRoundLinearLayout moreLayout, @NonNull View titleDivide,
            @NonNull TextView tvMore, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.ivMore = ivMore;
        this.moreLayout = moreLayout;
        this.titleDivide = titleDivide;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BookStoreTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(7067);
        // Calls the three-argument form with a null parent and no attaching, which keeps it clear
        // of the addView call that needs a parent.
        BookStoreTopTitleBinding binding = inflate(inflater, null, false);
        AppMethodBeat.o(7067);
        return binding;
    }

    @NonNull
    public static BookStoreTopTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        AppMethodBeat.i(7078);
        // attachToRoot false makes inflate return this layout's root, not parent; parent, when
        // given, still produces layout params for it.
        View root = inflater.inflate(R.layout.view_book_store_top_title, parent, false);
        // Asking to attach with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        BookStoreTopTitleBinding binding = bind(root);
        AppMethodBeat.o(7078);
        return binding;
    }

    @NonNull
    public static BookStoreTopTitleBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(7103);
        // Breaks out with the id of the first missing view.
        int id;
        // Order is ivMore, leftLayout, moreLayout, titleDivide, tvMore, tvSubTitle, tvTitle; e.g.
        // with tvMore and tvTitle both absent, the break happens at tvMore and the message names
        // it.
        missingId: {
            id = R.id.ivMore;
            // findViewById's generic result is cast on assignment, so an ivMore view that is not
            // an AppCompatImageView throws ClassCastException here instead of the missing-view
            // error.
            AppCompatImageView ivMore = rootView.findViewById(id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.leftLayout;
            LinearLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.moreLayout;
            QDUIRoundLinearLayout moreLayout = rootView.findViewById(id);
            if (moreLayout == null) {
                break missingId;
            }

            id = R.id.titleDivide;
            View titleDivide = rootView.findViewById(id);
            if (titleDivide == null) {
                break missingId;
            }

            id = R.id.tvMore;
            TextView tvMore = rootView.findViewById(id);
            if (tvMore == null) {
                break missingId;
            }

            // tvSubTitle is required even though the binding exposes no field for it, so removing
            // it from the layout makes bind throw.
            id = R.id.tvSubTitle;
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other type throws ClassCastException after
            // all seven lookups succeed.
            BookStoreTopTitleBinding binding = new BookStoreTopTitleBinding((ConstraintLayout) rootView, ivMore,
                    leftLayout, moreLayout, titleDivide, tvMore, tvSubTitle, tvTitle);
            AppMethodBeat.o(7103);
            return binding;
        }
        // The numeric id is turned into its resource name for the message, and the closing
        // AppMethodBeat.o call runs before the throw, matching the one before the return.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exc = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(7103);
        throw exc;
    }
}
