/*
 * Holds the views of fragment_qdsplash_config: the root ConstraintLayout and a single
 * QDSuperRefreshLayout. inflate creates the layout and passes its root to bind, which looks up
 * that one child and either builds the binding or throws a NullPointerException naming the missing
 * ID.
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
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class SplashConfigBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the view whose ID is recyclerview; the field name differs from that ID only in
     * letter case.
     */
    @NonNull
    public final QDSuperRefreshLayout recyclerView;

    private SplashConfigBinding(@NonNull ConstraintLayout rootView,
            @NonNull QDSuperRefreshLayout recyclerview) {
        this.rootView = rootView;
        this.recyclerView = recyclerview;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        AppMethodBeat.i(4651);
        ConstraintLayout layout = getRootLayout();
        AppMethodBeat.o(4651);
        return layout;
    }

    @NonNull
    public static SplashConfigBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(4626);
        SplashConfigBinding splashConfigBinding = inflate(inflater, null, false);
        AppMethodBeat.o(4626);
        return splashConfigBinding;
    }

    @NonNull
    public static SplashConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(4635);
        // attachToRoot is false so the returned view is this layout's root; attaching, when asked
        // for, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_qdsplash_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SplashConfigBinding bind = bind(root);
        AppMethodBeat.o(4635);
        return bind;
    }

    @NonNull
    public static SplashConfigBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(4643);
        int id;
        missingId: {
            // id is set before the lookup so the failure path reports this view; with only one
            // required child, any failure names recyclerview.
            id = R.id.recyclerview;
            QDSuperRefreshLayout recyclerview = rootView.findViewById(R.id.recyclerview);
            if (recyclerview == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // is of another type.
            SplashConfigBinding splashConfigBinding = new SplashConfigBinding((ConstraintLayout) rootView, recyclerview);
            AppMethodBeat.o(4643);
            return splashConfigBinding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        AppMethodBeat.o(4643);
        throw nullPointerException;
    }
}
