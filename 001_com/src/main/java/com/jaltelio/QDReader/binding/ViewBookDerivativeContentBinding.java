/*
 * Binds the view_book_derivative_content layout to typed fields: an editing area, icon images,
 * buttons, a loading view, text labels and a category row. inflate and inflateAndAttach inflate
 * the layout unattached, optionally add it to the parent, and delegate to bind. bind runs one
 * lookup per child in a fixed nested order, and each lookup depends on the previous one
 * succeeding. The first null stops the chain and produces a NullPointerException that names that
 * id. A holder is built only when all fifteen children resolve and the root casts to
 * ConstraintLayout.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.richtext.RichEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class ViewBookDerivativeContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from R.id.addCategoryLayout. It must be a ConstraintLayout, otherwise the cast in
     * bind throws.
     */
    @NonNull
    public final ConstraintLayout addCategoryLayout;

    /**
     * Typed as a plain View, so bind accepts any view class with this id.
     */
    @NonNull
    public final View bottomDivide;

    /**
     * Resolved from R.id.deleteView and cast to QDUIButton.
     */
    @NonNull
    public final QDUIButton deleteView;

    /**
     * Resolved from R.id.ivAdd; the field name differs from the id. The three image fields below
     * follow the same pattern with ivArrow, ivHelp and ivPicture.
     */
    @NonNull
    public final ImageView addIcon;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final ImageView pictureIcon;

    /**
     * Resolved from R.id.linChapterShadowView. It is typed as a plain View, so bind places no
     * class requirement on it.
     */
    @NonNull
    public final View chapterShadowView;

    /**
     * Resolved from R.id.linkChapter and cast to QDUIButton.
     */
    @NonNull
    public final QDUIButton linkChapterButton;

    /**
     * Resolved from R.id.loadingView. It must be a QDUIBaseLoadingView or a subclass of it.
     */
    @NonNull
    public final QDUIBaseLoadingView loadingView;

    /**
     * Resolved from R.id.richEditText and cast to the RichEditText class from the richtext
     * package.
     */
    @NonNull
    public final RichEditText richEditText;

    /**
     * Resolved from R.id.tvAdd. The next two fields come from R.id.tvTitle and R.id.tvWordCount.
     */
    @NonNull
    public final TextView addText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView wordCountText;

    /**
     * The arguments arrive in the same order that bind resolves the views. wordLayout is the last
     * argument and is the final lookup in bind.
     */
    private ViewBookDerivativeContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout addCategoryLayout, @NonNull View bottomDivide,
            @NonNull QDUIButton deleteView, @NonNull ImageView addIcon, @NonNull ImageView arrowIcon,
            @NonNull ImageView helpIcon, @NonNull ImageView pictureIcon,
            @NonNull View chapterShadowView, @NonNull QDUIButton linkChapterButton,
            @NonNull QDUIBaseLoadingView loadingView, @NonNull RichEditText richEditText,
            @NonNull TextView addText, @NonNull TextView titleText, @NonNull TextView wordCountText,
            @NonNull QDUIRoundFrameLayout wordLayout) {
        this.rootView = rootView;
        this.addCategoryLayout = addCategoryLayout;
        this.bottomDivide = bottomDivide;
        this.deleteView = deleteView;
        this.addIcon = addIcon;
        this.arrowIcon = arrowIcon;
        this.helpIcon = helpIcon;
        this.pictureIcon = pictureIcon;
        this.chapterShadowView = chapterShadowView;
        this.linkChapterButton = linkChapterButton;
        this.loadingView = loadingView;
        this.richEditText = richEditText;
        this.addText = addText;
        this.titleText = titleText;
        this.wordCountText = wordCountText;
    }

    /**
     * Gives callers the root with its ConstraintLayout type. getRoot returns the same object
     * widened to View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(1216);
        ConstraintLayout root = getRootLayout();
        AppMethodBeat.o(1216);
        return root;
    }

    @NonNull
    public static ViewBookDerivativeContentBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(1166);
        ViewBookDerivativeContentBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(1166);
        return binding;
    }

    @NonNull
    public static ViewBookDerivativeContentBinding inflateAndAttach(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        AppMethodBeat.i(1174);
        // The parent is used only to compute layout params, because attaching is deferred to the
        // explicit addView below. attachToRoot true with a null parent cannot be satisfied.
        View view = inflater.inflate(R.layout.view_book_derivative_content, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }

        ViewBookDerivativeContentBinding binding = bind(view);
        AppMethodBeat.o(1174);
        return binding;
    }

    @NonNull
    public static ViewBookDerivativeContentBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(1205);
        // id is reassigned just before each lookup, so on failure it names the first missing
        // child. For example, if ivHelp is absent, the lookups stop after ivArrow succeeds, id
        // holds R.id.ivHelp, and ivPicture and the later views are never searched.
        int id = R.id.addCategoryLayout;
        ConstraintLayout addCategoryLayout = (ConstraintLayout) rootView.findViewById(id);
        if (addCategoryLayout != null) {
            id = R.id.bottomDivide;
            // No cast is applied here, so any view type with this id passes. The same holds for
            // linChapterShadowView below.
            View bottomDivide = rootView.findViewById(id);
            if (bottomDivide != null) {
                id = R.id.deleteView;
                QDUIButton deleteView = (QDUIButton) rootView.findViewById(id);
                if (deleteView != null) {
                    id = R.id.ivAdd;
                    ImageView addIcon = (ImageView) rootView.findViewById(id);
                    if (addIcon != null) {
                        id = R.id.ivArrow;
                        ImageView arrowIcon = (ImageView) rootView.findViewById(id);
                        if (arrowIcon != null) {
                            id = R.id.ivHelp;
                            ImageView helpIcon = (ImageView) rootView.findViewById(id);
                            if (helpIcon != null) {
                                id = R.id.ivPicture;
                                ImageView pictureIcon = (ImageView) rootView.findViewById(id);
                                if (pictureIcon != null) {
                                    id = R.id.linChapterShadowView;
                                    View chapterShadowView = rootView.findViewById(id);
                                    if (chapterShadowView != null) {
                                        id = R.id.linkChapter;
                                        QDUIButton linkChapterButton = (QDUIButton) rootView.findViewById(id);
                                        if (linkChapterButton != null) {
                                            id = R.id.loadingView;
                                            QDUIBaseLoadingView loadingView = (QDUIBaseLoadingView) rootView.findViewById(id);
                                            if (loadingView != null) {
                                                id = R.id.richEditText;
                                                // The RichEditText cast requires the layout to
                                                // declare that class, or a subclass, for this id. A
                                                // different type throws ClassCastException instead
                                                // of the missing-view error.
                                                RichEditText richEditText = (RichEditText) rootView.findViewById(id);
                                                if (richEditText != null) {
                                                    id = R.id.tvAdd;
                                                    TextView addText = (TextView) rootView.findViewById(id);
                                                    if (addText != null) {
                                                        id = R.id.tvTitle;
                                                        TextView titleText = (TextView) rootView.findViewById(id);
                                                        if (titleText != null) {
                                                            id = R.id.tvWordCount;
                                                            TextView wordCountText = (TextView) rootView.findViewById(id);
                                                            if (wordCountText != null) {
                                                                id = R.id.wordLayout;
                                                                // This is the last required child. Only when it
                                                                // resolves as a QDUIRoundFrameLayout does control
                                                                // reach the constructor.
                                                                QDUIRoundFrameLayout wordLayout = (QDUIRoundFrameLayout) rootView.findViewById(id);
                                                                if (wordLayout != null) {
                                                                    // The root is cast to ConstraintLayout here, after
                                                                    // every child has been found. A wrong root type
                                                                    // therefore fails only at this final step.
                                                                    ViewBookDerivativeContentBinding binding = new ViewBookDerivativeContentBinding((ConstraintLayout) rootView, addCategoryLayout, bottomDivide, deleteView, addIcon, arrowIcon, helpIcon, pictureIcon, chapterShadowView, linkChapterButton, loadingView, richEditText, addText, titleText, wordCountText, wordLayout);
                                                                    AppMethodBeat.o(1205);
                                                                    return binding;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached from any failed lookup. getResourceName converts id into its resource name for
        // the message, and the trace exit is recorded before throwing.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        AppMethodBeat.o(1205);
        throw exception;
    }
}
