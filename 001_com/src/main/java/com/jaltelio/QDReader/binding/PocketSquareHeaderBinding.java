/*
 * Binds the views of the pocket_square_header_layout resource to typed fields on a
 * ConstraintLayout root. inflate builds the tree and hands its root to bind. bind checks four
 * required children in order and either constructs the binding or throws a NullPointerException
 * naming the first one missing. getRoot returns the same root as getRootLayout, typed as View, and
 * each method is wrapped in a matching pair of AppMethodBeat calls.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Instances are created only by bind, through the private constructor, and the public fields never
 * change afterwards.
 */
public final class PocketSquareHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final QDUIButton addToBookshelf;

    @NonNull
    public final QDUIButton gotoRead;

    @NonNull
    public final ShapeableImageView headImage;

    private PocketSquareHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull QDUIButton addToBookshelf, @NonNull ImageView badge,
            @NonNull QDUIButton gotoRead, @NonNull ShapeableImageView headImage) {
        this.rootView = rootView;
        this.addToBookshelf = addToBookshelf;
        this.gotoRead = gotoRead;
        this.headImage = headImage;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(2645);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(2645);
        return layout;
    }

    @NonNull
    public static PocketSquareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(2611);
        // This overload inflates with a null parent and no attachment, leaving the placement of
        // the root to the caller.
        PocketSquareHeaderBinding pocketSquareHeaderBinding = inflate(inflater, null, false);
        AppMethodBeat.o(2611);
        return pocketSquareHeaderBinding;
    }

    @NonNull
    public static PocketSquareHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(2617);
        // Attachment is done here by addView, never by the inflater, so attachToParent set to true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.pocket_square_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PocketSquareHeaderBinding pocketSquareHeaderBinding = bind(root);
        AppMethodBeat.o(2617);
        return pocketSquareHeaderBinding;
    }

    @NonNull
    public static PocketSquareHeaderBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(2636);
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The checks follow a fixed order: add_to_bookshelf, badge, goto_read, head_image. If only
        // head_image is absent, the first three pass, id ends as R.id.head_image, and the break
        // skips construction.
        missingId: {
            id = R.id.add_to_bookshelf;
            QDUIButton addToBookshelf = rootView.findViewById(id);
            if (addToBookshelf == null) {
                break missingId;
            }

            id = R.id.badge;
            ImageView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.goto_read;
            QDUIButton gotoRead = rootView.findViewById(id);
            if (gotoRead == null) {
                break missingId;
            }

            id = R.id.head_image;
            ShapeableImageView headImage = rootView.findViewById(id);
            if (headImage == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed. A root of any other
            // type fails with a ClassCastException, not the missing-view error.
            PocketSquareHeaderBinding binding = new PocketSquareHeaderBinding((ConstraintLayout) rootView,
                    addToBookshelf, badge, gotoRead, headImage);
            AppMethodBeat.o(2636);
            return binding;
        }
        // Only the first missing id reaches this message, even if later views would also be
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(2636);
        throw nullPointerException;
    }
}
