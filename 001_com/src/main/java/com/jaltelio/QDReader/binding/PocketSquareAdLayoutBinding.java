package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Binding for pocket_square_ad_layout. It has a single required child, so bind checks
 * scroll_banner directly without a labeled block.
 */
public final class PocketSquareAdLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QDUIScrollBanner scrollBanner;

    private PocketSquareAdLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull QDUIScrollBanner scrollBanner) {
        this.rootView = rootView;
        this.scrollBanner = scrollBanner;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(4065);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(4065);
        return layout;
    }

    @NonNull
    public static PocketSquareAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(4032);
        PocketSquareAdLayoutBinding pocketSquareAdBinding = inflateWithAttach(inflater, null, false);
        AppMethodBeat.o(4032);
        return pocketSquareAdBinding;
    }

    @NonNull
    public static PocketSquareAdLayoutBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(4040);
        // Passing parent with attachToParent false returns the inflated root while still taking
        // layout params from parent. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.pocket_square_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PocketSquareAdLayoutBinding pocketSquareAdBinding = bind(root);
        AppMethodBeat.o(4040);
        return pocketSquareAdBinding;
    }

    @NonNull
    public static PocketSquareAdLayoutBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(4058);
        QDUIScrollBanner scrollBanner = rootView.findViewById(R.id.scroll_banner);
        if (scrollBanner == null) {
            // The missing view is reported by resource name, and the trace pair is closed before
            // throwing.
            String missingId =
                    rootView.getResources().getResourceName(R.id.scroll_banner);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            AppMethodBeat.o(4058);
            throw nullPointerException;
        }

        // The root cast runs only after the lookup succeeds. It throws ClassCastException if the
        // layout root is not a ConstraintLayout.
        PocketSquareAdLayoutBinding pocketSquareAdBinding = new PocketSquareAdLayoutBinding((ConstraintLayout) rootView, scrollBanner);
        AppMethodBeat.o(4058);
        return pocketSquareAdBinding;
    }

}
