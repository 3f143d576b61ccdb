package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Binding for pocket_square_book_list_layout. It holds four numbered item slots (image, title,
 * subtitle), four Groups, a title and a more label.
 */
public final class PocketSquareBookListLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group group1;

    @NonNull
    public final Group group2;

    @NonNull
    public final Group group3;

    @NonNull
    public final Group group4;

    @NonNull
    public final ShapeableImageView item1Image;

    @NonNull
    public final TextView item1Subtitle;

    @NonNull
    public final TextView item1Title;

    @NonNull
    public final ShapeableImageView item2Image;

    @NonNull
    public final TextView item2Subtitle;

    @NonNull
    public final TextView item2Title;

    @NonNull
    public final ShapeableImageView item3Image;

    @NonNull
    public final TextView item3Subtitle;

    @NonNull
    public final TextView item3Title;

    @NonNull
    public final ShapeableImageView item4Image;

    @NonNull
    public final TextView item4Subtitle;

    @NonNull
    public final TextView item4Title;

    @NonNull
    public final TextView more;

    /**
     * container is the root ConstraintLayout itself, the same object getRootLayout returns, not a
     * child found by id.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView title;

    private PocketSquareBookListLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Group group1,
            @NonNull Group group2, @NonNull Group group3, @NonNull Group group4,
            @NonNull ShapeableImageView item1Image, @NonNull TextView item1Subtitle,
            @NonNull TextView item1Title, @NonNull ShapeableImageView item2Image,
            @NonNull TextView item2Subtitle, @NonNull TextView item2Title,
            @NonNull ShapeableImageView item3Image, @NonNull TextView item3Subtitle,
            @NonNull TextView item3Title, @NonNull ShapeableImageView item4Image,
            @NonNull TextView item4Subtitle, @NonNull TextView item4Title, @NonNull TextView more,
            @NonNull AppCompatImageView moreArrow, @NonNull QDUIRoundLinearLayout moreLayout,
            @NonNull ConstraintLayout container, @NonNull TextView title) {
        this.rootView = rootView;
        this.group1 = group1;
        this.group2 = group2;
        this.group3 = group3;
        this.group4 = group4;
        this.item1Image = item1Image;
        this.item1Subtitle = item1Subtitle;
        this.item1Title = item1Title;
        this.item2Image = item2Image;
        this.item2Subtitle = item2Subtitle;
        this.item2Title = item2Title;
        this.item3Image = item3Image;
        this.item3Subtitle = item3Subtitle;
        this.item3Title = item3Title;
        this.item4Image = item4Image;
        this.item4Subtitle = item4Subtitle;
        this.item4Title = item4Title;
        this.more = more;
        this.container = container;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(6404);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(6404);
        return layout;
    }

    @NonNull
    public static PocketSquareBookListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(6367);
        PocketSquareBookListLayoutBinding pocketSquareBookListBinding = inflateWithAttach(inflater, null, false);
        AppMethodBeat.o(6367);
        return pocketSquareBookListBinding;
    }

    @NonNull
    public static PocketSquareBookListLayoutBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(6370);
        // attachToParent false keeps the inflated root as the returned view. When attachToParent
        // is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.pocket_square_book_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PocketSquareBookListLayoutBinding pocketSquareBookListBinding = bind(root);
        AppMethodBeat.o(6370);
        return pocketSquareBookListBinding;
    }

    @NonNull
    public static PocketSquareBookListLayoutBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(6402);
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break lands after this block, with id naming the first view that was not found.
        missingId: {
            id = R.id.group1;
            Group group1 = rootView.findViewById(id);
            if (group1 == null) {
                break missingId;
            }

            id = R.id.group2;
            Group group2 = rootView.findViewById(id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.group3;
            Group group3 = rootView.findViewById(id);
            if (group3 == null) {
                break missingId;
            }

            id = R.id.group4;
            Group group4 = rootView.findViewById(id);
            if (group4 == null) {
                break missingId;
            }

            // Each slot's image uses the bare id itemN, while its texts use itemN_subtitle and
            // itemN_title.
            id = R.id.item1;
            ShapeableImageView item1Image = rootView.findViewById(id);
            if (item1Image == null) {
                break missingId;
            }

            id = R.id.item1_subtitle;
            TextView item1Subtitle = rootView.findViewById(id);
            if (item1Subtitle == null) {
                break missingId;
            }

            id = R.id.item1_title;
            TextView item1Title = rootView.findViewById(id);
            if (item1Title == null) {
                break missingId;
            }

            id = R.id.item2;
            ShapeableImageView item2Image = rootView.findViewById(id);
            if (item2Image == null) {
                break missingId;
            }

            id = R.id.item2_subtitle;
            TextView item2Subtitle = rootView.findViewById(id);
            if (item2Subtitle == null) {
                break missingId;
            }

            id = R.id.item2_title;
            TextView item2Title = rootView.findViewById(id);
            if (item2Title == null) {
                break missingId;
            }

            id = R.id.item3;
            ShapeableImageView item3Image = rootView.findViewById(id);
            if (item3Image == null) {
                break missingId;
            }

            id = R.id.item3_subtitle;
            TextView item3Subtitle = rootView.findViewById(id);
            if (item3Subtitle == null) {
                break missingId;
            }

            id = R.id.item3_title;
            TextView item3Title = rootView.findViewById(id);
            if (item3Title == null) {
                break missingId;
            }

            id = R.id.item4;
            ShapeableImageView item4Image = rootView.findViewById(id);
            if (item4Image == null) {
                break missingId;
            }

            id = R.id.item4_subtitle;
            TextView item4Subtitle = rootView.findViewById(id);
            if (item4Subtitle == null) {
                break missingId;
            }

            id = R.id.item4_title;
            TextView item4Title = rootView.findViewById(id);
            if (item4Title == null) {
                break missingId;
            }

            id = R.id.more;
            TextView more = rootView.findViewById(id);
            if (more == null) {
                break missingId;
            }

            // more_arrow and moreLayout must both exist for bind to succeed, although no field
            // keeps either of them.
            id = R.id.more_arrow;
            AppCompatImageView moreArrow = rootView.findViewById(id);
            if (moreArrow == null) {
                break missingId;
            }

            id = R.id.moreLayout;
            QDUIRoundLinearLayout moreLayout = rootView.findViewById(id);
            if (moreLayout == null) {
                break missingId;
            }

            // Nothing is looked up here, so container never causes the missing-view exception. The
            // cast fails with ClassCastException if the root is another type.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Lookups stop at the first null in this order. A layout lacking both item1 and title
            // therefore reports only item1.
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            PocketSquareBookListLayoutBinding binding = new PocketSquareBookListLayoutBinding((ConstraintLayout) rootView,
                    group1, group2, group3, group4, item1Image, item1Subtitle, item1Title, item2Image,
                    item2Subtitle, item2Title, item3Image, item3Subtitle, item3Title, item4Image,
                    item4Subtitle, item4Title, more, moreArrow, moreLayout, container, title);
            AppMethodBeat.o(6402);
            return binding;
        }
        // id is the failed lookup, so the message names the first missing view by its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The trace pair is closed before throwing so i/o stay balanced on the failure path.
        AppMethodBeat.o(6402);
        throw nullPointerException;
    }
}
