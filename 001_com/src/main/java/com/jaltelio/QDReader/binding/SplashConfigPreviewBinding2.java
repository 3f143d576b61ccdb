/*
 * Binds the views of fragment_splash_config_preview into one object with a public final field for
 * each child. The root ConstraintLayout holds a bottom FrameLayout container, a QDUIButton, two
 * ImageViews and a TextView. inflate builds the layout and hands its root to bind. bind checks the
 * five children in a fixed order and returns the binding only when all are present. The first
 * missing child stops the lookups and becomes a NullPointerException whose message carries its
 * resource name.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * There is no public constructor; instances come from inflate or bind.
 */
public final class SplashConfigPreviewBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final QDUIButton button;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView tip;

    private SplashConfigPreviewBinding2(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bottomContainer, @NonNull QDUIButton button,
            @NonNull ImageView image, @NonNull ImageView logo, @NonNull TextView tip) {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.button = button;
        this.image = image;
        this.logo = logo;
        this.tip = tip;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Trace marks with one shared number; o is called before the return so the pair closes.
        AppMethodBeat.i(568);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(568);
        return layout;
    }

    @NonNull
    public static SplashConfigPreviewBinding2 inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(546);
        SplashConfigPreviewBinding2 splashConfigPreviewBinding2 = inflate(inflater, null, false);
        AppMethodBeat.o(546);
        return splashConfigPreviewBinding2;
    }

    @NonNull
    public static SplashConfigPreviewBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(550);
        // attachToRoot false keeps the returned view as the layout root, which bind needs. With
        // attachToParent true and a null parent, the addView below throws.
        View root = inflater.inflate(R.layout.fragment_splash_config_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SplashConfigPreviewBinding2 bind = bind(root);
        AppMethodBeat.o(550);
        return bind;
    }

    @NonNull
    public static SplashConfigPreviewBinding2 bind(@NonNull View rootView) {
        AppMethodBeat.i(567);
        int id;
        // Checks run in field order, so when several views are missing only the first is reported;
        // with both button and image absent, the message names button.
        missingId: {
            id = R.id.bottomContainer;
            FrameLayout bottomContainer = rootView.findViewById(R.id.bottomContainer);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.button;
            QDUIButton button = rootView.findViewById(R.id.button);
            if (button == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(R.id.image);
            if (image == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = rootView.findViewById(R.id.logo);
            if (logo == null) {
                break missingId;
            }

            id = R.id.tip;
            TextView tip = rootView.findViewById(R.id.tip);
            if (tip == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            SplashConfigPreviewBinding2 splashConfigPreviewBinding2 = new SplashConfigPreviewBinding2((ConstraintLayout) rootView,
                    bottomContainer, button, image, logo, tip);
            AppMethodBeat.o(567);
            return splashConfigPreviewBinding2;
        }
        // id still holds the ID of the lookup that failed, so if only tip is absent the message
        // names tip.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(567);
        throw nullPointerException;
    }
}
