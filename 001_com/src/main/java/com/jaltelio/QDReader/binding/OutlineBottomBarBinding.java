/*
 * Binds the layout_outline_bottom_bar layout to typed fields for its expand icon, guide icon,
 * level-step icons and level container. inflate passes no parent, inflateAndAttach inflates with
 * an optional parent, and both hand the root to bind. bind finds five children by ID in a fixed
 * order and builds the binding only if all five exist; otherwise it throws an exception naming the
 * first missing ID.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class OutlineBottomBarBinding implements ViewBinding {
    /**
     * Kept as a ConstraintLayout so getRootView can return it without a cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView expandIcon;

    @NonNull
    public final QDUIAlphaImageView guideIcon;

    @NonNull
    public final QDUIAlphaImageView nextLevelIcon;

    /**
     * This and nextLevelIcon are separate children with distinct IDs, found through ivPreLevel and
     * ivNextLevel.
     */
    @NonNull
    public final QDUIAlphaImageView preLevelIcon;

    @NonNull
    public final QDUIRoundLinearLayout levelLayout;

    /**
     * Private, so bind is the only way to get an instance and its checks always run first.
     */
    private OutlineBottomBarBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull AppCompatImageView expandIcon,
                                    @NonNull QDUIAlphaImageView guideIcon,
                                    @NonNull QDUIAlphaImageView nextLevelIcon,
                                    @NonNull QDUIAlphaImageView preLevelIcon,
                                    @NonNull QDUIRoundLinearLayout levelLayout) {
        this.rootView = rootView;
        this.expandIcon = expandIcon;
        this.guideIcon = guideIcon;
        this.nextLevelIcon = nextLevelIcon;
        this.preLevelIcon = preLevelIcon;
        this.levelLayout = levelLayout;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * The ViewBinding entry point. It returns the same object as getRootView, typed as a View.
     */
    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(5230);
        ConstraintLayout root = getRootView();
        AppMethodBeat.o(5230);
        return root;
    }

    @NonNull
    public static OutlineBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(5199);
        OutlineBottomBarBinding binding = inflateAndAttach(inflater, null, false);
        AppMethodBeat.o(5199);
        return binding;
    }

    /**
     * The inflater sees the parent only for layout params. Attachment goes through addView, and
     * only when attachToParent is true.
     */
    @NonNull
    public static OutlineBottomBarBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(5206);
        View root = inflater.inflate(R.layout.layout_outline_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        OutlineBottomBarBinding binding = bind(root);
        AppMethodBeat.o(5206);
        return binding;
    }

    @NonNull
    public static OutlineBottomBarBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(5225);
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below with id
        // still set.
        missingId:
        {
            id = R.id.ivExpand;
            // Uses id directly, so the ID being looked up and the one reported on failure cannot
            // differ.
            AppCompatImageView expandIcon = rootView.findViewById(id);
            if (expandIcon == null) break missingId;

            id = R.id.ivGuide;
            QDUIAlphaImageView guideIcon = rootView.findViewById(id);
            if (guideIcon == null) break missingId;

            id = R.id.ivNextLevel;
            QDUIAlphaImageView nextLevelIcon = rootView.findViewById(id);
            if (nextLevelIcon == null) break missingId;

            id = R.id.ivPreLevel;
            QDUIAlphaImageView preLevelIcon = rootView.findViewById(id);
            if (preLevelIcon == null) break missingId;

            id = R.id.levelLayout;
            QDUIRoundLinearLayout levelLayout = rootView.findViewById(id);
            // levelLayout is checked last, so an exception for it means the four icons were all
            // found.
            if (levelLayout == null) break missingId;

            // The root is only cast to ConstraintLayout here, after every lookup. A missing child
            // is therefore reported before a wrong root type is.
            OutlineBottomBarBinding binding = new OutlineBottomBarBinding((ConstraintLayout) rootView, expandIcon, guideIcon, nextLevelIcon, preLevelIcon,
                    levelLayout);
            AppMethodBeat.o(5225);
            return binding;
        }
        // Turns the numeric ID into its resource name for the message. For example, a missing
        // ivGuide after ivExpand was found gives a name ending in id/ivGuide.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(5225);
        throw exception;
    }
}
