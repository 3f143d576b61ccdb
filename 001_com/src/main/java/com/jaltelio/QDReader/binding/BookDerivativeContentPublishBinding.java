/*
 * Binds the activity_book_derivative_content_publish layout: inflate creates the view tree, bind
 * checks it and the private constructor stores the results. bind requires both a contentLayout
 * FrameLayout and a topBar, throwing a NullPointerException that names the first absent id, but
 * only the top bar and the LinearLayout root stay reachable afterwards.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class BookDerivativeContentPublishBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final QDUITopBar topBar;

    private BookDerivativeContentPublishBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout contentLayout,
            @NonNull QDUITopBar topBar) {
        this.rootLayout = rootLayout;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BookDerivativeContentPublishBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(1105);
        // Inflates with no parent and no attaching, the only combination of the three-argument
        // form that cannot reach parent.addView with a null parent.
        BookDerivativeContentPublishBinding binding = inflate(inflater, null, false);
        AppMethodBeat.o(1105);
        return binding;
    }

    @NonNull
    public static BookDerivativeContentPublishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(1112);
        // attachToRoot stays false so the returned view is this layout's root; a given parent only
        // shapes its layout params until addView attaches it below.
        View root = inflater.inflate(R.layout.activity_book_derivative_content_publish, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        BookDerivativeContentPublishBinding binding = bind(root);
        AppMethodBeat.o(1112);
        return binding;
    }

    @NonNull
    public static BookDerivativeContentPublishBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(1120);
        // Breaks out with the id of the first missing view.
        int id;
        // contentLayout is checked before topBar, so when both are missing the message names
        // contentLayout.
        missingId: {
            id = R.id.contentLayout;
            FrameLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.topBar;
            QDUITopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // Casting to LinearLayout means bind only accepts a root of that type; any other root
            // throws ClassCastException after both lookups pass.
            BookDerivativeContentPublishBinding binding = new BookDerivativeContentPublishBinding(
                    (LinearLayout) rootView, contentLayout, topBar);
            AppMethodBeat.o(1120);
            return binding;
        }
        // The id left in id is the one whose lookup returned null, and the closing AppMethodBeat.o
        // call runs before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exc = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(1120);
        throw exc;
    }
}
