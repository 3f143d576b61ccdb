package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Binding for item_qdsplash_config. The root and the layout field are the same ConstraintLayout.
 */
public final class ItemQdsplashConfigBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QDUIButton button;

    @NonNull
    public final ShapeableImageView imageBg;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final QDUITagView tag;

    @NonNull
    public final TextView title;

    private ItemQdsplashConfigBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull QDUIButton button,
                                   @NonNull Guideline centerGuide,
                                   @NonNull ShapeableImageView imageBg,
                                   @NonNull ConstraintLayout layout,
                                   @NonNull TextView subtitle,
                                   @NonNull QDUITagView tag,
                                   @NonNull TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.imageBg = imageBg;
        this.layout = layout;
        this.subtitle = subtitle;
        this.tag = tag;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The i and o calls share one number, so the traced span around getRootView opens and
        // closes.
        AppMethodBeat.i(4172);
        ConstraintLayout root = getRootView();
        AppMethodBeat.o(4172);
        return root;
    }

    @NonNull
    public static ItemQdsplashConfigBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(4132);
        ItemQdsplashConfigBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(4132);
        return binding;
    }

    @NonNull
    public static ItemQdsplashConfigBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(4143);
        // The view is inflated without attaching, so it is always returned as the root. Attaching
        // happens separately below.
        View root = inflater.inflate(R.layout.item_qdsplash_config, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        ItemQdsplashConfigBinding binding = bind(root);
        AppMethodBeat.o(4143);
        return binding;
    }

    @NonNull
    public static ItemQdsplashConfigBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(4167);
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it still holds the failing ID.
            id = R.id.button;
            QDUIButton button = rootView.findViewById(R.id.button);
            if (button == null) break missingId;

            // centerGuide must exist even though no field keeps it. If it is removed from the
            // layout, bind throws.
            id = R.id.centerGuide;
            Guideline centerGuide = rootView.findViewById(R.id.centerGuide);
            if (centerGuide == null) break missingId;

            id = R.id.imageBg;
            ShapeableImageView imageBg = rootView.findViewById(R.id.imageBg);
            if (imageBg == null) break missingId;

            // The root cast comes after three lookups. A missing button, centerGuide or imageBg is
            // therefore reported before a wrong root type.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(R.id.subtitle);
            if (subtitle == null) break missingId;

            id = R.id.tag;
            QDUITagView tag = rootView.findViewById(R.id.tag);
            if (tag == null) break missingId;

            id = R.id.title;
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) break missingId;

            ItemQdsplashConfigBinding binding = new ItemQdsplashConfigBinding((ConstraintLayout) rootView, button, centerGuide, imageBg, layout, subtitle, tag,
                    title);
            AppMethodBeat.o(4167);
            return binding;
        }
        // The message names the resource of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The span is closed before the throw so that every exit path stays paired.
        AppMethodBeat.o(4167);
        throw exception;
    }
}
