/*
 * Wraps the views of capsule_edit_layout in one object: a title field, a rich content editor, a
 * group of editor views, insert buttons, a back image and a submit text. Both inflate overloads
 * end in bind. bind looks up each required child by ID and calls the private constructor once all
 * are found. If one is missing it throws a NullPointerException naming the first one it did not
 * find. Callers then read the public final fields or getRoot, none of which change after
 * construction.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.universalrichtext.editor.RichEditText;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class CapsuleEditBinding implements ViewBinding {
    /**
     * Outer root of the inflated layout, kept private and handed out through getRootLayout and
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RichEditText contentEditor;

    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references at
     * once.
     */
    @NonNull
    public final Group editorGroup;

    @NonNull
    public final ImageButton insertAt;

    @NonNull
    public final ImageButton insertBold;

    @NonNull
    public final ImageButton insertImage;

    @NonNull
    public final ImageButton insertSeparator;

    @NonNull
    public final ImageButton insertTopic;

    @NonNull
    public final TextView submitBtn;

    @NonNull
    public final EditText titleEditor;

    /**
     * bind passes every view it verified, including editorBg and topbar, but only the views that
     * have public fields are stored, so those two cannot be reached through the binding.
     */
    private CapsuleEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
                               @NonNull RichEditText contentEditor, @NonNull ShapeableImageView editorBg,
                               @NonNull Group editorGroup, @NonNull ImageButton insertAt,
                               @NonNull ImageButton insertBold, @NonNull ImageButton insertImage,
                               @NonNull ImageButton insertSeparator, @NonNull ImageButton insertTopic,
                               @NonNull TextView submitBtn, @NonNull EditText titleEditor,
                               @NonNull FrameLayout topbar) {
        this.rootView = rootView;
        this.back = back;
        this.contentEditor = contentEditor;
        this.editorGroup = editorGroup;
        this.insertAt = insertAt;
        this.insertBold = insertBold;
        this.insertImage = insertImage;
        this.insertSeparator = insertSeparator;
        this.insertTopic = insertTopic;
        this.submitBtn = submitBtn;
        this.titleEditor = titleEditor;
    }

    /**
     * Returns the same object as getRoot but typed as ConstraintLayout, so callers need no cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // AppMethodBeat.i and o bracket each method with one shared number; every exit path in
        // this class calls o before returning or throwing, so each pair closes.
        AppMethodBeat.i(1777);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(1777);
        return layout;
    }

    /**
     * Passes no parent, so the layout is inflated without a container to resolve its root layout
     * params and is left unattached.
     */
    @NonNull
    public static CapsuleEditBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(1727);
        CapsuleEditBinding capsuleEditBinding = inflate(inflater, null, false);
        AppMethodBeat.o(1727);
        return capsuleEditBinding;
    }

    @NonNull
    public static CapsuleEditBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(1737);
        // attachToRoot is always false so inflate returns the layout root itself, which bind
        // needs; when attaching was asked for, it is done by hand below.
        View root = inflater.inflate(R.layout.capsule_edit_layout, parent, false);
        // A true flag with a null parent fails at addView with a NullPointerException, so
        // attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        CapsuleEditBinding bind = bind(root);
        AppMethodBeat.o(1737);
        return bind;
    }

    @NonNull
    public static CapsuleEditBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(1769);
        int id;
        // The labeled block gives a single exit for any missing view. Each step stores the ID it
        // is about to check in id, so after a break id names the view not found; a layout without
        // title_editor, for example, leaves id at R.id.title_editor.
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(R.id.back);
            if (back == null) {
                break missingId;
            }

            id = R.id.content_editor;
            RichEditText contentEditor = rootView.findViewById(R.id.content_editor);
            if (contentEditor == null) {
                break missingId;
            }

            // editor_bg, and topbar further down, are checked like the others, so a layout lacking
            // either still fails to bind even though neither ends up in a field.
            id = R.id.editor_bg;
            ShapeableImageView editorBg = rootView.findViewById(R.id.editor_bg);
            if (editorBg == null) {
                break missingId;
            }

            id = R.id.editor_group;
            Group editorGroup = rootView.findViewById(R.id.editor_group);
            if (editorGroup == null) {
                break missingId;
            }

            id = R.id.insert_at;
            ImageButton insertAt = rootView.findViewById(R.id.insert_at);
            if (insertAt == null) {
                break missingId;
            }

            id = R.id.insert_bold;
            ImageButton insertBold = rootView.findViewById(R.id.insert_bold);
            if (insertBold == null) {
                break missingId;
            }

            id = R.id.insert_image;
            ImageButton insertImage = rootView.findViewById(R.id.insert_image);
            if (insertImage == null) {
                break missingId;
            }

            id = R.id.insert_separator;
            ImageButton insertSeparator = rootView.findViewById(R.id.insert_separator);
            if (insertSeparator == null) {
                break missingId;
            }

            id = R.id.insert_topic;
            ImageButton insertTopic = rootView.findViewById(R.id.insert_topic);
            if (insertTopic == null) {
                break missingId;
            }

            id = R.id.submitBtn;
            TextView submitBtn = rootView.findViewById(R.id.submitBtn);
            if (submitBtn == null) {
                break missingId;
            }

            id = R.id.title_editor;
            EditText titleEditor = rootView.findViewById(R.id.title_editor);
            if (titleEditor == null) {
                break missingId;
            }

            id = R.id.topbar;
            FrameLayout topbar = rootView.findViewById(R.id.topbar);
            if (topbar == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout; any other root type
            // throws ClassCastException here instead of the missing-view error.
            CapsuleEditBinding capsuleEditBinding = new CapsuleEditBinding((ConstraintLayout) rootView,
                    back, contentEditor, editorBg, editorGroup, insertAt, insertBold, insertImage,
                    insertSeparator, insertTopic, submitBtn, titleEditor, topbar);

            AppMethodBeat.o(1769);
            return capsuleEditBinding;
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(1769);
        throw nullPointerException;
    }
}
