/*
 * Binds the view_book_derivative_outline layout, exposing an outline edit text and a nested
 * binding for the bottom bar. inflate and inflateAndAttach inflate the layout unattached,
 * optionally add it to the parent, and call bind. bind first finds the bottomBar view and turns it
 * into an OutlineBottomBarBinding through that class's own bind. Only after that does it look up
 * outlineEditText. If either view is missing, it throws a NullPointerException that names the
 * missing id.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.modules.derivative.BookDerivativeOutlineEdittext;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ViewBookDerivativeOutlineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This holds a nested binding rather than a view. Its children are resolved by
     * OutlineBottomBarBinding.bind from the view whose id is bottomBar.
     */
    @NonNull
    public final OutlineBottomBarBinding bottomBar;

    /**
     * Resolved from R.id.outlineEditText. It must be a BookDerivativeOutlineEdittext, otherwise
     * the cast in bind throws.
     */
    @NonNull
    public final BookDerivativeOutlineEdittext outlineEditText;

    private ViewBookDerivativeOutlineBinding(@NonNull ConstraintLayout rootView,
            @NonNull OutlineBottomBarBinding bottomBar,
            @NonNull BookDerivativeOutlineEdittext outlineEditText) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.outlineEditText = outlineEditText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(2097);
        ConstraintLayout root = getRootLayout();
        AppMethodBeat.o(2097);
        return root;
    }

    @NonNull
    public static ViewBookDerivativeOutlineBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(2055);
        ViewBookDerivativeOutlineBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(2055);
        return binding;
    }

    @NonNull
    public static ViewBookDerivativeOutlineBinding inflateAndAttach(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        AppMethodBeat.i(2078);
        // Passing the parent with attachment off lets the inflater build layout params. The
        // addView below needs a non-null parent whenever attachToRoot is true.
        View view = inflater.inflate(R.layout.view_book_derivative_outline, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        ViewBookDerivativeOutlineBinding binding = bind(view);
        AppMethodBeat.o(2078);
        return binding;
    }

    @NonNull
    public static ViewBookDerivativeOutlineBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(2092);
        int id = R.id.bottomBar;
        View bottomBarView = rootView.findViewById(id);
        if (bottomBarView != null) {
            // The nested bind does its own lookups inside the bottom bar view. Any exception it
            // throws passes straight out of this method.
            OutlineBottomBarBinding bottomBar = OutlineBottomBarBinding.bind(bottomBarView);
            // This looks up the constant directly, without assigning it to id, so id still holds
            // R.id.bottomBar at this point.
            BookDerivativeOutlineEdittext outlineEditText = (BookDerivativeOutlineEdittext) rootView.findViewById(R.id.outlineEditText);
            if (outlineEditText != null) {
                ViewBookDerivativeOutlineBinding binding = new ViewBookDerivativeOutlineBinding((ConstraintLayout) rootView, bottomBar, outlineEditText);
                AppMethodBeat.o(2092);
                return binding;
            }

            // Reached only when the edit text is missing. Updating id here makes the message name
            // outlineEditText rather than bottomBar, which was found.
            id = R.id.outlineEditText;
        }

        // id is R.id.bottomBar when that view was absent, and R.id.outlineEditText when the edit
        // text was absent.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        AppMethodBeat.o(2092);
        throw exception;
    }
}
