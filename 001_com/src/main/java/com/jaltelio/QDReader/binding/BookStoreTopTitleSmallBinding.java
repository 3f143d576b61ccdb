/*
 * Binds the view_book_store_top_title_small layout: inflate creates the tree, bind looks up three
 * children and the private constructor stores the result. Of those three, only smallMoreLayout and
 * the ConstraintLayout root are kept as fields, though tvSmallMore and tvSmallTitle must also
 * exist or bind throws a NullPointerException naming the first absent id.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class BookStoreTopTitleSmallBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final QDUIRoundLinearLayout smallMoreLayout;

    private BookStoreTopTitleSmallBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull QDUIRoundLinearLayout smallMoreLayout, @NonNull TextView tvSmallMore,
            @NonNull TextView tvSmallTitle) {
        this.rootLayout = rootLayout;
        this.smallMoreLayout = smallMoreLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BookStoreTopTitleSmallBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(6615);
        // A null parent with no attaching is the one safe way into the three-argument form without
        // a parent, since attaching calls parent.addView.
        BookStoreTopTitleSmallBinding binding = inflate(inflater, null, false);
        AppMethodBeat.o(6615);
        return binding;
    }

    @NonNull
    public static BookStoreTopTitleSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        AppMethodBeat.i(6623);
        // attachToRoot false returns the layout's root rather than parent; attaching, when asked,
        // happens through addView below.
        View root = inflater.inflate(R.layout.view_book_store_top_title_small, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        BookStoreTopTitleSmallBinding binding = bind(root);
        AppMethodBeat.o(6623);
        return binding;
    }

    @NonNull
    public static BookStoreTopTitleSmallBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(6641);
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups go smallMoreLayout, tvSmallMore, tvSmallTitle, so the first absent one in that
        // order is reported; a view under the right id but of the wrong class throws
        // ClassCastException at its assignment instead.
        missingId: {
            id = R.id.smallMoreLayout;
            QDUIRoundLinearLayout smallMoreLayout = rootView.findViewById(id);
            if (smallMoreLayout == null) {
                break missingId;
            }

            id = R.id.tvSmallMore;
            // Required for bind to succeed even though the binding keeps no field for it; the same
            // holds for tvSmallTitle below.
            TextView tvSmallMore = rootView.findViewById(id);
            if (tvSmallMore == null) {
                break missingId;
            }

            id = R.id.tvSmallTitle;
            TextView tvSmallTitle = rootView.findViewById(id);
            if (tvSmallTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws after all three lookups
            // pass.
            BookStoreTopTitleSmallBinding binding = new BookStoreTopTitleSmallBinding((ConstraintLayout) rootView,
                    smallMoreLayout, tvSmallMore, tvSmallTitle);
            AppMethodBeat.o(6641);
            return binding;
        }
        // The resource name of the failing id goes into the message, and the closing
        // AppMethodBeat.o call runs before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exc = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(6641);
        throw exc;
    }
}
